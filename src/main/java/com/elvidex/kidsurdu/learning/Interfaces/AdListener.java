package com.elvidex.kidsurdu.learning.Interfaces;

/**
 * Callbacks for when an ad ends, whether dismissed or never shown.
 */
public interface AdListener {
    /**
     * Called when ad dismissed.
     **/
    void onAdDismissed();

    /**
     * Called when ad fails to show.
     **/
    void onAdFailedToShow();
}
