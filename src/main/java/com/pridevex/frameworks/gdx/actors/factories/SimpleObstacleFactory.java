/*
 * Makes obstacles from map objects and picks the body shape from the object's type. Ellipses
 * become circle bodies, polygons become polygon bodies, and anything else becomes a rectangle.
 * Each branch then sets density and friction on the first fixture, turns bullet mode off, applies
 * angular damping and attaches user data. It returns a SimpleObstacle holding the atlas region
 * named at construction. All obstacles from one factory share the same BodyUserData object and the
 * same physical settings.
 */
package com.pridevex.frameworks.gdx.actors.factories;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.ObjectPhysicalProperties;
import com.pridevex.frameworks.gdx.actors.SimpleObstacle;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.utils.BodyUtils;

public class SimpleObstacleFactory implements SpriteAndBodyFactory {

    private String textureRegionString;
    private BodyDef.BodyType bodyType;
    private ObjectPhysicalProperties physicalProperties;

    public SimpleObstacleFactory(String textureRegionString, BodyDef.BodyType bodyType, ObjectPhysicalProperties physicalProperties){
        this.textureRegionString = textureRegionString;
        this.bodyType = bodyType;
        this.physicalProperties = physicalProperties;
    }

    public SpriteAndBody createObject(World world, AssetsManager assetsManager, MapObject mapObject) {

        BodyUtils bodyUtils = new BodyUtils(physicalProperties.getDensity(), physicalProperties.getRestitution(), physicalProperties.getFriction());

        // Type checks run in order, so only ellipse and polygon objects avoid the rectangle
        // fallback at the end.
        if (mapObject instanceof EllipseMapObject){

            bodyUtils.setRestitution(physicalProperties.getRestitution());

            // Ellipse size and position come from the map properties; a missing key fails on
            // toString and a non-numeric one throws NumberFormatException.
            float width = Float.parseFloat(mapObject.getProperties().get("width").toString());
            float height = Float.parseFloat(mapObject.getProperties().get("height").toString());
            float x = Float.parseFloat(mapObject.getProperties().get("x").toString());
            float y = Float.parseFloat(mapObject.getProperties().get("y").toString());

            // Both width and height go to the circle builder, which decides how a non-round
            // ellipse becomes a circle.
            Body body = bodyUtils.createCircleBody(world, x, y, width, height, this.bodyType);

            TextureAtlas.AtlasRegion textureRegion = assetsManager.getTextureAtlas().findRegion(textureRegionString);

            body.getFixtureList().first().setDensity(physicalProperties.getDensity());
            body.getFixtureList().first().setFriction(physicalProperties.getFriction());
            body.setBullet(false);
            body.setAngularDamping(physicalProperties.getAngularDamping());

            // The same user data instance is set on every body this factory creates.
            body.setUserData(physicalProperties.getBodyUserData());

            return new SimpleObstacle(world, textureRegion, x, y, width, height, body);

        }

        else if (mapObject instanceof PolygonMapObject){
            bodyUtils.setRestitution(physicalProperties.getRestitution());
            PolygonMapObject polygonMapObject = (PolygonMapObject) mapObject;

            polygonMapObject.getPolygon();
            TextureAtlas.AtlasRegion textureRegion =  assetsManager.getTextureAtlas().findRegion(textureRegionString);

            // Size comes from the polygon's bounding box, e.g. vertices (0,0), (40,0), (20,30)
            // give width 40 and height 30.
            float width = polygonMapObject.getPolygon().getBoundingRectangle().getWidth();
            float height = polygonMapObject.getPolygon().getBoundingRectangle().getHeight();

            Body body = bodyUtils.createPolygonBody(world, polygonMapObject, bodyType);

            // Only this branch takes position from the created body, not from map properties, so x
            // and y are in whatever units and reference point createPolygonBody gives the body.
            float x = body.getPosition().x;//(for polygon and circle - x and y already the centre
            float y = body.getPosition().y;

            body.getFixtureList().first().setDensity(physicalProperties.getDensity());
            body.getFixtureList().first().setFriction(physicalProperties.getFriction());
            body.setBullet(false);
            body.setAngularDamping(physicalProperties.getAngularDamping());

            body.setUserData(physicalProperties.getBodyUserData());

            return new SimpleObstacle(world, textureRegion, x, y, width, height, body);

        }
        else {
            //cube

            bodyUtils.setRestitution(physicalProperties.getRestitution());

            // The fallback handles any other map object type, so such an object must still carry
            // numeric width, height, x and y properties.
            float width = Float.parseFloat(mapObject.getProperties().get("width").toString());
            float height = Float.parseFloat(mapObject.getProperties().get("height").toString());
            float x = Float.parseFloat(mapObject.getProperties().get("x").toString());
            float y = Float.parseFloat(mapObject.getProperties().get("y").toString());

            Body body = bodyUtils.createRectangleBody(world, x, y, width, height, this.bodyType);

            TextureAtlas.AtlasRegion textureRegion = assetsManager.getTextureAtlas().findRegion(textureRegionString);

            body.getFixtureList().first().setDensity(physicalProperties.getDensity());
            body.getFixtureList().first().setFriction(physicalProperties.getFriction());
            body.setBullet(false);
            body.setAngularDamping(physicalProperties.getAngularDamping());

            body.setUserData(physicalProperties.getBodyUserData());

            return new SimpleObstacle(world, textureRegion, x, y, width, height, body);
        }

    }
}
