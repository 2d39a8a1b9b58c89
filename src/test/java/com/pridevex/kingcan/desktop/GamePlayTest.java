/*
 * Drives the real desktop game through RunningGame to check play from end to end: opening levels,
 * aiming and firing, counting balls, the gold and white ball buttons, flying and static saucers,
 * the royal level, and saving. One game is launched for the whole class, and each test first
 * deletes the save and clears the reward flag, so that no test inherits another's progress. Code
 * that reads or changes game objects runs inside onGameThread, which hands back the lambda's
 * result. The helpers reach into GamePlay's private fields by name and wait on screens or
 * conditions with waitForScreen and waitFor, rather than sleeping for fixed times.
 */
package com.pridevex.kingcan.desktop;

import static com.pridevex.kingcan.desktop.RunningGame.actors;
import static com.pridevex.kingcan.desktop.RunningGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.actors.Ball;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.Can;
import com.pridevex.frameworks.gdx.actors.Canon;
import com.pridevex.frameworks.gdx.actors.FlyingSaucer;
import com.pridevex.frameworks.gdx.actors.Obstacle;
import com.pridevex.frameworks.gdx.actors.SpriteAndBody;
import com.pridevex.frameworks.gdx.actors.TrajectoryPlotter;
import com.pridevex.frameworks.gdx.actors.Wheel;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.assets.AssetsManager;
import com.pridevex.frameworks.gdx.panels.GoBackPanel;
import com.pridevex.frameworks.gdx.panels.UnusedBallsPanel;
import com.pridevex.frameworks.gdx.utils.BodyUtils;
import com.pridevex.kingcan.persistence.GameState;
import com.pridevex.kingcan.persistence.GameStateHandler;
import com.pridevex.kingcan.persistence.Level;
import com.pridevex.kingcan.screens.GamePlay;
import com.pridevex.kingcan.screens.GetMoreBallsRewardAdScreen;
import com.pridevex.kingcan.screens.ShowLevelsScreen;
import com.pridevex.kingcan.screens.StartMenuScreen;
import com.pridevex.utils.TrajectoryCalculator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GamePlayTest {

    /**
     * Shared by every test, so the game's screen and saved state carry over from one test to the
     * next.
     */
    private static RunningGame running;

    @BeforeClass
    public static void startTheDesktopGame() {
        running = RunningGame.launch();
        // Tests may only start once the game has reached its start menu.
        running.waitForScreen(StartMenuScreen.class);
    }

    @Before
    public void noSavedGame() {
        // Runs on the game thread because the save file and the game's flags are read and written
        // there.
        running.onGameThread(() -> {
            running.game().getGameStateHandler().deleteGameState();
            running.game().setWatchedAllOfRewardAd(false);
        });
    }

    private static GameState saved() {
        return running.onGameThread(() -> running.game().getGameStateHandler().readGameState());
    }

    /**
     * Completed levels are numbered from 1 but stored from index 0. For example, save(17, 1, 2)
     * sets indexes 0 and 1 and leaves 17 balls.
     */
    private static void save(int balls, int... completedLevels) {
        GameState state = new GameState(true);
        state.setNumberOfBallsLeft(balls);
        for (int level : completedLevels) {
            state.getCompletedLevels().set(level - 1, true);
        }
        running.onGameThread(() -> running.game().getGameStateHandler().writeGameState(state));
    }

    /** Opens a level the way the levels screen does, and lets physics start. */
    private static GamePlay play(int level) {
        // Passes the current screen, as the levels screen passes itself when a can is tapped.
        running.onGameThread(() -> running.game().moveToGamePlayWithDefinedLevel(level, running.game().getScreen()));
        running.waitForScreen(GamePlay.class);
        // Waits five frames past the physics delay, so bodies have taken their first steps before
        // a test touches them.
        running.frames(AssetProperties.PHYSICS_UPDATE_DELAY + 5);
        return gamePlay();
    }

    private static GamePlay gamePlay() {
        return (GamePlay) running.game().getScreen();
    }

    /**
     * The type comes from the caller's target, so a wrong field type only fails at the point where
     * the value is used.
     */
    private static <T> T of(String field) {
        return field(gamePlay(), field);
    }

    private static Level level() {
        return of("level");
    }

    private static Canon canon() {
        return of("canon");
    }

    /**
     * Canon and Ball keep their bodies in private fields, canonBody and ballBody. Every other
     * actor here is a SpriteAndBody and exposes getBody.
     */
    private static Body body(Object actor) {
        if (actor instanceof Canon) {
            return field(actor, "canonBody");
        }
        return actor instanceof Ball ? field(actor, "ballBody") : ((SpriteAndBody) actor).getBody();
    }

    /**
     * As the tests use it, index 0 is the back button, 1 is the gold ball and 2 is the white ball.
     */
    private static ImageButton panelButton(int index) {
        GoBackPanel panel = of("goBackPanel");
        return (ImageButton) actors(panel.getStage(), actor -> actor instanceof ImageButton).get(index);
    }

    private static List<Ball> balls() {
        Map<UUID, Ball> balls = of("balls");
        // The copy is made on the game thread because balls are added to and removed from this map
        // there while the game runs.
        return running.onGameThread(() -> new ArrayList<>(balls.values()));
    }

    /** The balls in play of one kind: the player's or the flying saucer's. */
    private static List<Ball> balls(BodyTypeEnum kind) {
        // Each ball body's user data tells the player's BALL apart from a FLYING_SAUCER_BALL.
        return balls().stream().filter(ball -> ((BodyUserData) body(ball).getUserData()).getBodyType() == kind)
                .collect(java.util.stream.Collectors.toList());
    }

    /**
     * Compares the region's top-left texture coordinates with the sprite's. Equal u and v mean the
     * sprite is currently drawing that region from the atlas.
     */
    private static boolean sameRegion(Sprite sprite, String region) {
        return running.game().getAssetsManager().getTextureAtlas().findRegion(region).getU() == sprite.getU()
                && running.game().getAssetsManager().getTextureAtlas().findRegion(region).getV() == sprite.getV();
    }

    /** Lays a body on its side, at rest, as a knock would leave it. */
    private static void knockOver(Map<UUID, SpriteAndBody> targets) {
        running.onGameThread(() -> {
            for (SpriteAndBody target : targets.values()) {
                Body body = target.getBody();
                // An angle of π/2 turns the body a quarter turn, onto its side.
                body.setTransform(body.getPosition(), (float) Math.PI / 2);
                // Clearing both velocities keeps the body from rolling back upright before the
                // game checks it.
                body.setLinearVelocity(0, 0);
                body.setAngularVelocity(0);
            }
        });
    }

    /** Puts a body where another is, so Box2D reports their contact on its next step. */
    private static void moveOnto(Body body, Body target) {
        running.onGameThread(() -> {
            Vector2 centre = new Vector2();
            // Only the first fixture is looked at. For a shape that is not a polygon, centre stays
            // (0, 0), which is the body's own origin.
            Shape shape = target.getFixtureList().first().getShape();
            if (shape instanceof PolygonShape) {
                // the middle of the outline: a kinematic body's mass centre is its origin
                PolygonShape outline = (PolygonShape) shape;
                Vector2 vertex = new Vector2();
                for (int i = 0; i < outline.getVertexCount(); i++) {
                    outline.getVertex(i, vertex);
                    centre.add(vertex);
                }
                // The average of the vertices. For example, corners (0,0), (2,0), (2,1) and (0,1)
                // give (1, 0.5).
                centre.scl(1f / outline.getVertexCount());
            }
            // getWorldPoint turns that local point into world coordinates, so the body lands on
            // the target wherever the target has moved.
            body.setTransform(target.getWorldPoint(centre), 0);
            // A sleeping body would not be stepped, and its contact would never be reported.
            body.setAwake(true);
        });
    }

    private static void fire() {
        // A tap away from the panel buttons fires a ball, as the ball-count checks after each
        // fire() show.
        running.touch(700, 300);
    }

    @Test
    public void aLevelOpensFromTheLevelsScreenWithItsMapCanonCansDotsCountAndButtons() {
        // Starting with the initial count is what makes the count label read "10" below.
        save(AssetProperties.BALL_INITIAL_COUNT);
        running.onGameThread(() -> running.game().moveToLevelsMenu(running.game().getScreen()));
        running.waitForScreen(ShowLevelsScreen.class);
        Stage levels = field(running.game().getScreen(), "stage");
        // On the levels screen the playable cans are ImageButtons, and index 1 opens level 2.
        List<Actor> cans = actors(levels, actor -> actor instanceof ImageButton);
        running.touch(cans.get(1));
        running.waitForScreen(GamePlay.class);
        running.frames(5);
        assertEquals(2, gamePlay().getCurrentLevel());
        Wheel wheel = of("wheel");
        // The wheel is placed at the centre of the canon object in the map, in pixels.
        assertEquals(182f, wheel.getX(), 0.5f); // the map's canon object centre
        assertEquals(64f, wheel.getY(), 0.5f);
        assertEquals(6, level().getCans().size());
        assertEquals(2, level().getObstacles().size()); // the ground and a platform
        Object calculator = field(of("trajectoryPlotter"), "trajectoryCalculator");
        // The first shot leaves at 10 units a second at 45 degrees, so its x component is about
        // 7.07.
        assertEquals(10f * Math.cos(Math.PI / 4), (float) field(calculator, "velocityStartX"), 0.01f);
        UnusedBallsPanel panel = of("unusedBallsPanel");
        Label count = field(panel, "ballLabel");
        assertEquals("10", count.getText().toString());
        assertEquals(3, actors(((GoBackPanel) of("goBackPanel")).getStage(), actor -> actor instanceof ImageButton).size());
        // Back, gold and white ball make three buttons. The back button lies high on the stage and
        // close to its left edge.
        assertTrue("the back button sits top left", panelButton(0).getY() > 800 && panelButton(0).getX() < 50);
        // a dot of the trajectory, thirty steps out of the muzzle
        TrajectoryCalculator path = (TrajectoryCalculator) calculator;
        // Multiplies by 100 to turn world units into the pixels the viewport works in, and project
        // then maps that point to screen coordinates.
        Vector2 onScreen = running.onGameThread(() -> ((Viewport) of("viewport")).project(
                new Vector2(path.getX(30) * 100f, path.getY(30) * 100f)));
        // project gives y measured from the bottom, while the pixel read counts from the top,
        // hence height minus y.
        RunningGame.assertColourNear(0xffffff, running.pixel(onScreen.x, Gdx.graphics.getHeight() - onScreen.y));
        running.onGameThread(() -> ((TrajectoryPlotter) of("trajectoryPlotter")).setDrawTrajectory(false));
        int hidden = running.pixel(onScreen.x, Gdx.graphics.getHeight() - onScreen.y);
        // With the plotter switched off, a red channel under 0x80 shows that the white dot is no
        // longer drawn there.
        assertTrue(String.format("the dot is gone, saw %06x", hidden), (hidden >> 16) < 0x80);
    }

    @Test
    public void theTrajectoryCalculatorTakesTheStartVelocityAsAVector() {
        // Traced for step 3 with a time step of 0.5: x = 1 + 2·3·0.5 = 4 and y = 2 + 4·1.5 −
        // 0.5·10·0.25·(9+3) = −7.
        TrajectoryCalculator calculator = new TrajectoryCalculator(-10f, new Vector2(0, -10f));
        calculator.setTime(0.5f);
        calculator.setStartPosition(1f, 2f);
        calculator.setStartVelocity(new Vector2(2f, 4f));
        assertEquals(1f + 2f * 3 * 0.5f, calculator.getX(3), 0.0001f);
        assertEquals(2f + 4f * 3 * 0.5f - 0.5f * 10f * 0.25f * (9 + 3), calculator.getY(3), 0.0001f);
    }

    @Test
    public void staticMapBodiesTakeTheObstacleFrictionAndAPolygonBoxItsOwnSize() {
        play(2);
        for (Obstacle obstacle : level().getObstacles().values()) {
            // Every map obstacle's first fixture carries the obstacle friction.
            assertEquals(AssetProperties.OBSTACLE_FRICTION, obstacle.getBody().getFixtureList().first().getFriction(), 0.0001f);
        }
        Vector2 corner = running.onGameThread(() -> {
            World world = new World(new Vector2(0, -10f), true);
            // A rectangle 64 pixels wide and 32 high.
            PolygonMapObject polygon = new PolygonMapObject(new float[] {0, 0, 64, 0, 64, 32, 0, 32});
            // Built in a throwaway world so the game's own world is left untouched. The world is
            // disposed before the vertex leaves the lambda.
            Body box = new BodyUtils(1f, 0.5f, 0.5f).createPolygonBodyAsBox(world, polygon, BodyDef.BodyType.StaticBody);
            Vector2 vertex = new Vector2();
            ((PolygonShape) box.getFixtureList().first().getShape()).getVertex(2, vertex);
            world.dispose();
            return vertex;
        });
        // 64 pixels make 0.64 world units at 100 pixels a unit, and the corner sits half of that,
        // 0.32, from the centre. Likewise 0.16 for the height.
        assertEquals(0.32f, corner.x, 0.001f); // half of 64 pixels, in world units
        assertEquals(0.16f, corner.y, 0.001f);
    }

    @Test
    public void aMapThatCannotLoadGivesNoMapAndTheManagerTellsTheGame() {
        boolean[] told = {false};
        boolean[] answers = running.onGameThread(() -> {
            // The callback records whether the manager has told the game, which is what the final
            // assert reads.
            AssetsManager manager = AssetsManager.getAssetsManager(1.6f, () -> told[0] = true);
            boolean noMap = manager.getTiledMap("missing.tmx") == null;
            // A true return from assetmanagerUpdate means the queue has nothing left to load,
            // which also holds after the failed map.
            return new boolean[] {noMap, manager.assetmanagerUpdate()};
        });
        assertTrue("no map", answers[0]);
        assertTrue("nothing left to load", answers[1]);
        assertTrue(told[0]);
    }

    @Test
    public void aResumedGameTakesAimAndFire() {
        // Resumes at level 3 with 7 balls. One aim and fire then leaves 6.
        GameState state = new GameState(true);
        state.setLevelNumber(3);
        state.setNumberOfBallsLeft(7);
        running.onGameThread(() -> running.game().getGameStateHandler().writeGameState(state));
        running.onGameThread(() -> running.game().moveToGamePlay(running.game().getScreen()));
        running.waitForScreen(GamePlay.class);
        running.frames(AssetProperties.PHYSICS_UPDATE_DELAY + 5);
        assertEquals(3, gamePlay().getCurrentLevel());
        float angle = canon().getBodyAngleRads();
        running.onGameThread(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // Dragging 100 pixels left turns the canon up by 5 degrees, and the touchUp fires.
            input.touchDown(700, 400, 0, 0);
            input.touchDragged(600, 400, 0);
            input.touchUp(600, 400, 0, 0);
        });
        assertEquals(angle + Math.toRadians(5), canon().getBodyAngleRads(), 0.01);
        assertEquals(6, gamePlay().getBallCount());
    }

    @Test
    public void theBallCountIsGreenAboveTenOrangeFromSixToTenAndRedAtFiveAndBelow() {
        play(1);
        UnusedBallsPanel panel = of("unusedBallsPanel");
        Label count = field(panel, "ballLabel");
        // These counts test the edges of each colour band: 11 is green, 10 and 6 are orange, and 5
        // is red.
        int[] counts = {11, 10, 6, 5};
        Color[] colours = {Color.GREEN, Color.ORANGE, Color.ORANGE, Color.RED};
        for (int i = 0; i < counts.length; i++) {
            int balls = counts[i];
            // The value is copied into a fresh local so that the lambda can capture it.
            running.onGameThread(() -> panel.updateUnusedBallPanel(balls));
            assertEquals(String.valueOf(balls), count.getText().toString());
            assertEquals(colours[i], count.getStyle().fontColor);
        }
    }

    @Test
    public void aDragAimsWithinLimitsAndTheReleaseFiresFromTheMuzzle() {
        play(1);
        float angle = canon().getBodyAngleRads();
        running.onGameThread(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // From the same touch, 100 pixels sideways adds 5 degrees and 100 pixels up raises the
            // speed from 10 to 12.
            input.touchDown(700, 400, 0, 0);
            input.touchDragged(600, 400, 0); // sideways turns the canon
            input.touchDragged(600, 300, 0); // upwards adds power
        });
        assertEquals(angle + Math.toRadians(5), canon().getBodyAngleRads(), 0.01);
        assertEquals(12f, (float) of("ballVelocity"), 0.01f);
        Object calculator = field(of("trajectoryPlotter"), "trajectoryCalculator");
        // The trajectory follows the new speed and angle straight away, at 12·cos(angle).
        assertEquals(12f * Math.cos(canon().getBodyAngleRads()), (float) field(calculator, "velocityStartX"), 0.01f);

        // the ball as it leaves the muzzle, read before the next physics step
        float[] fired = running.onGameThread(() -> {
            // Releasing and reading in one game-thread block catches the ball before the next
            // physics step moves it.
            Gdx.input.getInputProcessor().touchUp(600, 300, 0, 0);
            Body ball = body(balls().get(0));
            // Packs the ball count, x position, x and y velocity, and a slot for the effects flag
            // into one array, so that a single value comes back.
            float[] leaving = {balls().size(), ball.getPosition().x, ball.getLinearVelocity().x, ball.getLinearVelocity().y, 0};
            running.game().render(); // one frame: the started effects emit
            boolean flashAndSmoke = !((ParticleEffect) of("flashParticleEffect")).isComplete()
                    && !((ParticleEffect) of("smokeParticleEffect")).isComplete();
            leaving[4] = flashAndSmoke ? 1 : 0;
            return leaving;
        });
        assertEquals(9, gamePlay().getBallCount());
        assertEquals(1, fired[0], 0);
        // The direction of the ball's velocity, atan2(vy, vx), matches the canon's angle.
        assertEquals(canon().getBodyAngleRads(), Math.atan2(fired[3], fired[2]), 0.01);
        // The muzzle's x in pixels, divided by 100, gives the ball's start in world units.
        assertEquals(canon().getEndOfCanonBodyX() / 100f, fired[1], 0.05f);
        assertEquals("flash and smoke started", 1, fired[4], 0);

        float aimed = canon().getBodyAngleRads();
        running.onGameThread(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(0, 700, 0, 0);
            // Dragging far up adds power in steps but stops one increment below the maximum.
            input.touchDragged(0, 0, 0); // far up: the power stops below its maximum
            // A drag right across the screen would turn the canon past its lowest angle, so the
            // angle stays as it was aimed.
            input.touchDragged(1279, 0, 0); // a turn past the lowest angle is not made
        });
        assertEquals(AssetProperties.BALL_MUZZLE_VELOCITY_MAX - AssetProperties.BALL_VELOCITY_INCREMENT, (float) of("ballVelocity"), 0.001f);
        assertEquals(aimed, canon().getBodyAngleRads(), 0.0001);
    }

    @Test
    public void knockingAllCansCompletesTheLevelAddsThreeBallsAndOpensTheNext() {
        save(AssetProperties.BALL_INITIAL_COUNT);
        play(1);
        Map<UUID, SpriteAndBody> cans = level().getCans();
        Can first = (Can) cans.values().iterator().next();
        // Wraps just the first can in its own map, so knockOver lays only that can down.
        Map<UUID, SpriteAndBody> one = Map.of(UUID.randomUUID(), first);
        knockOver(one);
        // A knocked can switches to the sad image, but the level goes on while other cans still
        // stand.
        running.waitFor(() -> sameRegion(first, AssetProperties.SAD_CAN_IMAGE));
        assertEquals(1, gamePlay().getCurrentLevel());

        knockOver(cans);
        running.waitFor(() -> gamePlay().getCurrentLevel() == 2);
        // Completing the level adds three balls, 10 + 3 = 13, and the save records level 2 as
        // current.
        assertEquals(13, gamePlay().getBallCount());
        GameState state = saved();
        assertTrue(state.getCompletedLevels().get(0));
        assertEquals(2, state.getLevelNumber());
        assertEquals(13, state.getNumberOfBallsLeft());
    }

    @Test
    public void outOfBallsWithEverythingStillEndsTheGameToTheLevels() {
        // With one ball, firing it leaves 0 while every can still stands. The game ends at the
        // levels screen and keeps level 1 as the saved level.
        save(1);
        play(1);
        fire();
        assertEquals(0, gamePlay().getBallCount());
        running.waitForScreen(ShowLevelsScreen.class);
        assertEquals(1, saved().getLevelNumber());
    }

    @Test
    public void backButtonAndEscapeGoToTheLevels() {
        play(1);
        running.touch(panelButton(0));
        running.waitForScreen(ShowLevelsScreen.class);
        // The back tap is tracked as the event "Action Back", and the screen that was left is
        // recorded by its class name.
        assertTrue(running.events.contains("Action Back"));
        assertTrue(running.screenNames.contains(GamePlay.class.getName()));
        play(1);
        running.key(Input.Keys.ESCAPE);
        running.waitForScreen(ShowLevelsScreen.class);
    }

    @Test
    public void theGoldBallTradesTenBallsForOneHeavyShot() {
        // With 12 balls, the gold ball costs 10 and leaves 2. Firing it does not take a further
        // ball, and the canon goes back to its plain image.
        save(12);
        play(1);
        running.touch(panelButton(1));
        assertTrue(of("goldBall"));
        assertEquals(2, gamePlay().getBallCount());
        assertTrue(sameRegion(canon(), AssetProperties.CANON_GOLD_IMAGE));
        assertTrue(sameRegion((Sprite) of("wheel"), AssetProperties.WHEEL_GOLD_IMAGE));
        assertTrue(sameRegion(field(of("trajectoryPlotter"), "trajectorySprite"), AssetProperties.CANON_BALL_GOLD));
        fire();
        assertFalse(of("goldBall"));
        assertEquals(2, gamePlay().getBallCount());
        assertTrue(sameRegion(canon(), AssetProperties.CANON_IMAGE));
        Body ball = body(balls().get(0));
        // The gold shot's ball carries the gold density.
        assertEquals(AssetProperties.GOLD_BALL_DENSITY, ball.getFixtureList().first().getDensity(), 0.1f);
    }

    @Test
    public void withFewerThanTenBallsTheGoldBallAsksForMoreAndTheTextGetsMoreBalls() {
        // With 9 balls the gold ball is refused. The text offers more balls, and the desktop's
        // reward counts as watched, giving 9 + 10 = 19.
        save(9);
        play(1);
        running.touch(panelButton(1));
        assertFalse(of("goldBall"));
        assertEquals(9, gamePlay().getBallCount());
        assertTrue(of("showingGoldBallText"));
        assertEquals("You need 10 balls or more to get a Golden Ball", ((Label) of("cantShowGoldBallLabel")).getText().toString());
        Label more = of("clickToGetMoreBallsLabel");
        assertEquals("Click here to get more balls", more.getText().toString());
        int ads = running.rewardAdsShown;
        running.touch(more);
        running.waitFor(() -> gamePlay().getBallCount() == 19);
        assertEquals(ads + 1, running.rewardAdsShown);
        // once the text is gone, a tap where it stood fires a ball
        running.waitFor(() -> !(boolean) of("showingGoldBallText"));
        // With the text hidden, the same tap fires instead: no new ad is shown, and the count
        // drops to 18.
        running.touch(more);
        assertEquals(ads + 1, running.rewardAdsShown);
        assertEquals(18, gamePlay().getBallCount());
    }

    @Test
    public void theWhiteBallGetsTenBallsFromTheRewardVideoInPlayAndInTheSavedGame() {
        // 4 balls plus the 10 from the reward video make 14, both on screen and in the save.
        save(4);
        play(1);
        int ads = running.rewardAdsShown;
        running.touch(panelButton(2));
        running.waitFor(() -> gamePlay().getBallCount() == 14);
        assertEquals(ads + 1, running.rewardAdsShown);
        assertEquals(14, saved().getNumberOfBallsLeft());
        assertEquals("14", ((Label) field(of("unusedBallsPanel"), "ballLabel")).getText().toString());
    }

    @Test
    public void theHintShowsAtTheLevelStartForItsTimeLimit() {
        play(1);
        assertEquals("Tap the white ball to get 10 more cannon balls", ((Label) of("textLabel")).getText().toString());
        assertTrue(of("showingText"));
        // The hint hides by itself once its time runs out, without any touch.
        running.waitFor(() -> !(boolean) of("showingText"));
    }

    @Test
    public void theFlyingSaucerDropsBallsAndFallsWhenHit() {
        // Level 7 has the flying saucer. The test waits until it flies and has dropped a ball
        // before firing its own.
        play(7);
        FlyingSaucer saucer = field(level(), "flyingSaucer");
        running.waitFor(saucer::isSaucerFlying);
        running.waitFor(() -> !balls(BodyTypeEnum.FLYING_SAUCER_BALL).isEmpty());
        fire();
        Ball ours = balls(BodyTypeEnum.BALL).get(0);
        Map<UUID, SpriteAndBody> flying = field(level(), "kinematicObjects");
        Body saucerBody = flying.values().iterator().next().getBody();
        // Placing the player's ball on the saucer is the hit, after which the saucer's body turns
        // dynamic and falls.
        moveOnto(body(ours), saucerBody);
        running.waitFor(saucer::isSaucerHit);
        running.waitFor(() -> saucerBody.getType() == BodyDef.BodyType.DynamicBody);
        assertTrue(field(level(), "saucerFalling"));
    }

    @Test
    public void aSaucerBallOnTheCanonBlowsItUpAndEndsTheGame() {
        play(7);
        running.waitFor(() -> !balls(BodyTypeEnum.FLYING_SAUCER_BALL).isEmpty());
        Ball dropped = balls(BodyTypeEnum.FLYING_SAUCER_BALL).get(0);
        Canon canon = canon();
        // A saucer ball landing on the canon blows it up, and the game goes back to the levels
        // screen.
        moveOnto(body(dropped), body(canon));
        running.waitFor(canon::isCanonBlownUp);
        running.waitForScreen(ShowLevelsScreen.class);
    }

    @Test
    public void staticSaucersFallWhenHitAndPushedObstaclesAreRemovedOffTheSides() {
        play(6);
        Map<UUID, SpriteAndBody> saucers = field(level(), "staticSaucers");
        Body saucer = saucers.values().iterator().next().getBody();
        fire();
        moveOnto(body(balls().get(0)), saucer);
        // On level 6, a hit turns a static saucer into a dynamic body.
        running.waitFor(() -> saucer.getType() == BodyDef.BodyType.DynamicBody);

        play(3);
        Map<UUID, SpriteAndBody> movable = level().getMoveableObstacles();
        assertEquals(1, movable.size());
        Body square = movable.values().iterator().next().getBody();
        fire();
        Body ball = body(balls().get(0));
        float x = square.getPosition().x;
        running.onGameThread(() -> {
            // The ball is placed half a unit left of the square and sent right at 20, so the push
            // is certain.
            ball.setTransform(square.getPosition().x - 0.5f, square.getPosition().y, 0);
            ball.setLinearVelocity(20, 0);
        });
        running.waitFor(() -> square.getPosition().x > x + 0.05f);
        // Moving the square to x 17 takes it off the side, after which the level removes it from
        // the movable obstacles.
        running.onGameThread(() -> square.setTransform(17f, square.getPosition().y, 0));
        running.waitFor(movable::isEmpty);

        play(8);
        Body rocket = ((Map<UUID, SpriteAndBody>) field(level(), "rocket")).values().iterator().next().getBody();
        fire();
        Body shot = body(balls().get(0));
        float rocketX = rocket.getPosition().x;
        running.onGameThread(() -> {
            shot.setTransform(rocket.getPosition().x - 0.4f, rocket.getPosition().y + 0.2f, 0);
            shot.setLinearVelocity(20, 0);
        });
        // A hit on the level 8 rocket shows either as movement along x or as a tilt.
        running.waitFor(() -> Math.abs(rocket.getPosition().x - rocketX) > 0.05f || Math.abs(rocket.getAngle()) > 0.05f);

        play(20);
        Map<UUID, SpriteAndBody> crown = field(level(), "crown");
        Body crownBody = crown.values().iterator().next().getBody();
        // The crown moved off the left side is removed from its map.
        running.onGameThread(() -> crownBody.setTransform(-2f, 3f, 0));
        running.waitFor(crown::isEmpty);
    }

    @Test
    public void theRoyalLevelOpensAfterTheOthersAndKnockingItsCansCompletesTheGame() {
        // Marks levels 1 to 18 completed. Completing 19 opens the royal level 20, and knocking its
        // plain and royal cans completes every level.
        int[] eighteen = new int[18];
        for (int i = 0; i < 18; i++) {
            eighteen[i] = i + 1;
        }
        save(AssetProperties.BALL_INITIAL_COUNT, eighteen);
        play(19);
        knockOver(level().getCans());
        running.waitFor(() -> gamePlay().getCurrentLevel() == 20);
        assertTrue(running.game().isRoyalUnlocked());
        assertTrue(level().getRoyalCanPresent());
        knockOver(level().getCans());
        knockOver(field(level(), "royalCans"));
        running.waitForScreen(ShowLevelsScreen.class);
        assertFalse(saved().getCompletedLevels().contains(false));
    }

    @Test
    public void onTheRoyalLevelTheLastBallGoneWithTheRoyalCanStandingEndsTheGame() {
        // With one ball, the cans knocked over but the royal can standing, losing the ball off the
        // side still ends the game. Level 20 stays current and uncompleted, at index 19.
        save(1);
        play(20);
        knockOver(level().getCans());
        fire();
        Body ball = body(balls().get(0));
        running.onGameThread(() -> ball.setTransform(-3f, 5f, 0)); // off the side: the ball is gone
        running.waitForScreen(ShowLevelsScreen.class);
        assertEquals(20, saved().getLevelNumber());
        assertFalse(saved().getCompletedLevels().get(19));
    }

    @Test
    public void savedProgressSurvivesARestartAndABadSaveCountsAsNone() {
        save(17, 1, 2);
        running.onGameThread(() -> {
            // Disposing and creating again restarts the game in place, so only what was saved
            // survives.
            running.game().getScreen().dispose();
            running.game().dispose();
            running.game().create();
        });
        running.waitForScreen(StartMenuScreen.class);
        running.touch((Actor) field(running.game().getScreen(), "startGameButton"));
        running.waitForScreen(ShowLevelsScreen.class);
        List<Actor> cans = RunningGame.levelCans(field(running.game().getScreen(), "stage"));
        // Completed levels 1 and 2 are not buttons on the levels screen, while level 3 is, and it
        // opens with the 17 saved balls.
        assertFalse(cans.get(0) instanceof ImageButton);
        assertFalse(cans.get(1) instanceof ImageButton);
        assertTrue(cans.get(2) instanceof ImageButton);
        running.touch(cans.get(2));
        running.waitForScreen(GamePlay.class);
        assertEquals(17, gamePlay().getBallCount());

        GameStateHandler handler = running.game().getGameStateHandler();
        // A state with only two completed-level entries does not count as an existing game.
        GameState tooFew = new GameState(false);
        tooFew.getCompletedLevels().addAll(List.of(true, true));
        running.onGameThread(() -> handler.writeGameState(tooFew));
        assertFalse(running.onGameThread(handler::isExistingGame));
        // Neither does a save file whose text cannot be parsed.
        running.onGameThread(() -> Gdx.files.local(AssetProperties.GAME_STATE_FILE_NAME).writeString("{ not a saved game", false));
        assertFalse(running.onGameThread(handler::isExistingGame));
    }

    @Test
    public void theRewardAdScreenAsksForTheVideoAndGoesBackToTheLevels() {
        save(AssetProperties.BALL_INITIAL_COUNT);
        running.onGameThread(() -> running.game().setScreen(new GetMoreBallsRewardAdScreen(running.game())));
        Stage stage = field(running.game().getScreen(), "stage");
        int ads = running.rewardAdsShown;
        // The screen's first ImageButton asks for one reward video. The back panel's button, or
        // Escape, then leads to the levels screen.
        running.touch(actors(stage, actor -> actor instanceof ImageButton).get(0));
        assertEquals(ads + 1, running.rewardAdsShown);
        GoBackPanel panel = field(running.game().getScreen(), "goBackPanel");
        running.touch(actors(panel.getStage(), actor -> actor instanceof ImageButton).get(0));
        running.waitForScreen(ShowLevelsScreen.class);
        assertTrue(running.screenNames.contains(GetMoreBallsRewardAdScreen.class.getName()));
        running.onGameThread(() -> running.game().setScreen(new GetMoreBallsRewardAdScreen(running.game())));
        running.key(Input.Keys.ESCAPE);
        running.waitForScreen(ShowLevelsScreen.class);
    }
}
