/*
 * Runs a finger-painting screen. On creation it sizes and clears a PaintView for the display,
 * binds the pen and eraser image views, and gives each one a listener. Each listener writes the
 * static stroke width and color on PaintView and dims the other swatches. Every tap first swaps in
 * a fresh click sound. Saving merges a background bitmap with PaintView's static bitmap through
 * GF, and asks for storage permission first when needed. Back navigation may show an interstitial
 * through AdManager before it opens DrawOptionsActivity. The lifecycle callbacks share static
 * music flags on AppRemovingFromRecentDetection.
 */
package com.elvidex.kidsurdu.learning.Activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Helpers.GF;
import com.elvidex.kidsurdu.learning.Helpers.PaintView;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class DrawingActivity extends AppCompatActivity {
    /**
     * Drawing surface. It is assigned and initialized in initializeUI, which onCreate calls before
     * any listener is attached.
     */
    PaintView paintView;
    Button btn_previous;
    /**
     * A single Animation instance loaded once and set on every pen view, so all of them share one
     * timing.
     */
    Animation animation;
    LinearLayout ll;
    Button bt_save;
    /**
     * Holds at most one click-sound player at a time. stopPlayer releases it and sets it to null,
     * and startPlayer creates a new one, so the field is null whenever no click is in progress.
     */
    MediaPlayer buttonClickedPlayer;
    /**
     * The alpha of these views marks the current tool: the chosen swatch is set to 1 and every
     * other pen and the eraser to 0.7.
     */
    ImageView pen_blue,pen_red,pen_green,pen_yellow,iv_eraser,iv_canvas,pen_cyan,pen_light_blue,pen_light_green,pen_orange,pen_pink,pen_purple,pen_light_orange;
/**
 * Shared ad helper, fetched in onCreate. Both back paths ask it whether an interstitial is ready
 * before they navigate.
 */
AdManager adManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // already fullscreen when the layout is first attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        // initializeUI assigns every view field that the listeners below use. It must run before
        // the setOnClickListener calls, because a view that is still null would throw out of
        // onCreate.
        initializeUI();
        adManager= AdManager.getInstance(this);

        bt_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    // Stopping before starting replaces any click that is still playing with a
                    // fresh one. Rapid taps restart the sound and never leave several players
                    // alive.
                    stopPlayer();
                    startPlayer();
                    // Only write permission is checked. When it is missing, the save does not
                    // happen here: it is completed in onRequestPermissionsResult once the user
                    // grants it.
                    if (ContextCompat.checkSelfPermission(DrawingActivity.this,
                            WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermission();
                    }
                    else
                    {
                        // large screens use the tablet background, others the phone one
                        GF.saveImage(GF.finalcombieimage(
                                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE?
                                BitmapFactory.decodeResource(getResources(), R.drawable.white_bg):
                                BitmapFactory.decodeResource(getResources(), R.drawable.white_bg_mob)
                                ,PaintView.bitmapPaint, DrawingActivity.this),DrawingActivity.this);
                    }
                } catch (Exception e) {
                    // A failure while decoding the background or saving is only logged, and the
                    // user gets no feedback.
                    e.printStackTrace();
                }
            }
        }) ;

        // The back button swings horizontally without end. With 400 passed in, each leg takes 400
        // ms, so one full back-and-forth cycle takes 800 ms.
        btn_previous.startAnimation(initializeBackButtonAnim(400));
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    // Stops the endless swing before navigating away.
                    btn_previous.clearAnimation();
                    // If an interstitial is ready, navigation waits for the ad's dismissed or
                    // failed-to-show callback. Both callbacks run the same navigation, so the user
                    // reaches DrawOptionsActivity whichever way the ad ends. With no ad loaded,
                    // the user is sent there at once.
                    if (adManager.isInterstitialLoaded()) {
                        adManager.showInterstitialAd(DrawingActivity.this, new AdListener() {
                            @Override
                            public void onAdDismissed() {
                                Log.d("yess","onAdDismissed called");
                                Intent intent = new Intent(DrawingActivity.this, DrawOptionsActivity.class);
                                startActivity(intent);
                                // finishAffinity finishes this activity and the activities below
                                // it in the task that share its affinity, so going back from
                                // DrawOptionsActivity does not return to this canvas.
                                finishAffinity();
                            }

                            @Override
                            public void onAdFailedToShow() {
                                Log.d("yess","onAdFailedToShow called");
                                Intent intent = new Intent(DrawingActivity.this, DrawOptionsActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        });
                    } else {
                        Intent intent = new Intent(DrawingActivity.this, DrawOptionsActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Every pen listener follows this pattern: stroke width 20, one color, the tapped swatch
        // at alpha 1 and the rest at 0.7. strokeWidth and currentColor are static on PaintView, so
        // the values are shared state and not tied to the paintView instance.
        pen_cyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.CYAN;
                    pen_cyan.setAlpha(1f);
                    pen_blue.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth =20;
                    PaintView.currentColor = Color.BLUE;
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(1f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_light_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    // parseColor turns a "#RRGGBB" string into an opaque ARGB int. A malformed
                    // string would throw IllegalArgumentException, which the catch below would
                    // log.
                    PaintView.currentColor = Color.parseColor("#007AC7");
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(1f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pen_light_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.parseColor("#ffa600");
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(1f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.YELLOW;
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(1f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.RED;
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(1f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pen_light_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.parseColor("#84ce00");
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(1f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.GREEN;
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(1f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pen_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.parseColor("#ff7001");
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(1f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pen_pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.parseColor("#f42494");
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(1f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(0.7f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.strokeWidth = 20;
                    PaintView.currentColor = Color.parseColor("#8a2066");
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(1f);
                    iv_eraser.setAlpha(0.7f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    // the eraser paints a wide white stroke
                    PaintView.strokeWidth = 80;
                    // The eraser's width of 80 is four times the pens' 20. It sets a color like
                    // any pen, and any later pen tap switches the width back to 20.
                    PaintView.currentColor = Color.WHITE;
                    pen_cyan.setAlpha(.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                    iv_eraser.setAlpha(1f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Asks for both write and read storage access with request code 1. The result callback does
     * not look at that code and rechecks write permission directly.
     */
    private void requestPermission()
    {

        try {
            // The dialog's outcome arrives asynchronously in onRequestPermissionsResult, not as a
            // return value here.
            ActivityCompat.requestPermissions(DrawingActivity.this,
                    new String[]{
                            WRITE_EXTERNAL_STORAGE,
                            READ_EXTERNAL_STORAGE,

                    }, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initializeUI()
    {
        try {
            paintView = findViewById(R.id.paintview);
            btn_previous = findViewById(R.id.previous);
            ll = findViewById(R.id.ll);

            // PaintView is initialized with the display metrics before it is cleared, so the clear
            // acts on a view that has already been set up.
            fingerDrawing();
            paintView.clear();

            pen_blue = findViewById(R.id.iv_pen_blue);
            pen_red = findViewById(R.id.iv_pen_red);
            pen_green = findViewById(R.id.iv_pen_green);
            pen_yellow = findViewById(R.id.iv_pen_yellow);
            iv_eraser = findViewById(R.id.iv_eraser);
            iv_canvas = findViewById(R.id.iv_canvas);
            bt_save = findViewById(R.id.btn_save);
            pen_pink = findViewById(R.id.iv_pen_pink);
            pen_cyan = findViewById(R.id.iv_pen_cyan);
            pen_orange = findViewById(R.id.iv_pen_orange);
            pen_light_orange = findViewById(R.id.iv_pen_light_orange);
            pen_light_blue = findViewById(R.id.iv_pen_light_blue);
            pen_light_green = findViewById(R.id.iv_pen_light_green);
            pen_purple = findViewById(R.id.iv_pen_purple);

             // Only the eleven pens get this animation. The eraser and the save button do not.
             animation = AnimationUtils.loadAnimation(this, R.anim.left_to_right_pen);
            pen_blue.setAnimation(animation);
            pen_red.setAnimation(animation);
            pen_green.setAnimation(animation);
            pen_cyan.setAnimation(animation);
            pen_orange.setAnimation(animation);
            pen_light_orange.setAnimation(animation);
            pen_light_blue.setAnimation(animation);
            pen_light_green.setAnimation(animation);
            pen_purple.setAnimation(animation);
            pen_pink.setAnimation(animation);
            pen_yellow.setAnimation(animation);

        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills a DisplayMetrics from the default display and hands it to PaintView.init. initializeUI
     * calls it once, before paintView.clear.
     */
    void fingerDrawing() {
       try {
        // The metrics object starts empty and is filled in place by getMetrics on the next line.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        paintView.init(displayMetrics);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }


    /**
     * Permission is rechecked directly, so grantResults and requestCode are not used. On a denial
     * that may still be asked again the request is raised again, and on a grant the picture is
     * saved at once.
     */
    @Override   public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (ContextCompat.checkSelfPermission(DrawingActivity.this,
                    WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                GF.saveImage(GF.finalcombieimage(
                        (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE?
                                BitmapFactory.decodeResource(getResources(), R.drawable.white_bg):
                                BitmapFactory.decodeResource(getResources(), R.drawable.white_bg_mob)
                        ,PaintView.bitmapPaint, DrawingActivity.this),DrawingActivity.this);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(DrawingActivity.this,
                    WRITE_EXTERNAL_STORAGE)) {
                // When the user has chosen not to be asked again,
                // shouldShowRequestPermissionRationale returns false. Neither branch then runs,
                // and the save is dropped without notice.
                requestPermission();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is never called, so the default finish does not happen. Leaving the
     * screen goes through the ad callbacks or the direct launch below, the same way as the
     * on-screen back button.
     */
    @Override
    public void onBackPressed() {
        try {
            stopPlayer();
            startPlayer();
            // Clears the back button's endless swing here too, because this path skips the
            // button's own handler.
            btn_previous.clearAnimation();

            if (adManager.isInterstitialLoaded()) {
                adManager.showInterstitialAd(DrawingActivity.this, new AdListener() {
                    @Override
                    public void onAdDismissed() {
                        Log.d("yess","onAdDismissed called");
                        Intent intent = new Intent(DrawingActivity.this, DrawOptionsActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }

                    @Override
                    public void onAdFailedToShow() {
                        Log.d("yess","onAdFailedToShow called");
                        Intent intent = new Intent(DrawingActivity.this, DrawOptionsActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                });
            } else {
                // Here the launch is immediate, since no ad is ready to delay it.
                startActivity(new Intent(this, DrawOptionsActivity.class));
                finishAffinity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        try {
            // Android runs the next activity's onStart before the previous one's onStop. Clearing
            // isToStop here keeps the music playing when moving between activities that do the
            // same. When the app goes to the background, nothing clears the flag that onPause set,
            // and onStop stops the music.
            AppRemovingFromRecentDetection.isToStop = false;
            // The running flag prevents a second music start when the music is already playing
            // from an earlier screen.
            if (!AppRemovingFromRecentDetection.isBackroundMusicRunning) {
                AppRemovingFromRecentDetection.startBackroundMusic(DrawingActivity.this);
            }
            super.onStart();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        try {
            // Assumes the app is leaving. The next activity's onStart undoes this if the switch
            // stays inside the app.
            AppRemovingFromRecentDetection.isToStop = true;
            super.onPause();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        try {
            // Stops the music only when no onStart has cleared isToStop since this activity's
            // onPause.
            if (AppRemovingFromRecentDetection.isToStop) {
                if (AppRemovingFromRecentDetection.backround_theme_music.isPlaying()) {
                    AppRemovingFromRecentDetection.backround_theme_music.stop();
                }
                // Reset even if the music was already silent, so the next onStart that checks the
                // flag starts the music again.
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
            // Asks the runtime for a garbage collection after teardown. The VM treats this as a
            // hint and may ignore it.
            Runtime.getRuntime().gc();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player only if it is playing, then resets it, releases it and sets the field to
     * null. Once the field is null, further calls do nothing, so calling this twice, or from the
     * completion listener after a tap already stopped it, is harmless.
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

    /**
     * Always creates a new player, so callers run stopPlayer first to release the previous one.
     * MediaPlayer.create returns null when creation fails, and the resulting NullPointerException
     * is not caught here; it reaches the caller's catch of Exception.
     */
    public void startPlayer() {
        try {
            buttonClickedPlayer = MediaPlayer.create(DrawingActivity.this, R.raw.button_click);
            buttonClickedPlayer.start();
            // When the click finishes, the completion callback releases the player through
            // stopPlayer, so no idle player is kept between taps.
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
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
     * Builds the back-button swing. The X offset moves from 20 to 0 over the given number of
     * milliseconds, and Y stays at 0. REVERSE together with INFINITE repeat makes it travel 20 to
     * 0, then 0 to 20, and so on without end. Returns null only if construction threw.
     */
    public Animation initializeBackButtonAnim(int duration) {

        TranslateAnimation anim = null;
        try {
            anim = new TranslateAnimation(20, 0, 0, 0);
            anim.setDuration(duration);

            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return anim;

    }
}
