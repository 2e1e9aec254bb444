package com.elvidex.kidsurdu.learning.Helpers;

public class Constants {

    /**
     * Wait in ms, after the balloon bursts, before LearnAbcFragment's lesson sounds start.
     */
    public static final int ALPHABET_TIME_SINGLE = 1000;
}
