/*
 * Builds the two-part hit animation for a can from frames under the "hit" prefix, through one
 * CanAnimation. Only the start and end animations exist: getMiddleAnimation and getStaticSprite
 * return null, and setStaticSprite ignores its argument. Callers going through MyBaseAnimation
 * must handle those nulls.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridevex.frameworks.gdx.assets.AssetsManager;

/*
 * 
 * class HitCanAnimation is responsible for obtaining the hit Animation
 * objects for a can
 * 
 */

public class HitCanAnimation implements MyBaseAnimation{

	private Animation startAnimation;
	private Animation endAnimation;

	private float animationSpriteWidth;
	private float animationSpriteHeight;

	private final String TEXTURE_PREFIX = "hit";

	private final int START_ARRAY_MAX_SIZE = 13;
	/**
	 * The end section starts where the start section stops, since START_ARRAY_MIN plus
	 * START_ARRAY_MAX_SIZE is 0 + 13 = 13 = END_ARRAY_MIN.
	 */
	private final int END_ARRAY_MAX_SIZE = 12;

	private final int START_ARRAY_MIN = 0;
	private final int END_ARRAY_MIN = 13;

	public HitCanAnimation(Can hitCan, AssetsManager assetsManager) {
		createAnimations(hitCan, assetsManager);
	}

	private void createAnimations(Can hitCan, AssetsManager assetsManager) {

		CanAnimation hitCanAnimation = new CanAnimation(hitCan, assetsManager);

		startAnimation = hitCanAnimation.createAnAnimation(TEXTURE_PREFIX,
				START_ARRAY_MAX_SIZE, START_ARRAY_MIN);

		endAnimation = hitCanAnimation.createAnAnimation(TEXTURE_PREFIX,
				END_ARRAY_MAX_SIZE, END_ARRAY_MIN);

		// The size comes from the CanAnimation after both animations are built.
		animationSpriteHeight = hitCanAnimation.getAnimationSpriteHeight();
		animationSpriteWidth = hitCanAnimation.getAnimationSpriteWidth();

	}

	@Override
	public Animation getStartAnimation() {
		return startAnimation;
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
	public Animation getMiddleAnimation() {
		return null;
	}

	@Override
	public Sprite getStaticSprite() {
		return null;
	}

	@Override
	public void setStaticSprite(Sprite sprite) {
	}
}
