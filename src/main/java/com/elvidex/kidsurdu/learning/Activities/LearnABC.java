/*
 * Runs a full-screen screen that shows a single LearnAbcFragment inside `fragments_layout` and
 * holds the drawable and sound resource arrays for the letters. On back press it plays a click
 * sound and shows an interstitial ad if one is loaded. Whether or not the ad shows, it then clears
 * the fragment back stack, finishes, and opens Menu. The lifecycle methods share static flags on
 * AppRemovingFromRecentDetection with the app's other screens. Background music therefore keeps
 * playing while moving between them and stops when the app as a whole leaves view.
 */
package com.elvidex.kidsurdu.learning.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Fragments.LearnAbcFragment;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class LearnABC extends AppCompatActivity {

    /**
     * Five entries, unlike the arrays below, so an index meant for the letter arrays can run past
     * its end.
     */
    public int[] qm_images = {R.drawable.qm1, R.drawable.qm2, R.drawable.qm3, R.drawable.qm4, R.drawable.qm5};
    /**
     * 38 entries. This is the same length as `objects`, `alphabets_sound` and `objects_sounds`, so
     * a single index from 0 to 37 picks one entry from each of the four arrays.
     */
    public int[] alif_bay_characters = {R.drawable.abp1_alif_mad, R.drawable.abp2_alif, R.drawable.abp3_bay, R.drawable.abp4_pay, R.drawable.abp5_tay, R.drawable.abp6_tey,
            R.drawable.abp7_say, R.drawable.abp8_jeem, R.drawable.abp9_chay, R.drawable.abp10_hay, R.drawable.abp11_khay, R.drawable.abp12_dal, R.drawable.abp13_del, R.drawable.abp14_zal,
            R.drawable.abp15_ray, R.drawable.abp16_aray, R.drawable.abp17_zay, R.drawable.abp18_zey, R.drawable.abp19_seen, R.drawable.abp20_sheen, R.drawable.abp21_swad, R.drawable.abp22_zwad,
            R.drawable.abp23_toy, R.drawable.abp24_zoy, R.drawable.abp25_ain, R.drawable.abp26_gain, R.drawable.abp27_fay, R.drawable.abp28_qaf, R.drawable.abp29_kaf, R.drawable.abp30_gaf,
            R.drawable.abp31_lam, R.drawable.abp32_meem, R.drawable.abp33_noon, R.drawable.abp34_vao, R.drawable.abp35_hay, R.drawable.abp36_hamza, R.drawable.abp37_choti_yeh, R.drawable.abp38_bari_yeh};

    public int[] objects = {R.drawable.o_1_aam, R.drawable.o_2_anar, R.drawable.o_3_billi, R.drawable.o_4_peyaz, R.drawable.o_5_titli, R.drawable.o_6_topi,
            R.drawable.o_7_samar, R.drawable.o_8_jahaz, R.drawable.o_9_chand, R.drawable.o_10_halwayi, R.drawable.o_11_khargosh, R.drawable.o_12_dawaat, R.drawable.o_13_dhol,
            R.drawable.o_14_zehan, R.drawable.o_15_railgari, R.drawable.o_16_pahar, R.drawable.o_17_zarafa, R.drawable.o_18_zalabaari, R.drawable.o_19_seb, R.drawable.o_20_sher,
            R.drawable.o_21_surahi, R.drawable.o_22_zaeef, R.drawable.o_23_tota, R.drawable.o_24_zuroof, R.drawable.o_25_ainak, R.drawable.o_26_ghubara, R.drawable.o_27_fawara,
            R.drawable.o_28_qainchi, R.drawable.o_29_kitab, R.drawable.o_30_gend, R.drawable.o_31_latthi, R.drawable.o_32_mor, R.drawable.o_33_naranji, R.drawable.o_34_vagon,
            R.drawable.o_35_hathi, R.drawable.o_36_ainaa, R.drawable.o_37_yaqoot, R.drawable.o_38_yakka};

    public int[] alphabets_sound = {R.raw.as1_alif_mad_aa, R.raw.as2_alif, R.raw.as3_bay, R.raw.as4_pay, R.raw.as5_tay, R.raw.as6_tey, R.raw.as7_say, R.raw.as8_jeem, R.raw.as9_chay, R.raw.as10_hay,
            R.raw.as11_khay, R.raw.as12_dal, R.raw.as13_del, R.raw.as14_zal, R.raw.as15_ray, R.raw.as16_aray, R.raw.as17_zay, R.raw.as18_zey, R.raw.as19_seen, R.raw.as20_sheen, R.raw.as21_swad, R.raw.as22_zwad,
            R.raw.as23_toye, R.raw.as24_zoye, R.raw.as25_ain, R.raw.as26_gain, R.raw.as27_fay, R.raw.as28_qaf, R.raw.as29_kaf, R.raw.as30_gaf, R.raw.as31_lam, R.raw.as32_meem, R.raw.as33_noon,
            R.raw.as34_vao, R.raw.as35_hay, R.raw.as36_hamza, R.raw.as37_choti_yeh, R.raw.as38_bari_yeh};

    public int[] objects_sounds = {R.raw.s_1_aam, R.raw.s_2_anar, R.raw.s_3_billi, R.raw.s_4_peyaz, R.raw.s_5_titli, R.raw.s_6_topi, R.raw.s_7_samar, R.raw.s_8_jahaz, R.raw.s_9_chand, R.raw.s_10_halwayi,
            R.raw.s_11_khargosh, R.raw.s_12_dawaat, R.raw.s_13_dhol, R.raw.s_14_zehan, R.raw.s_15_railgari, R.raw.s_16_pahar, R.raw.s_17_zarafa, R.raw.s_18_zalabaari, R.raw.s_19_seb, R.raw.s_20_sher,
            R.raw.s_21_surahi, R.raw.s_22_zaeef, R.raw.s_23_tota, R.raw.s_24_zuroof, R.raw.s_25_ainak, R.raw.s_26_ghubara, R.raw.s_27_fawara, R.raw.s_28_qainchi, R.raw.s_29_kitab, R.raw.s_30_gend,
            R.raw.s_31_latthi, R.raw.s_32_mor, R.raw.s_33_naranji, R.raw.s_34_vagon, R.raw.s_35_hathi, R.raw.s_36_ainaa, R.raw.s_37_yaqoot, R.raw.s_38_yakka};

    public int updated_index = 0;

    AdManager adManager;
    MediaPlayer buttonClickedPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flag is set before `super.onCreate` and `setContentView`, so the window is already
        // full screen when the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Making app full screen
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_abc);

        // Kept in a field because `onBackPressed` asks it whether an interstitial is loaded and
        // has it show one.
        adManager = AdManager.getInstance(this);

        loadFragment();
    }

    /**
     * Puts a new LearnAbcFragment into `fragments_layout`, replacing whatever is there. Any
     * exception is printed and swallowed, which leaves the container empty.
     */
    public void loadFragment() {
        try {

            LearnAbcFragment fragment = new LearnAbcFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // This back-stack entry is not popped by the default back handling, because
            // `onBackPressed` is overridden. It is removed by the inclusive pop there.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fragments_layout, fragment);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three exits (ad dismissed, ad failed to show, no ad loaded), and each does the
     * same pop, finish and Menu launch. A change to one exit likely belongs in all three.
     */
    @Override
    public void onBackPressed() {
        try {
            // The previous click player is released before a new one is created, so repeated back
            // presses never leave an earlier player unreleased.
            stopPlayer();
            startPlayer();
            // When no ad is loaded, the code navigates at once with no wait. When an ad is shown,
            // navigation waits for one of the listener callbacks.
            if (adManager.isInterstitialLoaded()) {
                adManager.showInterstitialAd(this, new AdListener() {
                    @Override
                    public void onAdDismissed() {
                        Log.d("yess", "onAdDismissed called");

                        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, including
                        // the one added by `loadFragment`.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        // `finish` and `startActivity` are both requested here, so this screen
                        // closes and a new Menu instance is opened.
                        finish();
                        startActivity(new Intent(LearnABC.this, Menu.class));
                    }

                    @Override
                    public void onAdFailedToShow() {
                        Log.d("yess", "onAdFailedToShow called");

                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        finish();
                        startActivity(new Intent(LearnABC.this, Menu.class));
                    }
                });
            } else {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                finish();
                startActivity(new Intent(this, Menu.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            // Asks the runtime for a collection after the activity is torn down. This is only a
            // request; the JVM may ignore it.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets `isToStop` so that a screen being left will not stop the music. In Android, the next
     * activity's `onStart` runs before the previous one's `onStop`, so the previous screen sees
     * false and leaves the music running.
     */
    @Override
    protected void onStart() {
        try {
            AppRemovingFromRecentDetection.isToStop = false;

            // Music is started only when the shared flag says it is off, so entering another
            // screen does not start a second track.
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
            // Marks the music for stopping. If no other activity reaches `onStart` before this
            // one's `onStop`, for example when the Home button is pressed, the flag is still true
            // there.
            AppRemovingFromRecentDetection.isToStop = true;

            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Example: on Home, `onPause` sets true, nothing resets it, and `onStop` stops the
            // track and clears `isBackroundMusicRunning`. The next `onStart` then restarts it.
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
     * Does nothing when the player is null, so calling it twice, as happens from `onBackPressed`
     * and then the completion listener, is harmless. Stop is called only while playing; reset and
     * release always run, then the field is cleared.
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
            // `MediaPlayer.create` returns a player that is already prepared, so `start` can
            // follow directly with no `prepare` call.
            buttonClickedPlayer = MediaPlayer.create(this, R.raw.button_click);
            buttonClickedPlayer.start();
            // When the click sound finishes, the player is released through `stopPlayer`, so one
            // player never outlives its sound.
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
}
