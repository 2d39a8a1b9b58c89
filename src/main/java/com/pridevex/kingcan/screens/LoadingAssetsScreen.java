/*
 * Shows a splash background with a centred can while the game's assets are prepared, then hands
 * control onward. The constructor reads the splash atlas straight from internal files, sizes the
 * sprites and works out text metrics. Only then does it start a worker thread that renews the
 * assets manager. render goes through three stages: wait for that thread, start the asset load
 * once on the render thread, then wait until loading is done. It draws the splash each frame until
 * it calls moveToTargetScreenAfterLoadingAssets.
 */
package com.pridevex.kingcan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.kingcan.BucketBallHome;

/**
 * A loading screen to show progress of the app while assets are loaded.
 */
public class LoadingAssetsScreen implements Screen {

	private BucketBallHome bucketBallHome;

	private TextureAtlas backgroundTextureAtlas;
	private OrthographicCamera camera;
	private Viewport viewport;
	private BitmapFont font;
	private GlyphLayout glyphLayout;
	private String text = "Loading the Canon";
	private float fontSize, textWidth, textHeight;
	private float textY, textX;
	private Skin skin;
	private float textSpacing;
	private String progress;
	private Sprite backgroundSprite = null;
	private Sprite wavingCanSprite;
	/**
	 * Written by the worker thread and read each frame by the render thread; volatile makes the
	 * worker's write visible across threads.
	 */
	private volatile boolean threadRun = false;
	private boolean display = true;
	/**
	 * Ensures loadAssets is called only once, on the first frame after the worker finishes.
	 */
	private boolean calledAssetLoader = false;

	/**
	 * Renewing the assets manager runs off the render thread, so frames keep drawing meanwhile.
	 * The flag is set only after the call returns.
	 */
	Thread t = new Thread() {
		@Override
		public void run() {
			bucketBallHome.renewAssetsManager();
			threadRun = true;
		}
	};

	public LoadingAssetsScreen(BucketBallHome cannonCrackers) {
		this.bucketBallHome = cannonCrackers;

		// The back key is not caught, so Android keeps its own handling while loading.
		Gdx.input.setCatchBackKey(false);
		threadRun = false;

		createBackground();
		workOutScalings();

		// Started last, after the world size and sprites are set up.
		t.start();

	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// The batch is shared with other screens, so this screen's projection is set on it at the
		// start of each frame.
		bucketBallHome.getSpriteBatch().setProjectionMatrix(camera.combined);
		// Now check if the asset manager thread has completed
		if (!threadRun) {
			display = true;
		} else {
			if (!calledAssetLoader) {
				bucketBallHome.getAssetsManager().loadAssets(); // Now load assets.
				calledAssetLoader = true;
				display = true;
			} else {
				if (!bucketBallHome.isAssetManagerDoneLoading()) {
					display = true;
				} else {
					display = false;
				}
			}

		}

		if (display) {
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			bucketBallHome.getSpriteBatch().begin();
			backgroundSprite.draw(bucketBallHome.getSpriteBatch());
			wavingCanSprite.draw(bucketBallHome.getSpriteBatch());
			bucketBallHome.getSpriteBatch().end();
		} else {
			// Reached on the first frame where loading is done; nothing is drawn on that frame.
			bucketBallHome.moveToTargetScreenAfterLoadingAssets();
		}
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height, true);
		viewport.apply();
	}

	/**
	 * Work out the scaling factor of various items used on this screen.
	 */
	private void workOutScalings() {
		// The font is one twelfth of the available height, so a height of 720 gives 60.
		fontSize = bucketBallHome.getScreenDetails().getAvailableHeight() / 12;
		font = bucketBallHome.getUiManager().createFont(fontSize);
		glyphLayout = new GlyphLayout();
		glyphLayout.setText(font, text);
		textWidth = glyphLayout.width;
		textHeight = glyphLayout.height;
		// Centres the text by taking half the available size minus half the text size; an
		// available width of 1280 and a text width of 400 give x = 640 - 200 = 440.
		textY = (bucketBallHome.getScreenDetails().getAvailableHeight() / 2) - textHeight / 2f;
		textX = (bucketBallHome.getScreenDetails().getAvailableWidth() / 2) - textWidth / 2f;
	}

	/**
	 * Create the splash screen background image.
	 */
	private void createBackground() {
		// We read in the image for the splash screen directly, rather than use
		// the assets manager class, as the assets manager has not yet loaded. We
		// will use the assets manager to read other textures.
		// The atlas is kept so dispose can release it. It is not owned by the assets manager.
		backgroundTextureAtlas = new TextureAtlas(Gdx.files.internal(AssetProperties.PRE_ASSET_MANAGER_BACKGROUND_IMAGE));
		backgroundSprite = new Sprite(backgroundTextureAtlas.findRegion(AssetProperties.BACKGROUND_IMAGE));
		wavingCanSprite = new Sprite(backgroundTextureAtlas.findRegion(AssetProperties.SPLASH_CAN_NAME));
		float canRatio = wavingCanSprite.getWidth() / wavingCanSprite.getHeight();
		bucketBallHome.getScreenDetails().setLocalWorldHeight(AssetProperties.TILED_MAP_HEIGHT);
		bucketBallHome.getScreenDetails().setLocalWorldWidth(AssetProperties.TILED_MAP_WIDTH);

		backgroundSprite.setSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(),
				bucketBallHome.getScreenDetails().getLocalWorldHeight());

		// The can is a quarter of the world height tall, with its width from its own aspect ratio.
		// A world 800 high and a can ratio of 0.5 give a 100 by 200 can.
		wavingCanSprite.setSize((bucketBallHome.getScreenDetails().getLocalWorldHeight() / 4) * canRatio,
				bucketBallHome.getScreenDetails().getLocalWorldHeight() / 4);

		camera = new OrthographicCamera();
		viewport = new FitViewport(bucketBallHome.getScreenDetails().getLocalWorldWidth(),
				bucketBallHome.getScreenDetails().getLocalWorldHeight(), camera);

		viewport.setWorldSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(),
				bucketBallHome.getScreenDetails().getLocalWorldHeight());

		// Centres the can; in a world 1200 wide, that 100-wide can sits at x = 600 - 50 = 550.
		wavingCanSprite.setPosition((bucketBallHome.getScreenDetails().getLocalWorldWidth() / 2) - (wavingCanSprite.getWidth() / 2),
				(bucketBallHome.getScreenDetails().getLocalWorldHeight() / 2) - (wavingCanSprite.getHeight() / 2));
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
		if (backgroundTextureAtlas != null) {
			backgroundTextureAtlas.dispose();
		}
	}

}
