/*
 * Runs one cannon-firing level at a time as a libGDX screen. It builds a Box2D world, a tiled map,
 * a cannon on a wheel and a Level of cans. Each render frame it draws everything, steps the
 * physics and decides whether the level or the whole game is over. Input arrives through an
 * InputMultiplexer: pans aim the cannon and change muzzle velocity, and lifting a touch fires a
 * ball, while panel buttons go back, buy a gold ball or add balls. Progress is read from and
 * written to the home object's game-state handler. Each level change tears down the previous
 * canon, balls, map and panels in preLevelClearance before startNewLevel rebuilds them in the same
 * world, which is freed only in dispose.
 */
package com.pridevex.kingcan.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridevex.frameworks.gdx.actors.Ball;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.Canon;
import com.pridevex.frameworks.gdx.actors.TrajectoryPlotter;
import com.pridevex.frameworks.gdx.actors.Wheel;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.listeners.CanonAndBallListener;
import com.pridevex.frameworks.gdx.listeners.FixtureContactListener;
import com.pridevex.frameworks.gdx.panels.GoBackPanel;
import com.pridevex.frameworks.gdx.panels.UnusedBallsPanel;
import com.pridevex.frameworks.gdx.tiles.TiledMapManager;
import com.pridevex.frameworks.gdx.utils.Point;
import com.pridevex.kingcan.BucketBallHome;
import com.pridevex.kingcan.persistence.GameState;
import com.pridevex.kingcan.persistence.Level;
import com.pridevex.utils.CommonFunctions;
import com.pridevex.utils.FontUtils;
import com.pridevex.utils.TimeCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as a Screen, as a gesture listener fed by its own GestureDetector, and as a raw
 * InputProcessor. All three roles are registered in one multiplexer in setUpInputProcessor.
 */
public class GamePlay implements Screen, GestureDetector.GestureListener, InputProcessor {

    /**
     * Set from BALL_IMAGE_SIZE during initialisation. It is passed to every ball, to the wheel, to
     * the canon and to the trajectory plotter, so all of them share one ball scale.
     */
    private float ballSide;

    private FixtureContactListener fixtureContactListener;
    private Canon canon;

    private Viewport viewport;
    private OrthographicCamera camera;
    private Wheel wheel;
    private Level level;
    /**
     * Holds the balls currently in flight, each under a random UUID. Entries leave the map when a
     * ball goes out of bounds sideways, or when a level is cleared.
     */
    private Map<UUID,Ball> balls;
    private UnusedBallsPanel unusedBallsPanel;
    private GoBackPanel goBackPanel;
    private int ballCount;
    private ArrayList<Boolean> completedLevels;     // completion flag for each level
    private ParticleEffect flashParticleEffect;
    private ParticleEffect smokeParticleEffect;
    private ParticleEffect canonBlowUpParticleEffect;
    /**
     * Level numbers are 1-based. The matching entry in completedLevels is at index currentLevel -
     * 1.
     */
    private Integer currentLevel;
    private boolean endOfGame = false;
    private TiledMapManager tiledMapManager;
    /**
     * Not reset between levels, so the muzzle speed chosen by panning carries over to the next
     * level.
     */
    private float ballVelocity = AssetProperties.INITIAL_BALL_MUZZLE_VELOCITY;
    private int totalNumberCansKnockedOver = 0;
    private TrajectoryPlotter trajectoryPlotter;
    private boolean drawTrajectory=true;
    /**
     * Arms checkToFireMuzzleFire. It is set by startMuzzleFireTimer and cleared when the delay
     * passes or when a level is cleared.
     */
    private boolean fireMuzzleFireTimerOn=false;
    private int renderCount=0;
    /**
     * Set to false at the start of every sometimesRender. It becomes true only inside
     * getNextLevelNumber, when every level is already marked complete.
     */
    private boolean allLevelsDone=false;
    private boolean gonePastOneLevel=false;
    /**
     * Set by skipLevel from outside the render loop. It is consumed on the next frame's
     * sometimesRender, unless the canon is blowing up.
     */
    private boolean levelSkipped=false;
    private InputMultiplexer multiplexer;
    private TimeCounter timeCounter;
    private World world;
    Box2DDebugRenderer debugRenderer;
    Matrix4 debugMatrix;
    private FPSLogger logger;
    /**
     * Counts frames since the level started, so physics stays frozen for the first
     * PHYSICS_UPDATE_DELAY + 1 frames. startNewLevel resets it to zero.
     */
    private int physicsCount=0;
    private int renderRateCount=0;
    private double newTime;
    private double frameTime;
    private TimeCounter endOfGameTimeCounter;

    /**
     * Created fresh in activateGoldenBall each time the refusal message is shown, so its timer
     * restarts from zero.
     */
    private TimeCounter noGoldBallCounter;

    private boolean showingGoldBallText=false;

    private Label textLabel;

    private String GOLDEN_BALL_TEXT="Tap the gold ball to trade 10 balls for a super heavy gold cannon ball";

    private String BALL_TEXT="Tap the white ball to get 10 more cannon balls";

    private String CANT_GET_GOLDEN_BALL_TEXT="You need 10 balls or more to get a Golden Ball";

    private String CLICK_HERE_TO_GET_MORE_BALLS="Click here to get more balls";

    private  int CANT_SHOW_GOLD_BALL_TIME_LIMIT=5;

    private Label cantShowGoldBallLabel;
    private Label clickToGetMoreBallsLabel;

    private TimeCounter textTimeCounter;
    private final int TEXT_TIME_LIMIT=5;

    private Stage clickToAddBallsStage;

    private Sprite backgroundSprite=null;

    /**
     * Set once the canon starts burning. After that, sometimesRender no longer advances to another
     * level, and only the end-of-game path can run.
     */
    private boolean goingToEnd = false;

    /**
     * True while a paid-for gold ball is loaded. It counts as ammunition in isOutOfBalls even when
     * ballCount is zero.
     */
    private boolean goldBall=false;

    private Group addMoreBallsGroup;

    private FontUtils fontUtils;

    /**
     * Starts true, so the hint label shows at the start. It is switched off once its timer runs
     * out or once the gold ball refusal message appears.
     */
    private boolean showingText=true;

    private TimeCounter whiteBallTimeCounter;

    private BucketBallHome bucketBallHome;

    /**
     * Fixed physics step of about 0.0222 seconds, used by stepPhysics whatever the frame rate is.
     */
    private final float PHYSICS_TIME_STEP = 2f / 90f;
    /**
     * Used as an upper cap on the frame time fed to the accumulator, so one long frame cannot
     * queue up a burst of physics steps.
     */
    private final float MIN_FRAME_TIME = 0.10F;
    private final int VELOCITY_ITERATIONS = 6;
    private final int POSITION_ITERATIONS = 2;
    /**
     * Carries the unspent part of the frame time between frames, so the fixed-step loop keeps in
     * time with real time.
     */
    private double accumulator = 0;
    /**
     * Reused buffer for the x and y launch velocity components, filled by
     * CommonFunctions.workOutXYVelocityComponents before each trajectory update.
     */
    private Point velocityPoint =new Point(0,0);

    /**
     * Starts at the level held in saved state. Input is set up last, because the multiplexer needs
     * the back panel stage from startNewLevel and the click stage from buildLabels.
     */
    public GamePlay(BucketBallHome bucketBallHome) {
        this.bucketBallHome = bucketBallHome;
        initialiseGamePlay(bucketBallHome);
        setUpInputProcessor();
    }

    /**
     * Builds the saved level first, then moveToLevel replaces it with levelNumber. moveToLevel
     * also saves state and installs the input processor, so this constructor needs no separate
     * call for that.
     */
    public GamePlay(BucketBallHome bucketBallHome,int levelNumber) {
        this.bucketBallHome = bucketBallHome;
        initialiseGamePlay(bucketBallHome);
        moveToLevel(0,levelNumber);
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getBallCount() {
        return ballCount;
    }

    /**
     * Font scalings must be worked out first, because every label below is built from fontUtils.
     */
    private void buildLabels() {
        fontUtils = CommonFunctions.workOutFontScalings(bucketBallHome);
        buildCantShowGoldBallText();
        buildText();
        buildClickHereToGetMoreBalls();
    }

    /**
     * Each label is centred horizontally as (world width - preferred width) / 2. For example, an
     * 800-wide world and a 300-wide label give x = 250.
     */
    private void buildText() {

        textLabel = fontUtils.getLabelFromTitleFont(GOLDEN_BALL_TEXT, Color.GOLD);
        // Places the gold ball hint a quarter of the world height below the top.
        textLabel.setPosition((getBucketBallHome().getScreenDetails().getLocalWorldWidth()- textLabel.getPrefWidth()) / 2f,
                getBucketBallHome().getScreenDetails().getLocalWorldHeight() - getBucketBallHome().getScreenDetails().getLocalWorldHeight() / 4);
        textTimeCounter = new TimeCounter();


        // textLabel is reassigned here, so displayText draws this white ball hint, placed a third
        // of the world height below the top.
        textLabel = fontUtils.getLabelFromTitleFont(BALL_TEXT, Color.WHITE);
        textLabel.setPosition((getBucketBallHome().getScreenDetails().getLocalWorldWidth()- textLabel.getPrefWidth()) / 2f,
                getBucketBallHome().getScreenDetails().getLocalWorldHeight() - getBucketBallHome().getScreenDetails().getLocalWorldHeight() / 3);
        whiteBallTimeCounter = new TimeCounter();
    }

    /**
     * Builds a separate stage holding the refusal message and a tappable offer of more balls. The
     * stage shares the screen's viewport, camera and sprite batch.
     */
    private void buildClickHereToGetMoreBalls() {
        cantShowGoldBallLabel = fontUtils.getLabelFromTitleFont(CANT_GET_GOLDEN_BALL_TEXT , Color.YELLOW);

        clickToAddBallsStage =new Stage(viewport, bucketBallHome.getSpriteBatch());

        clickToAddBallsStage.getViewport().setCamera(camera);

        clickToGetMoreBallsLabel = fontUtils.getLabelFromTitleFont(CLICK_HERE_TO_GET_MORE_BALLS , Color.GOLD);

        final Screen thisScreen = this;
        // A tap reports the action to the tracker and hands this screen to the home object to get
        // more balls.
        clickToGetMoreBallsLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                bucketBallHome.getActionResolver().trackEvent("Action", "Get More Balls from Gameplay");
                System.out.println("++++++++++++++++++++++++++++++++++++ getting more balls from text"  );
                bucketBallHome.getMoreBallsFromGamePlay(thisScreen);
            }
        });
        Table table = new Table();
        table.top();
        table.setFillParent(true);
        // The table is anchored to the top, and the first row is pushed down by two eighths of the
        // world height.
        table.row().padTop(getBucketBallHome().getScreenDetails().getLocalWorldHeight()*2f/8f);
        table.add(cantShowGoldBallLabel );
        table.row();
        table.add(clickToGetMoreBallsLabel);
        clickToAddBallsStage.addActor(table);

    }

    public boolean getAllLevelsDone() {
        return allLevelsDone;
    }

    /**
     * Empty means no regular balls left and no gold ball loaded. For example, ballCount 0 with a
     * gold ball waiting still counts as one shot.
     */
    private boolean isOutOfBalls() {
        if (ballCount<=0 && !goldBall) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getEndOfGame() {
        return endOfGame;
    }

    public int getTotalNumberCansKnockedOver() {
        return totalNumberCansKnockedOver;
    }


    public float getBallSide() {
        return ballSide;
    }

    /**
     * Reloads the counters from storage every time the screen is shown. The level objects already
     * built are not rebuilt here.
     */
    @Override
    public void show() {

        loadGameState();
    }

    private void initialiseBallCount() {
        ballCount=AssetProperties.BALL_INITIAL_COUNT;
    }

    private void initialiseCurrentLevel() {
        currentLevel=1;
    }

    private void initialiseTotalNumberCansKnockedOver() {
        totalNumberCansKnockedOver=0;
    }

    public BucketBallHome getBucketBallHome() {
        return bucketBallHome;
    }

    private void initialiseUncompletedLevels() {
        completedLevels = new ArrayList<Boolean>();
        for (int i = 1; i <= AssetProperties.NUMBER_OF_LEVELS; i++)
            completedLevels.add(false);
    }

    private void initialiseRoyalUnlocked() {
        bucketBallHome.setRoyalUnlocked(false);
    }

    /**
     * A missing saved state resets everything to defaults. Otherwise each field falls back to its
     * default on its own, when it is zero or less, or when the list is empty. For example, a saved
     * level of 0 gives level 1, while the saved ball count is still kept.
     */
    private void loadGameState() {
        GameState gameState = bucketBallHome.getGameStateHandler().readGameState();
        if (gameState==null) {
            initialiseCurrentLevel();
            initialiseBallCount();
            initialiseTotalNumberCansKnockedOver();
            initialiseUncompletedLevels();
            initialiseRoyalUnlocked();
        } else {
            if (gameState.getLevelNumber()>0) {
                currentLevel=gameState.getLevelNumber();
            } else {
                initialiseCurrentLevel();
            }
            if (gameState.getNumberOfBallsLeft()>0) {
                ballCount=gameState.getNumberOfBallsLeft();
            } else {
                initialiseBallCount();
            }
            if (gameState.getNumberOfCansScored()>0) {
                totalNumberCansKnockedOver=gameState.getNumberOfCansScored();
            } else {
                initialiseTotalNumberCansKnockedOver();
            }
            if (gameState.getCompletedLevels().size()>0) {
                completedLevels=gameState.getCompletedLevels();
            } else {
                initialiseUncompletedLevels();
            }
            // The royal unlock flag is taken from the saved state as is, with no default fallback.
            bucketBallHome.setRoyalUnlocked(gameState.isRoyalUnlocked());
        }
    }

    /**
     * Saves the ball and can counts that the current Level recorded when it started, not the live
     * counters. Reloading therefore resumes from the start of the saved level.
     */
    private void writeGameStateEndOfLevel() {
        GameState gameState = new GameState(false);
        gameState.setLevelNumber(currentLevel);
        gameState.setNumberOfBallsLeft(level.getNumberOfBallsAtPreviousLevelEnd());
        gameState.setNumberOfCansScored(level.getNumberOfCansKnockedOverAtPreviousLevelEnd());
        gameState.setCompletedLevels(completedLevels);
        gameState.setRoyalUnlocked(bucketBallHome.isRoyalUnlocked());
        bucketBallHome.getGameStateHandler().writeGameState(gameState);
    }

    /**
     * Reads the stored state, adds the amount to its ball count and writes it back, so storage
     * follows the ball change straight away.
     */
    private void updateBallCountInGameState(int amount) {
        GameState gameState = bucketBallHome.getGameStateHandler().readGameState();
        gameState.setNumberOfBallsLeft(gameState.getNumberOfBallsLeft()+amount);
        bucketBallHome.getGameStateHandler().writeGameState(gameState);
    }

    /**
     * Needs the current canon, so it must run after createCanonAndWheel. startNewLevel calls it
     * after renewAssets.
     */
    private void createFixtureContactListener() {
        CanonAndBallListener canonAndBallListener = new CanonAndBallListener(canon);
        fixtureContactListener = new FixtureContactListener(canonAndBallListener);
    }

    /**
     * loadGameState must come before startNewLevel, so that the level number and ball count are
     * known when the map and Level are built.
     */
    private void initialiseGamePlay(BucketBallHome bucketBallHome) {
        this.bucketBallHome = bucketBallHome;
        timeCounter = new TimeCounter();
        endOfGameTimeCounter = new TimeCounter();
        endOfGame = false;
        loadGameState();
        ballSide = AssetProperties.BALL_IMAGE_SIZE;
        // Gravity points down the y axis with magnitude GRAVITY_MAGNITUDE.
        world = new World(new Vector2(0, AssetProperties.GRAVITY_MAGNITUDE*-1), true);
        camera = new OrthographicCamera();
        viewport = new FitViewport(bucketBallHome.getScreenDetails().getLocalWorldWidth(),bucketBallHome.getScreenDetails().getLocalWorldHeight(),camera);

        balls = new HashMap<UUID,Ball>();
        preLevelClearance();
        startNewLevel();
        // Comes after startNewLevel, because the plotter starts from the new canon's muzzle
        // position and angle.
        initialiseTrajectory();
        createParticleEffectFlash();
        // Positions the smoke emitter at the muzzle through moveMuzzleFire, so a canon must
        // already exist.
        createParticleEffectSmoke();
        createCanonParticleEffectFlash();
        // Comes after the viewport and camera exist, because the click stage is built on both.
        buildLabels();
        bucketBallHome.getActionResolver().setTrackerScreenName(this.getClass().getName());
    }

    /**
     * preLevelClearance must run before currentLevel changes, so the old level's can count is
     * added to the total. The input processor is rebuilt at the end, because the back panel was
     * replaced and its new stage must be in the multiplexer.
     */
    private void moveToLevel(float delta,int levelNumber) {
        preLevelClearance();
        currentLevel=levelNumber;
        startNewLevel();
        writeGameStateEndOfLevel();
        moveMuzzleFire();
        updateBallTrajectory();
        setUpInputProcessor();
    }

    /**
     * Works out the starting velocity components from the current speed and canon angle. It then
     * plots the arc from the canon's end.
     */
    private void initialiseTrajectory() {
        trajectoryPlotter = new TrajectoryPlotter(bucketBallHome,world,ballSide);
        // calculate initial velocity x,y
        velocityPoint = CommonFunctions.workOutXYVelocityComponents(ballVelocity, canon.getBodyAngleRads(), velocityPoint);
        trajectoryPlotter.updatePlotter(canon.getEndOfCanonBodyX(),canon.getEndOfCanonBodyY(), velocityPoint);
    }

    /**
     * The multiplexer passes an event on only while earlier processors return false. The back
     * panel buttons therefore see touches first, then gestures, the back key, the click stage, and
     * finally this screen.
     */
    private void setUpInputProcessor() {
        // The arguments are the tap square half-size 20, tap count interval 0.4, long press
        // duration 1.1 and maximum fling delay 0.01.
        GestureDetector gd = new GestureDetector(20, 0.4f, 1.1f, 0.01f, this);
        final Screen thisScreen = this;
        InputAdapter backKeyListener = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                switch(keycode){
                    case Input.Keys.ESCAPE:
                    case Input.Keys.BACK:
                        bucketBallHome.moveToLevelsMenu(thisScreen);
                        return true;
                }
                return false;
            }
        };
        // Keeps the Android back key from leaving the app, so backKeyListener can send the player
        // to the levels menu instead.
        Gdx.input.setCatchBackKey(true);
        multiplexer = new InputMultiplexer();

        multiplexer.addProcessor(goBackPanel.getStage());
        multiplexer.addProcessor(gd);
        multiplexer.addProcessor(backKeyListener);
        multiplexer.addProcessor(clickToAddBallsStage);
        multiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Only the horizontal position is checked: x at or past the world width, or below zero. A ball
     * that falls or flies off vertically stays in the map.
     */
    private boolean checkIfBallOutOfBounds(Ball ball) {
        return (ball.getX()>=viewport.getWorldWidth() || ball.getX()<0);
    }

    /**
     * Removal goes through the iterator so the map can shrink while it is being walked.
     */
    private void clearBalls() {
        Iterator<UUID> ballKeys = balls.keySet().iterator();
        while(ballKeys.hasNext()) {
            UUID uuid = ballKeys.next();
            balls.get(uuid).prepareForRenewal();
            ballKeys.remove();
        }
    }

    /**
     * Each ball is updated and drawn first, then dropped if it has left the world sideways. An
     * escaping ball is still drawn on its last frame.
     */
    private void displayBalls() {
        Iterator<UUID> ballKeys = balls.keySet().iterator();
        while(ballKeys.hasNext()) {
            UUID uuid = ballKeys.next();
            Ball ball = balls.get(uuid);
            ball.updateActor();
            ball.draw(bucketBallHome.getSpriteBatch());
            if (checkIfBallOutOfBounds(ball)) {
                ball.prepareForRenewal();
                ballKeys.remove();
            }
        }
    }

    private void drawInfoPanel() {
        goBackPanel.getStage().draw();
    }

    /**
     * Returns true on every TRAJECTORY_ADJUSTMENT_FACTOR-th call and resets the counter. For
     * example, with a factor of 5, calls 5, 10 and 15 return true.
     */
    private boolean updatePlotterRefreshRate() {
        renderCount+=1;
        if (renderCount%AssetProperties.TRAJECTORY_ADJUSTMENT_FACTOR==0) {
            renderCount=0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The label is still drawn on the frame its timer expires. It disappears from the next frame.
     */
    private void displayText(float delta,SpriteBatch spriteBatch) {
        if (showingText) {
            if(textTimeCounter.haveWePassedTimeInterval(delta, TEXT_TIME_LIMIT)) {
                showingText=false;
            }
            textLabel.draw(spriteBatch,1.0f);
        }
    }

    private void displayCantGetGoldBallText(float delta,SpriteBatch spriteBatch) {
        if (showingGoldBallText) {
            // The refusal message replaces the hint text, so the two labels never overlap on
            // screen.
            showingText=false;
            // show text and make it disappear after certain amount of time
            if(noGoldBallCounter.haveWePassedTimeInterval(delta,CANT_SHOW_GOLD_BALL_TIME_LIMIT)) {
                showingGoldBallText=false;
            }
            cantShowGoldBallLabel.draw(spriteBatch, 1.0f);
        }
    }

    private void displayClickToGetMoreBalls(float delta,SpriteBatch spriteBatch) {
        // Hidden, the label takes no touches.
        clickToGetMoreBallsLabel.setVisible(showingGoldBallText);
        if (showingGoldBallText) {
            clickToAddBallsStage.draw();
        }
    }

    /**
     * Must run inside the frame before sometimesRender. Draw order sets the layering: background,
     * balls, obstacles, canon, effects, trajectory, cans and text all go into one sprite batch.
     */
    private void alwaysRender(float delta) {

        canon.updateActor();
        bucketBallHome.getSpriteBatch().begin();
            // Blending is switched off only for the opaque full-screen background, then turned
            // back on before anything that is drawn over it.
            bucketBallHome.getSpriteBatch().disableBlending();
                backgroundSprite.draw(bucketBallHome.getSpriteBatch());
            bucketBallHome.getSpriteBatch().enableBlending();
            displayBalls();
            level.updateMoveableObstacles(bucketBallHome.getSpriteBatch(),delta);
            level.updateKinematicObjects(bucketBallHome.getSpriteBatch(), delta, balls, new Point(canon.getEndOfCanonBodyX(), canon.getEndOfCanonBodyY()));
        canon.draw(bucketBallHome.getSpriteBatch());
        wheel.draw(bucketBallHome.getSpriteBatch());
            flashParticleEffect.draw(bucketBallHome.getSpriteBatch(), delta);
            smokeParticleEffect.draw(bucketBallHome.getSpriteBatch(), delta);
            canonBlowUpParticleEffect.draw(bucketBallHome.getSpriteBatch(), delta);
            drawBallTrajectory(bucketBallHome.getSpriteBatch(), delta, drawTrajectory);
            level.updateCans(bucketBallHome.getSpriteBatch(),delta);
            level.updateRoyalCans(bucketBallHome.getSpriteBatch(),delta);
            level.updateRocket(bucketBallHome.getSpriteBatch(),delta);
            level.updateStaticSaucers(bucketBallHome.getSpriteBatch(),delta);
            displayText(delta, bucketBallHome.getSpriteBatch());
            displayCantGetGoldBallText(delta, bucketBallHome.getSpriteBatch());

        // The batch must end before the click stage draws, because Stage.draw begins the shared
        // batch itself.
        bucketBallHome.getSpriteBatch().end();
        displayClickToGetMoreBalls(delta, bucketBallHome.getSpriteBatch());

        // The tiled map and the unused balls panel are drawn over the batch contents, with the map
        // renderer following the camera.
        tiledMapManager.getTiledMapRenderer().setView(camera);
        tiledMapManager.getTiledMapRenderer().render();
        drawUnusedBallsPanel();
        // Blow-up is a two-frame-plus state machine. On the first frame the canon becomes dynamic
        // and the explosion starts. While the explosion runs, its emitter follows the canon's fire
        // location. When it completes, the game is marked over and the flags are cleared.
        if (canon.isCanonBlownUp()) {
            if (!canon.isCanonBurning()) {
                canon.changeBodyTypeToDynamic();
                startCanonBlowUpFlash();
                canon.setCanonBurning(true);
                goingToEnd=true;
            } else {
                if (canonBlowUpParticleEffect.isComplete()) {
                    endOfGame=true;
                    canon.setCanonBurning(false);
                    canon.setCanonBlownUp(false);
                } else {
                    canonBlowUpParticleEffect.getEmitters().first().setPosition(canon.getFireLocation().getX(), canon.getFireLocation().getY());
                }
            }
        }
        // Physics steps after drawing, so each frame shows the positions from the previous step.
        updatePhysics(delta);

    }

    private void drawUnusedBallsPanel() {
        unusedBallsPanel.getStage().draw();
    }

    /**
     * With a delay of 3, the counter goes 0, 1, 2, 3 over four frames without stepping, and
     * stepping starts on the fifth frame.
     */
    private void updatePhysics(float delta) {
        if (physicsCount>AssetProperties.PHYSICS_UPDATE_DELAY) {
            stepPhysics(delta);
        } else {
            physicsCount++;
        }
    }

    /**
     * With delta 0.05, the accumulator gains 0.05 and two steps of about 0.0222 run, leaving about
     * 0.0056 for the next frame. A 0.5 second stall is capped to 0.10, which gives four steps with
     * about 0.0111 carried over.
     */
    private void stepPhysics(float delta) {
        // fixed time step, with the frame time capped
        float frameTime = Math.min(delta, MIN_FRAME_TIME);
        accumulator += frameTime;

        while (accumulator >= PHYSICS_TIME_STEP) {
            world.step(PHYSICS_TIME_STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            accumulator -= PHYSICS_TIME_STEP;
        }

    }

    /**
     * Royal unlock needs every level except the last one completed. Indices 0 to NUMBER_OF_LEVELS
     * - 2 are checked, so with 5 levels, levels 1 to 4 must be done.
     */
    private void checkIfRoyalCanUnlocked() {
        bucketBallHome.setRoyalUnlocked(true);
        for (int i=0;i<=AssetProperties.NUMBER_OF_LEVELS-2;i++) {
            if (!completedLevels.get(i)) {
                bucketBallHome.setRoyalUnlocked(false);
            }
        }

    }


    /**
     * Scans forward from the current level, wrapping round, for the first level not completed. The
     * scan takes at most completedLevels.size() tries. If all tries find completed levels,
     * allLevelsDone is set and the last candidate is returned.
     */
    private int getNextLevelNumber() {
        int nextLevelNumber=currentLevel;

        checkIfRoyalCanUnlocked();

        boolean done=false;
        int i=1;

        // go through each level and find the first level that has not been done
        while (!done) {

            if (i>completedLevels.size()) {
                done=true;
                allLevelsDone=true;
            } else {
                nextLevelNumber+=1;
                // It wraps to 1 past the end, and also on reaching the last level while royal is
                // locked. For example, with 5 levels, current level 3, level 4 not done and royal
                // locked, it returns 4. If levels 1 to 4 are all done, royal unlocks and level 5
                // is reached.
                if (nextLevelNumber>completedLevels.size() || (nextLevelNumber==AssetProperties.NUMBER_OF_LEVELS && !bucketBallHome.isRoyalUnlocked())) {
                    nextLevelNumber=1;
                }
                // Level numbers are 1-based, so the completion flag is read at nextLevelNumber -
                // 1.
                if (!completedLevels.get(nextLevelNumber-1)) {
                    done=true;
                }
            }
            i++;
        }
        return nextLevelNumber;
    }

    /**
     * Runs after alwaysRender each frame. It grants reward-ad balls, decides whether the level or
     * the game has ended, moves to the next level, and on game end saves state and leaves for the
     * levels menu.
     */
    private void sometimesRender(float delta) {

        // The reward flag is cleared right after granting, so one completed ad adds
        // BALL_LEVEL_INCREMENT_FOR_REWARD_AD balls only once.
        if (bucketBallHome.isWatchedAllOfRewardAd()) {
            addNewLevelBalls(AssetProperties.BALL_LEVEL_INCREMENT_FOR_REWARD_AD);
            bucketBallHome.setWatchedAllOfRewardAd(false);
        }


        boolean levelFinished=false;

        allLevelsDone=false;

        // check for end of level
        if (level.checkCansAllFallenOrOutOfBounds()) {
            // check for royal can present - if yes then going to have final royal can check for end of level
            if (!level.getRoyalCanPresent()) {
                // level completed, don't need to wait
                completedLevels.set(currentLevel - 1, true);
                levelFinished=true;
            } else {
                // With a royal can on the level, its fall ends the whole game rather than moving
                // on. A player with no shots left also ends the game, once every can and ball is
                // still.
                if (level.checkRoyalCanAllFallenOrOutOfBounds() && checkAllBallsStopped()) {
                    // level completed
                    completedLevels.set(currentLevel - 1, true);
                    endOfGame=true;
                } else if (isOutOfBalls() && !level.isAnyCansStillMoving() && checkAllBallsStopped()) {
                    endOfGame = true;
                }
            }

        } else {
            // check all balls used and all fallers have stopped
            if (isOutOfBalls() && !level.isAnyCansStillMoving() && checkAllBallsStopped()) {
                endOfGame = true;
            }
        }


        // While the canon is blowing up, no level change is allowed, so the explosion finishes on
        // the current level.
        if (!goingToEnd) {

            if (levelFinished) {
                // need to add in next extra balls before starting next level
                addNewLevelBalls(AssetProperties.BALL_LEVEL_INCREMENT);
                // The balls are added before moveToLevel, so startNewLevel records the new ball
                // count and the save made in moveToLevel includes it.
                moveToLevel(delta, getNextLevelNumber());
            }else if (levelSkipped) {
                // The next level is found before levelSkipped is cleared. The current level is not
                // marked complete, so the scan moves past it.
                int nextLevelNumber=getNextLevelNumber();
                levelSkipped=false;
                moveToLevel(delta,nextLevelNumber);
            }


            if (allLevelsDone) endOfGame = true;
        }

        // The current level's cans are added to the running total before the state is saved and
        // the menu opens.
        if (endOfGame) {
            totalNumberCansKnockedOver += level.getNumberOfCansKnockedOver();
            writeGameStateEndOfLevel();
            bucketBallHome.moveToLevelsMenu();
        }
    }

    /**
     * Only sets a flag. The level actually changes on the next frame, inside sometimesRender.
     */
    public void skipLevel() {
        levelSkipped=true;
    }

    /**
     * Clears the frame, draws and steps everything, applies the game rules, and then draws the
     * back panel on top last.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        alwaysRender(delta);

        sometimesRender(delta);


        drawInfoPanel();
    }

    /**
     * Prints every 61st call: the counter counts 0 to 59, and the print happens when it reaches
     * 60. For example, delta 0.016 prints about 62.5 FPS.
     */
    private void printRenderRate(float delta) {
        if (renderRateCount==60) {
            System.out.println("FPS "+(1/delta));
            printProfilerInfo();
            printObjects();
            renderRateCount=0;
        } else {
            renderRateCount++;
        }
    }

    private void printObjects() {
        System.out.println("NUMBER OF MOVEABLE OBSTACLES "+level.getMoveableObstacles().size());
        System.out.println("NUMBER OF CANS "+level.getCans().size());
        System.out.println("NUMBER OF BALS "+balls.size());
        System.out.println("BODY COUNT "+world.getBodyCount());
    }

    /**
     * A new profiler is made on each call, its counters are printed, and then they are reset.
     */
    private void printProfilerInfo() {
        // DRAWS A LOG PER COUNT DRAW DETAILS
        GLProfiler glProfiler = new GLProfiler(Gdx.graphics);
        System.out.println("  Drawcalls: " + glProfiler.getDrawCalls()+", Calls: " + glProfiler.getCalls()+", TextureBindings: " + glProfiler.getTextureBindings()+ ", ShaderSwitches: "+ " " + glProfiler.getShaderSwitches()+ "vertexCount: " + glProfiler.getVertexCount().value);
        glProfiler.reset();
    }


    /**
     * The plotter draws whatever it last calculated in updateBallTrajectory.
     */
    private void drawBallTrajectory(SpriteBatch spriteBatch, float delta, boolean draw) {
        trajectoryPlotter.draw(spriteBatch);
    }

    /**
     * Skipped when no canon exists. Otherwise it refills velocityPoint from the current speed and
     * angle and re-plots the arc from the muzzle.
     */
    private void updateBallTrajectory() {
        if (canon !=null) {
            CommonFunctions.workOutXYVelocityComponents(ballVelocity, canon.getBodyAngleRads(),velocityPoint);
            trajectoryPlotter.updatePlotter(canon.getEndOfCanonBodyX(), canon.getEndOfCanonBodyY(), velocityPoint);

        }

    }

    /**
     * Returns true for an empty map, so a level with no balls in flight counts as settled.
     */
    private boolean checkAllBallsStopped() {
        boolean allGone=true;
        for (UUID uuid : balls.keySet()) {
            if (!balls.get(uuid).isBallEffectivelyStationary()) {
                allGone=false;
            }
        }
        return allGone;
    }


    /**
     * The gold ball costs nothing when fired, because its price was taken in turnOnGoldenBall.
     * Only regular balls lower ballCount.
     */
    private void createBall() {

        if (ballCount>0 || goldBall) {
            Ball ball;
            // The gold ball uses its own texture and GOLD_BALL_DENSITY. Firing it switches the
            // canon, wheel and plotter back to their normal look.
            if (goldBall){
              ball = new Ball(world, bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_BALL_GOLD), canon.getEndOfCanonBodyX(), canon.getEndOfCanonBodyY(), ballSide, canon.getBodyAngleRads(), ballVelocity,new BodyUserData(BodyTypeEnum.BALL),AssetProperties.GOLD_BALL_DENSITY);

                turnOffGoldBall();
            } else {
                ball = new Ball(world, bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.BALL_IMAGE), canon.getEndOfCanonBodyX(), canon.getEndOfCanonBodyY(), ballSide, canon.getBodyAngleRads(), ballVelocity,new BodyUserData(BodyTypeEnum.BALL));
                ballCount--;
            }


            // A random UUID key keeps balls apart without any counter. Removal always goes through
            // the map's iterator.
            balls.put(UUID.randomUUID(),ball);
        }
    }

    /**
     * The emitter's high angle range is centred on the canon angle. For example, with a 30 degree
     * canon and a 15 degree spread, the flash fans from 15 to 45 degrees.
     */
    private void startMuzzleFlash() {

        flashParticleEffect.getEmitters().first().setPosition(canon.getEndOfCanonBodyX(), canon.getEndOfCanonBodyY());

        float canonAngle= (float)CommonFunctions.convertRadiansToDegrees(canon.getBodyAngleRads());
        flashParticleEffect.getEmitters().first().getAngle().setHighMax(AssetProperties.MUZZLE_FLASH_SPREAD_DEGREES+canonAngle);
        flashParticleEffect.getEmitters().first().getAngle().setHighMin(canonAngle-AssetProperties.MUZZLE_FLASH_SPREAD_DEGREES);

        flashParticleEffect.start();
    }

    /**
     * The explosion starts at the canon's fire location. alwaysRender keeps moving it there while
     * it burns.
     */
    private void startCanonBlowUpFlash() {
        canonBlowUpParticleEffect.getEmitters().first().setPosition(canon.getFireLocation().getX(), canon.getFireLocation().getY());
        canonBlowUpParticleEffect.start();
    }

    private void startMuzzleSmoke() {
        smokeParticleEffect.getEmitters().first().setPosition(canon.getEndOfCanonBodyX(), canon.getEndOfCanonBodyY());
        float canonAngle= (float)CommonFunctions.convertRadiansToDegrees(canon.getBodyAngleRads());
        smokeParticleEffect.getEmitters().first().getAngle().setHighMax(AssetProperties.MUZZLE_FLASH_SPREAD_DEGREES+canonAngle);
        smokeParticleEffect.getEmitters().first().getAngle().setHighMin(canonAngle-AssetProperties.MUZZLE_FLASH_SPREAD_DEGREES);

        smokeParticleEffect.start();
    }

    /**
     * Returns true once, on the first call after CANON_MUZZLE_FIRE_DELAY has passed since
     * startMuzzleFireTimer. It then disarms itself.
     */
    private boolean checkToFireMuzzleFire(float delta) {
        if (fireMuzzleFireTimerOn) {
            if (timeCounter.haveWePassedTimeInterval(delta,AssetProperties.CANON_MUZZLE_FIRE_DELAY)) {
                fireMuzzleFireTimerOn = false;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Resets the counter's accumulated time, so the delay is measured from this call.
     */
    private void startMuzzleFireTimer() {
        timeCounter.setDeltaAgg(0);
        fireMuzzleFireTimerOn=true;
    }

    /**
     * Sizes are fractions of the world height. The wheel must be built first, because the canon is
     * placed at the wheel's centre.
     */
    private void createCanonAndWheel() {
        float canonSize=bucketBallHome.getScreenDetails().getLocalWorldHeight()*AssetProperties.CANON_SIZE;
        float canonX= tiledMapManager.getCanonX();
        float canonY=tiledMapManager.getCanonY();
        float wheelSize=bucketBallHome.getScreenDetails().getLocalWorldHeight()*AssetProperties.WHEEL_SIZE;
        wheel = new Wheel(world,bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.WHEEL_IMAGE),canonX,canonY,ballSide,wheelSize);
        canon = new Canon(world, bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_IMAGE), ballSide, wheel.wheelCentre, canonSize);
    }

    /**
     * Swaps only the canon's texture region for the gold image.
     */
    private void makeCannonGold() {
        canon.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_GOLD_IMAGE));

    }

    /**
     * Runs before every level build. It adds the old level's can count to the total before that
     * level is disposed. It also clears the muzzle timer and frees the map and panels, so
     * renewAssets can create fresh ones.
     */
    private void preLevelClearance() {
        if (level!=null) {
            totalNumberCansKnockedOver+=level.getNumberOfCansKnockedOver();

        }
        if (canon !=null) {
            canon.prepareForRenewal();
            canon =null;
        }
        clearBalls();
        if (level!=null) {
            level.dispose();
            level=null;
            fireMuzzleFireTimerOn=false;
        }
        if (tiledMapManager!=null) {
            tiledMapManager.dispose();
            tiledMapManager=null;
        }
        if (goBackPanel!=null) {
            goBackPanel.dispose();
            goBackPanel=null;
        }
        if (canon !=null) {
            canon.dispose();
            canon=null;
        }
        if (unusedBallsPanel!=null) {
            unusedBallsPanel.dispose();
            unusedBallsPanel=null;
        }

    }

    /**
     * The camera and batch projection keep their last settings once the game has ended.
     */
    @Override
    public void resize(int width, int height) {

        if (!endOfGame) {
            // update viewport if no endOfGame started
            viewport.update(width, height, true);
            viewport.apply();
        }

        // The batch projection is taken from the camera once the viewport has updated it.
        // Updating the viewport with true also centres the camera on the world.
        bucketBallHome.getSpriteBatch().setProjectionMatrix(camera.combined);

    }

    /**
     * The world size is set from the tiled map's dimensions before the background and viewport are
     * sized. Every level therefore uses the map's coordinate space, not the screen's.
     */
    private void renewAssets() {
        tiledMapManager = new TiledMapManager(world,bucketBallHome.getAssetsManager(),currentLevel,bucketBallHome.getSpriteBatch());
        backgroundSprite=bucketBallHome.getAssetsManager().getBackgroundSprite();

        bucketBallHome.getScreenDetails().setLocalWorldHeight(AssetProperties.TILED_MAP_HEIGHT);
        bucketBallHome.getScreenDetails().setLocalWorldWidth(AssetProperties.TILED_MAP_WIDTH);

        backgroundSprite.setSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(),bucketBallHome.getScreenDetails().getLocalWorldHeight());


        viewport.setWorldSize(bucketBallHome.getScreenDetails().getLocalWorldWidth(), bucketBallHome.getScreenDetails().getLocalWorldHeight());

        // Needs tiledMapManager, because the canon position comes from the map.
        createCanonAndWheel();


        final Screen thisScreen = this;
        ClickListener buttonListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                bucketBallHome.getActionResolver().trackEvent("Action", "Back");
                bucketBallHome.moveToLevelsMenu(thisScreen);
            }
        };


        // The back panel also carries the gold ball and extra balls buttons. Both act on this
        // screen.
        goBackPanel = new GoBackPanel(bucketBallHome,viewport,buttonListener,AssetProperties.BACK_BUTTON_IMAGE,AssetProperties.BACK_BUTTON_IMAGE_DOWN,camera);
        goBackPanel.addGoldBallButton();
        goBackPanel.addExtraBallsButton(currentLevel,this);
        unusedBallsPanel = new UnusedBallsPanel(this);

    }

    /**
     * When TARGETED_TILED_MAP_ON is set, every level load uses TARGETED_TILED_MAP whatever level
     * was asked for.
     */
    private void startNewLevel() {
        physicsCount=0;

        if (AssetProperties.TARGETED_TILED_MAP_ON) currentLevel= AssetProperties.TARGETED_TILED_MAP;

        renewAssets();
        // The contact listener is replaced on each level, because it is tied to the new canon.
        createFixtureContactListener();
        world.setContactListener(fixtureContactListener);

        level=new Level(tiledMapManager.getCans(),tiledMapManager.getObstacles(),tiledMapManager.getMoveableObstacles(),bucketBallHome.getAssetsManager(),tiledMapManager.getKinematicObjectsReadyToGo(),world,fixtureContactListener,tiledMapManager.getRoyalCans(), tiledMapManager.getCrown(), tiledMapManager.getRocket(), tiledMapManager.getStaticSaucers());
        level.setViewportHeight(bucketBallHome.getScreenDetails().getLocalWorldHeight());
        level.setViewportWidth(bucketBallHome.getScreenDetails().getLocalWorldWidth());

        // Records the ball and can totals at level start. writeGameStateEndOfLevel saves these
        // snapshots, not the live values.
        level.setNumberOfBallsAtPreviousLevelEnd(ballCount);
        level.setNumberOfCansKnockedOverAtPreviousLevelEnd(totalNumberCansKnockedOver);

        bucketBallHome.getActionResolver().trackEvent("Action", "Loading level "+currentLevel);
    }

    /**
     * Ignored when currentLevel is 0 or less. Otherwise the live count, the stored state and the
     * on-screen panel are all raised by the same amount.
     */
    public void addNewLevelBalls(int amount) {
        if (currentLevel.intValue()>0 ){
            ballCount+=amount;
            updateBallCountInGameState(amount);
            unusedBallsPanel.updateUnusedBallPanel(ballCount);
        }
    }

    public void activateGoldenBall(int goldBallAmountExchanged) {
        // A gold ball already waiting has been paid for.
        if (goldBall) return;
        // With too few balls, the refusal message is shown instead. This also makes the
        // click-for-more-balls stage visible and tappable.
        if (ballCount>= AssetProperties.GOLD_BALL_EXCHANGE_AMOUNT) {
            turnOnGoldenBall(goldBallAmountExchanged);
        } else {
            showingGoldBallText=true;
            noGoldBallCounter=new TimeCounter();
        }
    }

    /**
     * The gold ball takes goldBallAmountExchanged from ballCount and gives the canon, wheel and
     * trajectory their gold look until it is fired.
     */
    private void turnOnGoldenBall(int goldBallAmountExchanged) {
        goldBall=true;
        ballCount-=goldBallAmountExchanged;
        canon.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_GOLD_IMAGE));
        wheel.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.WHEEL_GOLD_IMAGE));
        trajectoryPlotter.changeToGoldSprite();
    }

    /**
     * Restores the normal canon, wheel and trajectory textures.
     */
    private void turnOffGoldBall() {
        goldBall=false;
        canon.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.CANON_IMAGE));
        wheel.setRegion(bucketBallHome.getAssetsManager().getTextureAtlas().findRegion(AssetProperties.WHEEL_IMAGE));
        trajectoryPlotter.setSpriteBackToNormal();
    }

    /**
     * No ball is fired after the game has ended, while the canon is blown up or when no ball is
     * left.
     */
    private void fireBall() {
        if (!endOfGame && !canon.isCanonBlownUp() && !isOutOfBalls()) {
            createBall();
            startMuzzleFlash();
            startMuzzleSmoke();
            // Refreshed after createBall, so the panel shows the lowered count.
            unusedBallsPanel.updateUnusedBallPanel(ballCount);
        } else if (!endOfGame) {
            canon.isCanonBlownUp();
        }
    }

    /**
     * Lifts pointers 0 to 9 at (0, 0). touchUp fires only for positive coordinates, so no ball is
     * shot while pausing.
     */
    @Override
    public void pause() {
        final int NUMBER_OF_FINGERS = 10;
        for(int i=0;i<NUMBER_OF_FINGERS;i++) {
            touchUp(0, 0, i, 0);
        }

    }

    @Override
    public void resume() {
        // nothing to do
    }

    @Override
    public void hide() {
        //nothing to do
    }

    /**
     * Claims the touch. As the last processor in the multiplexer, nothing after it is waiting for
     * the event.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return true;
    }

    /**
     * Returning false lets a tap carry on through the multiplexer. Firing happens in touchUp, not
     * here.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {

        return false;

    }

    @Override
    public boolean longPress(float x, float y) {
        return true;
    }

    private void changeEmitterStartLocation(ParticleEffect pe) {
        pe.getEmitters().first().setPosition(canon.getEndOfCanonBodyX(),canon.getEndOfCanonBodyY());
    }

    /**
     * Only the smoke emitter follows the muzzle while aiming. The flash emitter is placed when a
     * shot is fired.
     */
    private void moveMuzzleFire() {
        if (smokeParticleEffect !=null) {
            changeEmitterStartLocation(smokeParticleEffect);
        }
    }


    /**
     * Moves the speed by velocity times BALL_VELOCITY_INCREMENT. If the result falls outside the
     * open range between the minimum and maximum, it is set one increment inside the nearer limit.
     * For example, with a minimum of 10, a maximum of 30 and an increment of 0.5, a result of 9
     * gives 10.5 and a result of 31 gives 29.5.
     */
    private void changeBallVelocity(float velocity) {
        float newBallVelocity=ballVelocity+velocity*AssetProperties.BALL_VELOCITY_INCREMENT;
        if (newBallVelocity>AssetProperties.BALL_MUZZLE_VELOCITY_MIN && newBallVelocity<AssetProperties.BALL_MUZZLE_VELOCITY_MAX) {
            ballVelocity=newBallVelocity;
        } else if (newBallVelocity<= AssetProperties.BALL_MUZZLE_VELOCITY_MIN) {
            ballVelocity= AssetProperties.BALL_MUZZLE_VELOCITY_MIN+AssetProperties.BALL_VELOCITY_INCREMENT;
        } else if (newBallVelocity>= AssetProperties.BALL_MUZZLE_VELOCITY_MAX) {
            ballVelocity=AssetProperties.BALL_MUZZLE_VELOCITY_MAX-AssetProperties.BALL_VELOCITY_INCREMENT;
        }

    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {

        return false;
    }

    /**
     * All pans go to frontPanControl. It returns false, so the drag still passes down the
     * multiplexer.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return frontPanControl(x,y,deltaX,deltaY);

    }

    /**
     * Vertical drag rotates the canon and horizontal drag changes speed, the reverse of
     * frontPanControl. It does nothing once the game has ended.
     */
    private boolean reversePanControl(float x,float y,float deltaX,float deltaY){
        if (!endOfGame) {
            canon.rotateCanon(AssetProperties.CANON_ROTATION_STEP * 4*deltaY);
            changeBallVelocity(-2*deltaX);
            moveMuzzleFire();
            updateBallTrajectory();
        }

        return false;

    }

    /**
     * Horizontal drag rotates the canon by -2 × CANON_ROTATION_STEP × deltaX. Vertical drag
     * changes speed by -4 × deltaY increments. Screen y grows downward, so dragging up speeds the
     * ball up. Afterwards the smoke emitter and the arc are refreshed.
     */
    private boolean frontPanControl(float x,float y,float deltaX,float deltaY){
        if (!endOfGame) {
            canon.rotateCanon(-2* AssetProperties.CANON_ROTATION_STEP*deltaX);
            changeBallVelocity(-4*deltaY);
            moveMuzzleFire();
            updateBallTrajectory();
        }
        return false;

    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        Vector3 touch = new Vector3();
        camera.unproject(touch.set(x, y, 0));
        return false;
    }

    /**
     * Fires on release only for positive coordinates. This filters out the (0, 0) releases sent by
     * pause, and any touch exactly on the top or left edge.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        if (x>0 && y>0) {
            fireBall();
        }

        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    /**
     * The empty second handle is where the effect file's images are looked up. Additive blending
     * is switched off so the flash blends normally over the scene.
     */
    private void createParticleEffectFlash() {
        flashParticleEffect = new ParticleEffect();
        flashParticleEffect.load(Gdx.files.internal(AssetProperties.CANON_FLASH_LOCATION),Gdx.files.internal(""));
        flashParticleEffect.scaleEffect(AssetProperties.CANON_FLASH_SCALE);
        flashParticleEffect.getEmitters().first().setAdditive(false);
    }

    private void createParticleEffectSmoke() {
        smokeParticleEffect = new ParticleEffect();
        smokeParticleEffect.load(Gdx.files.internal(AssetProperties.CANON_SMOKE_LOCATION),Gdx.files.internal(""));
        smokeParticleEffect.scaleEffect(AssetProperties.CANON_AFTER_SCALE);
        smokeParticleEffect.getEmitters().first().setAdditive(false);
        moveMuzzleFire();
    }

    private void createCanonParticleEffectFlash() {
        canonBlowUpParticleEffect = new ParticleEffect();
        canonBlowUpParticleEffect.load(Gdx.files.internal(AssetProperties.CANON_BLOWN_UP_FLASH),Gdx.files.internal(""));
        canonBlowUpParticleEffect.scaleEffect(AssetProperties.CANON_FLASH_SCALE);
        // The blow-up effect, unlike the flash and smoke, uses additive blending.
        canonBlowUpParticleEffect.getEmitters().first().setAdditive(true);
    }


    /**
     * The balls are cleared first and the world is freed last, after the canon, level, map and
     * panels whose bodies or fixtures were created in it.
     */
    @Override
    public void dispose() {
        clearBalls();
        if (canon !=null) {
            canon.dispose();
            canon=null;
        }

        if (flashParticleEffect !=null) {
            flashParticleEffect.dispose();
            flashParticleEffect=null;
        }

        if (smokeParticleEffect !=null) {
            smokeParticleEffect.dispose();
            smokeParticleEffect=null;
        }

        if (level!=null) {
            level.dispose();
            level=null;
        }

        if (trajectoryPlotter!=null) {
            trajectoryPlotter.dispose();
            trajectoryPlotter=null;
        }

        if (canonBlowUpParticleEffect!=null) {
            canonBlowUpParticleEffect.dispose();
            canonBlowUpParticleEffect=null;
        }

        if (fontUtils!=null) {
            fontUtils.dispose();
            fontUtils=null;
        }

        if (unusedBallsPanel!=null) {
            unusedBallsPanel.dispose();
            unusedBallsPanel=null;
        }

        if (goBackPanel!=null) {
            goBackPanel.dispose();
            goBackPanel=null;
        }

        if (tiledMapManager!=null) {
            tiledMapManager.dispose();
            tiledMapManager=null;
        }

        if (clickToAddBallsStage!=null) {
            clickToAddBallsStage.dispose();
            clickToAddBallsStage=null;
        }

        if (world!=null) {
            world.dispose();
            world=null;
        }

    }

    private void buildCantShowGoldBallText() {
    }

}
