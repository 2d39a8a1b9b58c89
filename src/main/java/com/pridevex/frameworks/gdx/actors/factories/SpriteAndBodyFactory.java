/*
 * Contract for factories that turn one map object into a sprite paired with a Box2D body created
 * in the given world, using textures from the assets manager.
 */
package com.pridevex.frameworks.gdx.actors.factories;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.assets.AssetsManager;

public interface SpriteAndBodyFactory {

    SpriteAndBody createObject(World world, AssetsManager assetsManager, MapObject mapObject);

}
