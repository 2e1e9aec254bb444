/*
 * Checks the app's start. The launcher intent names Splash, and Splash moves to Menu after
 * thirteen seconds unless back is pressed first. Each Menu balloon opens its section after a short
 * delay, while the close button finishes Menu at once.
 */
package com.elvidex.kidsurdu.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvidex.kidsurdu.learning.Activities.AlphabetsTracing;
import com.elvidex.kidsurdu.learning.Activities.DrawOptionsActivity;
import com.elvidex.kidsurdu.learning.Activities.LearnABC;
import com.elvidex.kidsurdu.learning.Activities.QuizActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void launcherOpensSplashWhichOpensMenuAfterThirteenSecondsUnlessBackClosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Host.idle rounds up to whole 16 ms frames: 5000 ms becomes 313 frames, or 5008 ms, and
        // 9000 ms becomes 9008 ms. That makes 14016 ms in all, past thirteen seconds, yet nothing
        // starts.
        Host.idle(5000);
        splash.onBackPressed();
        Host.idle(9000);
        assertNull(Host.next(splash));

        splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // 12900 ms rounds to 807 frames, or 12912 ms, still short of the mark; the next 200 ms
        // round to 208, reaching 13120 ms.
        Host.idle(12_900);
        assertNull(Host.next(splash));
        Host.idle(200);
        Host.assertLeft(splash, Menu.class);
    }

    @Test
    public void eachBalloonOpensItsSectionAndCloseFinishesTheMenu() {
        int[] balloons = {R.id.view_learn_abc, R.id.view_trace, R.id.view_draw, R.id.view_quiz};
        List<Class<? extends Activity>> sections = Arrays.asList(LearnABC.class, AlphabetsTracing.class, DrawOptionsActivity.class, QuizActivity.class);
        for (int i = 0; i < balloons.length; i++) {
            Menu menu = Host.launch(Menu.class).get();
            menu.findViewById(balloons[i]).performClick();
            // 400 ms pass with nothing started; the next 100 ms round to 112, so the section
            // starts between 400 and 512 ms after the click.
            Host.idle(400);
            assertNull(Host.next(menu));
            Host.idle(100);
            Host.assertLeft(menu, sections.get(i));
        }
        Menu menu = Host.launch(Menu.class).get();
        assertFalse(menu.isFinishing());
        // No idle follows: close finishes Menu within the click itself.
        menu.findViewById(R.id.iv_close).performClick();
        assertTrue(menu.isFinishing());
    }
}
