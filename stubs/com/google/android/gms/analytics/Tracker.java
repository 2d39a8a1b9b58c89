// Stand-in for Google Play services' analytics tracker (not served by any registry here). A hit
// goes to the log (tag "Tracker") in place of the analytics service, and nowhere while the app is
// opted out.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.i("Tracker", "hit " + hit);
    }
}
