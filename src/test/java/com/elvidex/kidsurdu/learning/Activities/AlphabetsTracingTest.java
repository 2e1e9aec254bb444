/*
 * Checks the letter tracing screen under Robolectric. Each test launches AlphabetsTracing through
 * the Host rule and waits on Host's clock before it looks at the pictures, the buttons and the
 * sounds played. checkPens is shared with DrawingActivityTest: it presses each pen, draws a stroke
 * across the PaintView and reads the shared bitmap to check the pen's colour and stroke width.
 */
package com.elvidex.kidsurdu.learning.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.elvidex.kidsurdu.learning.Helpers.PaintView;
import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * Native graphics mode makes canvas drawing produce real pixels, so getPixel can check strokes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlphabetsTracingTest {
    /**
     * Matched by index with COLOURS: pressing PENS[i] must draw in COLOURS[i].
     */
    static final int[] PENS = {R.id.iv_pen_cyan, R.id.iv_pen_blue, R.id.iv_pen_light_blue, R.id.iv_pen_light_orange,
            R.id.iv_pen_yellow, R.id.iv_pen_red, R.id.iv_pen_light_green, R.id.iv_pen_green, R.id.iv_pen_orange,
            R.id.iv_pen_pink, R.id.iv_pen_purple};
    static final int[] COLOURS = {Color.CYAN, Color.BLUE, 0xFF007AC7, 0xFFFFA600, Color.YELLOW, Color.RED, 0xFF84CE00,
            Color.GREEN, 0xFFFF7001, 0xFFF42494, 0xFF8A2066};
    AlphabetsTracing screen;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // The 1100 ms wait lets the screen's delayed setup run before any test checks the screen.
        screen = Host.launch(AlphabetsTracing.class).get();
        Host.idle(1100);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    /** Checks that each pen draws a stroke of the given width in its colour, and marks itself picked. */
    static void checkPens(View screen, int width) {
        // Each pen in turn: the picked one must be fully opaque and each other pen dimmed to 0.7.
        for (int i = 0; i < PENS.length; i++) {
            screen.findViewById(PENS[i]).performClick();
            for (int pen : PENS) {
                assertEquals(pen == PENS[i] ? 1f : 0.7f, screen.findViewById(pen).getAlpha(), 0f);
            }
            View paint = screen.findViewById(R.id.paintview);
            ((PaintView) paint).clear();
            // A horizontal stroke at y 100 from x 20 to 220, so x 120 lies well inside it.
            Host.drag(paint, 20, 100, 220, 100);
            assertEquals(COLOURS[i], PaintView.bitmapPaint.getPixel(120, 100));
            // Width 50 gives a 25 px half width: y 123 must be inside the stroke and y 127 fully
            // transparent; for width 20 the rows are 108 and 112.
            assertEquals(COLOURS[i], PaintView.bitmapPaint.getPixel(120, 100 + width / 2 - 2));
            assertEquals(0, Color.alpha(PaintView.bitmapPaint.getPixel(120, 100 + width / 2 + 2)));
        }
    }

    @Test
    public void aFingerTracesTheLetterInThePickedPen() {
        // The screen opens on the first letter.
        assertEquals(R.drawable.ab_1, Host.picture(view(R.id.iv_trace)));
        assertEquals(View.VISIBLE, view(R.id.rel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll).getVisibility());
        // Strokes on this screen are 50 px wide.
        checkPens(screen.getWindow().getDecorView(), 50);

        int before = Host.players.size();
        view(R.id.iv_sound).performClick();
        // The tapped letter's sound must be the second player created after the tap.
        assertEquals(R.raw.as1_alif_mad_aa, (int) Host.soundsSince(before).get(1));
    }

    @Test
    public void nextAndPreviousStepThroughTheLettersAndLeaveAtTheFirst() {
        // Waits 3000 ms before using the buttons.
        Host.idle(3000);
        assertEquals(View.VISIBLE, view(R.id.next).getVisibility());
        view(R.id.next).performClick();
        Host.idle(1100);
        assertEquals(R.drawable.ab_2, Host.picture(view(R.id.iv_trace)));
        Host.idle(3000);
        view(R.id.previous).performClick();
        Host.idle(1100);
        // Previous from the second letter returns to index 0 and its picture.
        assertEquals(0, screen.updated_index);
        assertEquals(R.drawable.ab_1, Host.picture(view(R.id.iv_trace)));
        Host.idle(3000);
        assertEquals(View.VISIBLE, view(R.id.previous).getVisibility());
        // Previous on the first letter leaves the screen for Menu.
        view(R.id.previous).performClick();
        Host.assertLeft(screen, Menu.class);
    }

    @Test
    public void theLastLetterOffersNoNext() {
        screen = Host.launch(AlphabetsTracing.class).get();
        // Index 37 is the last of the 38 letters; loadFragment reloads the screen at that index.
        screen.updated_index = 37;
        screen.loadFragment();
        Host.idle(4000);
        assertEquals(R.drawable.ab_38, Host.picture(view(R.id.iv_trace)));
        assertTrue(view(R.id.next).getVisibility() != View.VISIBLE);
    }

    @Test
    public void homeAndBackGoToMenu() {
        view(R.id.iv_home).performClick();
        Host.assertLeft(screen, Menu.class);

        screen = Host.launch(AlphabetsTracing.class).get();
        // The system Back key has the same effect as the home button.
        screen.onBackPressed();
        Host.assertLeft(screen, Menu.class);
    }
}
