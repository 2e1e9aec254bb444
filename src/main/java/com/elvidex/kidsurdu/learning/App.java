/*
 * Starts the Google Mobile Ads SDK once per app process, when the Application is created and
 * before any activity runs, and writes a debug log line when the SDK reports that initialization
 * has completed.
 */
package com.elvidex.kidsurdu.learning;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                Log.d("yess", "mobile ads sdk initialized");
            }
        });
    }
}
