/*
 * Plays an animated intro of about 13 s, then opens Menu and finishes itself. onCreate starts
 * AppRemovingFromRecentDetection when its static flag shows the service as not yet started, and
 * otherwise asks it to restart the music. It then starts the cloud sway and the boat, water and
 * sun frame animations, with the water and sun drawables chosen by screen size. Delayed posts
 * drive the timeline: the boat sweeps left for 10 s, at 10 s it is hidden and the letter images
 * appear one by one, and at 13 s removeAnimations stops everything and launches Menu. The
 * lifecycle methods use the same static stop flag as Menu, so the music survives the hand-over.
 */
package com.elvidex.kidsurdu.learning;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvidex.kidsurdu.learning.Helpers.HelperClass;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

import java.util.Locale;

public class Splash extends AppCompatActivity {
    ImageView iv_learning;
    ImageView iv_moving_boat, iv_water_movement, iv_moving_sun;
    ImageView iv_cloud1, iv_cloud2, iv_cloud3, iv_k, iv_i, iv_d, iv_s;
    /**
     * Kept in fields so removeAnimations can stop the frame animations started in onCreate.
     */
    AnimationDrawable frameAnimationBoat, frameAnimationWater, frameAnimationSun;
    Animation letters_anim, anim_fade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // serviceRunningStatus is static, so later launches in the same process do not start
            // the service again and only restart the music.
            if (!AppRemovingFromRecentDetection.serviceRunningStatus) {
                startService(new Intent(this, AppRemovingFromRecentDetection.class));
                AppRemovingFromRecentDetection.serviceRunningStatus = true;
            } else
                AppRemovingFromRecentDetection.startBackroundMusic(this);

            iv_learning = findViewById(R.id.iv_learning);
            iv_cloud1 = findViewById(R.id.iv_cloud1);
            iv_cloud2 = findViewById(R.id.iv_cloud2);
            iv_cloud3 = findViewById(R.id.iv_cloud3);
            iv_moving_boat = findViewById(R.id.iv_moving_boat);
            iv_water_movement = findViewById(R.id.iv_water_movement);
            iv_moving_sun = findViewById(R.id.iv_moving_sun);
            iv_k = findViewById(R.id.iv_k);
            iv_i = findViewById(R.id.iv_i);
            iv_d = findViewById(R.id.iv_d);
            // The clouds need no measured size, so their sway can start in onCreate, unlike the
            // boat sweep.
            initializeCloudsAnim();

            // Backgrounds must be set before the animation methods below cast them to
            // AnimationDrawable.
            iv_moving_boat.setBackgroundResource(R.drawable.boat_spin_animation);
            // Same size test as Menu: LARGE and XLARGE get the tablet water and sun drawables.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                /*
             For tablets
              */
                iv_water_movement.setBackgroundResource(R.drawable.water_spin_animation);
                iv_moving_sun.setBackgroundResource(R.drawable.spin_sun_animation);

            } else {
                iv_water_movement.setBackgroundResource(R.drawable.water_spin_animation_mob);
                iv_moving_sun.setBackgroundResource(R.drawable.spin_sun_animation_mob);
            }
            // Runs before onWindowFocusChanged builds the boat sweep from HelperClass.width.
            HelperClass.getPhoneHeightWidth(this);

            boatSpinAnimation();
            waterAnimation();
            sunAnimation();
            closeSplash();
            // Loaded here, well before the 10 s post in appNameAnim fires, because
            // loadLettersAnimation uses both animations.
            letters_anim = AnimationUtils.loadAnimation(this, R.anim.app_name_letters_anim);
            anim_fade = AnimationUtils.loadAnimation(this, R.anim.fade_in_out_anim);
            appNameAnim();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates in absolute pixels from the boat's own width to minus HelperClass.width while
     * rocking between 2 and -2 degrees about a point 50% across and 40% down. setDuration is not
     * called on the set, so each child keeps its own timing: the sweep runs once for duration ms,
     * and the rock repeats every 2000 ms in reverse without end. For example, a 200 px boat with
     * width 1080 moves from +200 to -1080 px over 10 s.
     */
    public AnimationSet initializeAnim(int duration) {
        AnimationSet set = null;
        try {
            set = new AnimationSet(true);
            Animation anim1 = new TranslateAnimation(iv_moving_boat.getWidth(), -HelperClass.width, 0, 0);
            RotateAnimation anim2 = new RotateAnimation(2.0f, -2.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .4f);
            set.addAnimation(anim1);
            set.addAnimation(anim2);
            anim1.setDuration(duration);
            anim2.setDuration(2000);
            anim2.setRepeatMode(Animation.REVERSE);
            anim2.setRepeatCount(Animation.INFINITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * One set is shared by all three clouds, swaying between -15 and +15 px over 3000 ms and
     * reversing without end.
     */
    public void initializeCloudsAnim() {
        try {

            AnimationSet set = new AnimationSet(true);
            Animation anim1 = new TranslateAnimation(-15.0f, 15.0f, 0f, 0f);
            set.addAnimation(anim1);
            set.setDuration(3000);
            anim1.setRepeatMode(Animation.REVERSE);
            anim1.setRepeatCount(Animation.INFINITE);
            iv_cloud1.startAnimation(set);
            iv_cloud2.startAnimation(set);
            iv_cloud3.startAnimation(set);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after the background is set. A background that is not an AnimationDrawable throws
     * ClassCastException, which is caught and printed; the water and sun methods follow the same
     * pattern.
     */
    public void boatSpinAnimation() {
        try {
            frameAnimationBoat = (AnimationDrawable) iv_moving_boat.getBackground();
            frameAnimationBoat.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void waterAnimation() {
        try {
            frameAnimationWater = (AnimationDrawable) iv_water_movement.getBackground();
            frameAnimationWater.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sunAnimation() {
        try {
            frameAnimationSun = (AnimationDrawable) iv_moving_sun.getBackground();
            frameAnimationSun.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLettersAnimation() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_k.startAnimation(letters_anim);
                    iv_k.setVisibility(View.VISIBLE);
                }
            }, 0);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_k.clearAnimation();
                    iv_i.startAnimation(letters_anim);
                    iv_i.setVisibility(View.VISIBLE);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_i.clearAnimation();
                    iv_d.startAnimation(letters_anim);
                    iv_d.setVisibility(View.VISIBLE);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_d.clearAnimation();
                    iv_learning.startAnimation(anim_fade);
                    iv_learning.setVisibility(View.VISIBLE);
                }
            }, 1500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_learning.clearAnimation();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 13000 ms places the hand-over one second after the letter sequence ends at 12 s.
     */
    public void closeSplash() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Back during the splash has finished it, and Menu is then not opened.
                    if (!isFinishing())
                        removeAnimations();
                }
            }, 13000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At 10000 ms, matching the 10 s boat sweep, hides the boat and starts the letter sequence.
     */
    public void appNameAnim() {

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_moving_boat.setVisibility(View.INVISIBLE);
                    loadLettersAnimation();
                }
            }, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and drops each frame animation and clears the view animations and foreground images.
     * It then opens Menu and finishes, so Back from Menu does not return to the splash.
     */
    public void removeAnimations() {
        try {
            frameAnimationBoat.stop();
            frameAnimationBoat = null;
            iv_moving_boat.clearAnimation();
            iv_moving_boat.setImageResource(android.R.color.transparent);
            frameAnimationWater.stop();
            frameAnimationWater = null;
            iv_water_movement.clearAnimation();
            iv_water_movement.setImageResource(android.R.color.transparent);
            frameAnimationSun.stop();
            frameAnimationSun = null;
            iv_moving_sun.clearAnimation();
            iv_moving_sun.setImageResource(android.R.color.transparent);

            iv_cloud1.clearAnimation();
            iv_cloud2.clearAnimation();
            iv_cloud3.clearAnimation();
            // Menu is started before finish, so Menu's onStart clears isToStop ahead of this
            // activity's onStop and the music keeps playing.
            startActivity(new Intent(Splash.this, Menu.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {

        try {
            // Same flag handshake as Menu.onStart: it cancels the previous screen's pending stop
            // and restarts the music after a return from the background.
            AppRemovingFromRecentDetection.isToStop = false;
            if (!AppRemovingFromRecentDetection.isBackroundMusicRunning)
                AppRemovingFromRecentDetection.startBackroundMusic(this);
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {

            System.out.println("onPause splash");
            // onStop stops the music only if no activity starts and clears this flag first.
            AppRemovingFromRecentDetection.isToStop = true;
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        System.out.println("onStop splash");
        try {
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

    /**
     * Runs on every focus change, whether focus is gained or lost, and each call restarts the boat
     * sweep from its start and makes the boat visible again. Focus is first gained after layout,
     * so getWidth in initializeAnim returns the measured width rather than 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            iv_moving_boat.setVisibility(View.VISIBLE);
            iv_moving_boat.startAnimation(initializeAnim(10000));
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Shows a toast, then switches the base context's resource configuration to the ur/PK locale
     * and its layout direction through updateConfiguration. This affects resources loaded
     * afterwards, not views that are already inflated.
     */
    public void languageLocale() {

        Toast.makeText(this, "languageLocale", Toast.LENGTH_SHORT).show();
        Locale locale = new Locale("ur", "PK");
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }
}
