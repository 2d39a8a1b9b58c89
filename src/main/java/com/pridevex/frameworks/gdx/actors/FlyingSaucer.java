/*
 * Runs a single flying saucer through timed stages. launchFlyingSaucer waits on its own counter,
 * then builds the saucer as a kinematic body from an entry in the shared map of kinematic map
 * objects. It also adds the saucer to the caller's sprite map and marks it as flying. After that,
 * moveSaucer sets a new horizontal velocity whenever its interval passes, and readyToDrop reports
 * at most once per 1.5 s interval that something may be dropped. The saucer field is null until
 * launchFlyingSaucer creates it, so the methods that read the saucer need that call to come first.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.factories.SimpleObstacleFactory;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.utils.Point;
import com.pridevex.utils.TimeCounter;

import java.util.Map;
import java.util.UUID;

public class FlyingSaucer{

	private Map<UUID, MapObject> kinematicObjectsReadyToGo;
	private boolean saucerFlying = false;
	private Point dropPointOffset = new Point(0, 0);
	
	private SpriteAndBody saucer;
	
	private World world;
	
	private TimeCounter saucerTimeCounter;
	private TimeCounter ballDropTimeCounter;
	private TimeCounter movementTimeCounter;
	private AssetsManager assetsManager;
	
	private boolean saucerHit = false;
	
	/**
	 * Returns a new Point holding the sprite's current x and y, taken from the sprite rather than
	 * the body.
	 */
	public Point getBurnLocation(){
		return new Point(saucer.getX(), saucer.getY());
	}
	
	public void rotate(float speed) {
		saucer.getBody().setAngularVelocity(speed);
	}
	
	/**
	 * Returns the stored Point itself, so a caller that changes it changes the saucer's offset;
	 * this class keeps it at (0, 0).
	 */
	public Point getDropPointOffset(){
		return dropPointOffset;
	}
	
	public boolean isSaucerHit() {
		return saucerHit;
	}

	public void setSaucerHit(boolean saucerHit) {
		this.saucerHit = saucerHit;
	}
	
	public void changeBodyTypeToDynamic(){
		saucer.getBody().setType(BodyDef.BodyType.DynamicBody);
	}
	
	public void launchFlyingSaucer(float delta, Map<UUID, SpriteAndBody> spritesAndBodies ){
		// The counter is reset only when the saucer is created. Once saucerFlying is true, no
		// further saucer is built even though the interval keeps passing.
		if(saucerTimeCounter.haveWePassedTimeInterval(delta, 3)){
			if(!saucerFlying){
				createFlyingSaucer(spritesAndBodies);
				saucerTimeCounter.setDeltaAgg(0);
				saucerFlying = true;
			}
		}
	}
	
	public void moveSaucer(float delta, float rightEdgeOfWorld){
		if(movementTimeCounter.haveWePassedTimeInterval(delta, 3)){
			// Speed is drawn from [0, 8), so the saucer may also barely move.
			float randomVelocity = (float) Math.random() * 8;
			// head towards the middle of the world at a random speed
			saucer.getBody().setLinearVelocity((float) Math.signum((rightEdgeOfWorld / 2) -
					getSaucerX()) * randomVelocity, 0);
		}
	}
	
	public void flipSaucer(){
		// The impulse lies in [0, 10) and is never negative, so every flip spins the same way.
		// Passing false to applyAngularImpulse leaves a sleeping body asleep.
		float randomImpulse = (float)Math.random() * 10;
		saucer.getBody().applyAngularImpulse(randomImpulse, false);
	}

	public boolean readyToDrop(float delta){
		// Requires both the elapsed interval and an airborne saucer. Resetting the counter on
		// success makes each true answer consume one 1.5 s interval.
		if(ballDropTimeCounter.haveWePassedTimeInterval(delta, 1.5f) && saucerFlying){
			ballDropTimeCounter.setDeltaAgg(0);
			return true;
		}
		return false;
	}
	
	public boolean isSaucerFlying(){
		return saucerFlying;
	}
	
	private void createFlyingSaucer(Map<UUID, SpriteAndBody> spritesAndBodies){
		
		// If the map is empty, holdPlace stays null and no saucer is created.
		MapObject holdPlace = null;
		
		// the last map object found is used as the saucer's place
		for (UUID uuid : kinematicObjectsReadyToGo.keySet() ){
			holdPlace = kinematicObjectsReadyToGo.get(uuid);
		}
				
		if (holdPlace != null) {
			ObjectPhysicalProperties objectPhysicalProperties = new ObjectPhysicalProperties();
			objectPhysicalProperties.setDensity(10);
			objectPhysicalProperties.setRestitution(0.7f);
			objectPhysicalProperties.setFriction(1f);
			objectPhysicalProperties.setBodyUserData(new BodyUserData(BodyTypeEnum.FLYING_SAUCER));
							
			// A kinematic body moves only by the velocities set on it and ignores gravity until
			// changeBodyTypeToDynamic switches it.
			saucer = new SimpleObstacleFactory("saucerWithAlien", BodyDef.BodyType.KinematicBody,
					objectPhysicalProperties).createObject(world, assetsManager, holdPlace);
							
			// A fresh random key is used, so the saucer is added alongside existing entries rather
			// than replacing one.
			spritesAndBodies.put(UUID.randomUUID(), saucer);
		}
	}

	
	public float getSaucerX() {		
		return saucer.getX();
	}
	
	public float getSaucerY(){		
		return saucer.getY();
	}
	
	public FlyingSaucer(
			Map<UUID,MapObject> kinematicObjects, 
			World world, 
			AssetsManager assetsManager){
		kinematicObjectsReadyToGo = kinematicObjects;
		this.world = world;		
		saucerTimeCounter = new TimeCounter();
		ballDropTimeCounter = new TimeCounter();
		movementTimeCounter = new TimeCounter();
		this.assetsManager = assetsManager;
	}
	
}
