/*
 * Models the player's cannon as a sprite tied to a kinematic Box2D box centred on the wheel. The
 * barrel turns only within a set angle range. The end-of-barrel getters use the body's angle to
 * find a point just beyond the muzzle, and updateActor copies the body's angle and position to the
 * sprite each frame. Flags record burning and blown-up states, and the body can be switched to
 * dynamic.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.utils.Point;
import com.pridevex.utils.CommonFunctions;

public class Canon extends Sprite {

	private Body canonBody;
	private BodyDef bodyDef;
	private float ballSide;
	private float canonOriginX, canonOriginY, canonStartX, canonStartY;

	private Vector2 wheelCentre;
	private World world;

	private boolean canonBlownUp = false;
	private float canonWidth;
	private boolean canonBurning = false;

	/**
	 * Pixel offsets of the barrel-end point from the body centre, set by the helper below.
	 */
	private Float lengthAdjacent;
	private Float lengthOpposite;

	public Canon(World world, TextureRegion canonTexture, float ballSide, Vector2 wheelCentre, float canonWidth) {
		super(canonTexture);

		this.wheelCentre = wheelCentre;
		this.ballSide = ballSide;
		this.world = world;
		this.canonWidth = canonWidth;

		// The barrel length is the multiplier times the width; the box fixture uses the same
		// proportions.
		setSize(AssetProperties.CANON_LENGTH_MULTIPLIER * canonWidth, canonWidth);
		setOrigin(getWidth() / 2, getHeight() / 2);

		createBody();

		// The new body's angle is zero, so this relative rotation sets the start angle if that
		// angle lies in range.
		rotateCanon(AssetProperties.CANON_ROTATION_START_DEGREES);

	}

	public void setCanonBlownUp(boolean canonBlownUp) {
		this.canonBlownUp = canonBlownUp;
	}

	public void setCanonBurning(boolean canonBurning) {
		this.canonBurning = canonBurning;
	}

	public boolean isCanonBurning() {
		return canonBurning;
	}

	public boolean isCanonBlownUp() {
		return canonBlownUp;
	}

	public void changeBodyTypeToDynamic() {
		canonBody.setType(BodyDef.BodyType.DynamicBody);
	}

	private void workOutAdjacentOppositeToCalculatePositionOfEndOfCanon() {

		// ADJACENT = COS(ANGLE) * HYPOTENUSE
		// OPPOSITE = SIN(ANGLE) * HYPOTENUSE

		float hypotenuse = (canonWidth * AssetProperties.CANON_LENGTH_MULTIPLIER) / 2 + ballSide / 2;

		// Half the barrel plus half a ball puts the point one ball radius past the muzzle; width
		// 20, multiplier 3 and side 10 give 35, so at angle 0 the offsets are 35 and 0.
		lengthAdjacent = (float) Math.cos(canonBody.getAngle()) * hypotenuse;
		lengthOpposite = (float) Math.sin(canonBody.getAngle()) * hypotenuse;

	}

	public float getEndOfCanonBodyX() {
		// Each getter recomputes the offsets from the current body angle.
		workOutAdjacentOppositeToCalculatePositionOfEndOfCanon();
		return CommonFunctions.box2dToPixels(canonBody.getPosition().x, 0) + lengthAdjacent;
	}

	public float getEndOfCanonBodyY() {
		workOutAdjacentOppositeToCalculatePositionOfEndOfCanon();
		return CommonFunctions.box2dToPixels(canonBody.getPosition().y, 0) + lengthOpposite;
	}

	public float getBodyAngleRads() {
		return canonBody.getAngle();
	}

	public Point getFireLocation() {
		// Returns the sprite's lower-left corner, not the barrel end.
		return new Point(getX(), getY());
	}

	public void rotateCanon(float angleToRotate) {

		float angleToRotateRadians = (float) CommonFunctions.convertDegreesToRadians(angleToRotate);

		float currentRotationRadians = canonBody.getAngle();

		float minAngleRadians = (float) CommonFunctions.convertDegreesToRadians(AssetProperties.CANON_ROTATION_MIN);
		float maxAngleRadians = (float) CommonFunctions.convertDegreesToRadians(AssetProperties.CANON_ROTATION_MAX);

		// A step that would leave the range is ignored rather than clamped: at 80 degrees with a
		// maximum of 85, a turn of 10 leaves the angle at 80.
		float newRotation = currentRotationRadians + angleToRotateRadians;

		// Only rotate while the new angle stays within the allowed range
		if (newRotation >= minAngleRadians && newRotation <= maxAngleRadians) {

			canonBody.setTransform(canonBody.getPosition(), newRotation);

		}

	}

	public void updateActor() {

		setRotation((float) CommonFunctions.convertRadiansToDegrees(canonBody.getAngle()));

		setPosition(CommonFunctions.box2dToPixels(canonBody.getPosition().x, 0) - getWidth() / 2,
				CommonFunctions.box2dToPixels(canonBody.getPosition().y, 0) - getHeight() / 2);

	}

	public void blowUpCanon() {
		canonBlownUp = true;
		System.out.println("BLOWING UP CANON " + canonBody.getType());

	}

	private void createBody() {

		bodyDef = new BodyDef();
		// Kinematic, so gravity and collisions don't move it until changeBodyTypeToDynamic is
		// called.
		bodyDef.type = BodyDef.BodyType.KinematicBody;

		bodyDef.position.set(CommonFunctions.pixelToBox2d(wheelCentre.x, 0),
				CommonFunctions.pixelToBox2d(wheelCentre.y, 0));

		canonBody = world.createBody(bodyDef);

		canonBody.setUserData(new BodyUserData(BodyTypeEnum.CANON));

		PolygonShape dynamicBox = new PolygonShape();

		// setAsBox takes half extents, which is why the length and width are halved.
		dynamicBox.setAsBox(
				CommonFunctions.pixelToBox2d((AssetProperties.CANON_LENGTH_MULTIPLIER * canonWidth / 2), 0),
				CommonFunctions.pixelToBox2d(canonWidth / 2, 0), new Vector2(0, 0), 0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = dynamicBox;
		fixtureDef.density = AssetProperties.CANON_DENSITY;
		fixtureDef.friction = AssetProperties.CANON_FRICTION;
		fixtureDef.restitution = AssetProperties.CANON_RESTITUTION;

		canonBody.createFixture(fixtureDef);
		dynamicBox.dispose();

	}

	/**
	 * prepareForRenewal and dispose both destroy the body, so only one of them may be called, and
	 * only once.
	 */
	public void prepareForRenewal() {
		world.destroyBody(canonBody);
	}

	public void dispose() {
		world.destroyBody(canonBody);

	}

}
