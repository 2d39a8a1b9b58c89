/*
 * Builds the royal waving start, middle and end animations for a can from frames under the
 * "royalwaving" prefix, through one CanAnimation. It keeps the first single sprite as the static
 * picture and copies the sprite size after all animations are built.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridevex.frameworks.gdx.assets.AssetsManager;

/*
 * 
 * class RoyalCanAnimation is responsible for obtaining the royal waving
 * Animation objects for a can
 * 
 */

public class RoyalCanAnimation implements MyBaseAnimation{

	private Animation startAnimation;
	private Animation middleAnimation;
	private Animation endAnimation;

	private float animationSpriteWidth;
	private float animationSpriteHeight;

	private Sprite staticSprite;

	private final String TEXTURE_PREFIX = "royalwaving";

	/**
	 * The bounds fit end to end: each MIN is the previous MIN plus its MAX_SIZE (0 + 16 = 16, 16 +
	 * 20 = 36). Resizing one section means checking the next MIN.
	 */
	private final int START_ARRAY_MAX_SIZE = 16;
	private final int MIDDLE_ARRAY_MAX_SIZE = 20;
	private final int END_ARRAY_MAX_SIZE = 5;

	private final int START_ARRAY_MIN = 0;
	private final int MIDDLE_ARRAY_MIN = 16;
	private final int END_ARRAY_MIN = 36;

	public RoyalCanAnimation(Can can, AssetsManager assetsManager) {
		createAnimations(can, assetsManager);
	}

	private void createAnimations(Can can, AssetsManager assetsManager) {

		CanAnimation royalCanAnimation = new CanAnimation(can, assetsManager);

		startAnimation = royalCanAnimation.createAnAnimation(TEXTURE_PREFIX,
				START_ARRAY_MAX_SIZE, START_ARRAY_MIN);

		// The static sprite is the single sprite at index 0 of this can's royal CanAnimation.
		setStaticSprite(royalCanAnimation.returnSingleSprite(0));

		middleAnimation = royalCanAnimation.createAnAnimation(TEXTURE_PREFIX,
				MIDDLE_ARRAY_MAX_SIZE, MIDDLE_ARRAY_MIN);

		endAnimation = royalCanAnimation.createAnAnimation(TEXTURE_PREFIX,
				END_ARRAY_MAX_SIZE, END_ARRAY_MIN);

		animationSpriteHeight = royalCanAnimation.getAnimationSpriteHeight();
		animationSpriteWidth = royalCanAnimation.getAnimationSpriteWidth();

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
