/*
 * Offers two choices after a fullscreen setup: the drawing image opens DrawingActivity, while the
 * my-work image needs WRITE_EXTERNAL_STORAGE. If that permission is missing, the screen asks for
 * it and continues from onRequestPermissionsResult. The previous button and the system back key
 * both return to Menu, and each tap plays a click through the stopPlayer and startPlayer pair.
 * initializeUI must fill the two image views before onCreate attaches their listeners. Music
 * handling in onStart, onPause and onStop uses the same static flags as the other screens, so it
 * survives screen changes and stops in the background.
 */
package com.elvidex.kidsurdu.learning.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class DrawOptionsActivity extends AppCompatActivity {
    /**
     * Both are found in initializeUI and are null until then.
     */
    ImageView iv_work, iv_drawing;
    /**
     * Null before the first click and after each click ends or is stopped.
     */
    MediaPlayer buttonClickedPlayer;
    Button btn_previous;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flag is set before super.onCreate and setContentView, so the first layout
        // is drawn without the status bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_options);

        // Must run before the listeners below, which call setOnClickListener on iv_drawing and
        // iv_work.
        initializeUI();

        btn_previous = findViewById(R.id.previous);
        // A 400 ms swing: the button slides from 20 px right back to its place and returns,
        // repeating until clearAnimation is called.
        btn_previous.startAnimation(initializeBackButtonAnim(400));

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    // The endless animation is stopped before leaving the screen.
                    btn_previous.clearAnimation();
                    Intent i = new Intent(DrawOptionsActivity.this, Menu.class);
                    startActivity(i);
                    // Unlike onBackPressed, this path uses finish with no custom transition, so
                    // only this screen is closed.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        iv_drawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    btn_previous.clearAnimation();
                    Intent i = new Intent(DrawOptionsActivity.this, DrawingActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_eng_open_translate, R.anim.activity_close_translate);
                    // finishAffinity after startActivity closes this screen and those below it
                    // with the same affinity, so back from DrawingActivity does not return here.
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    btn_previous.clearAnimation();
                    // Without the permission, the request is made and navigation waits for
                    // onRequestPermissionsResult. With it, MyWorkActivity opens at once.
                    if (ContextCompat.checkSelfPermission(DrawOptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();
                    } else {
                        startActivity(new Intent(DrawOptionsActivity.this, MyWorkActivity.class));
                        overridePendingTransition(R.anim.activity_eng_open_translate, R.anim.activity_close_translate);
                        finishAffinity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void initializeUI() {
        iv_work = findViewById(R.id.iv_my_work);
        iv_drawing = findViewById(R.id.iv_drawing);
    }

    //requesting storage permission at runtime
    private void requestPermission() {
        try {
            // Request code 1. onRequestPermissionsResult never compares it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //action perform after confirming permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // The permission is checked again instead of reading grantResults. If the user
            // refused, nothing happens and this screen stays open, and a later tap on my work
            // repeats the request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, MyWorkActivity.class));
                overridePendingTransition(R.anim.activity_eng_open_translate, R.anim.activity_close_translate);
                finishAffinity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // The same exit as the previous button, but using finishAffinity and the open/close
            // transition.
            stopPlayer();
            startPlayer();
            btn_previous.clearAnimation();
            Intent i = new Intent(DrawOptionsActivity.this, Menu.class);
            startActivity(i);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onStart() {
        try {
            // Cleared after the previous screen paused, so that screen's onStop, which runs later,
            // leaves the music playing.
            AppRemovingFromRecentDetection.isToStop=false;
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
            // Set on every pause. If no screen starts before onStop, the music is stopped there.
            AppRemovingFromRecentDetection.isToStop=true;
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {

            // True only when nothing started after the pause, meaning the app left the foreground.
            // The music is then stopped and marked not running.
            if(AppRemovingFromRecentDetection.isToStop) {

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
            // Only a hint to the VM, made after super.onDestroy.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Repeated calls are harmless: after the first, the field is null.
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
            // A new player for each tap. stopPlayer released the previous one just before.
            buttonClickedPlayer = MediaPlayer.create(this, R.raw.button_click);
            buttonClickedPlayer.start();
            // The player releases itself when the sound ends.
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayer();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }



    /**
     * TranslateAnimation(20, 0, 0, 0) moves x from 20 px to 0 and leaves y alone. With REVERSE and
     * INFINITE, each pass lasts duration ms: 400 gives 20 to 0 in 400 ms, then 0 to 20 in the next
     * 400 ms, and so on until clearAnimation.
     */
    public Animation initializeBackButtonAnim(int duration) {
        TranslateAnimation animation = null;
        try {
            animation = new TranslateAnimation(20,  0.0f, 0.0f, 0.0f); //<-- moving 20px horizontally
            animation.setDuration(duration);
            animation.setRepeatCount(TranslateAnimation.INFINITE);    //<-- that animation will be repeated infinitely
            animation.setRepeatMode(TranslateAnimation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }
}
