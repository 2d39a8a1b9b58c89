// Stand-in for Google Play services' analytics (not served by any registry here). It keeps the
// opt-out: while the app is opted out, a tracker sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    boolean getAppOptOut() {
        return appOptOut;
    }

    /**
     * The config resource is ignored here, while the real one configures the tracker from it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
