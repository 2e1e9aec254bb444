// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what App and
// AdManager call. There is no ad server, so no ad is ever served unless a test asks for one.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
