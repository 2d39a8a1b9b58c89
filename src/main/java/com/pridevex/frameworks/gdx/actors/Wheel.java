/*
 * A wheel sprite sized as a square spawnAreaWidth wide, placed with its lower-left corner at the
 * cannon start point and rotating about its middle.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Wheel extends Sprite{

    private float ballSize;
    private World world;
    public Vector2 wheelCentre;

    private float canonStartX;
    private float canonStartY;

    public Wheel(World world, TextureRegion wheelTextureRegion, float canonStartX, float canonStartY, float ballSize, float spawnAreaWidth){
        super(wheelTextureRegion);
        this.ballSize = ballSize;
        this.canonStartX = canonStartX;
        this.canonStartY = canonStartY;
        this.world = world;

        setSize(spawnAreaWidth, spawnAreaWidth);
        setPosition(canonStartX, canonStartY);
        setOrigin(this.getWidth()/2, this.getHeight()/2);

        // Centre in the same coordinates as the position, e.g. start (100, 50) and width 40 give
        // (120, 70). It is computed once and does not follow later moves.
        wheelCentre = new Vector2(getX() + getWidth()/2, getY() + getHeight()/2);
    }




}
