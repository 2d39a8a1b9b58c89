/*
 * Predicts a launched body's position at a scaled time, using a start position, a start velocity
 * and a constant gravity value. getX moves linearly with no gravity, while getY adds a gravity
 * drop. The start values and the time t must be set before calling the getters, which read only
 * these stored floats.
 */
package com.pridevex.utils;

import com.badlogic.gdx.math.Vector2;

//This class will predict the locations of circle center. It will include the effects of gravity.
public class TrajectoryCalculator {
	private Vector2 startVelocity = new Vector2();
	private Vector2 startPosition = new Vector2();
	private float positionStartX;
	private float positionStartY;
	private float velocityStartX;
	private float velocityStartY;
	private Vector2 startVelocityCpy = new Vector2();
	private Vector2 startPositionCpy = new Vector2();
	private Vector2 gravCpy = new Vector2();
	private Vector2 grav;
	private float gravity;
	private Vector2 stepVelocity = new Vector2();
	private Vector2 stepGravity = new Vector2();
	private float t = 0;

	public TrajectoryCalculator(float gravity, Vector2 grav) {
		super();

		this.gravity = gravity;
		this.grav = grav;

	}

	public void setStartVelocity(Vector2 startVelocity) {
		this.startVelocity = startVelocity;
		setStartVelocity(startVelocity.x, startVelocity.y);

	}

	/**
	 * Copies only the two components; the Vector2 overload also keeps a reference to the caller's
	 * vector.
	 */
	public void setStartVelocity(float x, float y) {
		this.velocityStartX = x;
		this.velocityStartY = y;

	}

	public void setStartPosition(float x, float y) {
		this.positionStartX = x;
		this.positionStartY = y;

	}

	public void setTime(float t) {
		this.t = t;

	}

	public Vector2 getNextPosition(float tFactor) {
		startVelocityCpy.set(startVelocity);
		startPositionCpy.set(startPosition);

		return startPositionCpy;

	}

	/**
	 * Computes x0 + vx*tFactor*t.
	 */
	public float getX(float tFactor) {
		return positionStartX + velocityStartX * tFactor * t;
	}

	/**
	 * Example: vy 5, tFactor 2, t 0.1 and gravity -10 give 1 from velocity and 0.5*-10*0.01*6 =
	 * -0.3 from gravity, so y0 + 0.7; with tFactor 1 the gravity term reduces to gravity*t*t.
	 */
	public float getY(float tFactor) {
		// start height plus the velocity term and the scaled gravity drop
		return positionStartY + (velocityStartY * tFactor * t + 0.5f * gravity * t * t
				* (tFactor * tFactor + tFactor));
	}
}
