/*
 * Shows one saved drawing full-screen and lets the user delete it. The image comes from the static
 * MyWorkActivity.mBitmap and the file from the static MyWorkActivity.mPath, so both must describe
 * the same drawing when this screen opens. The previous button, a successful delete and the back
 * key all go through onBackPressed, which plays a click, finishes this screen and starts
 * MyWorkActivity. onStart, onPause and onStop use the shared static flags, so the theme keeps
 * playing between screens and stops when the app goes to the background.
 */
package com.elvidex.kidsurdu.learning.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

import java.io.File;

public class FullDrawingActivity extends AppCompatActivity {

    /**
     * Holds the full drawing and is set once in onCreate.
     */
    ImageView imageView;
    Button btnDel;
    private Button btn_previous;
    /**
     * Null whenever no click sound is active.
     */
    MediaPlayer buttonClickedPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_drawing);

        imageView = findViewById(R.id.iv_full_drawing);

        btnDel = findViewById(R.id.btn_delete);

        btn_previous = findViewById(R.id.previous);
        // A 400 ms swing of 20 px that repeats until the screen closes.
        btn_previous.startAnimation(initializeBackButtonAnim(400));

        // Shows whatever MyWorkActivity.mBitmap holds at this moment; later changes to it are not
        // picked up.
        imageView.setImageBitmap(MyWorkActivity.mBitmap);

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates so the button and the back key leave the same way.
                onBackPressed();
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null mPath makes the File constructor throw NullPointerException, which
                    // the catch below only logs.
                    File file = new File(MyWorkActivity.mPath);

                    // File.delete reports failure by returning false rather than throwing, for
                    // example when the file is already gone, hence the two toasts.
                    boolean deleted = file.delete();
                    if (deleted) {
                        Toast.makeText(FullDrawingActivity.this, "File deleted", Toast.LENGTH_SHORT).show();
                        // After a delete the screen leaves, because the bitmap shown no longer has
                        // a file behind it.
                        onBackPressed();
                    } else {
                        Toast.makeText(FullDrawingActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        try {
            // Cleared after the previous screen paused, so that screen's onStop keeps the music
            // going.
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
            AppRemovingFromRecentDetection.isToStop=true;
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {

            // Still true only if no screen started after this pause, meaning the app went to the
            // background. The music is then stopped and marked not running for the next onStart.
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
            // Only a hint to the VM.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        try {
            stopPlayer();
            startPlayer();
            // finish comes first, but the new activity still starts, and this screen does not stay
            // on the back stack.
            finish();
            startActivity(new Intent(FullDrawingActivity.this, MyWorkActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Can be called repeatedly: after the first call the field is null.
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
            // A new player per tap. stopPlayer has already released the old one.
            buttonClickedPlayer = MediaPlayer.create(this, R.raw.button_click);
            buttonClickedPlayer.start();
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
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
     * x moves from 20 px to 0 and back, each pass taking duration ms, with no end to the repeats.
     */
    private Animation initializeBackButtonAnim(int duration) {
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
