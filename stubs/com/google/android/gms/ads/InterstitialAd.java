// Stand-in for Google Play services' interstitial ad (not served by any registry here).
package com.google.android.gms.ads;

public class InterstitialAd {
}
