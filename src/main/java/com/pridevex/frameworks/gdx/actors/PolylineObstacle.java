/*
 * A SimpleObstacle whose sprite corner sits on the body's position rather than being centred
 * there. The sprite's rotation still follows the body angle.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.utils.CommonFunctions;

public class PolylineObstacle extends SimpleObstacle {

	public PolylineObstacle(World world,
			TextureRegion textureRegion,    		
			float canStartPositionXPixels, 
			float canStartPositionYPixels, 
			float width, 
			float height, 
			Body canBody) {
		// The parent passes false for originAtCorner, so rotation happens about the sprite's
		// centre even though the position puts its corner on the body origin.
		super(world,
			  textureRegion,    		
			  canStartPositionXPixels, 
			  canStartPositionYPixels, 
			  width, 
			  height, 
			  canBody);
	}

	@Override
	public void updateActor(float deltaTime) {
		System.out.println("UPDATIG polyline obstcle");
		// the sprite is placed at the body's origin, not centred on it
    	setPosition(
    	 CommonFunctions.box2dToPixels(objectBody.getPosition().x, 0),
				  CommonFunctions.box2dToPixels(objectBody.getPosition().y, 0)
				  );
		    	
		setRotation((float)CommonFunctions.convertRadiansToDegrees(objectBody.getAngle()));
	}
	
}
