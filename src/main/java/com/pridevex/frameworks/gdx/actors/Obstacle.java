/*
 * Wraps a Box2D body, tags it as an OBSTACLE through its user data, and lets prepareForRenewal
 * destroy the body in its world. After that, the stored body no longer belongs to the world.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class Obstacle{
	
	private Body body;
	
	private World world;
	
	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public Obstacle(Body body, World world){
		this.body = body;
		this.world = world;
		body.setUserData(new BodyUserData(BodyTypeEnum.OBSTACLE) );
	}
	
	public void prepareForRenewal(){
		world.destroyBody(body);
	}
}
