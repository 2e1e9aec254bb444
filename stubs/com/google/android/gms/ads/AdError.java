// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what App and
// AdManager call. There is no ad server, so no ad is ever served unless a test asks for one.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
