/*
 * A sprite made from a whole texture and sized as a square of spriteSize; it keeps the texture and
 * a start position in fields, but the start position is not applied to the sprite's own position.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class TrajectorySprite extends Sprite {

    private Texture texture;
    private float spriteStartX;
    private float spriteStartY;

    public TrajectorySprite(Texture texture, float spriteStartX, float spriteStartY, float spriteSize){
        super(texture);
        this.texture = texture;
        this.spriteStartX = spriteStartX;
        this.spriteStartY = spriteStartY;

        setSize(spriteSize, spriteSize);
    }


}
