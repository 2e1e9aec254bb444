/*
 * Checks that each way of leaving a screen reaches the right next screen, whether or not an
 * interstitial ad comes between. leads runs one way out three times. Each run starts with
 * Host.start, which clears the app's static state and the ad manager's instance, and an ad is
 * served only in the second and third runs. clicking and back build the way out as a supplier that
 * launches a screen and acts on it. The served ad opens no screen, so the test closes it itself
 * through the callback set on it.
 */
package com.elvidex.kidsurdu.learning.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvidex.kidsurdu.learning.Activities.AlphabetsTracing;
import com.elvidex.kidsurdu.learning.Activities.DrawOptionsActivity;
import com.elvidex.kidsurdu.learning.Activities.DrawingActivity;
import com.elvidex.kidsurdu.learning.Activities.LearnABC;
import com.elvidex.kidsurdu.learning.Activities.QuizActivity;
import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * This class does not use Host as a rule, so the static media-player state is reset here;
     * leads also stops after each run.
     */
    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Takes the way out three times: with no ad, and with an ad served that the user closes, or
     * that fails to show. Each time the next screen is reached, and with an ad only after it.
     */
    private static void leads(Class<?> next, Supplier<Activity> wayOut) throws Exception {
        for (int closed = 0; closed < 3; closed++) {
            Host.start();
            // serve hands this ad to the next load, which consumes it. In the first run nothing is
            // served, so that load fails with no fill.
            InterstitialAd ad = new InterstitialAd();
            if (closed > 0) {
                InterstitialAd.serve(ad);
            }
            Activity screen = wayOut.get();
            if (closed == 1) {
                // With an ad loaded, no screen has been started yet; the move waits until the ad's
                // callback fires.
                assertNull(Host.next(screen));
                ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
            } else if (closed == 2) {
                assertNull(Host.next(screen));
                ad.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError(0, "Closed by the test."));
            }
            assertEquals(next.getName(), Host.next(screen).getComponent().getClassName());
            Host.stop();
        }
    }

    private static <T extends Activity> Supplier<Activity> clicking(Class<T> screen, int... views) {
        return () -> {
            T activity = Host.launch(screen).get();
            for (int view : views) {
                activity.findViewById(view).performClick();
                // Each click is followed by 1100 ms of frames, so work the click posts with a
                // delay runs before the next click or the check.
                Host.idle(1100);
            }
            return activity;
        };
    }

    private static <T extends Activity> Supplier<Activity> back(Class<T> screen) {
        return () -> {
            T activity = Host.launch(screen).get();
            activity.onBackPressed();
            return activity;
        };
    }

    @Test
    public void theAppStartsTheAdsSdk() throws Exception {
        Host.start();
        // MobileAds.initialize answers its listener at once, so the log line must already be there
        // once the app is created, with no idling.
        assertTrue(ShadowLog.getLogsForTag("yess").stream().anyMatch(log -> log.msg.equals("mobile ads sdk initialized")));
    }

    @Test
    public void eachWayOutReachesItsScreenWithOrWithoutAnAd() throws Exception {
        // Eleven ways out in all, each run three times by leads.
        leads(LearnABC.class, clicking(Menu.class, R.id.view_learn_abc));
        for (Class<? extends Activity> section : Arrays.asList(LearnABC.class, AlphabetsTracing.class)) {
            leads(Menu.class, back(section));
            leads(Menu.class, clicking(section, R.id.iv_home));
            leads(Menu.class, clicking(section, R.id.previous));
        }
        leads(Menu.class, back(QuizActivity.class));
        leads(Menu.class, clicking(QuizActivity.class, R.id.iv_letter_to_object, R.id.iv_home));
        leads(DrawOptionsActivity.class, back(DrawingActivity.class));
        leads(DrawOptionsActivity.class, clicking(DrawingActivity.class, R.id.previous));
    }
}
