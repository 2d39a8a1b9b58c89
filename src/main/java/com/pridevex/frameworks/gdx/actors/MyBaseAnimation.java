/*
 * A common shape for can animations: three phases, a sprite size and an optional static sprite. An
 * implementation may return null for phases it lacks.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;

public interface MyBaseAnimation {
	 Animation getStartAnimation();
	 Animation getMiddleAnimation();
	 Animation getEndAnimation();
	 float getAnimationSpriteWidth();
	 float getAnimationSpriteHeight();
	 Sprite getStaticSprite();
	 void setStaticSprite(Sprite staticSprite);
}
