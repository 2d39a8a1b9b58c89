/*
 * Tracks one target can: its Box2D body, whether it has been hit or knocked over, and what is
 * drawn for it. isKnockedOver latches hit and knockedOver from the drop, tilt, rest and
 * out-of-bounds tests. updateActor syncs the sprite to the body and runs the worried swap and the
 * fade to the sad texture. drawAnythingSpecial draws the can and then one overlay animation; the
 * overlays share an elapsed time and a repeat counter, so only one plays at a time.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.TimeCounter;

public class Can extends SpriteAndBody {

	/**
	 * Latched true by the drop or tilt tests, which only run while it is false, so they never
	 * clear it.
	 */
	private boolean hit = false;
	private boolean inMotion = false;

	private boolean knockedOver = false;
	private float alphaDecrement, alphaIncrement;

	private boolean transitioning = false;
	private float width, height;
	private TimeCounter timeCounter;

	private boolean textureFlipped;
	private TextureRegion sadCanTexture;
	private TextureRegion worriedCanTexture;
	private TextureRegion ghostCanTexture;

	private AssetsManager assetsManager;

	private boolean doneWorried = false;

	private float currentAlpha = 1.0f;

	private Boolean startAnimationComplete = false;
	private Boolean middleAnimationComplete = false;
	private Boolean endAnimationComplete = false;

	private boolean startHitAnimationComplete = false;
	private boolean endHitAnimationComplete = false;

	private MyBaseAnimation happyCanAnimation;
	private MyBaseAnimation hitCanAnimation;

	/**
	 * Shared by every overlay animation; animate resets it to zero when an animation finishes.
	 */
	private float animationElapsedTime = 0;
	private boolean animated = false;
	private boolean hitAnimated = false;

	private boolean validAnimations = false;

	private float animationX, animationY;

	private int ghostYPositionIncrement = 0;

	/**
	 * Completed plays of the current overlay, starting at 1; animate compares it with the
	 * requested repeat count.
	 */
	private int animationCount = 1;

	private String TAG = "CAN";

	public Can(World world, TextureRegion canTexture, TextureRegion sadCanTexture, TextureRegion worriedCanTexture,
			float startX, float startY, float width, float height, Body canBody) {
		super(world, canTexture, startX, startY, width, height, canBody, false);
		this.sadCanTexture = sadCanTexture;
		this.worriedCanTexture = worriedCanTexture;
		objectBody.setUserData(new BodyUserData(BodyTypeEnum.CAN));
		this.alphaDecrement = AssetProperties.CAN_ALPHA_DECREMENT;
		this.alphaIncrement = AssetProperties.CAN_ALPHA_INCREMENT;
		this.width = width;
		this.height = height;
	}

	public void setHitCanAnimation(MyBaseAnimation hitCanAnimation) {
		this.hitCanAnimation = hitCanAnimation;
	}

	private void setAnimationLocation() {
		// Centres the animation sprite, which can differ in size from the can, over the can; a
		// 40-wide can at x 100 with a 60-wide animation sprite gives animationX 90.
		animationX = getX() - (happyCanAnimation.getAnimationSpriteWidth() - getWidth()) / 2;
		animationY = getY() - (happyCanAnimation.getAnimationSpriteHeight() - getHeight()) / 2;
	}

	/**
	 * Must be set before updateActor or drawing, since both read happyCanAnimation to place and
	 * draw overlays.
	 */
	public void setHappyCanAnimation(MyBaseAnimation happyCanAnimation) {
		this.happyCanAnimation = happyCanAnimation;
		setAnimationLocation();
		checkForValidAnimations();
	}

	// Animations are only drawn when start, middle and end all have frames
	private void checkForValidAnimations() {

		if (happyCanAnimation.getStartAnimation().getKeyFrames().length > 0
				&& happyCanAnimation.getMiddleAnimation().getKeyFrames().length > 0
				&& happyCanAnimation.getEndAnimation().getKeyFrames().length > 0) {

			validAnimations = true;

		}

	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
		this.animationCount = 1;
	}

	public void isCanBeyondKnockedOverThresholdAngle() {
		// The angle is only tested while the can is not yet hit; an absolute angle inside the
		// inclusive min–max range, tilted either way, marks it hit.
		if (!hit) {
			float bodyAngle = objectBody.getAngle();

			if (Math.abs(bodyAngle) >= AssetProperties.CAN_KNOCKED_OVER_ANGLE_RADS_MIN
					&& Math.abs(bodyAngle) <= AssetProperties.CAN_KNOCKED_OVER_ANGLE_RADS_MAX) {
				hit = true;
			} else {
				hit = false;
			}
		}
	}

	private boolean bodyNotRotating() {
		if (Math.abs(objectBody.getAngularVelocity()) <= AssetProperties.CAN_ROTATING_VELOCITY_BELOW_WHICH_STOPPED) {
			return true;
		} else {
			return false;
		}
	}

	private boolean bodyNotMoving() {
		if (Math.abs(objectBody.getLinearVelocity().x) <= AssetProperties.CAN_X_VELOCITY_BELOW_WHICH_STOPPED
				&& Math.abs(objectBody.getLinearVelocity().y) <= AssetProperties.CAN_Y_VELOCITY_BELOW_WHICH_STOPPED) {
			return true;
		} else {
			return false;
		}
	}

	private void isNotKnockedOverCanOutOfBounds(float laneWidth) {
		if (!knockedOver) {
			knockedOver = isObjectOutOfBounds(laneWidth);
		}
	}

	public boolean isCanInMotion() {

		if (bodyNotMoving() && bodyNotRotating()) {
			inMotion = false;
			return false;
		} else {
			inMotion = true;
			return true;
		}
	}

	// Counts as a hit once the can has dropped more than its own height
	private void canDisplacedYDirection() {
		// canStartPositionY and the body position are in Box2D units, so the drop is compared with
		// the sprite height converted to Box2D.
		float yPosition = canStartPositionY - objectBody.getPosition().y;
		if (!hit) {
			if (yPosition > CommonFunctions.pixelToBox2d(getHeight(), 0)) {
				hit = true;
			} else {
				hit = false;
			}
		}
	}

	private boolean decrementAlpha() {

		// Steps alpha down and reports whether it moved; with a decrement of 0.3 it goes 1, 0.7,
		// 0.4, 0.1, 0, and the next call returns false.
		if (currentAlpha > 0) {
			currentAlpha -= alphaDecrement;
			if (currentAlpha < 0) {
				currentAlpha = 0;
			}
			return true;
		} else {
			return false;
		}

	}

	private boolean incrementAlpha() {

		if (currentAlpha < 1) {
			currentAlpha += alphaIncrement;
			if (currentAlpha > 1) {
				currentAlpha = 1;
			}
			return true;
		} else {
			return false;
		}

	}

	// Fades out, swaps to the sad texture, then fades back in
	public void drawCanTransition(float delta) {

		if (transitioning) {

			// Marks the worried stage as over so drawWorriedCan won't replace the sad texture
			// later.
			doneWorried = true;

			if (!textureFlipped) {

				if (decrementAlpha()) {
					setAlpha(currentAlpha);
				} else {
					// Alpha is zero here, so the texture swap happens while the can is invisible.
					setRegion(sadCanTexture);
					textureFlipped = true;
				}

			} else {

				if (incrementAlpha()) {
					setAlpha(currentAlpha);
				} else {
					transitioning = false;

				}

			}

		}

	}

	public void drawGhostCan() {

		if (textureFlipped) {

		}

	}

	public void drawWorriedCan() {

		// Shows the worried texture while a hit can is still moving, and stops the happy overlay
		// so the hit overlay is drawn instead.
		if (inMotion && hit && !doneWorried) {
			animated = false;
			hitAnimated = true;
			setRegion(worriedCanTexture);

		}

	}

	private void startTransition() {
		timeCounter = new TimeCounter();

		transitioning = true;

	}

	public boolean isKnockedOver(float laneWidth, float delta) {

		// These three checks run before the motion test because they set the hit and knockedOver
		// flags it reads.
		isNotKnockedOverCanOutOfBounds(laneWidth);
		canDisplacedYDirection();
		isCanBeyondKnockedOverThresholdAngle();

		// A hit can that is still moving sets the happy overlay flag and clears the hit overlay
		// progress; a hit can at rest becomes knocked over.
		if (isCanInMotion()) {
			if (hit) {

				animated = true;
				startHitAnimationComplete = false;
				endHitAnimationComplete = false;

			}

		} else {

			if (hit) {

				knockedOver = true;

			}

		}

		if (knockedOver) {

			// Runs on every call until the texture swap happens; repeated calls only recreate the
			// counter and keep transitioning set.
			if (!textureFlipped) {

				startTransition();

			}

		}

		return knockedOver;

	}

	private boolean animate(Animation animation, float delta, SpriteBatch batch, int numberOfTimesToRepeat) {

		boolean animationFinished = false;

		// Frames are drawn and time advances only while the can is upright and all three happy
		// stages have frames.
		if (!knockedOver && validAnimations) {
			animationElapsedTime += delta;

			Sprite animationSprite = (Sprite) animation.getKeyFrame(animationElapsedTime);

			animationSprite.setPosition(animationX, animationY);

			animationSprite.setRotation(getRotation());

			animationSprite.draw(batch);

		}

		animationFinished = animation.isAnimationFinished(animationElapsedTime);

		if (animationFinished) {

			boolean returnValue = false;

			// True only on the play that reaches the repeat count: with 10, the first nine
			// finishes return false, and the tenth returns true and leaves the count back at 1.
			if (animationCount >= numberOfTimesToRepeat) {
				returnValue = true;
				// the increment below makes it 1 for the next animation
				animationCount = 0;

			}

			animationElapsedTime = 0;
			animationCount++;

			return returnValue;

		} else {

			return false;

		}

	}

	// Drawn on top of the can sprite
	@Override
	public void drawAnythingSpecial(float delta, SpriteBatch batch) {

		draw(batch);

		if (animated) {

			// The start stage plays once, the middle ten times and the end once, each beginning
			// after the previous reports done; then the flags reset and animated is cleared.
			if (!startAnimationComplete) {

				startAnimationComplete = animate(happyCanAnimation.getStartAnimation(), delta, batch, 1);

			} else {

				if (!middleAnimationComplete) {

					middleAnimationComplete = animate(happyCanAnimation.getMiddleAnimation(), delta, batch, 10);

				} else {

					if (!endAnimationComplete) {

						endAnimationComplete = animate(happyCanAnimation.getEndAnimation(), delta, batch, 1);

					} else {

						animated = false;

						startAnimationComplete = false;
						middleAnimationComplete = false;
						endAnimationComplete = false;

					}

				}

			}

		} else {

			if (!hit) {

				Sprite sprite = happyCanAnimation.getStaticSprite();

				sprite.setPosition(animationX, animationY);
				sprite.setRotation(getRotation());
				sprite.draw(batch);

			} else {

				// we're hit.

				if (hit && !knockedOver) {
					// We're a hit, not yet knocked over.

					if (!startHitAnimationComplete) {
						// hitCanAnimation must be set before the can is hit; its start and end
						// stages each play once, and then nothing more is overlaid.
						startHitAnimationComplete = animate(hitCanAnimation.getStartAnimation(), delta, batch, 1);

					} else if (!endHitAnimationComplete) {

						endHitAnimationComplete = animate(hitCanAnimation.getEndAnimation(), delta, batch, 1);

					}

				}

			}

		}

	}

	@Override
	public void updateActor(float delta) {

		setPosition(CommonFunctions.box2dToPixels(objectBody.getPosition().x, 0) - getWidth() / 2,
				CommonFunctions.box2dToPixels(objectBody.getPosition().y, 0) - getHeight() / 2);

		setRotation((float) CommonFunctions.convertRadiansToDegrees(objectBody.getAngle()));

		// Recomputed after the move and rotation so overlays follow the can's new position this
		// frame.
		setAnimationLocation();

		drawWorriedCan();
		drawCanTransition(delta);

	}

}
