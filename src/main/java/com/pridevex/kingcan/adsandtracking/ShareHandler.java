/*
 * Declares one operation that launches sharing of a subject and body text.
 */
package com.pridevex.kingcan.adsandtracking;

public interface ShareHandler {
    void launchShareIntent(String subject, String body);
}
