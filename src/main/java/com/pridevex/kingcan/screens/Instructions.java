/*
 * Shows three lines of game instructions over the background, with a back panel that returns to
 * the main menu. The constructor first sizes the world from the background sprite and stores that
 * size in the shared screen details, which the label rows later read for their widths. The font
 * scalings, back panel and stage follow, and input is set up last because it needs both stages.
 * The panel click and the Escape or Back key both call moveToMenu with this screen. The gesture
 * callbacks return false and consume nothing.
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
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.panels.GoBackPanel;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.FontUtils;

public class Instructions implements Screen, GestureDetector.GestureListener {

	private Sprite backgroundSprite = null;

	private Stage stage;
	private ImageButton backButton;

	private BucketBallHome bucketBallHome;
	private OrthographicCamera camera;
	private Viewport viewport;
	private Label firstLabel, secondLabel, thirdLabel;
	private Table table;
	private GoBackPanel goBackPanel;

	private FontUtils fontUtils;

	public Instructions(BucketBallHome cannonCrackers) {
		this.bucketBallHome = cannonCrackers;
		createBackground();
		fontUtils = CommonFunctions.workOutFontScalings(bucketBallHome);

		// Inside an anonymous listener, this would mean the listener, so the screen is kept in a
		// local to pass to moveToMenu.
		Instructions thisScreen = this;

		ClickListener fn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				bucketBallHome.getActionResolver().trackEvent("Action", "Menu");
				bucketBallHome.moveToMenu(thisScreen);
			}
		};

		goBackPanel = new GoBackPanel(bucketBallHome, viewport, fn, AssetProperties.BACK_BUTTON_IMAGE,
				AssetProperties.BACK_BUTTON_IMAGE_DOWN, camera);

		// The stage uses the same viewport that was passed to the back panel, and the game's
		// shared sprite batch.
		stage = new Stage(viewport, bucketBallHome.getSpriteBatch());

		firstLabel = new Label(
				"Knock over te green cans in all the levels to unlock the king can. ",
				new Label.LabelStyle(fontUtils.getTitleFont(), Color.YELLOW));
		// Wrapping lets each long sentence break across lines at the width set on its row below.
		firstLabel.setWrap(true);

		secondLabel = new Label("Tap the white ball to watch a reward ad to get more cannon balls.",
				new Label.LabelStyle(fontUtils.getTitleFont(), Color.YELLOW));
		secondLabel.setWrap(true);

		thirdLabel = new Label(
				"Tap the gold ball to exchange 10 cannon balls for a super heavy gold ball.",
				new Label.LabelStyle(fontUtils.getTitleFont(), Color.YELLOW));
		thirdLabel.setWrap(true);

		// Anchors the table's content at the bottom left, inset by the left pad and by twice the
		// cell padding from the bottom.
		table = new Table().left().bottom().padLeft(fontUtils.getTableLeftPad()).padBottom(fontUtils.getCellBottomPadding() * 2);
		table.setFillParent(true);

		// Each text row is 90% of the world width, rounded, so a world 1000 units wide gives rows
		// 900 wide. This width is where the wrapped labels break.
		table.row().padTop(fontUtils.getCellBottomPadding()).left().width(
				Math.round(bucketBallHome.getScreenDetails().getLocalWorldWidth() * 0.9));
		table.add(firstLabel).left();
		table.row().padTop(fontUtils.getCellBottomPadding()).left().width(
				Math.round(bucketBallHome.getScreenDetails().getLocalWorldWidth() * 0.9));
		table.add(secondLabel).left();
		table.row().padTop(fontUtils.getCellBottomPadding()).left().width(
				Math.round(bucketBallHome.getScreenDetails().getLocalWorldWidth() * 0.9));
		table.add(thirdLabel).left();

		// The last row's width is the world width divided by the button scale, for example 1000 /
		// 4 = 250. Its cell takes the button height and width from the font utilities and double
		// the usual top padding.
		table.row().left().width(bucketBallHome.getScreenDetails().getLocalWorldWidth() / fontUtils.getButtonScale());
		table.add(backButton).left().padTop(fontUtils.getCellBottomPadding() * 2).height(fontUtils.getButtonHeight()).width(fontUtils.getButtonWidth());

		stage.addActor(table);

		setUpInputProcessor();

		bucketBallHome.getActionResolver().setTrackerScreenName(this.getClass().getName());
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		bucketBallHome.getSpriteBatch().begin();
		backgroundSprite.draw(bucketBallHome.getSpriteBatch());
		bucketBallHome.getSpriteBatch().end();
		stage.draw();
		// The back panel stage is drawn after this screen's stage, so it sits on top of the
		// instructions.
		goBackPanel.getStage().draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the world, then apply sets the GL viewport to the
		// new letterboxed area.
		viewport.update(width, height, true);
		viewport.apply();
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
		System.out.println("++++ disposng instructions screen");
		// The fonts, the back panel and this screen's stage are released. The background sprite
		// comes from the assets manager and is not disposed here.
		if (fontUtils != null) {
			fontUtils.dispose();
		}

		if (goBackPanel != null) {
			goBackPanel.dispose();
		}
		
		if (stage != null) {
			stage.dispose();
		}
	}

	private void createBackground() {
		backgroundSprite = bucketBallHome.getAssetsManager().getBackgroundSprite();

		// The world keeps the sprite's aspect ratio at the available height. A 1600 by 800 sprite
		// gives a ratio of 2, so an available height of 600 makes a 1200 by 600 world.
		float spriteRatio = backgroundSprite.getWidth() / backgroundSprite.getHeight();

		float backgroundHeight = bucketBallHome.getScreenDetails().getAvailableHeight();
		float backgroundWidth = spriteRatio * backgroundHeight;

		camera = new OrthographicCamera();
		viewport = new FitViewport(backgroundWidth, backgroundHeight, camera);
		backgroundSprite.setSize(backgroundWidth, backgroundHeight);

		// Publishes the world size to the shared screen details, which the constructor reads for
		// row widths. This must therefore happen before the labels are laid out.
		bucketBallHome.getScreenDetails().setLocalWorldWidth(viewport.getWorldWidth());
		bucketBallHome.getScreenDetails().setLocalWorldHeight(viewport.getWorldHeight());

	}

	private void createBackButton() {
		ImageButtonStyle backButtonStyle = new ImageButtonStyle();
		backButtonStyle.up = new TextureRegionDrawable(
				bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.GO_BACK_BUTTON));
		// The down drawable shows a pressed image while the button is held. The ChangeListener
		// below fires when a click changes the button's state.
		backButtonStyle.down = new TextureRegionDrawable(
				bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.GO_BACK_BUTTON_DOWN));
		backButton = new ImageButton(backButtonStyle);

		Instructions thisScreen = this;
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				bucketBallHome.moveToMenu(thisScreen);
			}
		});
	}

	private void setUpInputProcessor() {

		Instructions thisScreen = this;

		InputAdapter inputAdapter = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				boolean response = false;

				// Escape on desktop and the Android back key both leave for the menu. Other keys
				// return false and pass on to the back panel's stage.
				if ((keycode == Input.Keys.ESCAPE) || Input.Keys.BACK == keycode) {
					bucketBallHome.moveToMenu(thisScreen);
					response = true;
				}
				return response;
			}
		};

		// Without catching it, Android would act on the back key itself and the adapter would
		// never see it.
		Gdx.input.setCatchBackKey(true);

		InputMultiplexer inputMultiplexer = new InputMultiplexer();

		// The first processor to return true consumes an event: the stage is asked first, then the
		// key adapter, then the back panel's stage.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(inputAdapter);
		inputMultiplexer.addProcessor(goBackPanel.getStage());

		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {

	}
}
