package com.elvidex.kidsurdu.learning.Helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Screen size and animations shared by several screens.
 */
public class HelperClass {

    /**
     * The screen's size in pixels, set by getPhoneHeightWidth.
     */
    public static int width;
    public static int height;

    public static void getPhoneHeightWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    /**
     * A short shake for an object picked wrongly: 15 px left and right, three times, then it ends.
     */
    public static Animation initializeObjectAnim() {
        Animation animation = new TranslateAnimation(-15, 15, 0, 0);
        animation.setDuration(80);
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
