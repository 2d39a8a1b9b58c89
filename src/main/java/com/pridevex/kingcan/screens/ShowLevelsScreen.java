/*
 * Builds a level-select screen: a grid that alternates rows of can images, one per level, with
 * rows of level numbers, followed by a reset button that spans the grid. The constructor does all
 * setup in a fixed order and reads saved progress once to choose each can's image and whether it
 * can be tapped. Tapping a playable can, the reset button, the back-panel button or the back or
 * escape key hands control to BucketBallHome to change screens. Rendering draws the shared
 * background sprite, then this screen's stage, then the back panel's stage on top.
 */
package com.pridevex.kingcan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.panels.GoBackPanel;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.kingcan.persistence.GameState;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.FontUtils;
import com.pridevex.utils.ScreenScalings;

import java.util.ArrayList;

/**
 * Responsible for showing the available game levels and taking
 * the user to a particular game level
 *
 */
public class ShowLevelsScreen implements Screen {

	/**
	 * Created in buildText and disposed by this screen in dispose.
	 */
	private FontUtils fontUtils;
	private ScreenScalings menuButtonScreenScalings;
	private BucketBallHome bucketBallHome;
	private OrthographicCamera camera;
	private Sprite backgroundSprite = null;
	private GoBackPanel goBackPanel;
	private Viewport viewport;
	private Stage stage;
	private ImageButton startGameButton;
	private ImageButton resumeGameButton;
	private Table table;
	private Table textTable;
	private Label textLabel;
	private float menuButtonWidth, menuButtonHeight;
	/**
	 * Drawn size of each can image, derived in workOutScalings from canButtonHeight and
	 * aspectRatio; the canButton sizes set the table rows and number cells.
	 */
	private float canWidth, canHeight;
	private float canButtonWidth,canButtonHeight;
	private float cellBottomPadding;
	private float tablePadTop;
	/**
	 * One label per level, where level n is stored at index n-1; built before populateTable places
	 * them under the cans.
	 */
	private Label[] canLevelLabels;
	private float aspectRatio;
	/**
	 * Selects whether populateTable is filling a can row or a number row; it starts true so the
	 * grid opens with cans, and flips after each full row.
	 */
	private boolean canRow = true;
	
	private InputMultiplexer multiplexer;
	
	public ShowLevelsScreen(BucketBallHome bucketBallHome)
	{
		this.bucketBallHome = bucketBallHome;
		
		// Order matters: aspectRatio must exist before buildMenu computes canWidth from it,
		// buildText creates the fontUtils that buildCanLevelLabels uses, and buildMenu creates the
		// viewport and camera that the back panel and stage need.
		workOutAspectRatio();
	    buildMenu();
	    buildText();
	    buildCanLevelLabels();
	    createTableStartOfGame();
	    final ShowLevelsScreen thisScreen = this;
	    ClickListener goBackListener= new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Menu");
				bucketBallHome.moveToMenu(thisScreen);
			}
		};
		// The back panel has its own stage, drawn last in render and added to the input
		// multiplexer, so it must exist before setUpInputProcessor runs.
		goBackPanel = new GoBackPanel(bucketBallHome, viewport, goBackListener, AssetProperties.BACK_BUTTON_IMAGE, AssetProperties.BACK_BUTTON_IMAGE_DOWN, camera);
	    populateTable();
	    // The stage must exist before setUpInputProcessor adds it to the multiplexer.
	    setTheStage();
	    bucketBallHome.getActionResolver().setTrackerScreenName(getClass().getName());
		setUpInputProcessor();

	}
	
	/**
	 * Create the image Resume Button
	 * @return resume game button
	 */
	private ImageButton createResumeButton()
	{
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.PLAY_BUTTON_IMAGE));
		style.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.PLAY_BUTTON_IMAGE_DOWN));
	
		// Kept in a field so dispose can clear its listeners.
		resumeGameButton = new ImageButton(style);
		
		final ShowLevelsScreen thisScreen = this;
	
		resumeGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Resume");
				bucketBallHome.moveToGamePlay(thisScreen);
			}
		});
		return resumeGameButton;
	}
	
	/**
	 * create the text explaining what we are doing
	 */
	private void buildText()
	{
		fontUtils = CommonFunctions.workOutFontScalings(bucketBallHome);
		textLabel = new Label("Each can is a level. Tap one to play!", new LabelStyle(fontUtils.getTitleFont(), Color.YELLOW));
	}

	/**
	 * Construct the level number labels shown under the rows of cans
	 */
	private void buildCanLevelLabels() {
		canLevelLabels = new Label[AssetProperties.NUMBER_OF_LEVELS];

		// Levels are numbered from 1, so each label lands at index levelNumber-1; with
		// NUMBER_OF_LEVELS of zero the array is empty and no labels are made.
		for (Integer levelNumber = 1; levelNumber <= AssetProperties.NUMBER_OF_LEVELS; levelNumber++) {
			Label canNumLabel = new Label(levelNumber.toString(),new LabelStyle(fontUtils.getCapitalFont(),
					Color.WHITE));
			canLevelLabels[levelNumber - 1] = canNumLabel;
		}
	}

	/**
	 * Add the table to the stage
	 */
	private void setTheStage()
	{
		// Shares BucketBallHome's sprite batch, the same one render uses for the background,
		// instead of making its own.
		stage = new Stage(viewport,bucketBallHome.getSpriteBatch());
		stage.addActor(table);
	}
	
    /**
     * set up how we react to key and touch input
     */
    private void  setUpInputProcessor()
    {
		final ShowLevelsScreen thisScreen = this;
		// back or escape returns to the menu
		InputAdapter exitKeyListener = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Returning true consumes the key so later processors in the multiplexer never see
                // it; other keys fall through to the stages.
                if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
    				bucketBallHome.moveToMenu(thisScreen);
                    return true;
                }
                return false;
            }
        };
        
        // Without catching the back key, Android's back button would be handled by the system
        // instead of reaching exitKeyListener.
        Gdx.input.setCatchBackKey(true);
        multiplexer = new InputMultiplexer();
    	// Processors are tried in insertion order: the key listener first, then the level grid's
    	// stage, then the back panel's stage.
    	multiplexer.addProcessor(exitKeyListener);
        multiplexer.addProcessor(stage); 
        multiplexer.addProcessor(goBackPanel.getStage());
        Gdx.input.setInputProcessor(multiplexer);
    }
	
	/**
	 * 
	 * populate the table with alternating rows of level cans and their numbers
	 */
	private void populateTable()
	{
		textTable.row();
		textTable.add(textLabel);
		
		// Saved progress is read only here, during construction, so later changes to it appear
		// only in a screen built afterwards.
		GameState gameState = bucketBallHome.getGameStateHandler().readGameState();
		ArrayList<Boolean> completedLevels = gameState.getCompletedLevels();
		int numCansInEachRow = AssetProperties.NUMBER_OF_COLS_IN_SHOW_LEVELS_TABLES;		
		table.row().padTop(canButtonHeight*2);
		// The instruction text spans every column so it sits centred above the grid.
		table.add(textLabel).colspan(numCansInEachRow);
		table.row().width(canButtonWidth).height(canButtonHeight);
		table.row().width(canButtonWidth).height(canButtonHeight);
		int totalLevels = 0;
		int levelId = 0;
		int labelId = 0;
		Label label;
		// Runs twice per level, once for a can cell and once for a number cell. For example, with
		// 4 columns and 8 levels, cells 0-3 are cans for levels 1-4, cells 4-7 are their numbers,
		// cells 8-11 are cans 5-8 and cells 12-15 are numbers 5-8; numbers line up under their
		// cans only when the level count is a multiple of the column count.
		while(totalLevels < (AssetProperties.NUMBER_OF_LEVELS*2))
		{
		   if(canRow)
		   {
			   // completedLevels needs an entry for every level index reached here, or get throws
			   // IndexOutOfBoundsException. A false entry gives a tappable can; a true entry gives
			   // a plain sad-can image with no listener.
			   if(completedLevels.get(levelId) == false)
			   {
				   //if last level
				   if(levelId == completedLevels.size()-1)
				   {
					   // The last index of completedLevels shows the royal can, which is tappable
					   // only when the saved state reports it unlocked; otherwise a locked image
					   // with no listener is shown.
					   if(gameState.isRoyalUnlocked())
					   {
					      addClickableImageToTable(AssetProperties.ROYAL_HAPPY_CAN_IMAGE_MENU, AssetProperties.ROYAL_HAPPY_CAN_IMAGE_MENU, levelId+1, canWidth, canHeight);
					   }
					   else if(gameState.isRoyalUnlocked() == false)
					   {
					      addImageToTable(AssetProperties.ROYAL_HAPPY_CAN_LOCKED_IMAGE_MENU, canWidth, canHeight);
					   }
				   }
				   else
				   {
				     // levelId is zero-based, so levelId+1 passes the 1-based level number that
				     // the click listener sends to gameplay.
				     addClickableImageToTable(AssetProperties.HAPPY_CAN_MENU_IMAGE, AssetProperties.THUMBS_UP, levelId+1, canWidth, canHeight);
				   }
			   }
			   else
			   {
				   addImageToTable(AssetProperties.SAD_CAN_IMAGE_MENU,canWidth, canHeight);
			   }
			   levelId++;
		   }
		   else
		   {
		       // labelId advances separately from levelId, so each number row repeats the level
		       // numbers of the can row just above it.
		       label = canLevelLabels[labelId];
			   label.setAlignment(Align.center);
		       // Number cells are 1.2 times the button size, larger than the can cells.
		       table.add(label).width(canButtonWidth*1.2f).height(canButtonHeight*1.2f);
 		       labelId ++;
		   }
	 
	        totalLevels++;
			// A new row starts each time the cell count reaches a multiple of the column count,
			// and canRow flips so cans and numbers alternate.
			if (totalLevels % numCansInEachRow == 0) {
				// once per row
				if (canRow) {
					table.row().width(canButtonWidth).height(canButtonHeight);
				} else {
					table.row().width(canButtonWidth).height(canButtonHeight);
				}
				canRow = !canRow;
			}
	 
		}
		table.row().width(menuButtonWidth).height(menuButtonHeight);
		// Spanning every column lets the reset button stretch across the level columns and align to
		// the left.
		table.add(createStartAgainButton()).width(menuButtonWidth).height(menuButtonHeight).padTop(this.cellBottomPadding).left().colspan(numCansInEachRow);
	}
	
	private void workOutAspectRatio()
	{
		TextureRegion region = bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.HAPPY_CAN_MENU_IMAGE);
		// Width over height of the happy-can region; for example a 90x120 region gives 0.75, which
		// workOutScalings multiplies by the can height so the image keeps its shape.
		aspectRatio =  (float) region.getRegionWidth()/(float) region.getRegionHeight();

	}
	
	
	/**
	 * Add a clickable image to the table
	 * @param imageName up image name
	 * @param imageNameDown down image name
	 * @param level the level to go to
	 * @param width image width
	 * @param height image height
	 */
	private void addClickableImageToTable(String imageName, String imageNameDown, final int level, float width, float height)
	{
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(imageName));
		style.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(imageNameDown));;

		ImageButton imageButton = new ImageButton(style);
		// The button takes the given width and height in its cell, not the region's own size.
		table.add(imageButton).width(width).height(height);
		final ShowLevelsScreen thisScreen = this;
		imageButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// level is a final parameter, so each button's listener keeps its own level
				// number.
				bucketBallHome.getActionResolver().trackEvent("Action", "targeted level " + level);
				bucketBallHome.moveToGamePlayWithDefinedLevel(level, thisScreen);
			}
		});
	}
	
	
	
	/**
	 * Create the image Start Again Button
	 * @return start  new game button
	 */
	private ImageButton createStartAgainButton()
	{
		ImageButtonStyle style = new ImageButtonStyle();
		style.up = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.RESET_IMAGE));
		style.down = new TextureRegionDrawable(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(
				AssetProperties.RESET_IMAGE_DOWN));
	
		startGameButton = new ImageButton(style);
		
		final ShowLevelsScreen thisScreen = this;
	
		startGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The saved state is deleted and replaced by a fresh GameState before the screen
				// changes, so a levels screen built afterwards reads the reset progress.
				bucketBallHome.getGameStateHandler().deleteGameState();
				GameState gameState = new GameState(true);
				bucketBallHome.getGameStateHandler().writeGameState(gameState);
				bucketBallHome.getActionResolver().trackEvent("Action", "Start again");
				bucketBallHome.moveToLevelsMenu(thisScreen);
			}
		});
		return startGameButton;
	}
	
	private void addImageToTable(String imageName, float width, float height)
	{
		// A plain Image has no listener, so these cans do nothing when tapped.
		Image image = new Image(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(imageName));
	    table.add(image).width(width).height(height);
	}
	
	private void createTableStartOfGame()
	{
		textTable = new Table();
		table = new Table();
        // Filling the parent makes the table the size of the stage, and top().center() anchors its
        // contents to the top middle.
        table.setFillParent(true);
        table.top().center();
	}
	
	/**
	 * Set up the menu
	 */
	private void buildMenu()
	{
		// createBackground must run first because it sets the world size that workOutScalings
		// reads.
		createBackground();
		workOutScalings();
	}
	
	private void createBackground()
	{
		backgroundSprite = bucketBallHome.getAssetsManager().getBackgroundSprite();
		// The shared screen details are set to the tiled-map size first, so the background sprite
		// and the FitViewport below use the same world units.
		bucketBallHome.getScreenDetails().setLocalWorldHeight(AssetProperties.TILED_MAP_HEIGHT);
		bucketBallHome.getScreenDetails().setLocalWorldWidth(AssetProperties.TILED_MAP_WIDTH);

		backgroundSprite.setSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(),bucketBallHome.getScreenDetails().getLocalWorldHeight());

		camera = new OrthographicCamera();
		// FitViewport keeps this world aspect ratio at any window size and adds bars where the
		// shapes differ.
		viewport = new FitViewport(bucketBallHome.getScreenDetails().getLocalWorldWidth(),bucketBallHome.getScreenDetails().getLocalWorldHeight(),camera);
	}
	
    private void workOutScalings()
    {
    	menuButtonScreenScalings = CommonFunctions.workOutButtonScalings(bucketBallHome, AssetProperties.BACK_BUTTON_IMAGE, AssetProperties.BUTTON_SCALE_FACTOR);
        this.menuButtonWidth = menuButtonScreenScalings.getItemWidth();
        this.menuButtonHeight = menuButtonScreenScalings.getItemHeight();
        // Cans are scaled from the HAPPY_CAN_IMAGE region with a fixed factor of 25 instead of the
        // menu button factor.
        ScreenScalings canScalings = CommonFunctions.workOutButtonScalings(bucketBallHome, AssetProperties.HAPPY_CAN_IMAGE, 25f);
        this.canButtonWidth = canScalings.getItemWidth();
        this.canButtonHeight= canScalings.getItemHeight();
        // For example, a canButtonHeight of 40 gives a canHeight of 60, and with an aspectRatio of
        // 0.75 a canWidth of 45.
        this.canHeight = canButtonHeight*1.5f;
        this.canWidth = canHeight*aspectRatio;
        // The padding above the reset button is a fraction of the menu button height.
        cellBottomPadding = menuButtonHeight*AssetProperties.MENU_CELL_PADDING_FACTOR;
        this.tablePadTop = bucketBallHome.getScreenDetails().getLocalWorldHeight()*0.2f;

    }
	
	@Override
	public void render(float delta) {        		
		// clear the screen with a color
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// Only the colour buffer is cleared.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		bucketBallHome.getSpriteBatch().begin();
		// The background is drawn before either stage so the UI lands on top, and the back panel's
		// stage is drawn last so it overlays the grid.
		backgroundSprite.draw(bucketBallHome.getSpriteBatch());
		bucketBallHome.getSpriteBatch().end();		

		stage.draw();
		goBackPanel.getStage().draw();
	}
	
	private void anyAddOns()
	{
		 // log the render calls
        GLProfiler glProfiler = new GLProfiler(Gdx.graphics);
        // Prints the GL profiler's draw call, call, texture binding, shader switch and vertex
        // counts to standard output.
        System.out.println("  Drawcalls: "+glProfiler.getDrawCalls()+", Calls: "+glProfiler.getCalls()+", TextureBindings: "+glProfiler.getTextureBindings()+", ShaderSwitches:  "+glProfiler.getShaderSwitches()+ "vertexCount: " + glProfiler.getVertexCount().value );

	}
	
	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the world, and apply sets the GL viewport to the
		// new fitted area.
		viewport.update(width, height, true);
		viewport.apply();
	}

	@Override
	public void show() {
		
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
	
 


	@Override
    public void dispose() {
    	bucketBallHome = null;  
    	
    	camera = null;
    	viewport = null;
    	
    	backgroundSprite = null;
    	menuButtonScreenScalings = null;
    	// Each release is guarded by a null check, so only objects that exist are cleared; clear
    	// removes an actor's listeners and actions, and for a table its children as well.
    	if(canLevelLabels != null)
    	{
	    	for(Label label:canLevelLabels)
	    	{
	    		label.clear();
	    	}
	    	canLevelLabels = null;
    	}
    	
    	if(startGameButton != null)
    	{
    		startGameButton.clear();
    		startGameButton = null;
    	}
    	
    	if(resumeGameButton != null)
    	{
    		resumeGameButton.clear();
    		resumeGameButton = null;
    	}
    	
    	if(textLabel != null)
    	{
    		textLabel.clear();
    		textLabel = null;
    	}
    	
    	if(stage != null)
    	{
    		// Disposing the stage frees its own resources; the sprite batch it was given is not
    		// disposed by it and stays with BucketBallHome.
    		stage.dispose();
    		stage = null;
    	}
    	
    	if(goBackPanel != null)
    	{
    		goBackPanel.dispose();
    		goBackPanel = null;
    	}


    	 if(startGameButton != null)
    	 {
    		 startGameButton.clear();
    		 startGameButton.remove();
    		 startGameButton = null;
    	 }
    	 
    	 if(resumeGameButton != null)
    	 {
    		 resumeGameButton.clear();
    		 resumeGameButton.remove();
    		 resumeGameButton = null;
    	 }
    	 
    	 if(table != null)
    	 {
    		 table.clear();
    		 table = null;
    	 }
    	 
    	 if(textTable != null)
    	 {
    		 textTable.clear();
    		 textTable = null;
    	 }
    	 
    	 if(fontUtils != null)
    	 {
    		 // This screen created fontUtils through CommonFunctions, so it disposes it here.
    		 fontUtils.dispose();
    		 fontUtils = null;
    	 }
    	 
    	 if(multiplexer != null)
    	 {
    		 // Clearing the multiplexer drops its references to the key listener and both stages.
    		 multiplexer.clear();
    		 multiplexer = null;
    	 }
 
    }

}
