package com.pridevex.kingcan.adsandtracking;

/**
 * Used to launch a video ad, to be implemented differently on desktop and android
 */
public interface AdHandler {
    /**
     * Implementations decide how the reward video is shown.
     */
    public void showRewardAd();
}
