/*
 * Builds the in-game overlay stage on a viewport supplied by the caller. A table pinned top-left
 * holds a back button that logs an event and returns to the levels menu, and ball and can count
 * labels have their text replaced by the setters. The constructor must store the viewport before
 * baseSetUp creates the stage on it. setUpFont must run before setUpImagesAndLabels, because the
 * labels take the generated font. dispose releases the stage, skin and font and nulls them.
 */
package com.pridevex.frameworks.gdx.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.kingcan.screens.GamePlay;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.ScreenScalings;

public class GameInfoPanel {

	private BitmapFont font;
	private Stage stage;
	private OrthographicCamera camera;
	private Image happyCanImage;
	private Image sadCanImage;
	private Image ballImage;
	private Label canLabel;
	private Label ballLabel;
	private Integer canCount;
	private Integer ballCount;
	private int totalNumberofCans;
	private GamePlay gamePlay;
	private Table table;
	private Skin skin;
	private BucketBallHome bucketBallHome;
	private Viewport viewport;
	private float buttonWidth;
	private float buttonHeight;

	/**
	 * Places the button at the world's top-left corner: y is the local world height minus the
	 * button height, so its top edge meets the top of the screen.
	 */
	private ImageButton createBackButton() {
		final ImageButton backButton;
		ImageButton.ImageButtonStyle style;
		style = new ImageButton.ImageButtonStyle();
		style.up = new TextureRegionDrawable(this.bucketBallHome
				.getAssetsManager().getTextureAtlas()
				.findRegion(AssetProperties.BACK_BUTTON_IMAGE));
		backButton = new ImageButton(style);
		backButton.setBounds(0,
				this.bucketBallHome.getScreenDetails().getLocalWorldHeight()
						- buttonHeight, buttonWidth, buttonHeight);
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Back");
				bucketBallHome.moveToLevelsMenu();
			}
		});
		return backButton;
	}

	/**
	 * Clicking logs the event, then trades for a gold ball using the configured exchange amount.
	 * Its bounds match the back button's.
	 */
	private ImageButton createGoldenBallButton() {
		final ImageButton goldenBallButton;
		ImageButton.ImageButtonStyle style;
		style = new ImageButton.ImageButtonStyle();
		style.up = new TextureRegionDrawable(this.bucketBallHome
				.getAssetsManager().getTextureAtlas()
				.findRegion(AssetProperties.CANON_BALL_GOLD));
		goldenBallButton = new ImageButton(style);
		goldenBallButton.setBounds(0,
				this.bucketBallHome.getScreenDetails().getLocalWorldHeight()
						- buttonHeight, buttonWidth, buttonHeight);
		goldenBallButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action",
						"Get gold ball");
				bucketBallHome.activateGoldBall(AssetProperties.GOLD_BALL_EXCHANGE_AMOUNT);
			}
		});
		return goldenBallButton;
	}

	public void setBallCount(int ballCount) {
		// Autoboxes the int. Call this only after construction, when ballLabel exists.
		this.ballCount = ballCount;
		ballLabel.setText(this.ballCount.toString());
	}

	public void setCanCount(int canCount) {
		this.canCount = canCount;
		canLabel.setText(this.canCount.toString());
	}

	public void baseSetUp(final GamePlay screen) {
		this.gamePlay = screen;
		ballCount = new Integer(0);
		canCount = new Integer(0);
		totalNumberofCans = AssetProperties.CAN_TOTAL_NUMBER;

		camera = new OrthographicCamera();
		// Uses the viewport stored by the constructor, so that viewport must be set before this
		// runs.
		stage = new Stage(viewport, screen.getBucketBallHome().getSpriteBatch());
		stage.getViewport().apply();
	}

	private void setUpFont() {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal(AssetProperties.FONT_FILE));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Font size is the panel size times the font scale, rounded to whole pixels. The generator
		// is freed once the font exists, because the font no longer needs it.
		parameter.size = Math.round(AssetProperties.INFO_PANEL_SIZE
				* AssetProperties.GAME_INFO_PANEL_FONT_SCALE);
		font = generator.generateFont(parameter);
		generator.dispose();
		// The skin is built on this font, and dispose releases both.
		this.skin = gamePlay.getBucketBallHome().getUiManager().createBasicSkinNoCheckedColor(font);
	}

	private void setUpImagesAndLabels() {
		ballImage = new Image(gamePlay.getBucketBallHome().getAssetsManager()
				.getTextureAtlas()
				.findRegion(AssetProperties.BALL_IMAGE));

		ballLabel = new Label(ballCount.toString(), new Label.LabelStyle(font,
				Color.WHITE));
		canLabel = new Label(canCount.toString(), new Label.LabelStyle(font,
				Color.WHITE));
	}

	private void setUpTable() {
		table = new Table();
		// Pinned top-left and filling the stage, so the back button stays in the corner whatever
		// the viewport size.
		table.top().left();
		table.setFillParent(true);
		table.row();
		table.add(createBackButton()).width(buttonWidth).height(buttonHeight);
		table.row();
		
		stage.addActor(table);
	}

	public GameInfoPanel(GamePlay screen, BucketBallHome bucketBallHome,
			Viewport viewport) {
		this.bucketBallHome = bucketBallHome;
		this.viewport = viewport;
		// Button width and height come from the back button image scaled by CommonFunctions; the
		// gold ball button reuses the same sizes.
		ScreenScalings buttonScalings = CommonFunctions
				.workOutButtonScalings(this.bucketBallHome,
						AssetProperties.BACK_BUTTON_IMAGE, 8);
		buttonWidth = buttonScalings.getItemWidth();
		buttonHeight = buttonScalings.getItemHeight();

		baseSetUp(screen);
		setUpFont();
		setUpImagesAndLabels();
		setUpTable();
	}

	public Stage getStage() {
		return this.stage;
	}

	public void dispose() {
		// Each field is nulled after disposal, so a second dispose call does nothing.
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	public void resize(int width, int height) {
		camera.update();
		// Passing true recentres the camera of the stage's viewport on the new screen size before
		// the viewport is applied.
		stage.getViewport().update(width, height, true);
		stage.getViewport().apply();
	}
}
