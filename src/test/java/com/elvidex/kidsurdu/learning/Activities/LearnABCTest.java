/*
 * Checks the alphabet lesson: tapping the balloon reveals the letter and its object and plays the
 * lesson sounds in order. Next and previous step updated_index through the 38 letters, and
 * previous on the first letter leaves for Menu. The ActivityController is kept so one test can
 * stop and restart the screen. Sounds are read from Host's record of created players.
 */
package com.elvidex.kidsurdu.learning.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvidex.kidsurdu.learning.Helpers.Constants;
import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearnABCTest {
    ActivityController<LearnABC> controller;
    LearnABC screen;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // Kept so a test can drive pause, stop and restart.
        controller = Host.launch(LearnABC.class);
        screen = controller.get();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    /** Taps the balloon and lets the lesson and its sounds run to the end. */
    private void burst() {
        view(R.id.iv_letter).performClick();
        // 1000 ms of ALPHABET_TIME_SINGLE plus 4000 gives 5000 ms, enough for the whole lesson to
        // play.
        Host.idle(Constants.ALPHABET_TIME_SINGLE + 4000);
    }

    @Test
    public void aBurstBalloonShowsTheLetterAndObjectAndSaysTheLesson() {
        // Before the burst the letter view shows one of the qm_images and the object stays hidden.
        int qm = Host.picture(view(R.id.iv_letter));
        assertTrue(Arrays.stream(screen.qm_images).anyMatch(image -> image == qm));
        assertEquals(View.INVISIBLE, view(R.id.iv_object).getVisibility());
        // Index 2 is the third letter, so the burst must show abp3_bay and o_3_billi.
        screen.updated_index = 2;
        int before = Host.players.size();
        burst();
        assertEquals(R.drawable.abp3_bay, Host.picture(view(R.id.iv_letter)));
        assertEquals(R.drawable.o_3_billi, Host.picture(view(R.id.iv_object)));
        assertEquals(View.VISIBLE, view(R.id.iv_object).getVisibility());
        // Order: the balloon, the letter twice, the joining sound, then the object's name.
        assertEquals(Arrays.asList(R.raw.balloon_sound, R.raw.as3_bay, R.raw.as3_bay, R.raw.for_sound, R.raw.s_3_billi),
                Host.soundsSince(before));

        before = Host.players.size();
        // After the reveal each tap plays a click and then that picture's own sound.
        view(R.id.iv_object).performClick();
        view(R.id.iv_letter).performClick();
        assertEquals(Arrays.asList(R.raw.button_click, R.raw.s_3_billi, R.raw.button_click, R.raw.as3_bay),
                Host.soundsSince(before));
    }

    @Test
    public void nextAndPreviousStepThroughTheLettersAndLeaveAtTheFirst() {
        burst();
        view(R.id.next).performClick();
        Host.idle(1000);
        assertEquals(1, screen.updated_index);
        burst();
        // Index 1 shows the second letter.
        assertEquals(R.drawable.abp2_alif, Host.picture(view(R.id.iv_letter)));
        view(R.id.previous).performClick();
        Host.idle(1000);
        assertEquals(0, screen.updated_index);
        burst();
        assertEquals(R.drawable.abp1_alif_mad, Host.picture(view(R.id.iv_letter)));
        view(R.id.previous).performClick();
        // Previous on the first letter leaves for Menu.
        Host.assertLeft(screen, Menu.class);
    }

    @Test
    public void aRevealedLetterShowsItsButtonsAgainWhenTheAppComesBack() {
        burst();
        controller.pause().stop();
        // Stopping the screen hides the buttons.
        assertEquals(View.INVISIBLE, view(R.id.next).getVisibility());
        // After a restart the buttons come back within 3500 ms for a letter already revealed.
        controller.restart().start().resume();
        Host.idle(3500);
        for (int button : new int[]{R.id.next, R.id.previous, R.id.iv_home}) {
            assertEquals(View.VISIBLE, view(button).getVisibility());
        }
    }

    @Test
    public void theLastLetterOffersNoNext() {
        screen.updated_index = 37;
        burst();
        assertEquals(R.drawable.abp38_bari_yeh, Host.picture(view(R.id.iv_letter)));
        // On the last letter next stays hidden but previous is still offered.
        assertEquals(View.INVISIBLE, view(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.previous).getVisibility());
    }

    @Test
    public void homeAndBackGoToMenu() {
        view(R.id.iv_home).performClick();
        Host.assertLeft(screen, Menu.class);

        screen = Host.launch(LearnABC.class).get();
        screen.onBackPressed();
        Host.assertLeft(screen, Menu.class);
    }
}
