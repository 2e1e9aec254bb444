/*
 * Hosts the letter-tracing screen. onCreate switches to fullscreen, sets the layout and puts one
 * AlphabetTracingFragment into the fragments_layout container. Public arrays hold the letter
 * drawables and letter sounds (38 each) plus five qm images. Back never uses the default handler:
 * it plays a click, may show an interstitial ad, then clears the fragment back stack, finishes the
 * task's activities and opens Menu. onStart, onPause and onStop share static flags in
 * AppRemovingFromRecentDetection with the app's other screens, so background music keeps playing
 * across screen changes but stops when the app leaves the foreground.
 */
package com.elvidex.kidsurdu.learning.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Fragments.AlphabetTracingFragment;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class AlphabetsTracing extends AppCompatActivity {

    /**
     * Click-sound player. It is null before the first click and after each click finishes or is
     * stopped, because stopPlayer releases and clears it.
     */
    private MediaPlayer buttonClickedPlayer;

    /**
     * 38 drawables at indexes 0 to 37, the same length as alphabets_sound, so an index that is
     * valid in one array is valid in the other.
     */
    public int[] alif_bay_characters = {

            R.drawable.ab_1,
            R.drawable.ab_2,
            R.drawable.ab_3,
            R.drawable.ab_4,
            R.drawable.ab_5,
            R.drawable.ab_6,
            R.drawable.ab_7,
            R.drawable.ab_8,
            R.drawable.ab_9,
            R.drawable.ab_10,
            R.drawable.ab_11,
            R.drawable.ab_12,
            R.drawable.ab_13,
            R.drawable.ab_14,
            R.drawable.ab_15,
            R.drawable.ab_16,
            R.drawable.ab_17,
            R.drawable.ab_18,
            R.drawable.ab_19,
            R.drawable.ab_20,
            R.drawable.ab_21,
            R.drawable.ab_22,
            R.drawable.ab_23,
            R.drawable.ab_24,
            R.drawable.ab_25,
            R.drawable.ab_26,
            R.drawable.ab_27,
            R.drawable.ab_28,
            R.drawable.ab_29,
            R.drawable.ab_30,
            R.drawable.ab_31,
            R.drawable.ab_32,
            R.drawable.ab_33,
            R.drawable.ab_34,
            R.drawable.ab_35,
            R.drawable.ab_36,
            R.drawable.ab_37,
            R.drawable.ab_38,
    };

    /**
     * Five drawables at indexes 0 to 4.
     */
    public int[] qm_images = {
            R.drawable.qm1,
            R.drawable.qm2,
            R.drawable.qm3,
            R.drawable.qm4,
            R.drawable.qm5
    };


    /**
     * 38 raw sound resources, the same count as alif_bay_characters.
     */
    public int[] alphabets_sound = {

            R.raw.as1_alif_mad_aa,
            R.raw.as2_alif,
            R.raw.as3_bay,
            R.raw.as4_pay,
            R.raw.as5_tay,
            R.raw.as6_tey,
            R.raw.as7_say,
            R.raw.as8_jeem,
            R.raw.as9_chay,
            R.raw.as10_hay,
            R.raw.as11_khay,
            R.raw.as12_dal,
            R.raw.as13_del,
            R.raw.as14_zal,
            R.raw.as15_ray,
            R.raw.as16_aray,
            R.raw.as17_zay,
            R.raw.as18_zey,
            R.raw.as19_seen,
            R.raw.as20_sheen,
            R.raw.as21_swad,
            R.raw.as22_zwad,
            R.raw.as23_toye,
            R.raw.as24_zoye,
            R.raw.as25_ain,
            R.raw.as26_gain,
            R.raw.as27_fay,
            R.raw.as28_qaf,
            R.raw.as29_kaf,
            R.raw.as30_gaf,
            R.raw.as31_lam,
            R.raw.as32_meem,
            R.raw.as33_noon,
            R.raw.as34_vao,
            R.raw.as35_hay,
            R.raw.as36_hamza,
            R.raw.as37_choti_yeh,
            R.raw.as38_bari_yeh,
    };

    /**
     * Set in onCreate. onBackPressed asks it whether an interstitial is ready before leaving.
     */
    AdManager adManager;


    /**
     * Public index that starts at 0; this class only declares it.
     */
    public int updated_index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fullscreen flag is set before super.onCreate and setContentView, so the layout is
        // first drawn without the status bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabets_tracing);
        adManager = AdManager .getInstance(this);
        // Runs after adManager is set, so the fragment appears on the first frame.
        loadFragment();
    }


    public void loadFragment() {

        try {
            Fragment f = new AlphabetTracingFragment();
            FragmentManager manager =
                    getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // The transaction goes on the back stack. That is why onBackPressed pops with a null
            // name and POP_BACK_STACK_INCLUSIVE, which removes every entry, this one included,
            // before leaving.
            ft.addToBackStack(null);
            ft.replace(R.id.fragments_layout, f);
            ft.commit();

        } catch (Exception e) {
            // A failure while building or committing is only logged, and the container stays
            // empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // Releasing the earlier click player before creating a new one keeps at most one click
            // MediaPlayer alive.
            stopPlayer();
            startPlayer();

            // With an ad ready, navigation waits for the listener. Dismissal and failure run the
            // same exit steps, so the user leaves in either case; without an ad, the else branch
            // runs those steps at once. All three copies must change together.
            if (adManager.isInterstitialLoaded()) {
                adManager.showInterstitialAd(this, new AdListener() {
                    @Override
                    public void onAdDismissed() {
                        // Proceed with app functionality
                        Log.d("yess", "onAdDismissed called");
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity, before Menu is started.
                        finishAffinity();

                        Intent i = new Intent(AlphabetsTracing.this, Menu.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
                    }

                    @Override
                    public void onAdFailedToShow() {
                        Log.d("yess", "onAdFailedToShow called");
                        // Proceed with app functionality even if ad doesn't show
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        finishAffinity();
                        Intent i = new Intent(AlphabetsTracing.this, Menu.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
                    }
                });
            } else {
                // If the interstitial ad is not loaded, proceed with app functionality
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                finishAffinity();
                Intent i = new Intent(AlphabetsTracing.this, Menu.class);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_translate);
            }
        } catch (Exception e) {
            // super.onBackPressed is never called, so an exception here leaves the user on this
            // screen with only a log entry.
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


    @Override
    protected void onStart() {
        try {
            // Clearing the flag keeps music alive across screen changes. When another screen opens
            // this one, its onPause sets the flag true, this onStart sets it false, and its later
            // onStop finds it false and leaves the music playing.
            AppRemovingFromRecentDetection.isToStop = false;
            // Music restarts only if it was marked not running, for example after onStop stopped
            // it while the app was in the background.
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
            // Set true on every pause, and it stays true until some screen's onStart clears it.
            AppRemovingFromRecentDetection.isToStop = true;
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {

            // Still true only if no screen started after this one paused, meaning the app left the
            // foreground. The music is then stopped and marked not running for the next onStart.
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

    /**
     * Can be called repeatedly: after the first call the field is null and the method does
     * nothing.
     */
    public void stopPlayer() {
        try {
            if (buttonClickedPlayer != null) {
                if (buttonClickedPlayer.isPlaying()) {
                    buttonClickedPlayer.stop();
                }
                // reset and release free the native player. Nulling the field keeps later calls
                // from touching a released player.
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
            // A fresh player from res/raw for every back press, made just after stopPlayer
            // released the previous one.
            buttonClickedPlayer = MediaPlayer.create(this, R.raw.button_click);
            buttonClickedPlayer.start();
            // When the click ends, the player releases itself through stopPlayer, so an idle
            // screen holds no MediaPlayer.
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
}
