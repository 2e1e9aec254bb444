/*
 * Checks the free drawing screen: its pens, its eraser, saving through a storage permission
 * request, and its way back. setUp reaches DrawingActivity from DrawOptionsActivity, checking only
 * the intent the tap starts, then launches the drawing screen itself. Saved files are read back
 * with GF.readDrawings, so these tests depend on its folder and its oldest-first order.
 */
package com.elvidex.kidsurdu.learning.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.elvidex.kidsurdu.learning.Helpers.GF;
import com.elvidex.kidsurdu.learning.Helpers.PaintView;
import com.elvidex.kidsurdu.learning.Helpers.WorkModel;
import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {
    DrawingActivity screen;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        DrawOptionsActivity options = Host.launch(DrawOptionsActivity.class).get();
        options.findViewById(R.id.iv_drawing).performClick();
        assertEquals(DrawingActivity.class.getName(), Host.next(options).getComponent().getClassName());
        // The intent is only checked, not followed, so the screen under test is launched directly.
        screen = Host.launch(DrawingActivity.class).get();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void elevenPensDrawAndTheEraserWipesWide() {
        // Pens on this screen draw 20 px wide, against 50 on the tracing screen.
        AlphabetsTracingTest.checkPens(screen.getWindow().getDecorView(), 20);
        // Picking the eraser makes it the only opaque tool, and the pens dim.
        view(R.id.iv_eraser).performClick();
        assertEquals(1f, view(R.id.iv_eraser).getAlpha(), 0f);
        assertEquals(0.7f, view(R.id.iv_pen_purple).getAlpha(), 0f);
        Host.drag(view(R.id.paintview), 20, 100, 220, 100);
        // The eraser paints white and is wider than the pens: 38 px below the line is still white
        // and 42 px below is untouched.
        assertEquals(Color.WHITE, PaintView.bitmapPaint.getPixel(120, 138));
        assertEquals(0, Color.alpha(PaintView.bitmapPaint.getPixel(120, 142)));
    }

    @Test
    public void saveAsksForStorageThenKeepsTheDrawingOverWhite() throws InterruptedException {
        view(R.id.iv_pen_red).performClick();
        Host.drag(view(R.id.paintview), 20, 100, 220, 100);
        // With no permission yet, Save asks for write and read storage and saves nothing.
        view(R.id.btn_save).performClick();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertTrue(GF.readDrawings().isEmpty());
        // Denied for good: no new request, which would be denied again at once.
        Object asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());

        shadowOf(screen.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The granted result itself does the save, without a second tap.
        screen.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        List<WorkModel> saved = GF.readDrawings();
        assertEquals(1, saved.size());
        assertEquals("Drawing saved", ShadowToast.getTextOfLatestToast());
        Bitmap file = BitmapFactory.decodeFile(saved.get(0).getFilePath());
        // The file keeps the red stroke on the line and white away from it, so the drawing is
        // saved over a white background.
        assertEquals(Color.RED, file.getPixel(120, 100));
        assertEquals(Color.WHITE, file.getPixel(120, 200));

        Thread.sleep(2); // files are named by the millisecond
        // Once permission is held, Save writes at once, giving a second file.
        view(R.id.btn_save).performClick();
        assertEquals(2, GF.readDrawings().size());
    }

    @Test
    public void itsBackButtonAndBackReturnToTheOptions() {
        // The screen's own back button and the system Back both return to the drawing options.
        view(R.id.previous).performClick();
        Host.assertLeft(screen, DrawOptionsActivity.class);

        screen = Host.launch(DrawingActivity.class).get();
        screen.onBackPressed();
        Host.assertLeft(screen, DrawOptionsActivity.class);
    }
}
