/*
 * A sprite that follows its body on every updateActor call, whatever the body type. It is centred
 * on the body's position, turned to its angle, and drawn plainly.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.utils.CommonFunctions;

public class SimpleObstacle extends SpriteAndBody{

    public SimpleObstacle(
    		World world,
    		TextureRegion textureRegion,    		
    		float canStartPositionXPixels, 
    		float canStartPositionYPixels, 
    		float width, 
    		float height, 
    		Body canBody) {
        // False puts the origin at the sprite's centre, which matches the centring in updateActor
        // so rotation happens about the body point.
        super(world, textureRegion, canStartPositionXPixels, canStartPositionYPixels, width,
                height, canBody, false);
    }

	@Override
	public void updateActor(float deltaTime) {
    		// The body position is converted to pixels, then half the size is subtracted: 200 px
    		// with a 60 px width gives x = 170.
    		setPosition(CommonFunctions.box2dToPixels(objectBody.getPosition().x, 0) - getWidth()  / 2 , 
				    		  CommonFunctions.box2dToPixels(objectBody.getPosition().y, 0) - getHeight() / 2 );

    	    setRotation((float)CommonFunctions.convertRadiansToDegrees(objectBody.getAngle()));
	}
	
	@Override
	public void drawAnythingSpecial(float delta, SpriteBatch batch) {
		draw(batch);
	}
}
