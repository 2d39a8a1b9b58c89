/*
 * Owns the actors of one level and drives their per-frame update and draw. It holds cans, optional
 * royal cans with a crown, static and moveable obstacles, a rocket, static saucers and an optional
 * flying saucer that drops balls. The constructor shares one animation set across each can group
 * and registers contact listeners for the saucers. The game loop calls the update methods each
 * frame and polls the check methods to see whether every can is down. dispose releases every body
 * when the level ends. Viewport width and height must be set first, because the out-of-bounds and
 * knocked-over tests read them and they otherwise stay 0.
 */
package com.pridevex.kingcan.persistence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.actors.Ball;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.Can;
import com.pridevex.frameworks.gdx.actors.FlyingSaucer;
import com.pridevex.frameworks.gdx.actors.HappyCanAnimation;
import com.pridevex.frameworks.gdx.actors.HitCanAnimation;
import com.pridevex.frameworks.gdx.actors.Obstacle;
import com.pridevex.frameworks.gdx.actors.RoyalCanAnimation;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.listeners.FixtureContactListener;
import com.pridevex.frameworks.gdx.listeners.SaucerAndBallListener;
import com.pridevex.frameworks.gdx.listeners.StaticSaucerAndBallListener;
import com.pridevex.frameworks.gdx.utils.Point;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.TimeCounter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class Level {
    private int numberOfBallsAtPreviousLevelEnd;
    private int numberOfCansKnockedOver;
    private int numberOfCansKnockedOverAtPreviousLevelEnd;
    private float viewportWidth;
    private float viewportHeight;
    /**
     * Shared by both can checks, so it reflects whichever of the normal or royal lists was checked
     * last.
     */
    private boolean anyCansStillMovingAndInBounds = false;
    /**
     * Amount of accumulated deltaTime between turning on one random can's animation, used by both
     * time counters.
     */
    private float animationInterval = 7.0f;
    /**
     * Must contain at least one Can, because createCanAnimation reads its first key. An empty map
     * throws NoSuchElementException in the constructor.
     */
    private Map<UUID, SpriteAndBody> cans;
    private Map<UUID, SpriteAndBody> crown;
    private Map<UUID, SpriteAndBody> royalCans;
    private Map<UUID, Obstacle> obstacles;
    private Map<UUID, SpriteAndBody> moveableObstacles;
    /**
     * Separate counters let normal and royal cans run independent animation schedules.
     */
    private TimeCounter canTimeCounter;
    private TimeCounter royalCanTimeCounter;
    private Map<UUID, SpriteAndBody> kinematicObjects;
    /**
     * Last entry visited when updating kinematicObjects. dropBallFromFlyingSaucer reads its
     * position, so it must be set by an update before any drop.
     */
    private SpriteAndBody flyingSaucerBody;
    private ParticleEffect saucerHitParticleEffect;
    private World world;
    /**
     * A non-null map, even an empty one, enables the flying saucer.
     */
    private Map<UUID, MapObject> kinematicObjectsReadyToGo;
    private AssetsManager assetsManager;
    /**
     * Latch that makes the hit handling in checkFlyingSaucerHit run only once.
     */
    private boolean saucerFalling = false;
    private boolean staticSaucersPresent = false;
    private boolean rocketPresent;
    private boolean obstaclesPresent = false;
    private boolean flyingSaucerPresent = false;
    private boolean moveableObstaclesPresent = false;
    private Map<UUID, SpriteAndBody> rocket;
    private Map<UUID, SpriteAndBody> staticSaucers;
    private boolean royalCanPresent = false;
    private FlyingSaucer flyingSaucer = null;
    private FixtureContactListener fixtureContactListener;

    /**
     * The present-flags set here gate the later update and dispose calls. A group is marked
     * present only when its map is non-null and non-empty; the flying saucer is the exception,
     * enabled by any non-null map.
     */
    public Level(Map<UUID, SpriteAndBody> cans, Map<UUID, Obstacle> obstacles,
                 Map<UUID, SpriteAndBody> moveableObstacles, AssetsManager assetsManager, Map<UUID, MapObject> kinematicObjectsReadyToGo,
                 World world, FixtureContactListener fixtureContactListener, Map<UUID, SpriteAndBody> royalCans,
                 Map<UUID, SpriteAndBody> crown, Map<UUID, SpriteAndBody> rocket, Map<UUID, SpriteAndBody> staticSaucers) {
        this.cans = cans;
        this.crown = crown;
        this.royalCans = royalCans;
        this.obstacles = obstacles;
        this.moveableObstacles = moveableObstacles;
        this.canTimeCounter = new TimeCounter();
        this.royalCanTimeCounter = new TimeCounter();
        this.fixtureContactListener = fixtureContactListener;
        this.assetsManager = assetsManager;
        this.kinematicObjectsReadyToGo = kinematicObjectsReadyToGo;
        this.world = world;
        this.rocket = rocket;
        this.staticSaucers = staticSaucers;

        // Runs unconditionally and before anything else, so cans is the one required non-null,
        // non-empty map.
        createCanAnimation();

        // The saucer gets its own contact listener so that ball hits on it can be detected through
        // isSaucerHit.
        if (kinematicObjectsReadyToGo != null) {
            flyingSaucerPresent = true;
            flyingSaucer = new FlyingSaucer(kinematicObjectsReadyToGo, world, assetsManager);
            fixtureContactListener.addListener(new SaucerAndBallListener(flyingSaucer));
        }

        // The royal animation needs a first can to read, so it is created only for a non-empty
        // map.
        if (this.royalCans != null && this.royalCans.size() > 0) {
            createRoyalCanAnimation();
            royalCanPresent = true;
        }
        if (this.rocket != null && this.rocket.size() > 0) rocketPresent = true;
        // Static saucers need a contact listener registered alongside the saucer ones on the same
        // FixtureContactListener.
        if (this.staticSaucers != null && this.staticSaucers.size() > 0) {
            staticSaucersPresent = true;
            fixtureContactListener.addListener(new StaticSaucerAndBallListener());
        }
        if (this.moveableObstacles != null && this.moveableObstacles.size() > 0) {
            moveableObstaclesPresent = true;
        }
        if (this.obstacles != null && this.obstacles.size() > 0) {
            obstaclesPresent = true;
        }
    }

    //Removal goes through iterators to stop (dynamic list) concurrent modification exceptions.
    public void dispose() {
        // Each helper calls prepareForRenewal on every entry and removes it, leaving the maps
        // empty. disposeOfCans has no null check, so cans must still be non-null here.
        disposeOfCans(cans);
        if (saucerHitParticleEffect != null) saucerHitParticleEffect.dispose();
        if (royalCanPresent) {
            disposeOfCans(royalCans);
            destroyObjects(crown);
        }
        if (rocketPresent) destroyObjects(rocket);
        if (obstacles != null) disposeObstacles();
        // This tests for null rather than the flag; destroyObjects simply does nothing for an
        // empty map.
        if (moveableObstacles != null) destroyObjects(this.getMoveableObstacles());
        // kinematicObjects stays null until the saucer is first launched in
        // updateKinematicObjects.
        if (kinematicObjects != null) destroyObjects(this.kinematicObjects);
        if (staticSaucersPresent) destroyObjects(staticSaucers);
        if (saucerHitParticleEffect != null) saucerHitParticleEffect.dispose();
    }

    public void setNumberOfBallsAtPreviousLevelEnd(int numberOfBallsAtPreviousLevelEnd) {
        this.numberOfBallsAtPreviousLevelEnd = numberOfBallsAtPreviousLevelEnd;
    }

    public int getNumberOfBallsAtPreviousLevelEnd() {
        return numberOfBallsAtPreviousLevelEnd;
    }

    public Map<UUID, SpriteAndBody> getMoveableObstacles() {
        return moveableObstacles;
    }

    public Map<UUID, SpriteAndBody> getCans() {
        return cans;
    }

    public Map<UUID, Obstacle> getObstacles() {
        return obstacles;
    }

    public boolean getRoyalCanPresent() {
        return royalCanPresent;
    }

    /**
     * Builds one RoyalCanAnimation from the first can the key iterator returns and sets that same
     * instance as both the happy and hit animation of every royal can. Every value must be a Can
     * or the cast fails.
     */
    private void createRoyalCanAnimation() {
        Can tempCan = ((Can) royalCans.get((royalCans.keySet().iterator().next())));
        RoyalCanAnimation royalCanAnimation = new RoyalCanAnimation(tempCan, assetsManager);

        Can can;
        for (UUID key : royalCans.keySet()) {
            can = ((Can) royalCans.get(key));
            can.setHappyCanAnimation(royalCanAnimation);
            can.setHitCanAnimation(royalCanAnimation);
        }
    }

    /**
     * One HappyCanAnimation and one HitCanAnimation are built from the first iterated can and
     * shared by every can, rather than built per can.
     */
    private void createCanAnimation() {
        Can tempCan = ((Can) cans.get((cans.keySet().iterator().next())));

        HappyCanAnimation happyCanAnimation = new HappyCanAnimation(tempCan, assetsManager);

        HitCanAnimation hitCanAnimation = new HitCanAnimation(tempCan, assetsManager);

        Can can;
        for (UUID key : cans.keySet()) {
            can = ((Can) cans.get(key));
            can.setHappyCanAnimation(happyCanAnimation);
            can.setHitCanAnimation(hitCanAnimation);
        }
    }

    public boolean checkCansAllFallenOrOutOfBounds() {
        return checkListOfCansToSeeIfFallenOrOutOfBounds(cans);
    }

    /**
     * Returns false when there are no royal cans, so their absence is never read as all fallen.
     */
    public boolean checkRoyalCanAllFallenOrOutOfBounds() {
        if (royalCanPresent) return checkListOfCansToSeeIfFallenOrOutOfBounds(royalCans);
        return false;
    }

    /**
     * Recomputes numberOfCansKnockedOver and the still-moving flag on every call, then compares
     * the count with the map size. For example, 5 cans with 3 knocked over stores 3 and returns
     * false. An empty map returns true, since 0 == 0.
     */
    private boolean checkListOfCansToSeeIfFallenOrOutOfBounds(Map<UUID, SpriteAndBody> canList) {
        Can can;
        // Reset first so the flag only reflects cans seen in this pass.
        anyCansStillMovingAndInBounds = false;
        int cansKnockedCounter = 0;
        for (UUID key : canList.keySet()) {
            can = (Can) canList.get(key);
            if (can.isKnockedOver(viewportWidth, viewportHeight)) cansKnockedCounter++;
            // A moving can only counts while it is still inside the viewport width, so cans flying
            // off screen don't hold the level open.
            if ((can.isCanInMotion()) && (!can.isObjectOutOfBounds(viewportWidth))) {
                anyCansStillMovingAndInBounds = true;
            }
        }
        numberOfCansKnockedOver = cansKnockedCounter;
        return numberOfCansKnockedOver == canList.size();
    }

    public boolean isAnyCansStillMoving() {
        return anyCansStillMovingAndInBounds;
    }

    public int getNumberOfCansKnockedOver() {
        return numberOfCansKnockedOver;
    }

    public void setViewportWidth(float viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    public void setViewportHeight(float viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    /**
     * Cans are never removed when out of range, so they stay in the map for the fallen count.
     */
    public void updateCans(SpriteBatch batch, float deltaTime) {
        updateMoveableObjects(batch, cans, deltaTime, false);
        turnOnCans(cans, deltaTime, canTimeCounter);
    }

    public void updateRoyalCans(SpriteBatch batch, float deltaTime) {
        if (royalCanPresent) {
            updateMoveableObjects(batch, royalCans, deltaTime, false);
            turnOnCans(royalCans, deltaTime, royalCanTimeCounter);
            updateCrown(batch, deltaTime);
        }
    }

    /**
     * Each saucer is updated and drawn, then switched to a dynamic body once its BodyUserData
     * reports getMakeDynamic. Without that switch it would never fall.
     */
    public void updateStaticSaucers(SpriteBatch batch, float deltaTime) {
        if (staticSaucersPresent) {
            SpriteAndBody spriteAndBody;
            for (UUID key : staticSaucers.keySet()) {
                spriteAndBody = staticSaucers.get(key);
                BodyUserData userData = (BodyUserData) spriteAndBody.getBody().getUserData();
                spriteAndBody.updateActor(deltaTime);
                spriteAndBody.drawAnythingSpecial(deltaTime, batch);
                // Checked after drawing, so the body type change takes effect from the next
                // physics step.
                if (userData.getMakeDynamic()) spriteAndBody.getBody().setType(BodyDef.BodyType.DynamicBody);
            }
        }
    }

    public void updateRocket(SpriteBatch batch, float deltaTime) {
        if (rocketPresent) {
            updateMoveableObjects(batch, rocket, deltaTime, false);
        }
    }

    /**
     * Once the counter reports the interval has passed, it picks one random key, sets that can
     * animated, then zeroes the accumulated time so the next wait starts from 0.
     */
    private void turnOnCans(Map<UUID, SpriteAndBody> cans, float deltaTime, TimeCounter timeCounter) {
        if (timeCounter.haveWePassedTimeInterval(deltaTime, animationInterval)) {
            // The map must be non-empty here, since a key is cast and used directly.
            UUID uuid = (UUID) CommonFunctions.getRandomKeyFromSet(cans.keySet());
            ((Can) cans.get(uuid)).setAnimated(true);
            timeCounter.setDeltaAgg(0.0f);
        }
    }

    /**
     * With deleteOutOfRange true, an obstacle leaving the viewport width is renewed and
     * permanently removed from the map.
     */
    public void updateMoveableObstacles(SpriteBatch batch, float deltaTime) {
        updateMoveableObjects(batch, moveableObstacles, deltaTime, true);
    }


    /**
     * Same removal rule as moveable obstacles: a crown leaving the viewport width is dropped from
     * the map.
     */
    public void updateCrown(SpriteBatch batch, float deltaTime) {
        updateMoveableObjects(batch, crown, deltaTime, true);
    }

    /**
     * When the saucer is first hit, its body becomes dynamic so it falls, and the flash effect is
     * created. Setting saucerFalling stops this repeating on later frames.
     */
    public void checkFlyingSaucerHit() {
        if ((!saucerFalling) && (flyingSaucer != null)) {
            if (flyingSaucer.isSaucerHit()) {
                flyingSaucer.changeBodyTypeToDynamic();
                createSaucerHitParticleEffectFlash();
                saucerFalling = true;
            }
        }
    }

    /**
     * Calls checkFlyingSaucerHit first so the particle effect exists before the hit branch draws
     * it. When the saucer is not flying, a fresh map is made and passed to launchFlyingSaucer.
     * When it is flying and the map has entries, it is updated, drawn, may drop a ball, and either
     * moves or shows its burn flash.
     */
    public void updateKinematicObjects(SpriteBatch batch, float deltaTime, Map<UUID, Ball> saucerBallMap, Point playerSwingPoint) {
        checkFlyingSaucerHit();

        if (flyingSaucer != null) {
            // If the saucer reports flying while the map is null or empty, neither branch acts and
            // the frame is skipped.
            if (kinematicObjects == null || kinematicObjects.isEmpty() || !flyingSaucer.isSaucerFlying()) {
                if (!flyingSaucer.isSaucerFlying()) {
                    kinematicObjects = new HashMap<UUID, SpriteAndBody>();
                    flyingSaucer.launchFlyingSaucer(deltaTime, kinematicObjects);
                }
            }
            // object exists and is flying
            else {
                // Must run before the drop below, because that drop reads flyingSaucerBody for the
                // ball's start position.
                flyingSaucerBody = updateMoveableObjects(batch, kinematicObjects, deltaTime, false);

                // readyToDrop is evaluated before isSaucerHit, so it is called on every flying
                // frame, hit or not.
                if ((flyingSaucer.readyToDrop(deltaTime)) && (!flyingSaucer.isSaucerHit())) {
                    dropBallFromFlyingSaucer(saucerBallMap, playerSwingPoint);
                }

                if (!flyingSaucer.isSaucerHit()) {
                    flyingSaucer.moveSaucer(deltaTime, viewportWidth);
                } else {
                    // The flash emitter follows the burn location each frame while the hit saucer
                    // falls.
                    saucerHitParticleEffect.getEmitters().first().setPosition(flyingSaucer.getBurnLocation().getX(),
                            flyingSaucer.getBurnLocation().getY());
                    saucerHitParticleEffect.draw(batch, deltaTime);
                }
            }
        }
    }

    /**
     * Updates every entry and removes out-of-range ones through the iterator to avoid a
     * ConcurrentModificationException. It returns the last entry visited, or null for an empty
     * map.
     */
    private SpriteAndBody updateMoveableObjects(SpriteBatch batch, Map<UUID, SpriteAndBody> spriteAndBodyMap, float deltaTime, boolean deleteOutOfRange) {
        SpriteAndBody spriteAndBody = null;

        Iterator<UUID> i = spriteAndBodyMap.keySet().iterator();
        while (i.hasNext()) {
            UUID uuid = i.next();
            spriteAndBody = spriteAndBodyMap.get(uuid);
            spriteAndBody.updateActor(deltaTime);
            // Only callers passing true lose objects here; cans and the rocket are never removed
            // this way.
            if ((deleteOutOfRange) && (spriteAndBody.isObjectOutOfBounds(viewportWidth))) {
                spriteAndBody.prepareForRenewal();
                i.remove();
            }
            // A just-removed object still gets its special drawing for this one frame.
            spriteAndBody.drawAnythingSpecial(deltaTime, batch);
        }

        return spriteAndBody;
    }

    /**
     * Tolerates null, unlike disposeOfCans.
     */
    private void destroyObjects(Map<UUID, SpriteAndBody> listToEliminate) {
        if (listToEliminate != null) {
            Iterator<UUID> i = listToEliminate.keySet().iterator();
            while (i.hasNext()) {
                SpriteAndBody spriteAndBody = listToEliminate.get(i.next());
                spriteAndBody.prepareForRenewal();
                i.remove();
            }
        }
    }

    public int getNumberOfCansKnockedOverAtPreviousLevelEnd() {
        return numberOfCansKnockedOverAtPreviousLevelEnd;
    }

    public void setNumberOfCansKnockedOverAtPreviousLevelEnd(int numberOfCansKnockedOverAtPreviousLevelEnd) {
        this.numberOfCansKnockedOverAtPreviousLevelEnd = numberOfCansKnockedOverAtPreviousLevelEnd;
    }

    /**
     * Not null-safe, and every value must be a Can for the cast.
     */
    private void disposeOfCans(Map<UUID, SpriteAndBody> cansInMap) {
        Can can;
        Iterator iterator = cansInMap.keySet().iterator();
        while (iterator.hasNext()) {
            can = (Can) cansInMap.get(iterator.next());
            can.prepareForRenewal();
            iterator.remove();
        }
    }

    private void disposeObstacles() {
        if (obstacles != null) {
            Obstacle obstacle;
            Iterator<UUID> i = obstacles.keySet().iterator();
            UUID uuid;

            while (i.hasNext()) {
                uuid = i.next();
                obstacle = obstacles.get(uuid);
                obstacle.prepareForRenewal();
                i.remove();
            }
        }
    }

    private void disposeMovableObstaclesInMap(Map<UUID, SpriteAndBody> movableObstaclesInMap) {
        if (movableObstaclesInMap != null) {
            SpriteAndBody spriteAndBody;
            Iterator<UUID> i = movableObstaclesInMap.keySet().iterator();
            UUID uuid;
            while (i.hasNext()) {
                uuid = i.next();
                spriteAndBody = movableObstaclesInMap.get(uuid);
                spriteAndBody.prepareForRenewal();
                i.remove();
            }
        }
    }

    /**
     * Spawns a 20-unit gold ball tagged FLYING_SAUCER_BALL and fired at
     * INITIAL_BALL_MUZZLE_VELOCITY. It is stored in the caller's map under a new random UUID, so
     * repeated drops never overwrite each other.
     */
    public void dropBallFromFlyingSaucer(Map<UUID, Ball> saucerBallMap, Point playerSwingPoint) {
        TextureAtlas.AtlasRegion ballRegion = assetsManager.getTextureAtlas().findRegion(AssetProperties.CANON_BALL_GOLD);
        // Horizontal centre of the saucer body. For example, x 100 with width 60 gives ballX 130,
        // and ballY is the body's own y.
        float ballX = flyingSaucerBody.getX() + (flyingSaucerBody.getWidth() / 2);
        float ballY = flyingSaucerBody.getY();
        float ballWidth = 20.0f;
        float ballAngle = workOutSaucerBallAngle(playerSwingPoint);
        float muzzleVelocity = AssetProperties.INITIAL_BALL_MUZZLE_VELOCITY;
        BodyTypeEnum bodyTypeEnum = BodyTypeEnum.FLYING_SAUCER_BALL;
        BodyUserData bodyUserData = new BodyUserData(bodyTypeEnum);

        Ball ball = new Ball(world, ballRegion, ballX, ballY, ballWidth, ballAngle, muzzleVelocity, bodyUserData);

        saucerBallMap.put(UUID.randomUUID(), ball);
    }

    private float workOutSaucerBallAngle(Point ballFiringPoint) {
        float gradient = (flyingSaucerBody.getY() - ballFiringPoint.getY()) / (flyingSaucerBody.getX() - ballFiringPoint.getX());
        float angle = (float) Math.atan(gradient);
        return 1.5f;
    }

    /**
     * Loads the flash from SAUCER_FLASH_LOCATION in internal files and scales it by
     * CANON_FLASH_SCALE. It is then started so that draws in updateKinematicObjects show it
     * immediately.
     */
    private void createSaucerHitParticleEffectFlash() {
        saucerHitParticleEffect = new ParticleEffect();
        saucerHitParticleEffect.load(Gdx.files.internal(AssetProperties.SAUCER_FLASH_LOCATION), Gdx.files.internal(""));
        saucerHitParticleEffect.scaleEffect(AssetProperties.CANON_FLASH_SCALE);
        //With additive blending selected, fire particles glow when they overlap.
        saucerHitParticleEffect.getEmitters().first().setAdditive(true);
        // Without start the loaded effect would draw nothing.
        saucerHitParticleEffect.start();
    }
}
