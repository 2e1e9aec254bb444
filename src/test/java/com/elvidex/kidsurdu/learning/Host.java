package com.elvidex.kidsurdu.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What a phone gives the app and Robolectric does not: decoders that know a sound's length. Each
 * test starts as a new process would, with the app's static state cleared.
 */
public class Host extends ExternalResource {
    /** Every player the app made, in order. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();
    private static final long FRAME = 16;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public static void start() throws Exception {
        players.clear();
        // Frames come with the clock, as on a phone; otherwise an endless animation never lets
        // the main looper go idle.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME));
        // The music is a long track; Robolectric's looping doubles its events at every loop.
        DataSource music = DataSource.toDataSource("android.resource://com.elvidex.kidsurdu.learning/" + R.raw.backround_music);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource ->
                new ShadowMediaPlayer.MediaInfo(dataSource.equals(music) ? 3_600_000 : 500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppRemovingFromRecentDetection.backround_theme_music = null;
        AppRemovingFromRecentDetection.serviceRunningStatus = false;
        AppRemovingFromRecentDetection.isBackroundMusicRunning = false;
        AppRemovingFromRecentDetection.isToStop = false;
        Field adManager = AdManager.class.getDeclaredField("instance");
        adManager.setAccessible(true);
        adManager.set(null, null);
    }

    public static void stop() {
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Lets the given time pass, at least a frame, a frame at a time: a screen that waits for its
     * next frame holds back the other tasks until then, and Robolectric would otherwise jump past
     * them.
     */
    public static void idle(long millis) {
        for (long frames = Math.max(1, (millis + FRAME - 1) / FRAME); frames > 0; frames--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
        }
    }

    /** The resource ids of the sounds made since the given count of players. */
    public static List<Integer> soundsSince(int from) {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players.subList(from, players.size())) {
            sounds.add(player.getSourceResId());
        }
        return sounds;
    }

    /** The resource a view's picture was loaded from. */
    public static int picture(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** A finger dragged across the view in a straight line. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float part = i / (actions.length - 1f);
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i],
                    fromX + (toX - fromX) * part, fromY + (toY - fromY) * part, 0));
        }
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        idle(0);
        return controller;
    }

    /** The screen the activity started last. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The activity started the given screen and is going away. */
    public static void assertLeft(Activity from, Class<? extends Activity> to) {
        assertEquals(to.getName(), next(from).getComponent().getClassName());
        assertTrue(from.isFinishing());
    }
}
