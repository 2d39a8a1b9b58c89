/*
 * Loads a level's Tiled map by number, builds a cached orthogonal renderer for it, and turns the
 * objects on named map layers into Box2D bodies in the supplied world. The constructor runs the
 * whole build in a fixed order: map and renderer first, then ground, static saucers and obstacles,
 * flying saucer objects, cans, movable obstacles, the cannon centre, royal cans with their crown,
 * and finally the rocket. Each created object is stored in a HashMap under a fresh random UUID,
 * and callers reach those maps through the getters. dispose releases the renderer and nothing
 * else.
 */
package com.pridevex.frameworks.gdx.tiles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthoCachedTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.ObjectPhysicalProperties;
import com.pridevex.frameworks.gdx.actors.Obstacle;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.actors.factories.CanFactory;
import com.pridevex.frameworks.gdx.actors.factories.ComplexObstacleFactory;
import com.pridevex.frameworks.gdx.actors.factories.SimpleObstacleFactory;
import com.pridevex.frameworks.gdx.actors.factories.SpriteAndBodyFactory;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.utils.BodyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TiledMapManager
{

    /**
     * Every body created by this class is added to this world, both directly and through the
     * factories.
     */
    private         World   world;
    /**
     * Set together with canonX by getCanonLocationCentrePoint to the centre of the first object on
     * the canon layer.
     */
    private float canonY;
    private float           canonX;
    private OrthoCachedTiledMapRenderer tiledMapRenderer;
    private AssetsManager assetsManager;
    /**
     * Holds the ground body and every object from the obstacle layer, each wrapped in an Obstacle.
     */
    private      Map<UUID, Obstacle>         obstacles;
    private Map<UUID, SpriteAndBody> royalCans;
    private      Map<UUID, SpriteAndBody>       cans;
    private Map<UUID, SpriteAndBody> crownSpriteAndBody;
    /**
     * Merged result of the square, vertical and horizontal movable obstacle layers.
     */
    private      Map<UUID, SpriteAndBody>       movableObstacles;
    private      Map<UUID, SpriteAndBody>       rocket;
    /**
     * Built through ComplexObstacleFactory with KinematicBody as the requested type.
     */
    private      Map<UUID, SpriteAndBody>       staticSaucers;
    private TiledMap tiledMap;
    /**
     * Pixel size, computed in setUpTiledMap as tile count times tile width.
     */
    private int tiledMapHeight;
    private int tiledMapWidth;
    private String tileMapName;
    /**
     * Raw map objects from the flying saucer layer; no bodies are made for them here, and the map
     * stays null when that layer is absent.
     */
    private Map<UUID, MapObject> kinematicObjectsReadyToGo;

    /**
     * Width and height of the first ground rectangle, in map units.
     */
    private Vector2 groundSize;


    /**
     * Getters return the live HashMap fields themselves, so changes made by callers are seen here
     * too.
     */
    public Map<UUID, SpriteAndBody> getRoyalCans() {return royalCans;}
    public Map<UUID, SpriteAndBody> getCrown() {return crownSpriteAndBody;}

    public Vector2 getGroundSize() {return groundSize;}
    

    public Map<UUID, SpriteAndBody> getCans() {return cans;}
    public Map<UUID, SpriteAndBody> getStaticSaucers() {return staticSaucers;}
    public Map<UUID, Obstacle> getObstacles() {return obstacles;}
    public Map<UUID, SpriteAndBody> getRocket() {return rocket;}


    public TiledMapRenderer getTiledMapRenderer() {return tiledMapRenderer;}

    public TiledMap getTiledMap() {return tiledMap;}
    public Map<UUID, MapObject> getKinematicObjectsReadyToGo() {return kinematicObjectsReadyToGo;}
    
    /**
     * The level number names the map file, so level 3 loads "3.tmx". Every later step reads
     * tiledMap, so setUpTiledMap must run first. Layers looked up by name return null when
     * missing; the ground, obstacle, canon and tile layers are used without a null check, so each
     * level map needs them.
     */
    public TiledMapManager(final World world, final AssetsManager assetsManager, final Integer level, final SpriteBatch spriteBatch)
    {
        this.tileMapName = level.toString() + ".tmx";

        this.world = world;
        this.assetsManager = assetsManager;
        setUpTiledMap(spriteBatch);
        this.createStaticObstaclesFromTiledMap();
        this.createMovingFlyingSaucerFromTiledMap();
        this.createCans();
        // The only build step whose result is assigned here rather than inside the called method.
        this.movableObstacles = this.createMovableObstacles();
        this.getCanonLocationCentrePoint();
        createRoyalCan();
        createRocket();
    }

    /**
     * Rocket bodies use rocket density, restitution and friction but share the movable obstacle
     * angular damping. A map without a rocket layer yields an empty map.
     */
    private void createRocket()
    {

        ObjectPhysicalProperties movableObstaclePhysicalProperties = new ObjectPhysicalProperties();
        movableObstaclePhysicalProperties.setDensity(AssetProperties.MOVEABLE_ROCKET_DENSITY);
        movableObstaclePhysicalProperties.setRestitution(AssetProperties.MOVEABLE_ROCKET_RESTITUTION);
        movableObstaclePhysicalProperties.setFriction(AssetProperties.MOVEABLE_ROCKET_FRICTION);
        movableObstaclePhysicalProperties.setAngularDamping(AssetProperties.MOVEABLE_OBSTACLE_ANGULAR_DAMPING);

        MapLayer mapLayer = tiledMap.getLayers().get(AssetProperties.TILED_ROCKET_LAYER);

        this.rocket =



                this.createDynamicBodyFromTiledMap(mapLayer, new SimpleObstacleFactory(AssetProperties.ROCKET_IMAGE, BodyDef.BodyType.DynamicBody, movableObstaclePhysicalProperties));
    }


    /**
     * Takes the map from the assets manager, which must already have loaded this file.
     */
    private void setUpTiledMap(final SpriteBatch batch)
    {
        this.tiledMap = this.assetsManager.getTiledMap(this.tileMapName);
        this.tiledMapRenderer = new OrthoCachedTiledMapRenderer(this.tiledMap);
        // Blending lets partly transparent tile pixels show what is drawn beneath them.
        this.tiledMapRenderer.setBlending(true);
        // The tile layer must be a TiledMapTileLayer, otherwise the cast throws
        // ClassCastException.
        TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) this.tiledMap.getLayers().get(AssetProperties.TILED_TILE_LAYER);

        // Both dimensions use the tile width, so tiles are taken as square: a 40 by 20 layer of
        // 32-pixel tiles gives 1280 by 640.
        int tileSize = (int) tiledMapTileLayer.getTileWidth();
        this.tiledMapWidth = tiledMapTileLayer.getWidth() * tileSize;
        this.tiledMapHeight = tiledMapTileLayer.getHeight() * tileSize;
    }


    /**
     * The map is created before the loaders because they put into it; ground is loaded first, then
     * saucers, then the remaining obstacles.
     */
    private void createStaticObstaclesFromTiledMap()
    {
        this.obstacles = new HashMap<UUID, Obstacle>();

        loadGroundObstacle();
        loadStaticSaucers();
        loadAllOtherObstacles();
    }

    /**
     * Each obstacle gets OBSTACLE user data; density is left at the ObjectPhysicalProperties
     * default.
     */
    private void loadAllOtherObstacles()
    {
        ObjectPhysicalProperties obstaclePhysicalProperties = new ObjectPhysicalProperties();
        obstaclePhysicalProperties.setRestitution(AssetProperties.OBSTACLE_RESTITUTION);
        obstaclePhysicalProperties.setFriction(AssetProperties.OBSTACLE_FRICTION);
        obstaclePhysicalProperties.setBodyUserData(new BodyUserData(BodyTypeEnum.OBSTACLE));
        this.loadObstacles(AssetProperties.TILED_OBSTACLE_LAYER, obstaclePhysicalProperties);
    }

    /**
     * Each object on the layer becomes one static body wrapped in an Obstacle under a new UUID. If
     * the layer is missing, getObjects is called on null and throws.
     */
    private void loadObstacles(final String layerName, final ObjectPhysicalProperties obstaclePhysicalProperties)
    {
        for (final MapObject object : this.tiledMap.getLayers().get(layerName).getObjects())
        {
            Body body = this.createStaticBody(object, obstaclePhysicalProperties);
            final Obstacle obstacle = new Obstacle(body, this.world);
            this.obstacles.put(UUID.randomUUID(), obstacle);


        }
    }

    /**
     * Only the first object of the ground layer is used, and it must be a RectangleMapObject or
     * the cast fails; an empty layer fails at get(0).
     */
    private void loadGroundObstacle()
    {
        ObjectPhysicalProperties obstaclePhysicalProperties = new ObjectPhysicalProperties();
        obstaclePhysicalProperties.setRestitution(AssetProperties.OBSTACLE_RESTITUTION);
        obstaclePhysicalProperties.setFriction(AssetProperties.OBSTACLE_FRICTION);
        BodyUserData groundBodyUserData = new BodyUserData(BodyTypeEnum.GROUND);

        RectangleMapObject mapObject = (RectangleMapObject) this.tiledMap.getLayers().get(AssetProperties.TILED_GROUND_LAYER).getObjects().get(0);

        float width = mapObject.getRectangle().width;
        float height = mapObject.getRectangle().height;

        Body body = this.createStaticBody(mapObject, obstaclePhysicalProperties);

        final Obstacle obstacle = new Obstacle(body, this.world);

        this.obstacles.put(UUID.randomUUID(), obstacle);

        // Taken from the rectangle before the body is made, so it reflects the map data exactly.
        groundSize = new Vector2(width, height);
    }

    private Body createStaticBody(final MapObject object, ObjectPhysicalProperties properties)
    {
        return this.createObject(object, BodyDef.BodyType.StaticBody,properties);
    }

    /**
     * x, y, width and height are read before the type test, so every object passed in must carry
     * all four properties. Polygons go to createPolygonBody with the object itself, rectangles to
     * createRectangleBody with the parsed values, and any other kind of map object yields null.
     */
    private Body createObject(final MapObject object, BodyDef.BodyType type, ObjectPhysicalProperties physicalProperties)
    {
        BodyUtils bodyUtils = new BodyUtils(physicalProperties.getDensity(), physicalProperties.getRestitution(), physicalProperties.getFriction());

        // Property values are stored as Object, so they are turned into text and parsed: a value
        // of 48.0 becomes 48f, and a missing key throws NullPointerException.
        float width = Float.parseFloat(object.getProperties().get("width").toString());
        float height = Float.parseFloat(object.getProperties().get("height").toString());
        float x = Float.parseFloat(object.getProperties().get("x").toString());
        float y = Float.parseFloat(object.getProperties().get("y").toString());

        if (object instanceof PolygonMapObject)
        {
            return bodyUtils.createPolygonBody(this.world, (PolygonMapObject) object, BodyDef.BodyType.StaticBody);
        }
        else if (object instanceof RectangleMapObject)
        {
            return bodyUtils.createRectangleBody(this.world,x, y, width, height, BodyDef.BodyType.StaticBody);
        }
        return null;
    }

    /**
     * Cans carry four face images, presumably swapped by the can code as its state changes, plus
     * CAN user data so contacts can identify them.
     */
    private void createCans()
    {
        ObjectPhysicalProperties canPhysicalProperties = new ObjectPhysicalProperties();
        canPhysicalProperties.setDensity(AssetProperties.CAN_DENSITY);
        canPhysicalProperties.setRestitution(AssetProperties.CAN_RESTITUTION);
        canPhysicalProperties.setFriction(AssetProperties.CAN_FRICTION);
        canPhysicalProperties.setBodyUserData(new BodyUserData(BodyTypeEnum.CAN));
        canPhysicalProperties.setHappyCan(AssetProperties.HAPPY_CAN_IMAGE);
        canPhysicalProperties.setWorriedCan(AssetProperties.WORRIED_CAN_IMAGE);
        canPhysicalProperties.setHitCan(AssetProperties.SAD_CAN_IMAGE);
        canPhysicalProperties.setGhostCan(AssetProperties.GHOST_CAN);

        MapLayer mapLayer = this.tiledMap.getLayers().get(AssetProperties.TILED_TARGET_LAYER);
        // Cans come from the target layer; a missing layer gives an empty map rather than an
        // error.
        this.cans = this.createDynamicBodyFromTiledMap(mapLayer, new CanFactory(BodyDef.BodyType.DynamicBody, canPhysicalProperties));

    }

    /**
     * All three face states use the royal happy image, and no ghost image is set. The crown is
     * created right after, so royal cans and crown are built together.
     */
    private void createRoyalCan()
    {
        ObjectPhysicalProperties royalCanPhysicalProperties = new ObjectPhysicalProperties();
        royalCanPhysicalProperties.setDensity(AssetProperties.ROYAL_CAN_DENSITY);
        royalCanPhysicalProperties.setRestitution(AssetProperties.ROYAL_CAN_RESTITUTION);
        royalCanPhysicalProperties.setFriction(AssetProperties.ROYAL_CAN_FRICTION);
        royalCanPhysicalProperties.setBodyUserData(new BodyUserData(BodyTypeEnum.ROYAL_CAN));
        royalCanPhysicalProperties.setHappyCan(AssetProperties.ROYAL_HAPPY_CAN_IMAGE);
        royalCanPhysicalProperties.setWorriedCan(AssetProperties.ROYAL_HAPPY_CAN_IMAGE);
        royalCanPhysicalProperties.setHitCan(AssetProperties.ROYAL_HAPPY_CAN_IMAGE);


        MapLayer mapLayer = this.tiledMap.getLayers().get(AssetProperties.TILED_ROYAL_TARGET_LAYER);
        this.royalCans = this.createDynamicBodyFromTiledMap(mapLayer, new CanFactory(BodyDef.BodyType.DynamicBody, royalCanPhysicalProperties));

        this.createRoyalCanCrown();
    }

    /**
     * Crown uses its own density but borrows restitution, friction and angular damping from the
     * movable obstacle constants.
     */
    private void createRoyalCanCrown()
    {
        ObjectPhysicalProperties movableObstaclePhysicalProperties = new ObjectPhysicalProperties();
        movableObstaclePhysicalProperties.setDensity(AssetProperties.MOVEABLE_CROWN_DENSITY);
        movableObstaclePhysicalProperties.setRestitution(AssetProperties.MOVEABLE_SQUARE_OBSTACLE_RESTITUTION);
        movableObstaclePhysicalProperties.setFriction(AssetProperties.MOVEABLE_OBSTACLE_FRICTION);
        movableObstaclePhysicalProperties.setAngularDamping(AssetProperties.MOVEABLE_OBSTACLE_ANGULAR_DAMPING);

        MapLayer mapLayer = this.tiledMap.getLayers().get(AssetProperties.TILED_CROWN_LAYER);

        this.crownSpriteAndBody = this.createDynamicBodyFromTiledMap(mapLayer, new SimpleObstacleFactory(AssetProperties.CROWN_IMAGE, BodyDef.BodyType.DynamicBody, movableObstaclePhysicalProperties));

    }

    /**
     * The same BodyUserData instance is set on the properties and also passed separately to the
     * factory.
     */
    private void loadStaticSaucers()
    {
        ObjectPhysicalProperties staticSaucerPhysicalProperties = new ObjectPhysicalProperties();
        staticSaucerPhysicalProperties.setRestitution(AssetProperties.STATIC_SAUCER_RESTITUTION);
        staticSaucerPhysicalProperties.setFriction(AssetProperties.STATIC_SAUCER_FRICTION);
        staticSaucerPhysicalProperties.setDensity(AssetProperties.STATIC_SAUCER_DENSITY);
        BodyUserData bodyUserData = new BodyUserData(BodyTypeEnum.STATIC_SAUCER);
        staticSaucerPhysicalProperties.setBodyUserData(bodyUserData);



        MapLayer mapLayer = this.tiledMap.getLayers().get(AssetProperties.TILED_STATIC_SAUCER_LAYER);

        this.staticSaucers = this.createDynamicBodyFromTiledMap(mapLayer, new ComplexObstacleFactory(AssetProperties.STATIC_SAUCER_IMAGE, BodyDef.BodyType.KinematicBody, staticSaucerPhysicalProperties, bodyUserData));

    }

    /**
     * A null layer returns an empty map, which is what lets the optional layers be absent. Each
     * object on the layer is handed to the factory once, and the result is stored under a random
     * UUID, so two objects never share a key in practice.
     */
    private Map<UUID, SpriteAndBody> createDynamicBodyFromTiledMap(MapLayer mapLayer, SpriteAndBodyFactory spriteAndBodyFactory)
    {
        Map<UUID, SpriteAndBody> spritesAndBodies = new HashMap<UUID, SpriteAndBody>();

        if (mapLayer != null )
        {
            MapObjects objects = mapLayer.getObjects();
            for (MapObject mapObject : objects)
            {

                final SpriteAndBody spriteAndBody = spriteAndBodyFactory.createObject(this.world, this.assetsManager, mapObject);

                spritesAndBodies.put(UUID.randomUUID(), spriteAndBody);


            }
        }
        return spritesAndBodies;
    }

    /**
     * Three layers share one set of physical properties and differ only in sprite image. Any of
     * the three may be absent, giving an empty partial map.
     */
    private Map<UUID, SpriteAndBody> createMovableObstacles()
    {
        ObjectPhysicalProperties movableObstaclePhysicalProperties = new ObjectPhysicalProperties();
        movableObstaclePhysicalProperties.setDensity(AssetProperties.MOVEABLE_OBSTACLE_DENSITY);
        movableObstaclePhysicalProperties.setRestitution(AssetProperties.MOVEABLE_SQUARE_OBSTACLE_RESTITUTION);
        movableObstaclePhysicalProperties.setFriction(AssetProperties.MOVEABLE_OBSTACLE_FRICTION);
        movableObstaclePhysicalProperties.setAngularDamping(AssetProperties.MOVEABLE_OBSTACLE_ANGULAR_DAMPING);

        MapLayer movableSquareMapLayer = this.tiledMap.getLayers().get(AssetProperties.TILED_SQUARE_MOVABLE_OBSTACLE_LAYER);

        Map<UUID, SpriteAndBody> movableObstacles = this.createDynamicBodyFromTiledMap(movableSquareMapLayer, new SimpleObstacleFactory(AssetProperties.MOVABLE_SQUARE_IMAGE, BodyDef.BodyType.DynamicBody, movableObstaclePhysicalProperties));

        MapLayer verticalSquareMapLayer = this.tiledMap.getLayers().get(AssetProperties.TILED_VERTICAL_MOVABLE_OBSTACLE_LAYER);

        Map<UUID, SpriteAndBody> verticalObstacles = this.createDynamicBodyFromTiledMap(verticalSquareMapLayer, new SimpleObstacleFactory(AssetProperties.MOVABLE_VERTICAL_IMAGE, BodyDef.BodyType.DynamicBody, movableObstaclePhysicalProperties));




        MapLayer horizontalSquareMapLayer = this.tiledMap.getLayers().get(
                AssetProperties.TILED_HORIZONTAL_MOVABLE_OBSTACLE_LAYER);

        Map<UUID, SpriteAndBody> horizontalObstacles = this.createDynamicBodyFromTiledMap(horizontalSquareMapLayer, new SimpleObstacleFactory(AssetProperties.MOVABLE_HORIZONTAL_IMAGE, BodyDef.BodyType.DynamicBody, movableObstaclePhysicalProperties));

        // all movable obstacles end up in one map
        verticalObstacles.putAll(horizontalObstacles);
        // Keys are random UUIDs, so putAll adds entries without overwriting and the merge order
        // does not change the contents.
        verticalObstacles.putAll(movableObstacles);

        return verticalObstacles;
    }

    public Map<UUID, SpriteAndBody> getMoveableObstacles(){ return this.movableObstacles;}

    public float getCanonX() { return canonX; }
    public float getCanonY() { return canonY; }

    /**
     * Public and callable again, it recomputes the centre of the first canon layer object: x 100,
     * y 50, width 40 and height 60 give (120, 80). An empty or missing canon layer makes it throw.
     */
    public void getCanonLocationCentrePoint()
    {
        MapObject mapObject = this.tiledMap.getLayers().get(AssetProperties.TILED_CANON_LAYER).getObjects().get(0);
        float width = Float.parseFloat(mapObject.getProperties().get("width").toString());
        float height = Float.parseFloat(mapObject.getProperties().get("height").toString());
        float x = Float.parseFloat(mapObject.getProperties().get("x").toString());
        float y = Float.parseFloat(mapObject.getProperties().get("y").toString());

        canonX = x + width / 2;
        canonY = y + height / 2;
    }



    /**
     * Unlike the other loaders, this creates no bodies and no factory calls; it only stores the
     * map objects for later use.
     */
    private void createMovingFlyingSaucerFromTiledMap()
    {
        MapLayer mapLayer = this.tiledMap.getLayers().get(AssetProperties.FLYING_SAUCER_LAYER);

        if(mapLayer != null)
        {
            this.kinematicObjectsReadyToGo = new HashMap<UUID, MapObject>();
            MapObjects objects = mapLayer.getObjects();
            for (MapObject mapObject : objects)
            {
                this.kinematicObjectsReadyToGo.put(UUID.randomUUID(), mapObject);
            }
        }
    }
    /**
     * Setting the field to null makes a second call do nothing; the map and the bodies in the
     * world are not released here.
     */
    public void dispose()
    {
        if (tiledMapRenderer != null)
        {
            tiledMapRenderer.dispose();
            tiledMapRenderer = null;
        }
    }
}
