/*
 * A mutable bag of settings handed to object factories. It holds the body's density, restitution,
 * friction and angular damping, the body user data, and four can image names. Every numeric value
 * starts at 0, and every name starts as null until set.
 */
package com.pridevex.frameworks.gdx.actors;

public class ObjectPhysicalProperties {
	private float density = 0.0f;
	private float restitution = 0.0f;
	private float friction = 0.0f;
	private float angularDamping = 0.0f;
	
	private String happyCan;
	private String worriedCan;
	private String hitCan;
	private String ghostCan;	
	
	/**
	 * Each instance gets its own DEFAULT-tagged user data; setBodyUserData replaces it, as
	 * FlyingSaucer does with FLYING_SAUCER.
	 */
	private BodyUserData bodyUserData = new BodyUserData(BodyTypeEnum.DEFAULT);

	public float getDensity() {
		return density;
	}
	
	public void setDensity(float density) {
		this.density = density;
	}

	public float getRestitution() {
		return restitution;
	}

	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	public float getFriction() {
		return friction;
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public float getAngularDamping() {
		return angularDamping;
	}

	public void setAngularDamping(float angularDamping) {
		this.angularDamping = angularDamping;
	}

	public BodyUserData getBodyUserData() {
		return bodyUserData;
	}

	public void setBodyUserData(BodyUserData bodyUserData) {
		this.bodyUserData = bodyUserData;
	}

	public String getHappyCan() {
		return happyCan;
	}

	public void setHappyCan(String happyCan) {
		this.happyCan = happyCan;
	}

	public String getWorriedCan() {
		return worriedCan;
	}

	public void setWorriedCan(String worriedCan) {
		this.worriedCan = worriedCan;
	}

	public String getHitCan() {
		return hitCan;
	}

	public void setHitCan(String hitCan) {
		this.hitCan = hitCan;
	}	
	
	public void setGhostCan(String ghostCan){
		this.ghostCan = ghostCan;
	}
	
	public String getGhostCan(){
		return ghostCan;
	}
}
