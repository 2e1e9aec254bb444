/*
 * Runs the quiz screen. It makes the window fullscreen, loads a QuizOptionsFragment into the quiz
 * container, and holds four 38-entry arrays of letter images, object images and their sounds. A
 * back press plays a click sound. It then pops the fragment back stack, or, while
 * QuizOptionsFragment is on top, goes to Menu, after an interstitial ad if one is loaded. onStart,
 * onPause and onStop share static flags on AppRemovingFromRecentDetection so background music
 * keeps playing across screens and stops when the app is left. Each click sound uses one
 * MediaPlayer that startPlayer creates and stopPlayer releases.
 */
package com.elvidex.kidsurdu.learning.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Fragments.QuizOptionsFragment;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;
import com.elvidex.kidsurdu.learning.Services.AppRemovingFromRecentDetection;

public class QuizActivity extends AppCompatActivity {

    AdManager adManager;
    public int updated_index_letter = 0;

    /**
     * Holds 38 letter image ids ordered by the number in their names. The other three arrays
     * follow the same numbering, so one index picks a letter, its object and both of their sounds.
     */
    public int[] alif_bay_characters = {R.drawable.abp1_alif_mad, R.drawable.abp2_alif, R.drawable.abp3_bay, R.drawable.abp4_pay, R.drawable.abp5_tay, R.drawable.abp6_tey,
            R.drawable.abp7_say, R.drawable.abp8_jeem, R.drawable.abp9_chay, R.drawable.abp10_hay, R.drawable.abp11_khay, R.drawable.abp12_dal, R.drawable.abp13_del, R.drawable.abp14_zal, R.drawable.abp15_ray,
            R.drawable.abp16_aray, R.drawable.abp17_zay, R.drawable.abp18_zey, R.drawable.abp19_seen, R.drawable.abp20_sheen,
            R.drawable.abp21_swad, R.drawable.abp22_zwad, R.drawable.abp23_toy, R.drawable.abp24_zoy, R.drawable.abp25_ain,
            R.drawable.abp26_gain, R.drawable.abp27_fay, R.drawable.abp28_qaf, R.drawable.abp29_kaf, R.drawable.abp30_gaf, R.drawable.abp31_lam,
            R.drawable.abp32_meem, R.drawable.abp33_noon, R.drawable.abp34_vao, R.drawable.abp35_hay, R.drawable.abp36_hamza,
            R.drawable.abp37_choti_yeh, R.drawable.abp38_bari_yeh};

    public int[] objects = {R.drawable.o_1_aam, R.drawable.o_2_anar, R.drawable.o_3_billi, R.drawable.o_4_peyaz, R.drawable.o_5_titli, R.drawable.o_6_topi, R.drawable.o_7_samar, R.drawable.o_8_jahaz,
            R.drawable.o_9_chand, R.drawable.o_10_halwayi, R.drawable.o_11_khargosh, R.drawable.o_12_dawaat, R.drawable.o_13_dhol, R.drawable.o_14_zehan, R.drawable.o_15_railgari, R.drawable.o_16_pahar, R.drawable.o_17_zarafa, R.drawable.o_18_zalabaari,
            R.drawable.o_19_seb, R.drawable.o_20_sher, R.drawable.o_21_surahi, R.drawable.o_22_zaeef, R.drawable.o_23_tota, R.drawable.o_24_zuroof, R.drawable.o_25_ainak, R.drawable.o_26_ghubara, R.drawable.o_27_fawara,
            R.drawable.o_28_qainchi, R.drawable.o_29_kitab, R.drawable.o_30_gend, R.drawable.o_31_latthi, R.drawable.o_32_mor, R.drawable.o_33_naranji, R.drawable.o_34_vagon, R.drawable.o_35_hathi, R.drawable.o_36_ainaa,
            R.drawable.o_37_yaqoot, R.drawable.o_38_yakka};

    public int[] alphabets_sound = {R.raw.as1_alif_mad_aa, R.raw.as2_alif, R.raw.as3_bay, R.raw.as4_pay, R.raw.as5_tay, R.raw.as6_tey,
            R.raw.as7_say, R.raw.as8_jeem, R.raw.as9_chay, R.raw.as10_hay, R.raw.as11_khay, R.raw.as12_dal, R.raw.as13_del, R.raw.as14_zal, R.raw.as15_ray,
            R.raw.as16_aray, R.raw.as17_zay, R.raw.as18_zey, R.raw.as19_seen, R.raw.as20_sheen,
            R.raw.as21_swad, R.raw.as22_zwad, R.raw.as23_toye, R.raw.as24_zoye, R.raw.as25_ain,
            R.raw.as26_gain, R.raw.as27_fay, R.raw.as28_qaf, R.raw.as29_kaf, R.raw.as30_gaf, R.raw.as31_lam,
            R.raw.as32_meem, R.raw.as33_noon, R.raw.as34_vao, R.raw.as35_hay, R.raw.as36_hamza,
            R.raw.as37_choti_yeh, R.raw.as38_bari_yeh};

    public int[] objects_sounds = {R.raw.s_1_aam, R.raw.s_2_anar, R.raw.s_3_billi, R.raw.s_4_peyaz,
            R.raw.s_5_titli, R.raw.s_6_topi, R.raw.s_7_samar, R.raw.s_8_jahaz, R.raw.s_9_chand, R.raw.s_10_halwayi,
            R.raw.s_11_khargosh, R.raw.s_12_dawaat, R.raw.s_13_dhol, R.raw.s_14_zehan, R.raw.s_15_railgari, R.raw.s_16_pahar, R.raw.s_17_zarafa, R.raw.s_18_zalabaari,
            R.raw.s_19_seb, R.raw.s_20_sher, R.raw.s_21_surahi, R.raw.s_22_zaeef, R.raw.s_23_tota, R.raw.s_24_zuroof, R.raw.s_25_ainak, R.raw.s_26_ghubara, R.raw.s_27_fawara,
            R.raw.s_28_qainchi, R.raw.s_29_kitab, R.raw.s_30_gend, R.raw.s_31_latthi, R.raw.s_32_mor, R.raw.s_33_naranji, R.raw.s_34_vagon, R.raw.s_35_hathi, R.raw.s_36_ainaa,
            R.raw.s_37_yaqoot, R.raw.s_38_yakka};

    /**
     * Click-sound player. It is null when none is held, set by startPlayer and cleared by
     * stopPlayer.
     */
    MediaPlayer buttonClickedPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested on the window before super.onCreate and before the layout is
        // set, so the layout is placed fullscreen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Kept for onBackPressed, which checks and shows its interstitial ad.
        adManager = AdManager.getInstance(this);

        loadFragment();
    }

    public void loadFragment() {
        // Any failure while committing is printed and swallowed, which leaves the container empty.
        try {
            QuizOptionsFragment newFragment = new QuizOptionsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first fragment itself goes on the back stack. onBackPressed never pops it,
            // because it leaves for Menu whenever a QuizOptionsFragment is on top.
            transaction.addToBackStack(null);
            transaction.replace(R.id.fragments_layout_quiz, newFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The earlier player is released before a new one is created, so at most one
            // click-sound player is alive, even on rapid presses.
            stopPlayer();
            startPlayer();
            // super.onBackPressed is never called. With the options fragment showing, the quiz
            // exits to Menu; otherwise only the top back stack entry is popped.
            if (getSupportFragmentManager().findFragmentById(R.id.fragments_layout_quiz) instanceof QuizOptionsFragment) {
                if (adManager.isInterstitialLoaded()) {
                    // Both ad callbacks start Menu the same way, so navigation happens only after
                    // the ad closes or fails to show.
                    adManager.showInterstitialAd(this, new AdListener() {
                        @Override
                        public void onAdDismissed() {
                            Log.d("yess", "onAdDismissed called");
                            startActivity(new Intent(QuizActivity.this, Menu.class));
                            // finishAffinity closes this activity and the ones below it in the
                            // task, so back from Menu does not return to the quiz.
                            finishAffinity();
                        }

                        @Override
                        public void onAdFailedToShow() {
                            Log.d("yess", "onAdFailedToShow called");
                            startActivity(new Intent(QuizActivity.this, Menu.class));
                            finishAffinity();
                        }
                    });
                } else {
                    startActivity(new Intent(this, Menu.class));
                    finishAffinity();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // This only asks the JVM to collect garbage; collection is not guaranteed to run.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        try {
            // Clearing the flag here cancels a stop set by the previous screen's onPause, because
            // Android runs this onStart before that screen's onStop.
            AppRemovingFromRecentDetection.isToStop = false;
            // Music starts only when the shared flag says it is off, so moving between screens
            // does not restart it.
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
            // Marks the music for stopping. onStop acts on this only if no screen's onStart has
            // cleared it in between.
            AppRemovingFromRecentDetection.isToStop = true;
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {

        try {
            // Stop the background music when the app is left rather than another screen opened
            if (AppRemovingFromRecentDetection.isToStop) {
                // Music is stopped only while it is playing. The running flag is cleared either
                // way, so the next onStart starts it again.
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

    public void stopPlayer() {
        try {
            if (buttonClickedPlayer != null) {
                // stop is called only while playing. reset and release then free the player, and
                // setting the field to null makes later calls do nothing.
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
            // A new player is created for each press, because stopPlayer has released the old one.
            buttonClickedPlayer = MediaPlayer.create(QuizActivity.this, R.raw.button_click);
            buttonClickedPlayer.start();
            // When the click sound ends, stopPlayer releases the player and clears the field, so
            // no player stays alive between presses.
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
