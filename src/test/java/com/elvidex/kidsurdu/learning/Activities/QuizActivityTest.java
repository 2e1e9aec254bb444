/*
 * Checks both quiz modes of QuizActivity, which shows QuizOptionsFragment in its quiz container
 * and swaps in QuizFragment or ObjectsToLettersFragment. play runs one whole quiz from the prompt
 * and its sounds, through a wrong and a right pick and the next and previous steps, to Back. It
 * reads the letter index from the activity's updated_index_letter. The prompt, answer and sound
 * arrays come from the activity, so the two tests differ only in the arguments they pass.
 */
package com.elvidex.kidsurdu.learning.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.elvidex.kidsurdu.learning.Fragments.ObjectsToLettersFragment;
import com.elvidex.kidsurdu.learning.Fragments.QuizFragment;
import com.elvidex.kidsurdu.learning.Fragments.QuizOptionsFragment;
import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * The three answer views, the same ids in both quiz fragments.
     */
    static final int[] CHOICES = {R.id.iv_obj1, R.id.iv_obj2, R.id.iv_obj3};
    QuizActivity screen;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        screen = Host.launch(QuizActivity.class).get();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragments_layout_quiz);
    }

    /** The choice that shows the answer, after checking that the three choices differ. */
    private View rightChoice(int[] answers) {
        // Collecting the three pictures in a set proves they differ when its size is 3; the right
        // view is the one showing answers[updated_index_letter].
        View right = null;
        HashSet<Integer> pictures = new HashSet<>();
        for (int id : CHOICES) {
            pictures.add(Host.picture(view(id)));
            if (Host.picture(view(id)) == answers[screen.updated_index_letter]) {
                right = view(id);
            }
        }
        assertEquals(3, pictures.size());
        assertNotNull(right);
        return right;
    }

    /**
     * Plays one quiz: the prompt is shown and said, a wrong pick shakes and says "oh no", a tap on
     * the prompt says it again, the right pick cheers and offers Next and Previous, which step
     * through the letters; Back returns to the choices and then to Menu.
     */
    private void play(int option, Class<? extends Fragment> quiz, int prompt, int[] prompts, int[] answers,
                      int[] sounds, int ask, int cartoon) {
        assertTrue(shown() instanceof QuizOptionsFragment);
        view(option).performClick();
        // 100 ms lets the fragment transaction commit before the quiz is checked.
        Host.idle(100);
        assertTrue(quiz.isInstance(shown()));
        assertEquals(prompts[0], Host.picture(view(prompt)));
        int before = Host.players.size();
        // Within 2000 ms the prompt's own sound plays, then the question.
        Host.idle(2000);
        assertEquals(Arrays.asList(sounds[0], ask), Host.soundsSince(before));
        assertEquals(View.VISIBLE, view(R.id.iv_home).getVisibility());

        View right = rightChoice(answers);
        // Picks the first choice as the wrong one unless it is right, then the second.
        View wrong = right == view(CHOICES[0]) ? view(CHOICES[1]) : view(CHOICES[0]);
        before = Host.players.size();
        wrong.performClick();
        assertNotNull(wrong.getAnimation());
        // A wrong pick shakes the view and sets the cartoon to its sad animation.
        assertEquals(R.drawable.no_sound_animation_mob, shadowOf(view(cartoon).getBackground()).getCreatedFromResId());
        view(prompt).performClick();
        // Click, oh no, then a tap on the prompt gives click and the prompt's sound again.
        assertEquals(Arrays.asList(R.raw.button_click, R.raw.oh_no, R.raw.button_click, sounds[0]), Host.soundsSince(before));
        // Next stays hidden until the right answer is picked.
        assertEquals(View.INVISIBLE, view(R.id.next).getVisibility());

        before = Host.players.size();
        right.performClick();
        assertEquals(Arrays.asList(R.raw.button_click, R.raw.right_answer), Host.soundsSince(before));
        assertEquals(View.VISIBLE, view(R.id.ll_right_answer_stars).getVisibility());
        assertEquals(R.drawable.right_answer_animation_mob, shadowOf(view(cartoon).getBackground()).getCreatedFromResId());
        // Next and previous appear within 800 ms of the right pick.
        Host.idle(800);
        assertEquals(View.VISIBLE, view(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.previous).getVisibility());

        view(R.id.next).performClick();
        Host.idle(1000);
        assertEquals(1, screen.updated_index_letter);
        assertEquals(prompts[1], Host.picture(view(prompt)));
        // The second letter is answered so that previous is offered.
        rightChoice(answers).performClick();
        Host.idle(800);
        view(R.id.previous).performClick();
        Host.idle(1000);
        assertEquals(0, screen.updated_index_letter);
        assertEquals(prompts[0], Host.picture(view(prompt)));

        // Setting the index to 37 before Back shows that the index lives on the activity:
        // reopening the quiz starts at the last letter.
        screen.updated_index_letter = 37;
        screen.onBackPressed();
        Host.idle(1000);
        assertTrue(shown() instanceof QuizOptionsFragment);
        view(option).performClick();
        Host.idle(1000);
        assertEquals(prompts[37], Host.picture(view(prompt)));
        rightChoice(answers).performClick();
        Host.idle(800);
        // On the last letter only previous is offered.
        assertNotEquals(View.VISIBLE, view(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.previous).getVisibility());

        screen.onBackPressed();
        Host.idle(1000);
        assertTrue(shown() instanceof QuizOptionsFragment);
        // Back from the options leaves for Menu.
        screen.onBackPressed();
        Host.assertLeft(screen, Menu.class);
    }

    @Test
    public void seeALetterAndPickItsObject() {
        // Letter to object: the letter is the prompt, the objects are the answers, and the object
        // view shows the cartoon.
        play(R.id.iv_letter_to_object, QuizFragment.class, R.id.iv_cap_letter, screen.alif_bay_characters,
                screen.objects, screen.alphabets_sound, R.raw.sel_object_for_letter, R.id.iv_object);
    }

    @Test
    public void seeAnObjectAndPickItsLetter() {
        // Object to letter: the object is the prompt, the letters are the answers, and the boy
        // view shows the cartoon.
        play(R.id.iv_object_to_letter, ObjectsToLettersFragment.class, R.id.iv_object, screen.objects,
                screen.alif_bay_characters, screen.objects_sounds, R.raw.sel_letter_for_object, R.id.iv_boy);
    }

    /**
     * The intro, a second in, releases a sound tapped before it, and says nothing once the quiz
     * has been left.
     */
    @Test
    public void theIntroReleasesAnEarlierSoundAndIsSilentOnceLeft() {
        // Pairs each quiz option with its prompt view.
        int[][] quizzes = {{R.id.iv_letter_to_object, R.id.iv_cap_letter}, {R.id.iv_object_to_letter, R.id.iv_object}};
        for (int[] quiz : quizzes) {
            screen = Host.launch(QuizActivity.class).get();
            view(quiz[0]).performClick();
            Host.idle(100);
            // Tapping the prompt 100 ms in, before the intro, creates a player that must be
            // released, in END state, by 2000 ms.
            view(quiz[1]).performClick();
            ShadowMediaPlayer tapped = Host.players.get(Host.players.size() - 1);
            Host.idle(2000);
            assertEquals(ShadowMediaPlayer.State.END, tapped.getState());

            ActivityController<QuizActivity> controller = Host.launch(QuizActivity.class);
            screen = controller.get();
            view(quiz[0]).performClick();
            Host.idle(100);
            // Stopping the screen right after opening the quiz must keep the intro from playing
            // any sound.
            controller.pause().stop();
            int before = Host.players.size();
            Host.idle(2000);
            assertEquals(Collections.emptyList(), Host.soundsSince(before));
        }
    }

    @Test
    public void homeLeavesEitherQuizForMenu() {
        // Home leaves for Menu from either quiz.
        for (int option : new int[]{R.id.iv_letter_to_object, R.id.iv_object_to_letter}) {
            screen = Host.launch(QuizActivity.class).get();
            view(option).performClick();
            Host.idle(1100);
            view(R.id.iv_home).performClick();
            Host.assertLeft(screen, Menu.class);
        }
    }
}
