// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what App and
// AdManager call. There is no ad server, so no ad is ever served unless a test asks for one.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Nothing to start here: the listener hears at once that the start is complete. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
