// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what App and
// AdManager call. There is no ad server, so no ad is ever served unless a test asks for one.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Code 3: the request was fine, but there was no ad to fill it. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private static InterstitialAd served;

    private FullScreenContentCallback fullScreenContentCallback;

    /** For tests only: the next load answers with this ad. */
    public static void serve(InterstitialAd ad) {
        served = ad;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = served;
        served = null;
        if (ad == null) {
            callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."));
        } else {
            callback.onAdLoaded(ad);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    /** There is no ad screen to open: whoever served the ad closes it through the callback. */
    public void show(Activity activity) {
    }
}
