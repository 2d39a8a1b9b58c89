/*
 * Shows a column of grave stone images in the top-right corner of its own stage, one image per
 * count passed to drawUnusedBalls. The constructor fits a viewport to the game's local world and
 * pre-builds a fixed stock of images from the atlas. Each draw clears the stage and lays out a
 * fresh table from that stock.
 */
package com.pridevex.frameworks.gdx.panels;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.kingcan.screens.GamePlay;

import java.util.ArrayList;
import java.util.List;

public class DeadCanPanel {

	private Stage stage;
	private OrthographicCamera camera;
	private float width;
	private float height;
	private Viewport viewport;
	private GamePlay gamePlay;
	private float BALLSIDE;
	private Table table;
	private List<Image> deadCanImages;

	public void baseSetUp(GamePlay screen) {
		this.gamePlay = screen;
		width = screen.getBucketBallHome().getScreenDetails()
				.getLocalWorldWidth();

		height = screen.getBucketBallHome().getScreenDetails()
				.getLocalWorldHeight();
		camera = new OrthographicCamera();
		viewport = new FitViewport(width, height, camera);
		stage = new Stage(viewport, screen.getBucketBallHome().getSpriteBatch());

	}

	public DeadCanPanel(GamePlay screen) {
		// Read before setup because every image cell uses it for its size and padding.
		this.BALLSIDE = screen.getBallSide();
		baseSetUp(screen);
		createStockOfBallImages();
		viewport.setWorldSize(width, height);
		viewport.apply();
		camera.update();

	}

	/**
	 * This decides how many grave stone images to draw
	 * 
	 * @param noOfBalls
	 */
	public void drawUnusedBalls(int noOfBalls) {
		stage.clear();
		table = new Table();
		table.top().right();
		table.setFillParent(true);
		for (int i = 0; i < noOfBalls; i++) {
			// Draws from the 20 pre-built images. A count above 20 makes get throw
			// IndexOutOfBoundsException, and zero or a negative count leaves the table empty.
			Image ball = deadCanImages.get(i);
			table.row();
			// Each row is a square cell: with BALLSIDE 40 the image is 40 by 40, with 40 left
			// padding and 20 top padding.
			table.add(ball).width(this.BALLSIDE).height(this.BALLSIDE)
					.padLeft(BALLSIDE).padTop(BALLSIDE / 2);
		}
		stage.addActor(table);
	}

	private void createStockOfBallImages() {
		deadCanImages = new ArrayList<Image>();
		TextureAtlas.AtlasRegion sadCanImage = gamePlay.getBucketBallHome().getAssetsManager()
				.getTextureAtlas().findRegion("graveStone");
		for (int i = 0; i < 20; i++) {
			Image sadCan = new Image(sadCanImage);

			deadCanImages.add(sadCan);
		}
	}

	public Stage getStage() {
		return this.stage;
	}

}
