/*
 * Keeps a sprite aligned with a Box2D body, but only while the body is dynamic; static and
 * kinematic bodies leave the sprite where the constructor put it. When updateActor runs on a
 * dynamic body, the sprite is centred on the body's world centre, converted to pixels, and turned
 * to the body's angle. drawAnythingSpecial just draws the sprite.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.utils.CommonFunctions;

public class ComplexObstacle extends SpriteAndBody{

	private float spriteDrawingPointX;
	private float spriteDrawingPointY;
	
	public float getSpriteDrawingPointX(){
		return spriteDrawingPointX;
	}
	
	public float getSpriteDrawingPointY(){
		return spriteDrawingPointY;
	}
	
    public ComplexObstacle(
    		World world,
    		TextureRegion textureRegion,    		
    		float canStartPositionXPixels, 
    		float canStartPositionYPixels, 
    		float width, 
    		float height, 
    		Body canBody) {
        // Passing false makes the sprite's origin its centre, so setRotation in updateActor turns
        // the sprite about the same point that is placed on the body centre.
        super(world, textureRegion, canStartPositionXPixels, canStartPositionYPixels, width,
                height, canBody, false);
    }
    
	@Override
	public void updateActor(float delta) {
		// only dynamic bodies move, so only they need the sprite to follow them
    	if (objectBody.getType().equals(BodyDef.BodyType.DynamicBody)) {
    		// Half the size is subtracted so the sprite's centre, not its corner, lands on the
    		// body: a centre at 100 px with a 40 px width gives x = 80.
    		setPosition(CommonFunctions.box2dToPixels(objectBody.getWorldCenter().x, 0) -
				           getWidth()  / 2 , 
					      CommonFunctions.box2dToPixels(objectBody.getWorldCenter().y, 0) - 
					      getHeight() / 2 );
    		
    	    setRotation((float)CommonFunctions.convertRadiansToDegrees(objectBody.getAngle()));
    	}
	}

	@Override
	public void drawAnythingSpecial(float delta, SpriteBatch batch) {
    	draw(batch);
	}
}
