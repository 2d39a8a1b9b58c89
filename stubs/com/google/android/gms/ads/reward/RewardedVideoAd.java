// Stand-in for Google Play services' rewarded video ad (not served by any registry here). It
// serves no ad: loading marks the ad loaded and tells the listener; showing a loaded ad tells the
// listener it opened, rewarded and closed, as an ad watched to the end would.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading never fails here and tells the listener at once, and a null listener throws. A real
     * ad loads over the network and may report onRewardedVideoAdFailedToLoad instead.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // An ad is shown once.
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
