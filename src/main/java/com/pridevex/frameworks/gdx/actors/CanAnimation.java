/*
 * Builds libGDX sprite animations for a can from numbered regions in the shared texture atlas,
 * sizing every frame relative to the can it was given. createAnAnimation works out the frame size,
 * fills a new sprite array and wraps it in an Animation. returnSingleSprite reads from whichever
 * array was built last.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.assets.AssetsManager;

public class CanAnimation {

	private Can exampleCan;

	private Sprite[] spriteArray;

	private TextureAtlas wavingCanAtlas;

	private final int canSampleWidth = 33;
	private final int canSampleHeight = 56;

	private final int canImageSampleSize = 120;

	private AssetsManager assetsManager;

	private float animationSpriteWidth;
	private float animationSpriteHeight;

	private float animationSpriteWidthFactor;
	private float animationSpriteHeightFactor;

	private float animationSpriteX;
	private float animationSpriteY;

	public CanAnimation(Can canToAnimate, AssetsManager assetsManager) {
		this.assetsManager = assetsManager;
		exampleCan = canToAnimate;
	}

	public Animation createAnAnimation(String nameOfAtlasRegion, int numberOfCanFrames, int startFrame) {

		// Dimensions come first because buildArray sizes each frame with them.
		buildSpriteDimensions();

		buildTextureRegions(nameOfAtlasRegion, numberOfCanFrames, startFrame);

		// Each frame is shown for 0.0125 seconds of elapsed time.
		return new Animation<Sprite>(0.0125f, spriteArray);
	}

	private void buildTextureRegions(String nameOfAtlasRegion, int numberOfCanFrames, int startFrame) {

		wavingCanAtlas = assetsManager.getTextureAtlas();

		spriteArray = new Sprite[numberOfCanFrames];

		buildArray(startFrame, nameOfAtlasRegion);

	}

	// Region names are the base name followed by a two-digit frame number
	private void buildArray(int startFrame, String nameOfAtlasRegion) {

		int frame = startFrame;

		for (int i = 0; i < spriteArray.length; i++) {
			String fNumber;

			if (frame < 10) {
				// Single-digit frames get a leading zero: base name wave, start 7 and three frames
				// ask for wave07, wave08 and wave09.
				fNumber = "0" + Integer.toString(frame);
			} else {
				fNumber = Integer.toString(frame);
			}

			TextureAtlas.AtlasRegion atlasRegion = wavingCanAtlas.findRegion(nameOfAtlasRegion + fNumber);

			Sprite sprite = new Sprite(atlasRegion);
			sprite.setSize(animationSpriteWidth, animationSpriteHeight);

			// A centred origin lets the frame rotate with the can.
			sprite.setOrigin(animationSpriteWidth / 2, animationSpriteHeight / 2);
			spriteArray[i] = sprite;

			frame++;
		}
	}

	public Sprite returnSingleSprite(int frameIndex) {

		// frameIndex must be below the frame count of the array built last.
		Sprite sprite = spriteArray[frameIndex];
		sprite.setSize(animationSpriteWidth, animationSpriteHeight);

		return sprite;
	}

	public void dispose() {

	}

	public float getAnimationSpriteWidth() {
		return animationSpriteWidth;
	}

	public float getAnimationSpriteHeight() {
		return animationSpriteHeight;
	}

	private void buildSpriteDimensions() {

		// Scales the can's size by the sample size over the sample width or height, so each frame
		// keeps the same proportion to the can.
		animationSpriteWidth = exampleCan.getWidth() * AssetProperties.CAN_SAMPLE_SIZE / AssetProperties.CAN_SAMPLE_WIDTH;
		animationSpriteHeight = exampleCan.getHeight() * AssetProperties.CAN_SAMPLE_SIZE / AssetProperties.CAN_SAMPLE_HEIGHT;

	}

}
