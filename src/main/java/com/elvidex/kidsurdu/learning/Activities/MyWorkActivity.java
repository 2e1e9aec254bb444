/*
 * Shows saved drawings in a three-column grid and offers an animated Previous button that returns
 * to DrawOptionsActivity. The drawing list is read once, when the screen is built, and handed to
 * WorkAdapter. Both the Previous button and the system back key play a click sound, stop the
 * button animation, and open DrawOptionsActivity. The back key finishes with `finishAffinity`
 * instead of `finish`. The start, pause and stop methods use the same shared music flags as the
 * app's other screens, so background music carries across screens and stops when the app leaves
 * view.
 */
package com.elvidex.kidsurdu.learning.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvidex.kidsurdu.learning.Adapters.WorkAdapter;
import com.elvidex.kidsurdu.learning.Helpers.GF;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class MyWorkActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    WorkAdapter workAdapter;
    Button btn_previous;
    /**
     * Static, so the value belongs to the class rather than to one screen instance and outlives
     * the activity that set it.
     */
    public static Bitmap mBitmap;
    public static String mPath;

    MediaPlayer buttonClickedPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        initializeUI();

    }

    private void initializeUI() {
        try {
            recyclerView = findViewById(R.id.recyclerview);
            // The list from `GF.readDrawings` is read once, here. Drawings saved while this screen
            // is open will not appear until it is rebuilt.
            workAdapter = new WorkAdapter(GF.readDrawings());
            // Three items per row, filling rows left to right.
            recyclerView.setLayoutManager(new GridLayoutManager(MyWorkActivity.this, 3));
            recyclerView.setAdapter(workAdapter);
            workAdapter.notifyDataSetChanged();

            btn_previous = findViewById(R.id.previous);
            // The animation repeats without end, so it keeps running until `clearAnimation` is
            // called when leaving the screen.
            btn_previous.startAnimation(initializeBackButtonAnim(400));
            btn_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        stopPlayer();
                        startPlayer();
                        btn_previous.clearAnimation();
                        // Opens DrawOptionsActivity and then finishes only this screen, so
                        // activities below it in the task remain.
                        startActivity(new Intent(MyWorkActivity.this, DrawOptionsActivity.class));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `btn_previous` is set in `initializeUI`. If that method threw before assigning it, the
     * exception from `clearAnimation` is caught and printed.
     */
    @Override
    public void onBackPressed() {
        try {
            stopPlayer();
            startPlayer();
            btn_previous.clearAnimation();
            startActivity(new Intent(this, DrawOptionsActivity.class));
            // Finishes this activity and every activity below it in the task that shares its
            // affinity, not just this one as the Previous button does.
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears `isToStop` before the previous screen's `onStop` runs, so music that is already
     * playing carries over. Music is started only if the shared flag says it is off.
     */
    @Override
    protected void onStart() {
        try {
            AppRemovingFromRecentDetection.isToStop = false;

            if (!AppRemovingFromRecentDetection.isBackroundMusicRunning) {
                AppRemovingFromRecentDetection.startBackroundMusic(this);
            }

            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            // If no other screen's `onStart` clears this flag before `onStop`, the music is
            // stopped there.
            AppRemovingFromRecentDetection.isToStop = true;

            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Only when no other screen has started since `onPause` does this stop the track and
            // mark it not running, so the next `onStart` restarts it.
            if (AppRemovingFromRecentDetection.isToStop) {
                if (AppRemovingFromRecentDetection.backround_theme_music.isPlaying()) {
                    AppRemovingFromRecentDetection.backround_theme_music.stop();
                }

                AppRemovingFromRecentDetection.isBackroundMusicRunning = false;
            }
            super.onStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the player is null. Otherwise it stops the player if playing, then resets
     * and releases it and clears the field, so calling it repeatedly is harmless.
     */
    public void stopPlayer() {
        try {
            if (buttonClickedPlayer != null) {
                if (buttonClickedPlayer.isPlaying()) {
                    buttonClickedPlayer.stop();
                }
                buttonClickedPlayer.reset();
                buttonClickedPlayer.release();
                buttonClickedPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void startPlayer() {
        try {
            // `create` returns a player that is already prepared. Each click makes a fresh player,
            // and any previous one was released by `stopPlayer` just before.
            buttonClickedPlayer = MediaPlayer.create(this, R.raw.button_click);
            buttonClickedPlayer.start();
            // When the sound ends, the player is released, so idle players are not kept between
            // clicks.
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        stopPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a horizontal sway: the X offset moves from 20 pixels to 0 while Y stays 0. With
     * REVERSE and INFINITE, it goes 20→0 in `duration` ms, then 0→20, and so on. For 400 ms, one
     * full back-and-forth takes 800 ms. Returns null if construction throws.
     */
    public Animation initializeBackButtonAnim(int duration) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(20, 0, 0, 0);
            animation.setDuration(duration);
            animation.setRepeatCount(TranslateAnimation.INFINITE);
            animation.setRepeatMode(TranslateAnimation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }
}
