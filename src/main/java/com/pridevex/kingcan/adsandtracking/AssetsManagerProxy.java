package com.pridevex.kingcan.adsandtracking;

/**
 * This is called once the AssetsManager has completed its loading
 */
public interface AssetsManagerProxy {
    /**
     * Implemented by whoever must wait for asset loading to finish.
     */
    public void assetsManagerCreated();
}
