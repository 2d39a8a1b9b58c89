/*
 * Turns one map object into a Can. The factory looks up the happy, hit and worried textures named
 * by the physical properties and parses the object's width, height, x and y into floats. It then
 * builds a rectangle Box2D body with the configured density, restitution and friction and hands
 * the body, textures and map geometry to the Can constructor. The body type and physical
 * properties are fixed per factory, so every can it makes shares them.
 */
package com.pridevex.frameworks.gdx.actors.factories;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.Can;
import com.pridevex.frameworks.gdx.actors.ObjectPhysicalProperties;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.utils.BodyUtils;

public class CanFactory implements SpriteAndBodyFactory{

    private BodyDef.BodyType bodyType;
    private ObjectPhysicalProperties physicalProperties;
    private boolean animatedCan = false;

    public CanFactory(BodyDef.BodyType bodyType, ObjectPhysicalProperties physicalProperties){
        this.bodyType = bodyType;
        this.physicalProperties = physicalProperties;
    }

    public SpriteAndBody createObject(World world, AssetsManager assetsManager, MapObject mapObject) {

        TextureAtlas.AtlasRegion happyCanTextureRegion = assetsManager.getTextureAtlas().findRegion(physicalProperties.getHappyCan());
        TextureAtlas.AtlasRegion hitCanTextureRegion = assetsManager.getTextureAtlas().findRegion(physicalProperties.getHitCan());
        TextureAtlas.AtlasRegion worriedCanTextureRegion = assetsManager.getTextureAtlas().findRegion(physicalProperties.getWorriedCan());

        BodyUtils bodyUtils = new BodyUtils(physicalProperties.getDensity(), physicalProperties.getRestitution(), physicalProperties.getFriction());
        // Each value is read as an object, turned into a string and then parsed. A missing key
        // fails on toString, and a non-numeric value throws NumberFormatException.
        float canWidth =  Float.parseFloat(mapObject.getProperties().get("width").toString());
        float canHeight = Float.parseFloat(mapObject.getProperties().get("height").toString());
        float canX = Float.parseFloat(mapObject.getProperties().get("x").toString());
        float canY = Float.parseFloat(mapObject.getProperties().get("y").toString());
        Body body = bodyUtils.createRectangleBody(world, canX, canY, canWidth, canHeight, this.bodyType);

        // The bullet flag comes from a shared constant; in Box2D, bullet bodies get continuous
        // collision against other moving bodies.
        body.setBullet(AssetProperties.CAN_BULLET);

        return new Can(world, happyCanTextureRegion, hitCanTextureRegion, worriedCanTextureRegion, canX, canY, canWidth, canHeight, body);

    }
}
