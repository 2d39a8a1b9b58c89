/*
 * Builds the start, middle and end waving animations for a can from frames under the "waving"
 * prefix, through one CanAnimation created for that can. It also keeps the first single sprite as
 * the static picture and copies the sprite size from the CanAnimation.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridevex.frameworks.gdx.assets.AssetsManager;

/*
 * 
 * class HappyCanAnimation is responsible for obtaining the waving Animation
 * objects for a can
 * 
 */

public class HappyCanAnimation implements MyBaseAnimation{

	private Animation startAnimation;
	private Animation middleAnimation;
	private Animation endAnimation;

	private float animationSpriteWidth;
	private float animationSpriteHeight;

	private Sprite staticSprite;

	private final String TEXTURE_PREFIX = "waving";

	/**
	 * The bounds fit end to end: each MIN equals the previous MIN plus its MAX_SIZE (0 + 21 = 21,
	 * 21 + 24 = 45). Changing a size without moving the following MIN breaks that pattern.
	 */
	private final int START_ARRAY_MAX_SIZE = 21;
	private final int MIDDLE_ARRAY_MAX_SIZE = 24;
	private final int END_ARRAY_MAX_SIZE = 42;

	private final int START_ARRAY_MIN = 0;
	private final int MIDDLE_ARRAY_MIN = 21;
	private final int END_ARRAY_MIN = 45;

	public HappyCanAnimation(Can can, AssetsManager assetsManager) {
		createAnimations(can, assetsManager);
	}

	private void createAnimations(Can can, AssetsManager assetsManager) {

		// One CanAnimation serves all three animations and the static sprite, so they share its
		// texture lookup for this can.
		CanAnimation happyAnimation = new CanAnimation(can, assetsManager);

		startAnimation = happyAnimation.createAnAnimation(TEXTURE_PREFIX,
				START_ARRAY_MAX_SIZE, START_ARRAY_MIN);

		setStaticSprite(happyAnimation.returnSingleSprite(0));

		middleAnimation = happyAnimation.createAnAnimation(TEXTURE_PREFIX,
				MIDDLE_ARRAY_MAX_SIZE, MIDDLE_ARRAY_MIN);

		endAnimation = happyAnimation.createAnAnimation(TEXTURE_PREFIX,
				END_ARRAY_MAX_SIZE, END_ARRAY_MIN);
		
		// The sizes are read after all three animations exist, from the same CanAnimation that
		// built them.
		animationSpriteHeight = happyAnimation.getAnimationSpriteHeight();
		animationSpriteWidth = happyAnimation.getAnimationSpriteWidth();

	}

	@Override
	public Animation getStartAnimation() {
		return startAnimation;
	}

	@Override
	public Animation getMiddleAnimation() {
		return middleAnimation;
	}

	@Override
	public Animation getEndAnimation() {
		return endAnimation;
	}

	@Override
	public float getAnimationSpriteWidth() {
		return animationSpriteWidth;
	}

	@Override
	public float getAnimationSpriteHeight() {
		return animationSpriteHeight;
	}

	@Override
	public Sprite getStaticSprite() {
		return staticSprite;
	}

	@Override
	public void setStaticSprite(Sprite staticSprite) {
		this.staticSprite = staticSprite;
	}
}
