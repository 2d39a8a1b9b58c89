/*
 * libGDX Game that routes between the menu, level list, gameplay and instructions screens, and
 * owns the shared SpriteBatch, UiManager, ScreenDetails and GameStateHandler built in create.
 * While no AssetsManager is set, a menu, levels or play request records the wanted screen in
 * targetScreen and shows LoadingAssetsScreen instead. moveToTargetScreenAfterLoadingAssets then
 * finishes the route once loading is done. For extra balls, getMoreBallsFromGamePlay stores the
 * current level and asks adHandler for a reward ad. The platform side then sets the reward flags
 * read through the getters.
 */
package com.pridevex.kingcan;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.properties.Properties;
import com.pridevex.kingcan.adsandtracking.ActionResolver;
import com.pridevex.kingcan.adsandtracking.AdHandler;
import com.pridevex.kingcan.adsandtracking.AssetManagerClientListener;
import com.pridevex.kingcan.adsandtracking.ShareHandler;
import com.pridevex.kingcan.persistence.GameStateHandler;
import com.pridevex.kingcan.screens.GamePlay;
import com.pridevex.kingcan.screens.Instructions;
import com.pridevex.kingcan.screens.LoadingAssetsScreen;
import com.pridevex.kingcan.screens.ShowLevelsScreen;
import com.pridevex.kingcan.screens.StartMenuScreen;
import com.pridevex.utils.ScreenDetails;
import com.pridevex.utils.UiManager;

public class BucketBallHome extends Game implements AssetManagerClientListener {
	private AssetsManager assetsManager;

	private SpriteBatch batch;
	/**
	 * Set only by the loading branches in loadGamePlay, moveToMenu and openLevelsMenuScreen; null
	 * until one of them runs.
	 */
	private TargetScreenEnum targetScreen;
	private ScreenDetails screenDetails;
	private UiManager uiManager;
	private GamePlay gamePlay;
	private GameStateHandler gameStateHandler;
    private boolean royalUnlocked = false;
	private boolean assetsLoaded = false;
    private float refreshRate;
    private ActionResolver actionResolver;
	/**
	 * Set from the platform's reward callback, which may run on a different thread from render.
	 */
	private boolean moveToLevelAfterReward = false;
    private boolean watchedAllOfRewardAd = false;

	private AdHandler adHandler;
	private ShareHandler shareHandler;


    /**
     * Recorded from gamePlay when extra balls are requested, and 0 until then.
     */
    private int levelToMoveToAfterReward = 0;

	public int getLevelToMoveToAfterReward() {
		return levelToMoveToAfterReward;
	}

	public boolean isMoveToLevelAfterReward() {
		return moveToLevelAfterReward;
	}

	public void setMoveToLevelAfterReward(boolean moveToLevelAfterReward) {
		this.moveToLevelAfterReward = moveToLevelAfterReward;
	}

	public void setWatchedAllOfRewardAd(boolean watchedAllOfRewardAd) {
		this.watchedAllOfRewardAd = watchedAllOfRewardAd;
	}

	public boolean isWatchedAllOfRewardAd() {
		return watchedAllOfRewardAd;
	}

	public BucketBallHome() {
	}

	/**
	 * Only this constructor sets adHandler and shareHandler. After the no-argument one,
	 * showRewardAd and runShareIntent have no handler to call.
	 */
	public BucketBallHome(AdHandler adHandler, ShareHandler shareHandler){
		this.adHandler = adHandler;
		this.shareHandler = shareHandler;
	}

	private enum TargetScreenEnum {
		MENU,LEVELS,PLAY;
	}

	public void setRefreshRate(float refreshRate){
        this.refreshRate = refreshRate;
    }

    public float getRefreshRate(){
        return refreshRate;
    }
	
	public UiManager getUiManager() {
		return uiManager;
	}

	public boolean isRoyalUnlocked() {
		return royalUnlocked;
	}

	public void setRoyalUnlocked(boolean royalUnlocked) {
		this.royalUnlocked = royalUnlocked;
	}

    public void showRewardAd(){
        adHandler.showRewardAd();
    }

    public int getBallCount(){
        return gamePlay.getBallCount();
    }
	
	public GameStateHandler getGameStateHandler(){
		return gameStateHandler;
	}

	public void renewAssetsManager() {
		// The screen is measured again first, so the new manager is chosen from the current aspect
		// ratio. Passing this as the listener lets assetManagerDisposedCallback clear the
		// reference.
		getScreenDetails().establishScreenSize();
		setAssetsManager(AssetsManager.getAssetsManager(getScreenDetails()
                .getAspectRatio(), this));
	}
	
	public void setAssetsManager(AssetsManager assetsManager) {
		this.assetsManager = assetsManager;
	}
	
	public boolean isAssetManagerDoneLoading() {
		// Requires assetsManager to be set; it returns whatever the manager's update step reports.
		return assetsManager.assetmanagerUpdate();
	}

	/**
	 * The screen argument is not used; the handler decides on which thread the share happens.
	 */
	public void runShareIntent(String message, String link, Screen screen){
		shareHandler.launchShareIntent(message, link);
	}

    public AssetsManager getAssetsManager() {
		return assetsManager;
	}
	
	public SpriteBatch getSpriteBatch() {
		return batch;
	}
	
	public ScreenDetails getScreenDetails() {
		return screenDetails;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	/**
	 * Precondition: a loading branch has set targetScreen, and assetsManager is no longer null. If
	 * it is still null, the chosen route shows the loading screen again.
	 */
	public void moveToTargetScreenAfterLoadingAssets() {
		if(targetScreen.equals(TargetScreenEnum.MENU)){
			moveToMenu();
		}else if(targetScreen.equals(TargetScreenEnum.PLAY)){
			moveToGamePlay();
		}else if(targetScreen.equals(TargetScreenEnum.LEVELS)){
			moveToLevelsMenu();
		}
	}

	public void moveToGamePlay(Screen screen){
		// Game.setScreen only hides the old screen, so these overloads dispose it first to free
		// its resources.
		screen.dispose();
		moveToGamePlay();
	}
	public void moveToGamePlay() {
		loadGamePlay(-1);
	}

    public void moveToGamePlayWithDefinedLevel(int level, Screen screen){
        screen.dispose();
        moveToGamePlayWithDefinedLevel(level);
    }

    public void moveToGamePlayWithDefinedLevel(int level) {
        loadGamePlay(level);
    }

    /**
     * For example, level 3 builds GamePlay(this, 3), while 0 or the -1 from moveToGamePlay builds
     * GamePlay(this). When assets are missing the level is not kept: after loading, routing calls
     * moveToGamePlay(), which passes -1.
     */
    private void loadGamePlay(int level) {
		if (assetsManager == null) {
			targetScreen = TargetScreenEnum.PLAY;
			setScreen(new LoadingAssetsScreen(this));
		} else {
			if(level<=0) {
				gamePlay = new GamePlay(this);
			}else{
				gamePlay = new GamePlay(this,level);
			}
			setScreen(gamePlay);
		}
	}

	public void moveToMenu(Screen screen){
		screen.dispose();
		moveToMenu();
	}
	/**
	 * At startup assetsManager is null, so the first call from create records MENU and shows the
	 * loading screen.
	 */
	public void moveToMenu() {
		if (assetsManager == null) {
			targetScreen = TargetScreenEnum.MENU;
			setScreen(new LoadingAssetsScreen(this));
		} else {
			setScreen(new StartMenuScreen(this));
		}
	}

	private void openLevelsMenuScreen() {
		if (assetsManager == null) {
			targetScreen = TargetScreenEnum.LEVELS;
			setScreen(new LoadingAssetsScreen(this));
		} else {
			setScreen(new ShowLevelsScreen(this));
		}
	}
	
	public void moveToLevelsMenu(Screen screen){
		screen.dispose();
		moveToLevelsMenu();
	}
	
	public void moveToLevelsMenu(){
		openLevelsMenuScreen();
	}

	public void getMoreBallsFromGamePlay(Screen screen){
        // Requires gamePlay to exist, which only happens once loadGamePlay has run with assets
        // loaded. The same holds for getBallCount and activateGoldBall.
        levelToMoveToAfterReward = gamePlay.getCurrentLevel();
        System.out.println("++++++++++++++ about to show reward ad");
        showRewardAd();

	}

    public void activateGoldBall(int ballNumber){
        gamePlay.activateGoldenBall(ballNumber);
    }

	public void moveToInstructions(Screen screen){
		screen.dispose();
		moveToInstructions();
	}
	public void moveToInstructions(){
		// Unlike the other routes, this one does not check assetsManager and never goes through
		// the loading screen.
		setScreen(new Instructions(this));
	}
	
	@Override
	public void create() {
		// Shared objects are built before moveToMenu, because the screen it sets may use them
		// right away.
		gameStateHandler = new GameStateHandler();
		batch = new SpriteBatch();
		screenDetails = new ScreenDetails(Properties.RUN_LINE);
		uiManager = new UiManager();
		moveToMenu();
        Gdx.app.setLogLevel(Application.LOG_ERROR);
	}

	public float assetsmanagerLoadingProgress() {
		return assetsManager.assetmanagerLoadProgress();

	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first; the shared resources are released
		// afterwards, and each is nulled so a second dispose skips it.
		super.dispose();
		if(getAssetsManager()!=null) {
			getAssetsManager().dispose();
		}
		setAssetsManager(null);
		if(uiManager != null) {
			uiManager.dispose();
			uiManager = null;
		}

		if(batch!= null) {
			// Any pending sprites are submitted before the batch's native resources are freed.
			batch.flush();
			batch.dispose();
			batch = null;
		}

	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void render() {
		super.render();
	}

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
    }

    @Override
    public Screen getScreen() {
        return super.getScreen();
    }

    public void setActionResolver(ActionResolver actionResolver){
        this.actionResolver = actionResolver;
    }

    public ActionResolver getActionResolver() {
        return actionResolver;
    }

	public void nullifyAssetsManager(){
		assetsManager = null;
	}

	@Override
	public void assetManagerDisposedCallback() {
		// Invoked by the AssetsManager given this as its listener when it is disposed, so the
		// routes above fall back to the loading screen.
		setAssetsManager(null);
	}
}
