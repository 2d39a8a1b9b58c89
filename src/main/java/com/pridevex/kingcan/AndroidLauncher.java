/*
 * Android activity that hosts the libGDX game inside a RelativeLayout and serves as its bridge to
 * the platform for sharing, ads and tracking. Calls arriving from the game thread, such as a share
 * or an ad show, are sent to the main thread through the Handler or runOnUiThread before any UI
 * work happens. The rewarded video ad is set up and loaded in onCreate. It is loaded again after
 * it closes, and a failed load is retried later. A granted reward is passed back by setting flags
 * on the BucketBallHome instance.
 */
package com.pridevex.kingcan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.adsandtracking.ActionResolver;
import com.pridevex.kingcan.adsandtracking.AdHandler;
import com.pridevex.kingcan.adsandtracking.ShareHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AndroidLauncher extends AndroidApplication implements RewardedVideoAdListener, ShareHandler, AdHandler, ActionResolver  {

	private static final String TAG = "AndroidLauncher";
	public static String BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

	private Tracker appTracker;

    private static String TRACKING_ID = "YOUR_TRACKING_ID";

    private BucketBallHome bucketBallHome;

    /**
     * These codes are the message types the handler below understands; launchShareIntent sends
     * SHARE.
     */
    private static int SHOW_AD = 1;
    private static int HIDE_AD = 0;
    private static int SHARE = 2;
	/**
	 * A fresh intent is built for each share by createSendIntent, and the handler then reads this
	 * field right after; both run on the handler's thread.
	 */
	private Intent sendIntent;

	private Display display;
	private RewardedVideoAd mRewardedVideoAd;
	/**
	 * When true, onCreate turns on StrictMode checks, and a VM policy violation then ends the
	 * process because of penaltyDeath.
	 */
	private boolean DEVELOPER_MODE=false;
	private static final String reward_ad_id="YOUR_REWARD_AD_UNIT_ID";

  	private static final String kCAppId="YOUR_ADMOB_APP_ID";

	// milliseconds before a failed reward ad load is tried again
	private static final long REWARD_AD_RETRY_DELAY = 30000;

	private static final String interstitial_ad_id="YOUR_INTERSTITIAL_AD_UNIT_ID";


    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * that thread's looper and its messages run on the main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message inputMessage) {
        	System.out.println("THREAD-ON HANDLING MESSAGE "+ inputMessage.toString());
        	//We check what message we got and delegate appropriately
            if(inputMessage.what == SHOW_AD){
            	// The ad view is resumed before it is shown and paused after it is hidden, so it
            	// is active only while visible.
            	adView.resume();
            	adView.setVisibility(View.VISIBLE);
            }else if(inputMessage.what == HIDE_AD){
                adView.setVisibility(View.GONE);
                adView.pause();
            }else if(inputMessage.what == SHARE){
				//Launch a share intent
				Bundle bundle = inputMessage.getData();
				String message = bundle.getString("message");
				String link = bundle.getString("link");
				// Concatenation uses the Uri's string form with no separator, so a message of "Try
				// " and a link of "x" produce "Try x"; callers must include their own spacing.
				createSendIntent(message+ Uri.parse(link));
				startActivity(Intent.createChooser(sendIntent, "Share via"));
				
			}
        }
    };
    protected AdView adView;
    protected InterstitialAd interstitialAd;

    @Override
	protected void onCreate (Bundle savedInstanceState) {
		if(DEVELOPER_MODE) {
			StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder())
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().detectAll().build());
			StrictMode
					.setVmPolicy((new StrictMode.VmPolicy.Builder())
							.detectLeakedSqlLiteObjects()
							.detectLeakedClosableObjects().penaltyLog()
							.penaltyDeath().build());
			StrictMode.noteSlowCall("SLOW CALL !");
		}
		
		// Must run before initializeForView and getWindowManager, which rely on the activity being
		// set up.
		super.onCreate(savedInstanceState);
        bucketBallHome = new BucketBallHome(this, this);

		display = getWindowManager().getDefaultDisplay();
		// Set on the game before initializeForView hands it to the backend, so the value is ready
		// when the game's create runs.
		bucketBallHome.setRefreshRate(display.getRefreshRate());
        bucketBallHome.setActionResolver(this);
        RelativeLayout layout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        View gameView = initializeForView(bucketBallHome, config);
        layout.addView(gameView);

        appTracker = getTracker();

        setContentView(layout);
        // The reward ad instance and its listener must exist before loadRewardedVideoAd uses
        // mRewardedVideoAd.
        createRewardAd();
        loadRewardedVideoAd();

    }


	private void createSendIntent(String shareMessage) {
		sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		sendIntent.setType("text/plain");
	}

	@Override
	public void launchShareIntent(String message, String link) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message msg = Message.obtain();

		Bundle bundle = new Bundle(1);

		bundle.putCharSequence("message", message);
		bundle.putCharSequence("link", link);

		msg.setData(bundle);
		msg.what = SHARE;

        // May be called from the game thread; the handler carries the share over to the main
        // thread, where starting an activity is allowed.
        handler.sendMessage(msg);
    }

    synchronized Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // With app opt-out set, the analytics library discards hits, so the screen and event sends
        // below are dropped while this remains true.
        analytics.setAppOptOut(true);

        return analytics.newTracker(R.xml.app_tracker);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start and stop reports bracket this activity's visible period for the analytics library.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void setTrackerScreenName(String screenName) {
        // The screen name stays on the tracker, so later hits from this tracker carry it until it
        // is set again.
        appTracker.setScreenName(screenName);
        appTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void trackEvent(String category, String action) {
        appTracker.send(
                new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    //REWARDED VIDEOS INTEGRATION

    private void createRewardAd() {
        // Initializes the Mobile Ads SDK with the app id before the rewarded instance is
        // requested. A failed load calls this again.
        MobileAds.initialize(this, kCAppId);
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
	}

    private void loadRewardedVideoAd() {
		mRewardedVideoAd.loadAd(reward_ad_id,
				new AdRequest.Builder().build());
	}

	@Override
	public void showRewardAd(){
		// With REWARD_ADS_ON false the request is ignored, and no reward callback will follow.
		if(AssetProperties.REWARD_ADS_ON) {
			runOnUiThread(new Runnable() {public void run() {
			// Ad calls must run on the main thread. Showing is skipped when no ad has loaded yet,
			// so the call does nothing in that case.
			if (mRewardedVideoAd.isLoaded()) mRewardedVideoAd.show();}});
		}
	}

	@Override 
	public void onRewardedVideoAdClosed() {
		// Loads the next ad as soon as the current one closes, so one is ready for the following
		// request.
		loadRewardedVideoAd();
	}
	 
	@Override
	public void onRewarded(RewardItem reward) {
		
		// Called by the ad SDK on the main thread; the game reads these flags through its getters
		// when it next checks them.
		bucketBallHome.setWatchedAllOfRewardAd(true);
        bucketBallHome.setMoveToLevelAfterReward(true);
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// A failed load rebuilds the ad instance and retries after a pause, so failing loads are
		// not asked for again and again.
		handler.postDelayed(new Runnable() {public void run() {
			// Runs on the handler's main-thread looper after the delay, rebuilding the instance
			// before loading.
			createRewardAd();
			loadRewardedVideoAd();
		}}, REWARD_AD_RETRY_DELAY);
	}

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
