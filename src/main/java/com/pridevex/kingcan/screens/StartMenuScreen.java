/*
 * Builds the start menu: a column of three image buttons for play, share and instructions on the
 * shared background, where each click is tracked as an event and then handed to BucketBallHome.
 * The constructor runs buildMenu first, because it stores bucketBallHome, the viewport and the
 * button scalings that table setup and stage creation rely on. The stage becomes the only input
 * processor, and render draws the background and then the stage.
 */
package com.pridevex.kingcan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.kingcan.persistence.GameState;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.FontUtils;
import com.pridevex.utils.ScreenScalings;

/**
 * 
 * Initiates the app, used to take the user to different aspects of the game such as
 * show levels to start playing the game at
 *
 */
public class StartMenuScreen implements Screen {

	/**
	 * Created in buildMenu and disposed by this screen.
	 */
	private FontUtils fontUtils;
	/**
	 * Sizes derived from the play button, used for all three buttons so they share one width and
	 * height.
	 */
	private ScreenScalings buttonScalings;
	private BucketBallHome bucketBallHome;
	private OrthographicCamera camera;
	private Sprite backgroundSprite = null;
	private Viewport viewport;
	private Stage stage;
	private ImageButton startGameButton;
	private ImageButton instructionGameButton;
	private ImageButton shareButton;
	private Table table;
	
	public StartMenuScreen(BucketBallHome bucketBallHome)
	{
	    // buildMenu must run first: it sets bucketBallHome, which every later step and the button
	    // listeners use.
	    buildMenu(bucketBallHome);
	    createTableStartOfGame();
	    populateTable();
	    setTheStage();
	    bucketBallHome.getActionResolver().setTrackerScreenName(getClass().getName());
	}
	
	/**
	 * Create the image Start Button
	 * @return start game button
	 */
	private ImageButton createStartButton()
	{
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.PLAY_BUTTON_IMAGE));
		style.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.PLAY_BUTTON_IMAGE_DOWN));
		
		startGameButton = new ImageButton(style);
		
		final StartMenuScreen thisScreen = this;
		
		startGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A new saved game is written only when none exists, so tapping play keeps
				// existing progress.
				if(bucketBallHome.getGameStateHandler().isExistingGame() == false)
				{
					GameState gameState = new GameState(true);
					bucketBallHome.getGameStateHandler().writeGameState(gameState);
				}
				bucketBallHome.getActionResolver().trackEvent("Action", "Play");
				// The write happens before the move, so a levels screen built afterwards can read
				// a saved state.
				bucketBallHome.moveToLevelsMenu(thisScreen);
			}
		});
		return startGameButton;
	}
	
	/**
	 * Create the image Instructions Button
	 * @return instructions game button
	 */
	private ImageButton createInstructionsButton()
	{
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.INSTRUCTIONS_BUTTON_IMAGE));
		style.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.INSTRUCTIONS_BUTTON_IMAGE_DOWN));

		instructionGameButton = new ImageButton(style);
		
		final StartMenuScreen thisScreen = this;
		
		instructionGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Instructions");
				bucketBallHome.moveToInstructions(thisScreen);
			}
		});
		return instructionGameButton;
	}
	
	/**
	 * Create the image Share Button
	 * @return share button
	 */
	private ImageButton createShareButton()
	{
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.SHARE_BUTTON_IMAGE));
		style.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.SHARE_BUTTON_IMAGE_DOWN));
	
		shareButton = new ImageButton(style);
		
		final StartMenuScreen thisScreen = this;
		
		shareButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Share");
				// The share text and link constants go to BucketBallHome's share handler along
				// with this screen.
				bucketBallHome.runShareIntent(AssetProperties.SHARE_TEXT_1, AssetProperties.SHARE_LINK, thisScreen);
			}
		});
		return shareButton;
	}
	
	private void createBackground()
	{
		backgroundSprite = bucketBallHome.getAssetsManager().getBackgroundSprite();
		// The world size is set to the tiled-map size before it is read back for the sprite and
		// the FitViewport, which keeps both in the same units.
		bucketBallHome.getScreenDetails().setLocalWorldHeight(AssetProperties.TILED_MAP_HEIGHT);
		this.bucketBallHome.getScreenDetails().setLocalWorldWidth(AssetProperties.TILED_MAP_WIDTH);

		backgroundSprite.setSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(),bucketBallHome.getScreenDetails().getLocalWorldHeight());

		camera = new OrthographicCamera();
		viewport = new FitViewport(bucketBallHome.getScreenDetails().getLocalWorldWidth(),bucketBallHome.getScreenDetails().getLocalWorldHeight(),camera);
	}
	
	private void createTableStartOfGame()
	{
		this.table = new Table();
        table.setFillParent(true);
        // Padding is a share of the world height; for example, a height of 800 gives 200 above and
        // 160 below, which holds the buttons in the middle band.
        table.padTop(this.bucketBallHome.getScreenDetails().getLocalWorldHeight()*0.25f);
        table.padBottom(this.bucketBallHome.getScreenDetails().getLocalWorldHeight()*0.2f);
	}
	
	/**
	 * populate the table with the buttons
	 */
	private void populateTable()
	{
		float buttonWidth = this.buttonScalings.getItemWidth();
		float buttonHeight = this.buttonScalings.getItemHeight();

		// Each button sits in its own row, so they stack from top to bottom as play, share,
		// instructions.
		table.row();
		table.add(createStartButton()).width(buttonWidth).height(buttonHeight);
		table.row();
		table.add(createShareButton()).width(buttonWidth).height(buttonHeight);
		table.row();
		table.add(createInstructionsButton()).width(buttonWidth).height(buttonHeight);
	}
	
	
	/**
	 * Set up the menu
	 * @param bucketBallHome provides the main game renderer that allows drawing to
	 * be done
	 */
	private void buildMenu(BucketBallHome bucketBallHome)
	{
		this.bucketBallHome = bucketBallHome;
		
		// Unlike the levels screen, this screen does not catch the back key, so the system handles
		// it.
		Gdx.input.setCatchBackKey(false);
		
		createBackground();
		
		fontUtils = CommonFunctions.workOutFontScalings(this.bucketBallHome);
		
		// Scalings come from the play button region and are reused for all three buttons.
		this.buttonScalings = CommonFunctions.workOutButtonScalings(this.bucketBallHome, AssetProperties.PLAY_BUTTON_IMAGE, AssetProperties.BUTTON_SCALE_FACTOR);
	}
	
	private void setTheStage()
	{
		stage = new Stage(viewport,bucketBallHome.getSpriteBatch());
		stage.addActor(table);
		// This stage replaces any earlier input processor, so only its buttons receive input.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {        		
		// clear the screen with a color
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		bucketBallHome.getSpriteBatch().begin();
		// The background is drawn first so the stage's buttons draw over it.
		backgroundSprite.draw(bucketBallHome.getSpriteBatch());
		bucketBallHome.getSpriteBatch().end();		

		stage.draw();
	}
	
	private void anyAddOns()
	{
		//used to track performance
		 // log the render calls
        GLProfiler glProfiler = new GLProfiler(Gdx.graphics);
        System.out.println("  Drawcalls: "+glProfiler.getDrawCalls()+", Calls: "+glProfiler.getCalls()+", TextureBindings: "+glProfiler.getTextureBindings()+", ShaderSwitches:  "+glProfiler.getShaderSwitches()+ "vertexCount: " + glProfiler.getVertexCount().value );
        // Counters are reset after printing so the next call reports only the calls made since.
        glProfiler.reset();
	}
	
	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera, and apply then sets the GL viewport to the fitted
		// area.
		viewport.update(width, height, true);
		viewport.apply();
	}

	@Override
	public void show() {
		
	}
	
	
	@Override
    public void dispose() {
    	 
    	 // The buttons are cleared of listeners and removed from the table before the table itself
    	 // is cleared.
    	 if(startGameButton != null)
    	 {
    		 startGameButton.clear();
    		 startGameButton.remove();
    		 startGameButton = null;
    	 }
   	 
    	 if(instructionGameButton != null)
    	 {
    		 instructionGameButton.clear();
    		 instructionGameButton.remove();
    		 instructionGameButton = null;
    	 }
    	 
    	 if(shareButton != null)
    	 {
    		 shareButton.clear();
    		 shareButton.remove();
    		 shareButton = null;
    	 } 
    	 
    	 if(table != null)
    	 {
    		 table.clear();
    		 table = null;
    	 }
    	 
    	 if(fontUtils != null)
    	 {
    		 fontUtils.dispose();
    		 fontUtils = null;
    	 }
    	 
    	 if(stage != null)
    	 {
    		 // Clearing removes the table from the stage before dispose frees the stage; the
    		 // shared sprite batch is not disposed by it.
    		 stage.clear();
    		 stage.dispose();
    		 stage = null;
    	 }
    	 
    	 backgroundSprite = null;
    	 buttonScalings  = null;
    	 viewport = null;
    	 camera = null;

    	 // Once bucketBallHome and backgroundSprite are null, render would throw, so it must not
    	 // be called after dispose.
    	 bucketBallHome = null;
     }

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

}
