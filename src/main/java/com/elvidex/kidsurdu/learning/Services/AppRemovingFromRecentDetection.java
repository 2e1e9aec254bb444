/*
 * Plays a looping background track and clears the app's user data when its task is removed from
 * recents. onStartCommand passes the application context to the static startBackroundMusic, which
 * other code may call too, since the player lives in a static field shared across the process.
 */
package com.elvidex.kidsurdu.learning.Services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.elvidex.kidsurdu.learning.R;

import java.util.Objects;

public class AppRemovingFromRecentDetection extends Service {



    /**
     * One shared player; startBackroundMusic releases any earlier one before replacing it.
     */
    public static MediaPlayer backround_theme_music;
    public static boolean serviceRunningStatus = false;
    public static boolean isBackroundMusicRunning = false;
    public static boolean isToStop= false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Set in onStartCommand so that onTaskRemoved can reach the activity manager.
     */
    Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        this.context = getApplicationContext();

            startBackroundMusic(getApplicationContext());
            // Not sticky, so the system does not recreate the service after killing it.
            return Service.START_NOT_STICKY;
    }

    public static void startBackroundMusic(Context context){

        try {
            if (backround_theme_music != null) {
                if (backround_theme_music.isPlaying()) {
                    backround_theme_music.stop();
                }
                // Reset then release frees the old player's native resources before a new one is
                // created.
                backround_theme_music.reset();
                backround_theme_music.release();
                backround_theme_music = null;
            }

            backround_theme_music = MediaPlayer.create(context, R.raw.backround_music);

            backround_theme_music.setLooping(true);
            // 0.4 on both channels plays the track below full volume.
            backround_theme_music.setVolume(0.4f, 0.4f);
            backround_theme_music.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Set once a player is created, not when playback actually starts.
            isBackroundMusicRunning = true;
            System.out.println("startBackroundMusic");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Wipes the app's user data when the task is swiped away from recents
        try {
            ((ActivityManager) Objects.requireNonNull(context.getSystemService(Context.ACTIVITY_SERVICE))).clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);

    }

}
