/*
 * Tags a Box2D body with its kind and two flags, interesting and makeDynamic, which start false
 * and change only through their setters.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.physics.box2d.Body;

public class BodyUserData {

	private BodyTypeEnum bodyType;

	private boolean interesting = false;
	private boolean makeDynamic = false;

	public BodyUserData(BodyTypeEnum bodyType) {
		this.bodyType = bodyType;

		interesting = false;
		makeDynamic = false;
	}

	public BodyTypeEnum getBodyType() {
		return bodyType;
	}

	public void setInteresting(boolean interesting) {
		this.interesting = interesting;
	}

	// The body is not changed here; only the flag is stored
	public void setMakeDynamic(boolean makeDynamic, Body body) {
		this.makeDynamic = makeDynamic;
	}

	public boolean getMakeDynamic() {
		return makeDynamic;
	}

	public boolean isInteresting() {
		return interesting;
	}

	/**
	 * Copies only the body kind; both flags in the clone start false.
	 */
	public BodyUserData createClone() {
		return new BodyUserData(bodyType);
	}

}
