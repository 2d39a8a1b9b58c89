/*
 * Builds the Android launcher activity under Robolectric and checks that it serves as the game's
 * share, reward-ad and analytics handler. setUp runs the activity's full lifecycle through
 * setup(), then reads its private bucketBallHome field by reflection so the game's side of each
 * call can be checked. Calls that the launcher passes on are followed by idling the main looper,
 * so any work it has posted there has run before the assertions look at the game or at started
 * intents. The ShadowAndroidGraphics shadow answers libGDX's OpenGL ES 2.0 check, and
 * instrumentedPackages is what lets that shadow reach AndroidGraphics.
 */
package com.pridevex.kingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    private AndroidLauncher launcher;
    private BucketBallHome game;

    @Before
    public void start() throws Exception {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = (BucketBallHome) field("bucketBallHome");
    }

    /**
     * Reads a private field of the launcher by name. getDeclaredField only finds fields declared
     * on AndroidLauncher itself, not inherited ones.
     */
    private Object field(String name) throws Exception {
        Field field = AndroidLauncher.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(launcher);
    }

    private String trackerLog() {
        // Joins every message logged under the "Tracker" tag with newlines, and gives an empty
        // string when nothing has been logged.
        return ShadowLog.getLogsForTag("Tracker").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void startBuildsTheGameWithTheActivityAsItsHandlers() throws Exception {
        assertSame(launcher, game.getActionResolver());
        // A delta of zero means the game must hold exactly the display's refresh rate.
        assertEquals(launcher.getWindowManager().getDefaultDisplay().getRefreshRate(), game.getRefreshRate(), 0f);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        // After setup the first reward video has already been asked for and has loaded.
        assertTrue(((RewardedVideoAd) field("mRewardedVideoAd")).isLoaded());
        // the game's share and reward calls reach this activity
        game.runShareIntent("a", "b", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(launcher).getNextStartedActivity().getAction());
        game.showRewardAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isWatchedAllOfRewardAd());
    }

    @Test
    public void shareStartsAChooserAroundPlainTextWithTheMessageThenTheLink() {
        launcher.launchShareIntent("Knock them over ", "https://example.org/kingcan");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Knock them over https://example.org/kingcan", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rewardAdShownToTheEndRewardsTheGameAndLoadsTheNextAd() throws Exception {
        assertFalse(game.isWatchedAllOfRewardAd());
        launcher.showRewardAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isWatchedAllOfRewardAd());
        assertTrue(game.isMoveToLevelAfterReward());
        RewardedVideoAd ad = (RewardedVideoAd) field("mRewardedVideoAd");
        assertTrue("closing the ad asks for the next one", ad.isLoaded());

        // After a failed load, the next ad is asked for after a delay rather than at once. Until
        // then the launcher keeps the same ad object.
        launcher.onRewardedVideoAdFailedToLoad(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("a failed load is not asked again at once", ad, field("mRewardedVideoAd"));
        // idleFor moves the looper clock 30 seconds ahead, which runs the delayed retry. That
        // retry builds a new RewardedVideoAd, so the field now holds a different object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        RewardedVideoAd rebuilt = (RewardedVideoAd) field("mRewardedVideoAd");
        assertNotSame(ad, rebuilt);
        assertTrue(rebuilt.isLoaded());
    }

    @Test
    public void analyticsReachTheTrackerAndSendNothingWhileOptedOut() {
        launcher.trackEvent("Action", "Play");
        launcher.setTrackerScreenName("StartMenuScreen");
        // While the app is opted out, neither call logs anything under the tracker tag.
        assertEquals("", trackerLog());

        // Clears the opt-out so that the same two calls are now sent.
        GoogleAnalytics.getInstance(launcher).setAppOptOut(false);
        launcher.trackEvent("Action", "Play");
        launcher.setTrackerScreenName("StartMenuScreen");
        String sent = trackerLog();
        // In the logged hits, ec and ea carry the event's category and action. t is the hit type,
        // and cd carries the screen name.
        assertTrue(sent, sent.contains("&ec=Action") && sent.contains("&ea=Play"));
        assertTrue(sent, sent.contains("&t=screenview") && sent.contains("&cd=StartMenuScreen"));
    }
}
