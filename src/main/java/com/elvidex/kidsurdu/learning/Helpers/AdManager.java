/*
 * Keeps at most one loaded interstitial ad in a single shared instance. The constructor starts the
 * first load, and the load callback stores the ad in a field. showInterstitialAd takes that ad,
 * clears the field and shows it, and when the ad is closed or fails to show it tells the listener
 * and loads the next one. isInterstitialLoaded reports whether an ad is waiting, so callers check
 * it before showing.
 */
package com.elvidex.kidsurdu.learning.Helpers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one interstitial ad loaded for the whole process and shows it on request.
 */
public class AdManager {
    // Google's published test unit for interstitials.
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdManager instance;

    /**
     * Holds the application context, so the singleton keeps no activity alive after that screen is
     * gone.
     */
    private final Context context;
    private InterstitialAd interstitialAd;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
        loadInterstitialAd();
    }

    /**
     * Synchronized so two first callers cannot each build an instance and start two loads; later
     * context arguments are ignored.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    /**
     * Shows the loaded ad; the listener hears when it is closed or could not show, and the next
     * ad is loaded then.
     */
    public void showInterstitialAd(Activity activity, final AdListener listener) {
        // Precondition: isInterstitialLoaded must be true, as the ad is used at once. Clearing the
        // field first means the same ad is never shown twice, and the field reads as empty while
        // this ad is on screen.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdDismissed();
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                listener.onAdFailedToShow();
                loadInterstitialAd();
            }
        });
        ad.show(activity);
    }

    private void loadInterstitialAd() {
        // Loading is asynchronous: the field is filled only when onAdLoaded runs, possibly well
        // after this returns.
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }
}
