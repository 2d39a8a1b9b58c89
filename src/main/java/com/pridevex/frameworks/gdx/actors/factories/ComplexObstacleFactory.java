/*
 * Builds obstacles from polygon map objects. createObject first has initialiseObject create the
 * polygon body and the ComplexObstacle, then attaches user data. That is either the one
 * BodyUserData from the physical properties or, when the four-argument constructor was used, a
 * fresh clone of it for each object. Any map object that is not a PolygonMapObject fails the cast
 * with ClassCastException.
 */
package com.pridevex.frameworks.gdx.actors.factories;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.ComplexObstacle;
import com.pridevex.frameworks.gdx.actors.ObjectPhysicalProperties;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.utils.BodyUtils;

public class ComplexObstacleFactory implements SpriteAndBodyFactory{

    private String textureRegionString;
    private BodyDef.BodyType bodyType;
    private ObjectPhysicalProperties physicalProperties;
    /**
     * Fraction of the bounding height used to shift the sprite's y downward in initialiseObject.
     */
    private float heightFactorGuess = 0.75f;
    private boolean cloneBodyUserData = false;

    public ComplexObstacleFactory(String textureRegionString, BodyDef.BodyType bodyType, ObjectPhysicalProperties physicalProperties){
        this.textureRegionString = textureRegionString;
        this.bodyType = bodyType;
        this.physicalProperties = physicalProperties;
    }

    /**
     * The fourth argument is not stored; this constructor only switches on per-object cloning of
     * the template held in the physical properties.
     */
    public ComplexObstacleFactory(String textureRegionString, BodyDef.BodyType bodyType, ObjectPhysicalProperties physicalProperties, BodyUserData dummyBodyData){
        this.textureRegionString = textureRegionString;
        this.bodyType = bodyType;
        this.physicalProperties = physicalProperties;
        //TODO: put dummy body data in constructor here, there is probably a nicer way to do this...

        this.cloneBodyUserData = true;
    }

    public SpriteAndBody createObject(World world, AssetsManager assetsManager, MapObject mapObject) {

        SpriteAndBody spriteAndBody = initialiseObject(world, assetsManager, mapObject);

        if (this.cloneBodyUserData){ //create a new BodyUserData for each object, based on a template
            spriteAndBody.getBody().setUserData(physicalProperties.getBodyUserData().createClone());
        } else {
            // Without cloning, every obstacle from this factory holds the same user data object,
            // so state written through one body is seen through all of them.
            spriteAndBody.getBody().setUserData(physicalProperties.getBodyUserData());
        }

        return spriteAndBody;
    }

    private SpriteAndBody initialiseObject(World world, AssetsManager assetsManager, MapObject mapObject){

        BodyUtils bodyUtils = new BodyUtils(physicalProperties.getDensity(), physicalProperties.getRestitution(), physicalProperties.getFriction());
        bodyUtils.setRestitution(physicalProperties.getRestitution()); //TODO: either use setter or constructor
        PolygonMapObject polygonMapObject = (PolygonMapObject) mapObject;
        Polygon polygon = polygonMapObject.getPolygon();
        TextureAtlas.AtlasRegion textureRegion =  assetsManager.getTextureAtlas().findRegion(textureRegionString);

        // Sprite size is taken from the polygon's axis-aligned bounding box, e.g. vertices (0,0),
        // (60,0), (30,40) give width 60 and height 40.
        float width = polygon.getBoundingRectangle().getWidth();
        float height = polygon.getBoundingRectangle().getHeight();

        Body body = bodyUtils.createPolygonBody(world, polygonMapObject, bodyType);

        // Density and friction are set again on the first fixture only, so the body must have at
        // least one fixture.
        body.getFixtureList().first().setDensity(physicalProperties.getDensity());
        body.getFixtureList().first().setFriction(physicalProperties.getFriction());
        body.setBullet(false);

        body.setAngularDamping(physicalProperties.getAngularDamping());



        // x is the polygon's own origin, used unchanged.
        float x = polygon.getX();

        // Worked example: polygon y 200 and bounding height 80 give 200 - 80 * 0.75 / 2 = 170.
        float y =  polygon.getY() - height * this.heightFactorGuess / 2; //TODO: height Factor is 3/4 here, very approximate

        return new ComplexObstacle(world, textureRegion, x, y, width, height, body);
    }
}
