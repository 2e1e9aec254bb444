/*
 * Checks the saved drawings gallery: opening it from the drawing options through a storage
 * permission request, the three column grid, opening one drawing full size, and deleting it.
 * Drawings are put in place with GF.saveImage, so no drawing screen is involved. MyWorkActivity
 * passes the chosen drawing to FullDrawingActivity through its static fields mPath and mBitmap,
 * which the tests read and set directly.
 */
package com.elvidex.kidsurdu.learning.Activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvidex.kidsurdu.learning.Helpers.GF;
import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkActivityTest {
    @Rule
    public final Host host = new Host();

    /**
     * Saves a plain 30 by 20 drawing of one colour straight through GF.
     */
    private static void save(int colour) throws InterruptedException {
        Bitmap drawing = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        drawing.eraseColor(colour);
        GF.saveImage(drawing, RuntimeEnvironment.getApplication());
        Thread.sleep(2); // files are named by the millisecond
    }

    @Test
    public void myWorkAsksForStorageThenOpens() {
        DrawOptionsActivity options = Host.launch(DrawOptionsActivity.class).get();
        options.findViewById(R.id.iv_my_work).performClick();
        // Without permission, My Work asks only for write storage.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(options).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Host.next(options).getAction());
        // The permission request is the only thing started: the gallery does not open before the
        // answer.
        assertNull(Host.next(options));

        shadowOf(options.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The granted result opens the gallery.
        options.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MyWorkActivity.class.getName(), Host.next(options).getComponent().getClassName());

        // With the permission already held, a tap opens the gallery at once.
        options = Host.launch(DrawOptionsActivity.class).get();
        options.findViewById(R.id.iv_my_work).performClick();
        assertEquals(MyWorkActivity.class.getName(), Host.next(options).getComponent().getClassName());
    }

    @Test
    public void aDrawingOpensFromTheGridAndDeleteRemovesIt() throws Exception {
        // Red is saved first, so it is the oldest drawing and the first cell of the grid.
        save(Color.RED);
        save(Color.BLUE);
        MyWorkActivity grid = Host.launch(MyWorkActivity.class).get();
        RecyclerView list = grid.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The first cell's path, read the same way the gallery orders its drawings.
        String first = GF.readDrawings().get(0).getFilePath();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(FullDrawingActivity.class.getName(), Host.next(grid).getComponent().getClassName());
        // The chosen drawing's path and bitmap are handed over in MyWorkActivity's static fields.
        assertEquals(first, MyWorkActivity.mPath);
        FullDrawingActivity full = Host.launch(FullDrawingActivity.class).get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.iv_full_drawing)).getDrawable()).getBitmap();
        // The full screen shows that very bitmap, not a decoded copy.
        assertSame(MyWorkActivity.mBitmap, shown);
        assertEquals(Color.RED, shown.getPixel(5, 5));

        // Delete removes the file, confirms it with a toast and returns to the gallery.
        full.findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(first).exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(MyWorkActivity.class.getName(), Host.next(full).getComponent().getClassName());
        grid = Host.launch(MyWorkActivity.class).get();
        list = grid.findViewById(R.id.recyclerview);
        // A fresh gallery holds only the blue drawing.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Color.BLUE, GF.readDrawings().get(0).getBitmap().getPixel(5, 5));
    }

    @Test
    public void aFileThatCannotBeDeletedIsReported() {
        // Points mPath at a file that was never created, so deleting it fails.
        MyWorkActivity.mPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        FullDrawingActivity full = Host.launch(FullDrawingActivity.class).get();
        full.findViewById(R.id.btn_delete).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // On failure the screen reports the error, stays open and starts nothing.
        assertFalse(full.isFinishing());
        assertTrue(Host.next(full) == null);
    }
}
