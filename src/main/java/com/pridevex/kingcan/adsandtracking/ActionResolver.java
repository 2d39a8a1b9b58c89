/*
 * Declares event tracking by category and action, plus setting a screen name.
 */
package com.pridevex.kingcan.adsandtracking;

public interface ActionResolver {
    void trackEvent(String category, String action);
    void setTrackerScreenName(String screenName);
}
