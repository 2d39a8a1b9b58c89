/*
 * Shows an offer screen where the player can start a reward ad or go back to the levels menu. The
 * constructor works in a fixed order. The background step creates the camera, viewport and stage
 * that later steps use. The scalings step sets the font and button sizes that the font and text
 * steps read. Input is set up last because it needs the back panel's stage. dispose releases the
 * panel, stage, skin and both fonts, but not the background sprite, which comes from the assets
 * manager.
 */
package com.pridevex.kingcan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.panels.GoBackPanel;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.ScreenScalings;

public class GetMoreBallsRewardAdScreen implements Screen {

	private Sprite backgroundSprite = null;

	private float largeFontSize;
	private float smallFontSize;
	private float buttonWidth, buttonHeight, buttonScale, cellBottomPadding, tableLeftPad;
	private GoBackPanel goBackPanel;
	private Table table;
	private Stage stage;
	
	private Label firstLabel;
	private BitmapFont titleFont;
	private BitmapFont textFont;
	private Skin skin;

	private BucketBallHome bucketBallHome;
	private OrthographicCamera camera;
	private Viewport viewport;

	public GetMoreBallsRewardAdScreen(BucketBallHome cannonCrackers) {
		this.bucketBallHome = cannonCrackers;
		createBackground();
		workOutScalings();
		setUpFonts();
		createText();
		// The panel's click and the hardware back key both lead to the levels menu, but only the
		// click is also logged as a tracking event.
		ClickListener fn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Back from reward ad");
				bucketBallHome.moveToLevelsMenu();
			}
		};

		goBackPanel = new GoBackPanel(bucketBallHome, viewport, fn, AssetProperties.BACK_BUTTON_IMAGE,
				AssetProperties.BACK_BUTTON_IMAGE_DOWN, camera);

		// Must run after goBackPanel is created, since the multiplexer registers the panel's
		// stage.
		setUpInputProcessor();
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// Clears to transparent black each frame before drawing the full-world background sprite.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		bucketBallHome.getSpriteBatch().begin();
		backgroundSprite.draw(bucketBallHome.getSpriteBatch());
		bucketBallHome.getSpriteBatch().end();
		// The panel stage is drawn before this screen's stage, so the title and reward button are
		// painted over the back panel where they overlap.
		goBackPanel.getStage().draw();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		if (goBackPanel != null) {
			goBackPanel.dispose();
		}
		stage.dispose();
		// The title font is taken out of the skin so it is disposed once, below.
		skin.remove(AssetProperties.FONT_NAME, BitmapFont.class);
		skin.dispose();
		titleFont.dispose();
		textFont.dispose();
	}

	private void createBackground() {
		backgroundSprite = bucketBallHome.getAssetsManager().getBackgroundSprite();

		// Fixes the shared world size to the tiled map dimensions, so the background, viewport and
		// later layout all use the same units.
		bucketBallHome.getScreenDetails().setLocalWorldHeight(AssetProperties.TILED_MAP_HEIGHT);
		bucketBallHome.getScreenDetails().setLocalWorldWidth(AssetProperties.TILED_MAP_WIDTH);
		backgroundSprite.setSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(),
				bucketBallHome.getScreenDetails().getLocalWorldHeight());

		camera = new OrthographicCamera();
		viewport = new FitViewport(bucketBallHome.getScreenDetails().getLocalWorldWidth(),
				bucketBallHome.getScreenDetails().getLocalWorldHeight(), camera);
		// The stage draws through the game's shared sprite batch and the FitViewport, which keeps
		// the world's aspect ratio on any window size.
		stage = new Stage(viewport, bucketBallHome.getSpriteBatch());
	}

	private void workOutScalings() {
		// Button width and height come from the back button image scaled by the shared button
		// factor, and the cell padding is a fixed fraction of that height.
		ScreenScalings screenScalings = CommonFunctions.workOutButtonScalings(bucketBallHome,
				AssetProperties.BACK_BUTTON_IMAGE, AssetProperties.BUTTON_SCALE_FACTOR);
		buttonWidth = screenScalings.getItemWidth();
		buttonHeight = screenScalings.getItemHeight();
		float menuHeightScalingFactor = AssetProperties.MENU_HEIGHT_SCALING_FACTOR;
		
		cellBottomPadding = buttonHeight * AssetProperties.MENU_CELL_PADDING_FACTOR;

		// The large font is a percentage of world height; for instance a factor of 8 and a height
		// of 600 give 8 * 600 / 100 = 48. The small size is scaled from that and rounded to a
		// whole number.
		largeFontSize = (menuHeightScalingFactor * bucketBallHome.getScreenDetails().getLocalWorldHeight()) / 100;
		smallFontSize = Math.round(AssetProperties.INSTRUCTIONS_LARGE_TO_SMALL_FONT_SCALE * largeFontSize);
	}

	private void setUpFonts() {
		titleFont = bucketBallHome.getUiManager().createFont(largeFontSize);
		titleFont.setColor(Color.DARK_GRAY);
		textFont = bucketBallHome.getUiManager().createFont(smallFontSize);
		textFont.setColor(Color.BLACK);
		// dispose relies on the skin holding this title font under AssetProperties.FONT_NAME.
		skin = bucketBallHome.getUiManager().createBasicSkinCheckedColor(titleFont);

	}

	private void createText() {

		firstLabel = new Label("Watch the ad and get 10 more Cannon Balls! ",
				new LabelStyle(titleFont, Color.YELLOW));
		// With wrapping off the label stays on one line, so its preferred width, used for the
		// first row, is the full text width.
		firstLabel.setWrap(false);
		table = new Table();
		table.setFillParent(true);
		table.row().width(firstLabel.getPrefWidth());
		table.add(firstLabel).center();
		// The button row is 3.5 button widths wide, rounded, so a button 100 units wide gives 350.
		// The cell itself stays at exactly one button width and height.
		table.row().width(Math.round(3.5f * buttonWidth));
		table.add(createRewardButton()).width(buttonWidth).height(buttonHeight);
		
		stage.addActor(table);
		
		// Records this class's full name as the current screen for tracking.
		bucketBallHome.getActionResolver().setTrackerScreenName(this.getClass().getName());
	}

	private ImageButton createRewardButton() {
		ImageButtonStyle rewardButtonStyle = new ImageButtonStyle();
		// Only the up drawable is set, so the button shows the same image when pressed.
		rewardButtonStyle.up = new TextureRegionDrawable(
				bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.WATCH_AD_BUTTON_IMAGE));
		ImageButton rewardButton = new ImageButton(rewardButtonStyle);

		rewardButton.setBounds(0, bucketBallHome.getScreenDetails().getLocalWorldHeight() - buttonHeight, buttonWidth,
				buttonHeight);
		rewardButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Watch reward ad");
				bucketBallHome.showRewardAd();
			}
		});
		
		return rewardButton;
	}

	private void setUpInputProcessor() {
		InputAdapter inputAdapter = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				boolean response = false;

				// Escape on desktop and the Android back key both return to the levels menu. Any
				// other key returns false and is left unhandled.
				if ((keycode == Input.Keys.ESCAPE) || Input.Keys.BACK == keycode) {
					bucketBallHome.moveToLevelsMenu();
					response = true;
				}

				return response;

			}
		};

		// Catching the back key keeps Android from acting on it, so keyDown above receives it.
		Gdx.input.setCatchBackKey(true);

		InputMultiplexer inputMultiplexer = new InputMultiplexer();

		// The first processor to return true consumes an event. This screen's stage is asked about
		// touches before the back panel, and the key adapter comes last.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(goBackPanel.getStage());
		inputMultiplexer.addProcessor(inputAdapter);

		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	
}
