/*
 * Declares one no-argument callback for implementers to be notified through.
 */
package com.pridevex.kingcan.adsandtracking;

public interface AssetManagerClientListener {
    public void assetManagerDisposedCallback();
}
