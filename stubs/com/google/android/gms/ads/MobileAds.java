// Stand-in for Google Play services' ad service (not served by any registry here): it serves no
// ad. Only the members AndroidLauncher calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /**
     * This does nothing here, whereas the real call initialises the mobile ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
