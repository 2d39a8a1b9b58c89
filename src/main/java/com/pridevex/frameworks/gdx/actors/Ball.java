/*
 * Models a fired ball as a sprite driven by a dynamic Box2D circle body. Each constructor stores
 * the launch settings and sizes the sprite through createBall. createBody then places the body at
 * the start point in Box2D units and gives it the muzzle velocity worked out from speed and cannon
 * angle. After that, updateActor copies the body's position back to the sprite each frame.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.utils.CommonFunctions;

public class Ball extends Sprite {

	private float ballStartX;
	private float ballStartY;

	private float ballVelocity;
	private float ballSide;
	private float canonAngleRads;
	/**
	 * Output vector that is filled from speed and angle and then applied as the body's velocity;
	 * it is not the float constructor parameter of the same name.
	 */
	private Vector2 muzzleVelocity = new Vector2();
	private Body ballBody;
	private BodyUserData bodyUserData;
	private World world;

	/**
	 * Cumulative count of slow readings; it is never reset, so the slow frames need not be
	 * consecutive.
	 */
	private int ballStationaryCounter = 0;

	public Ball(World world, TextureRegion ballTexture, float ballStartX, float ballStartY, float ballSide,
			float canonAngleRads, float muzzleVelocity, BodyUserData bodyUserData) {
		super(ballTexture);

		// createBall must run first because createBody reads the world, start point, size and user
		// data that it stores.
		createBall(world, ballStartX, ballStartY, ballSide, canonAngleRads, muzzleVelocity, bodyUserData);

		createBody(AssetProperties.BALL_DENSITY);
	}

	public Ball(World world, TextureRegion ballTexture, float ballStartX, float ballStartY, float ballSide,
			float canonAngleRads, float muzzleVelocity, BodyUserData bodyUserData, float ballDensity) {
		super(ballTexture);

		createBall(world, ballStartX, ballStartY, ballSide, canonAngleRads, muzzleVelocity, bodyUserData);

		createBody(ballDensity);
	}

	/**
	 * The body is destroyed here, so updateActor and isBallEffectivelyStationary must not be
	 * called on this ball afterwards.
	 */
	public void prepareForRenewal() {
		world.destroyBody(ballBody);
	}

	/**
	 * Each call with both velocity components at or below the threshold adds one to the counter;
	 * once the limit is reached, every later call returns true, even if the ball moves again.
	 */
	public boolean isBallEffectivelyStationary() {

		float x = Math.abs(ballBody.getLinearVelocity().x);
		float y = Math.abs(ballBody.getLinearVelocity().y);

		if (x <= AssetProperties.BALL_SPEED_BELOW_WHICH_STATIONARY
				&& y <= AssetProperties.BALL_SPEED_BELOW_WHICH_STATIONARY) {
			ballStationaryCounter++;
		}

		if (ballStationaryCounter >= AssetProperties.BALL_STATIONARY_COUNTER_LIMIT) {
			return true;
		} else {
			return false;
		}
	}

	private void createBall(World world, float ballStartX, float ballStartY, float ballSide, float canonAngleRads,
			float muzzleVelocity, BodyUserData bodyUserData) {
		this.ballVelocity = muzzleVelocity;
		this.bodyUserData = bodyUserData;
		this.world = world;
		this.ballStartX = ballStartX;
		this.ballStartY = ballStartY;
		this.ballSide = ballSide;
		this.canonAngleRads = canonAngleRads;

		setSize(this.ballSide, this.ballSide);
		setOrigin(getWidth() / 2, getHeight() / 2);

		setPosition(this.ballStartX, this.ballStartY);
	}

	public void updateActor() {
		// The body position is the ball's centre, but the sprite is placed by its lower-left
		// corner, so half the size is subtracted; a 20-pixel ball centred at 100 pixels is drawn
		// from 90.
		setPosition(CommonFunctions.box2dToPixels(ballBody.getPosition().x, 0) - getWidth() / 2, CommonFunctions
				.box2dToPixels(ballBody.getPosition().y, 0) - getHeight() / 2);
	}

	// CURRENTLY BEING CREATED USING THE CANON ANGLE
	private void workOutMuzzleVelocityComponents() {

		CommonFunctions.workOutXYVelocityComponents(ballVelocity, canonAngleRads, muzzleVelocity);

	}

	private void createBody(float ballDensity) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		bodyDef.position.set(CommonFunctions.pixelToBox2d(ballStartX, 0), CommonFunctions.pixelToBox2d(ballStartY, 0));

		ballBody = world.createBody(bodyDef);

		ballBody.setBullet(AssetProperties.BALL_BULLET);

		ballBody.setUserData(bodyUserData);

		ballBody.setAngularDamping(AssetProperties.BALL_ANGULAR_DAMPING);

		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(CommonFunctions.pixelToBox2d(ballSide / 2, 0));

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = ballDensity;
		fixtureDef.restitution = AssetProperties.BALL_RESTITUTION;
		fixtureDef.friction = AssetProperties.BALL_FRICTION;

		ballBody.createFixture(fixtureDef);

		workOutMuzzleVelocityComponents();

		ballBody.setLinearVelocity(muzzleVelocity);

		// The fixture keeps its own copy of the shape, so the shape can be released once the
		// fixture exists.
		circleShape.dispose();

	}
}
