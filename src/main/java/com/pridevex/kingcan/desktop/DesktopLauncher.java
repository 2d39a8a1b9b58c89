package com.pridevex.kingcan.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.kingcan.adsandtracking.ActionResolver;
import com.pridevex.kingcan.adsandtracking.AdHandler;
import com.pridevex.kingcan.adsandtracking.ShareHandler;

/**
 * Desktop entry point that hosts the libGDX game in a window. Share requests and analytics go to
 * System.out. The reward video is an ad service: here it shows no ad and reports it watched to
 * the end. Run it with src/main/assets as working directory.
 */
public class DesktopLauncher implements ShareHandler, AdHandler, ActionResolver {

    private static final int FRAMES_PER_SECOND = 60;

    protected final BucketBallHome bucketBallHome;

    public DesktopLauncher() {
        // Passes itself as both handlers, so the game's share and reward calls land in the methods
        // below.
        bucketBallHome = new BucketBallHome(this, this);
        // The game paces the trajectory dots by the refresh rate, so it gets the frame rate the
        // window runs at.
        bucketBallHome.setRefreshRate(FRAMES_PER_SECOND);
        // The same object also takes the game's analytics calls.
        bucketBallHome.setActionResolver(this);
    }

    /**
     * Opens the 16:10 window and runs the game until it is closed.
     */
    public void start() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("King Can");
        // 1280 by 800 is the 16:10 size.
        config.setWindowedMode(1280, 800);
        // Reads the same constant as the refresh rate given to the game, so the dot pacing matches
        // the frames drawn.
        config.setForegroundFPS(FRAMES_PER_SECOND);
        // The game plays no sound.
        config.disableAudio(true);
        // Runs the main loop on this thread and returns only when the window closes.
        new Lwjgl3Application(bucketBallHome, config);
    }

    public static void main(String[] args) {
        new DesktopLauncher().start();
    }

    @Override
    public void launchShareIntent(String message, String link) {
        // Message and link are joined with no separator, so any space between them must end the
        // message.
        System.out.println("Share: " + message + link);
    }

    @Override
    public void showRewardAd() {
        System.out.println("Reward video: no ad on the desktop, reported watched to the end");
        // Both flags are set at once with nothing to wait for, so the reward is granted on the
        // call.
        bucketBallHome.setWatchedAllOfRewardAd(true);
        bucketBallHome.setMoveToLevelAfterReward(true);
    }

    @Override
    public void trackEvent(String category, String action) {
        System.out.println("Event: " + category + " " + action);
    }

    @Override
    public void setTrackerScreenName(String screenName) {
        System.out.println("Screen: " + screenName);
    }
}
