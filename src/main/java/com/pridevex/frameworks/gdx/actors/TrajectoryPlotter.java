/*
 * Draws the predicted flight path of a shot as a dotted line of sprites, and marks where the path
 * first meets a physics fixture. updatePlotter must be called before draw: it gives the
 * TrajectoryCalculator a start position and start velocity. draw asks the calculator for every
 * third time step and ray-casts each segment between samples against the world. It draws the
 * end-marker sprite at the first hit and stops, or otherwise draws the normal dot at each sample.
 * The calculator's time step is set from the refresh rate at construction and can be replaced with
 * setDeltaTime.
 */
package com.pridevex.frameworks.gdx.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.utils.Point;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.TrajectoryCalculator;

public class TrajectoryPlotter {

    private Vector2 startPoint = new Vector2();
    private Vector2 startVelocity = new Vector2();

    private boolean drawTrajectory = true;

    private Sprite trajectorySprite;
    private Sprite trajectorySpriteIntersection;
    private TrajectoryRaycastCallback raycastCallback;
    private TrajectoryCalculator trajectoryCalculator;
    private Vector2 box2dPoint = new Vector2();
    private Vector2 previousBox2dPoint = new Vector2();

    private World world;
    private BucketBallHome bucketBallHome;//TODO tied to bucketballhome - bad
    private float movingPositionX;
    private float movingPositionY;
    long tempTime;

    public TrajectoryPlotter(BucketBallHome bucketBallHome, World world, float ballSizeInitial){

        this.world = world;
        this.bucketBallHome = bucketBallHome;
        this.trajectoryCalculator = new TrajectoryCalculator(-1 * AssetProperties.GRAVITY_MAGNITUDE, this.world.getGravity());
        this.trajectorySprite = new Sprite(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.TRAJECTORY_SPRITE_IMAGE));
        this.trajectorySpriteIntersection = new Sprite(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.TRAJECTORY_SPRITE_FINAL_IMAGE));
        // The path dot is half the ball size and the end marker a third of it, e.g. a 60-pixel
        // ball gives 30-pixel dots and a 20-pixel marker.
        this.trajectorySprite.setSize(ballSizeInitial/2, ballSizeInitial/2);
        this.trajectorySpriteIntersection.setSize(ballSizeInitial/3, ballSizeInitial/3);
        this.raycastCallback = new TrajectoryRaycastCallback();

        // Each calculator step lasts one display refresh, e.g. a refresh rate of 60 gives 1/60 s.
        // This call needs trajectoryCalculator, so it must stay after the calculator is created.
        setDeltaTime(1.0f/bucketBallHome.getRefreshRate());
    }

    public void setDrawTrajectory(boolean drawTrajectory){
        this.drawTrajectory = drawTrajectory;
    }

    public void setSpriteBackToNormal(){
        trajectorySprite.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.TRAJECTORY_SPRITE_IMAGE));
    }

    public void changeToGoldSprite(){
        trajectorySprite.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_BALL_GOLD));
    }

    public void setDeltaTime(float timeDelta){
        trajectoryCalculator.setTime(timeDelta);
    }

    /**
     * Only the start position is converted from pixels to Box2D units; the velocity components are
     * passed on as given. Call this whenever the aim changes, before draw.
     */
    public void updatePlotter(float startX, float startY, Point initialVelocity){

        trajectoryCalculator.setStartPosition(CommonFunctions.pixelToBox2d(startX, 0), CommonFunctions.pixelToBox2d(startY, 0));
        trajectoryCalculator.setStartVelocity(initialVelocity.getX(), initialVelocity.getY());
    }

    public void draw(Batch batch){

        // The callback lives across frames, so the flag must be cleared here. Without this, a hit
        // left from an earlier frame would end drawing at the first segment.
        raycastCallback.hit = false;

        if (drawTrajectory){
            //draw trajectory through for loop, plotting every 3rd time step
            for (int loop = 0; loop < AssetProperties.NUMBER_TRAJECTORY_STEPS; loop += 3){

                movingPositionX = trajectoryCalculator.getX(loop);
                movingPositionY = trajectoryCalculator.getY(loop);

                box2dPoint.set(movingPositionX, movingPositionY);

                // Step 0 only records the start point, so no dot is drawn at the launch position
                // itself.
                if (loop > 0){ //check for intersection, and if no intersection, draw

                    // Casts along the straight chord between two samples three steps apart, so a
                    // thin fixture lying between samples can be crossed by the curve yet missed by
                    // the ray.
                    world.rayCast(raycastCallback, previousBox2dPoint, box2dPoint);
                    if (raycastCallback.hit){
                        batch.draw(trajectorySpriteIntersection, CommonFunctions.box2dToPixels(raycastCallback.hitPoint.x, 0) - trajectorySpriteIntersection.getWidth()/2,
                                CommonFunctions.box2dToPixels(raycastCallback.hitPoint.y, 0) - trajectorySpriteIntersection.getHeight()/2,
                                trajectorySpriteIntersection.getWidth(), trajectorySpriteIntersection.getHeight());

                        // Returning here leaves every later sample undrawn, so the marker is
                        // always the last thing drawn on the path.
                        return;
                    } else {
                        batch.draw(trajectorySprite, CommonFunctions.box2dToPixels(movingPositionX, 0) - trajectorySprite.getWidth()/2, CommonFunctions.box2dToPixels(movingPositionY, 0) - trajectorySprite.getHeight()/2, trajectorySprite.getWidth(), trajectorySprite.getHeight());
                    }
                }

                // Saved after drawing, so the next segment starts where this one ended.
                previousBox2dPoint.set(box2dPoint);
            }
        }
    }

    public void dispose(){

    }

    /**
     * Records whether the current ray hit anything and where; draw reads these fields right after
     * world.rayCast.
     */
    class TrajectoryRaycastCallback implements RayCastCallback{
        private boolean hit = false;
        private Vector2 hitPoint;

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            hit = true;
            hitPoint = point;
            // Returning the fraction clips the ray at this point, so Box2D reports only closer
            // fixtures after it and the final hitPoint is the nearest hit on the segment.
            return fraction;
        }
    }
}
