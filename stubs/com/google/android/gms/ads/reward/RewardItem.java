// Stand-in for Google Play services' reward item (not served by any registry here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
