/*
 * Shows the end-of-level result on its own stage as a centred label that either announces a win or
 * counts up the cans hit. The constructor must set the font factory and the time counter before
 * baseSetUp, which uses both. baseSetUp must run before the images, labels and table, which need
 * its fonts and stage. setCanCount is then called repeatedly with the frame delta, and the shown
 * count rises by one step at a time until it reaches the target.
 */
package com.pridevex.frameworks.gdx.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.screens.GamePlay;
import com.pridevex.utils.TimeCounter;
import com.pridevex.utils.UiManager;

/**
 * When the level completes a final panel will be displayed informing the user
 * of their progress.
 * 
 */
public class FinalInfoPanel {
	private Stage stage;
	private OrthographicCamera camera;
	private float width;
	private float height;
	private Viewport viewport;
	private GamePlay gamePlay;
	private float buttonScale;

	private Image canImage;
	private Label canLabel;
	private Label xLabel;
	private Table table;

	private BitmapFont fontX;
	private BitmapFont fontCanCount;

	private Integer canCount;
	private Integer ballCount;
	private Label.LabelStyle canCountStyle;
	private Label.LabelStyle xStyle;
	private int totalNumberOfCans;
	private int finalCanCount;
	private UiManager uiManager;
	private TimeCounter timeCount;

	private void incrementCount(float delta) {
		if (timeCount.haveWePassedTimeInterval(delta,
				AssetProperties.FINAL_INFO_PANEL_COUNT_TIME_INTERVAL)) {
			// Increments only when the time counter reports that the configured interval has
			// passed for this delta.
			canCount++;
		}
	}

	public void setCanCount(int finalCanCount, float delta) {
		this.finalCanCount = finalCanCount;
		// Stops at the target: with a target of 3, the label reads 0, 1, 2 and 3 across successive
		// steps, then stays.
		if (canCount < this.finalCanCount) {
			incrementCount(delta);
		}
		canLabel.setText(getCanMessage());
	}

	private String getCanMessage() {
		StringBuffer sb = new StringBuffer("");
		// Once every level is done, the count is replaced by a win message.
		if (gamePlay.getAllLevelsDone()) {
			sb.append("You Won!");
		} else {
			sb.append("You hit ");
			sb.append(canCount);
			sb.append(" out of ");
			sb.append(AssetProperties.CAN_TOTAL_NUMBER);
			sb.append(" cans");
		}
		return sb.toString();
	}

	public void baseSetUp(GamePlay screen) {
		this.gamePlay = screen;
		// Resets the accumulated time so the count-up starts fresh; timeCount must already exist.
		this.timeCount.setDeltaAgg(0);
		buttonScale = AssetProperties.BUTTON_SCALE_FACTOR;
		ballCount = new Integer(0);
		canCount = new Integer(0);
		totalNumberOfCans = AssetProperties.CAN_TOTAL_NUMBER;
		width = screen.getBucketBallHome().getScreenDetails()
				.getLocalWorldWidth();

		height = screen.getBucketBallHome().getScreenDetails()
				.getLocalWorldHeight();
		// The rounded value is divided as a whole number, so the sizes truncate: a rounded value
		// of 100 gives a count font of 12 and an X font of 8.
		fontCanCount = uiManager
				.createFont(Math.round(height
						* AssetProperties.FINAL_INFO_PANEL_TABLE_ROW_HEIGHT_RATIO * 3) / 8);

		fontX = uiManager
				.createFont(Math.round(height
						* AssetProperties.FINAL_INFO_PANEL_TABLE_ROW_HEIGHT_RATIO * 3) / 12);
		canCountStyle = new Label.LabelStyle(fontCanCount, Color.BLACK);
		xStyle = new Label.LabelStyle(fontX, Color.BLACK);
		camera = new OrthographicCamera();
		viewport = new FitViewport(width, height, camera);
		stage = new Stage(viewport, screen.getBucketBallHome().getSpriteBatch());

	}

	private void setUpImagesAndLabels() {
		canImage = new Image(gamePlay.getBucketBallHome().getAssetsManager()
				.getTextureAtlas()
				.findRegion(AssetProperties.SAD_CAN_IMAGE));
		canLabel = new Label(canCount.toString(), canCountStyle);
		xLabel = new Label("X", xStyle);
	}

	private void setUpTable() {
		// Position the table for the can count
		table = new Table();
		// Half the world width, centred: for an 800 by 480 world the table is 400 wide at x 200,
		// with y at 300.
		float tableWidth = width / 2;
		float tableXPos = (width - tableWidth) / 2;
		float tableYPos = height * 5 / 8;
		table.setPosition(tableXPos, tableYPos);
		table.setWidth(tableWidth);
		// Set up alignment for the labels
		xLabel.setAlignment(Align.center, Align.center);
		canLabel.setAlignment(Align.center, Align.center);
		// Set up the can image
		canImage.setScaling(Scaling.fit);
		canImage.setAlign(Align.center);
		// The count label sits in a cell two fifths of the table width, which is 160 in the 400
		// example. Its height is the world height times the row-height ratio.
		table.add(canLabel).height(
				height * AssetProperties.FINAL_INFO_PANEL_TABLE_ROW_HEIGHT_RATIO)
				.width(tableWidth * 2 / 5);
		stage.addActor(table);

	}

	public FinalInfoPanel(GamePlay screen, UiManager uiManager) {
		this.uiManager = uiManager;
		this.timeCount = new TimeCounter();
		baseSetUp(screen);
		setUpImagesAndLabels();
		setUpTable();
		viewport.setWorldSize(width, height);
		viewport.apply();
		camera.update();
	}

	public Stage getStage() {
		return this.stage;
	}

	public void dispose() {
		// Each resource is checked for null, so a partly built panel can still be disposed.
		if (fontCanCount != null) {
			fontCanCount.dispose();
		}
		if (stage != null) {
			stage.dispose();
		}
		if (fontX != null) {
			fontX.dispose();
		}
	}
}
