/*
 * Abstract base pairing a sprite with a Box2D body. The constructor sizes the sprite, chooses its
 * rotation origin, places it at a start position in pixels, and records that start's centre in
 * Box2D units. Subclasses then move the sprite from the body in updateActor and draw it in
 * drawAnythingSpecial. prepareForRenewal destroys the body in the world given at construction.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.utils.CommonFunctions;

public abstract class SpriteAndBody extends Sprite{
    
    private boolean hit = false;
        
    private TextureRegion textureRegion;    
    /**
     * Package-private so subclasses in this package can read the body directly when positioning
     * the sprite.
     */
    Body objectBody;
    float canStartPositionX;
    float canStartPositionY;
        
    public void setHit(boolean hit) {
        this.hit = hit;
    }
    
    public boolean isHit() {
        return hit;
    }
    
    public void prepareForRenewal(){
		world.destroyBody(objectBody);
	}
    
	public Body getBody(){
		return objectBody;
	}
        
    public abstract void updateActor(float delta);
    
    public abstract void drawAnythingSpecial(float delta, SpriteBatch batch);
    
    private World world;
    
    World getWorld(){
    	return world;
    }
    
    
    public SpriteAndBody(
    		World world,
    		TextureRegion textureRegion,    		
    		float canStartPositionXPixels, 
    		float canStartPositionYPixels, 
    		float width, 
    		float height, 
    		Body canBody,
    		boolean originAtCorner) {
       
    	// The region's own size is applied first and is replaced by setSize just after.
    	super(textureRegion);    	      
        
        this.textureRegion = textureRegion;  
        this.world = world;
        
        // The size must be set before the origin, because the centred origin is derived from
        // getWidth and getHeight.
        setSize(width, height); 
        
        if(originAtCorner){
        	setOrigin(0, 0);
        }
        else{
        	setOrigin(getWidth() / 2, getHeight() / 2);
        }
        
        setPosition(canStartPositionXPixels, canStartPositionYPixels); 
        
        // start position of the sprite's centre in box2d units
        canStartPositionX = CommonFunctions.pixelToBox2d(canStartPositionXPixels + getWidth() / 2, 0);
        canStartPositionY = CommonFunctions.pixelToBox2d(canStartPositionYPixels + getHeight() / 2, 0);
        
        objectBody = canBody;
    }
    
    public boolean isObjectOutOfBounds(float worldRight){
		// Checks only the horizontal position of the sprite's left edge: with worldRight 800, x =
		// -1 or x = 801 counts as out, while y is ignored.
		return getX() > worldRight || getX() < 0;
	}
    
}
