/*
 * Shows the main menu: four swaying balloon buttons, each opening one learning screen, and a close
 * button that calls finishAffinity. A click plays the balloon blast on that button's icon. After
 * 500 ms it finishes the activities of this task affinity and starts the chosen screen. The Learn
 * ABC button first shows an interstitial through AdManager when one is loaded. Two animated
 * characters are picked by screen size and started as frame animations. The lifecycle methods
 * share static flags on AppRemovingFromRecentDetection with the splash screen, so background music
 * keeps playing across an in-app hand-over and stops when no newly started screen clears the stop
 * flag.
 */
package com.elvidex.kidsurdu.learning;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elvidex.kidsurdu.learning.Activities.AlphabetsTracing;
import com.elvidex.kidsurdu.learning.Activities.DrawOptionsActivity;
import com.elvidex.kidsurdu.learning.Activities.LearnABC;
import com.elvidex.kidsurdu.learning.Activities.QuizActivity;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class Menu extends AppCompatActivity {
    ImageView iv_learn_abc;
    ImageView iv_trace;
    ImageView iv_draw;
    ImageView iv_quiz;
    ImageView iv_close;
    ImageView iv_girl_img;
    ImageView iv_boy_img;
    View view_learn_abc;
    View view_trace;
    View view_draw;
    View view_quiz;
    RelativeLayout rl_learn_abc;
    RelativeLayout rl_learn_trace;
    RelativeLayout rl_draw;
    RelativeLayout rl_quiz;
    /**
     * One AnimationSet shared by all four balloon layouts, so they sway in step with the same
     * timing.
     */
    AnimationSet set1;
    /**
     * Loaded once in onCreate and reused by balloonBlast for every button.
     */
    Animation balloon_blast;
    /**
     * Singleton obtained from AdManager.getInstance; only the Learn ABC click consults it.
     */
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView, so
        // the layout is attached to an already fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
         adManager = AdManager.getInstance(this);

        // Only Resources.NotFoundException is caught, so a missing resource skips the rest of this
        // setup, including any listeners not yet registered.
        try {
            view_learn_abc = findViewById(R.id.view_learn_abc);
            view_trace = findViewById(R.id.view_trace);
            view_draw = findViewById(R.id.view_draw);
            view_quiz = findViewById(R.id.view_quiz);

            rl_learn_abc = findViewById(R.id.rl_learn_abc);
            rl_learn_trace = findViewById(R.id.rl_learn_trace);
            rl_draw = findViewById(R.id.rl_draw);
            rl_quiz = findViewById(R.id.rl_quiz);

            iv_learn_abc = findViewById(R.id.iv_learn_abc);
            iv_trace = findViewById(R.id.iv_trace);
            iv_draw = findViewById(R.id.iv_draw);
            iv_quiz = findViewById(R.id.iv_quiz);

            iv_close = findViewById(R.id.iv_close);
            balloon_blast = AnimationUtils.loadAnimation(this, R.anim.balloon_blast_anim);
            // 5000 ms per swing; see initializeMenuAfterAnim for the motion itself.
            set1 = initializeMenuAfterAnim(5000);

            // Starting the same animation object on four views keeps them synchronized, because
            // they share one start time and one transformation.
            rl_learn_abc.startAnimation(set1);
            rl_learn_trace.startAnimation(set1);
            rl_draw.startAnimation(set1);
            rl_quiz.startAnimation(set1);

            iv_boy_img = findViewById(R.id.iv_boy_img);
            iv_girl_img = findViewById(R.id.iv_girl_img);

            // The mask isolates the size bits of screenLayout. LARGE and XLARGE compare at or
            // above LARGE and get the tablet drawables, while SMALL and NORMAL fall through to the
            // mobile ones.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                /*
             For tablets
              */
                iv_girl_img.setBackgroundResource(R.drawable.spin_girl_animation);
                iv_boy_img.setBackgroundResource(R.drawable.spin_boy_animation);
            } else {/*
             For mobiles
              */
                iv_girl_img.setBackgroundResource(R.drawable.spin_girl_animation_mob);
                iv_boy_img.setBackgroundResource(R.drawable.spin_boy_animation_mob);
            }
            // Must follow setBackgroundResource, because boyGirlAnimation starts whatever
            // AnimationDrawable is currently the background.
            boyGirlAnimation();

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity closes this activity and every activity below it in the task
                    // that shares its affinity.
                    finishAffinity();
                }
            });

            view_learn_abc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The blast starts at once; the 500 ms delay below gives it time to show
                        // before the screen changes.
                        balloonBlast(iv_learn_abc, R.drawable.stars5);
                        // Handler() binds to the looper of the calling thread, which is the UI
                        // thread inside onClick, so the runnable runs there after 500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // With no ad ready, the user goes straight on instead of waiting
                                // for one to load.
                                if ( adManager.isInterstitialLoaded())
                                {
                                    // Both callbacks run the same navigation, so LearnABC opens
                                    // whether the ad is dismissed or fails to show.
                                    adManager.showInterstitialAd(Menu.this, new AdListener() {
                                        @Override
                                        public void onAdDismissed() {
                                            Log.d("yess", "onAdDismissed called");
                                            // finishAffinity comes before startActivity, so Back
                                            // from LearnABC does not return to this menu; the new
                                            // activity is still launched from the finishing one.
                                            finishAffinity();
                                            startActivity(new Intent(Menu.this, LearnABC.class));
                                            // Replaces the default transition with custom enter
                                            // and exit animations; it has to be called right after
                                            // startActivity to apply to that transition.
                                            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
                                        }

                                        @Override
                                        public void onAdFailedToShow() {
                                            Log.d("yess", "onAdFailedToShow called");
                                            finishAffinity();
                                            startActivity(new Intent(Menu.this, LearnABC.class));
                                            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);

                                        }
                                    });
                                }
                                else {
                                    finishAffinity();
                                    startActivity(new Intent(Menu.this, LearnABC.class));
                                    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);

                                }

                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            view_trace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Trace, Draw and Quiz navigate directly with no ad check. Each uses its
                        // own burst drawable but the same 500 ms delay and transition.
                        balloonBlast(iv_trace, R.drawable.dots4);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAffinity();
                                startActivity(new Intent(Menu.this, AlphabetsTracing.class));
                                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
                            }
                        }, 500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            view_draw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        balloonBlast(iv_draw,R.drawable.dots1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAffinity();
                                startActivity(new Intent(Menu.this, DrawOptionsActivity.class));
                                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            view_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        balloonBlast(iv_quiz,R.drawable.dots3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAffinity();
                                startActivity(new Intent(Menu.this, QuizActivity.class));
                                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts each background to AnimationDrawable and starts it. A background of another type
     * throws ClassCastException, which is caught and printed so the menu still loads without the
     * character animation.
     */
    public void boyGirlAnimation() {
        try {
            AnimationDrawable frameAnimationB = (AnimationDrawable) iv_boy_img.getBackground();
            frameAnimationB.start();
            AnimationDrawable frameAnimationG = (AnimationDrawable) iv_girl_img.getBackground();
            frameAnimationG.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a sway that moves from 30 px above to 30 px below the laid-out position, in absolute
     * pixels, while rotating from 10 to -10 degrees about the view's centre. setDuration on the
     * set applies to both children, so with 5000 each swing takes 5 s. Reverse mode with an
     * INFINITE count is set on each child to make it swing back and forth. Returns null only if
     * construction throws.
     */
    public AnimationSet initializeMenuAfterAnim(int duration) {
        AnimationSet set = null;
        try {
            // true makes both children share the set's interpolator.
            set = new AnimationSet(true);
            Animation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -30.0f, Animation.ABSOLUTE, 30.0f);
            RotateAnimation anim2 = new RotateAnimation(10.0f, -10.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            set.addAnimation(anim1);
            set.addAnimation(anim2);
            set.setDuration(duration);

            anim1.setRepeatMode(Animation.REVERSE);
            anim1.setRepeatCount(Animation.INFINITE);
            anim2.setRepeatMode(Animation.REVERSE);
            anim2.setRepeatCount(Animation.INFINITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * For each click, creates a fresh player for the balloon sound and gives it a
     * start-on-prepared listener and a completion listener that frees it. It then swaps the icon
     * for the burst drawable and runs the blast animation on it.
     */
    public void balloonBlast(final ImageView iv, final int blast_dots) {
        try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.balloon_sound);
            onMediaPreparedListener(mp);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stops the player if it is still playing, then reset and release free the
                    // native player, so players from repeated clicks do not accumulate.
                    if (mp != null) {
                        try {
                            if (mp.isPlaying()) {
                                mp.stop();
                            }
                            mp.reset();
                            mp.release();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // blast_dots is a drawable resource id, such as R.drawable.stars5 for the Learn ABC
            // button.
            iv.setImageDrawable(getResources().getDrawable(blast_dots));
            iv.startAnimation(balloon_blast);
            // Hidden right after the animation starts. A parent still draws a child that has a
            // running animation, so the blast plays out and the icon stays hidden once the
            // animation ends and is cleared.
            iv.setVisibility(View.INVISIBLE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores an icon after a blast: after 1000 ms it clears the view's animation, sets img_src
     * as its image and makes it visible again.
     */
    public void reinitializeAnim(final ImageView iv, final int img_src) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv.clearAnimation();
                iv.setImageDrawable(getResources().getDrawable(img_src));
                iv.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }


    /**
     * Marks the app as possibly leaving the foreground. onStop stops the music only if no
     * activity's onStart has cleared this flag by then.
     */
    @Override
    protected void onPause() {
        try {
            AppRemovingFromRecentDetection.isToStop = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        try {
            System.out.println("onStart Menu");
            // Clearing the flag here cancels the pending stop of the activity being left. That
            // activity's onStop runs after this onStart; for example, Splash stops only after Menu
            // has started.
            AppRemovingFromRecentDetection.isToStop = false;
            // Restarts the music on a return from the background, after an onStop has turned it
            // off.
            if (!AppRemovingFromRecentDetection.isBackroundMusicRunning)
                AppRemovingFromRecentDetection.startBackroundMusic(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            // A flag still set means no activity started and cleared it since onPause, so the
            // shared theme player is stopped and marked as not running.
            if (AppRemovingFromRecentDetection.isToStop) {
                if (AppRemovingFromRecentDetection.backround_theme_music.isPlaying())
                    AppRemovingFromRecentDetection.backround_theme_music.stop();

                AppRemovingFromRecentDetection.isBackroundMusicRunning = false;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Only a hint to the VM; the collection itself is not guaranteed to run.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a listener that calls start once the player reports it is prepared. An
     * IllegalStateException from start is caught and printed.
     */
    public void onMediaPreparedListener(final MediaPlayer mediaPlayer) {

        try {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
