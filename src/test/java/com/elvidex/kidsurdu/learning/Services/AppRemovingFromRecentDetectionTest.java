/*
 * Follows the background music player, which the service keeps in a static field, as screens come
 * and go, and checks that removing the app's task clears the app's data. The Host rule clears that
 * static state before each test, so each test starts with no player.
 */
package com.elvidex.kidsurdu.learning.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.elvidex.kidsurdu.learning.Host;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Splash;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppRemovingFromRecentDetectionTest {
    @Rule
    public final Host host = new Host();

    /**
     * Reads the field anew on each call, so comparing two results shows whether a new player
     * replaced the old one.
     */
    private static MediaPlayer music() {
        return AppRemovingFromRecentDetection.backround_theme_music;
    }

    @Test
    public void musicPlaysWhileAScreenIsInFrontAndStopsWhenTheAppIsLeft() {
        ActivityController<Splash> splash = Host.launch(Splash.class);
        Intent service = shadowOf(splash.get()).getNextStartedService();
        assertEquals(AppRemovingFromRecentDetection.class.getName(), service.getComponent().getClassName());
        MediaPlayer first = music();
        assertEquals(R.raw.backround_music, shadowOf(first).getSourceResId());
        // Host gives this track a length of 3,600,000 ms, so it never reaches its end and loops
        // within a test.
        assertTrue(first.isLooping());
        assertTrue(first.isPlaying());

        // Splash hands over to Menu: the next screen starts before the last one stops.
        splash.pause();
        ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class).create().start().resume();
        splash.stop();
        Host.idle(0);
        assertSame(first, music());
        assertTrue(first.isPlaying());

        // With no screen in front, the player stops and the running flag clears.
        menu.pause().stop();
        assertFalse(first.isPlaying());
        assertFalse(AppRemovingFromRecentDetection.isBackroundMusicRunning);

        // Coming back builds a new player rather than resuming the old one.
        menu.restart().start().resume();
        Host.idle(0);
        assertNotSame(first, music());
        assertTrue(music().isPlaying());
    }

    @Test
    public void removingTheTaskClearsTheAppsData() {
        ServiceController<AppRemovingFromRecentDetection> service =
                Robolectric.buildService(AppRemovingFromRecentDetection.class).create().startCommand(0, 1);
        Host.idle(0);
        assertTrue(music().isPlaying());
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(shadowOf(activityManager).isApplicationUserDataCleared());
        // The shadow records a call to clearApplicationUserData, which is how the next check sees
        // the data cleared.
        service.get().onTaskRemoved(new Intent());
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
    }
}
