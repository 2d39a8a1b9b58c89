/*
 * Holds the game's shared settings as static fields: folder and file paths, atlas region and
 * button names, physics tuning for the cannon, balls, cans and obstacles, map layer names, and
 * on/off switches. Most fields are non-final, so other code may reassign them. Fields built from
 * other fields are computed once, in declaration order, when the class initialises.
 * AssetFileProcessor reads the folder fields and HARD_ASPECT_RATIO to build asset paths, and
 * AssetsManager reads BACKGROUND_IMAGE as an atlas region name.
 */
package com.pridevex.frameworks.gdx.assets;

public class AssetProperties {

    /**
     * AssetsManager.getBackgroundSprite looks this name up as a region in the loaded texture
     * atlas.
     */
    public static String BACKGROUND_IMAGE = "background2";

    /**
     * Both flags are plain mutable statics, so a value set at runtime is seen by every later
     * reader.
     */
    public static boolean CAN_BULLET = false;
    public static boolean BALL_BULLET = true;

    /**
     * These final fields are compile-time constants, so Java copies their values into each class
     * that reads them; changing one means recompiling those classes too.
     */
    public static final int CAN_SAMPLE_HEIGHT = 57;
    public static final float CAN_SAMPLE_HEIGHT_TWITCH = 0.1f;
    public static final int CAN_SAMPLE_WIDTH = 34;
    public static final int CAN_SAMPLE_SIZE = 130;
    public static final int CAN_STATIC_IMAGE = 1;

    /**
     * Also a compile-time constant, so its false value is fixed into the classes that read it when
     * they compile.
     */
    public static final boolean ANALYTICS_ON = false;

    /**
     * Static initialisers run in textual order, so the separator and IMAGES_FOLDER must stay above
     * FONT_FOLDER, FONT_FILE and COMMON_IMAGES_FOLDER. If one moved below its use, the
     * concatenation would read null and give paths such as "null/font".
     */
    public static String FOLDER_SEPARATOR = "/";
    public static String IMAGES_FOLDER = "images";
    /**
     * Evaluates to "images/font". AssetFileProcessor skips this folder when it collects numbered
     * folders, because its name doesn't parse as a number.
     */
    public static String FONT_FOLDER = IMAGES_FOLDER + FOLDER_SEPARATOR + "font";

    /**
     * AssetFileProcessor.retrieveAssets always builds the image folder from this value: 1.6 times
     * 100 rounds to 160, giving "images/160".
     */
    public static float HARD_ASPECT_RATIO = 1.6f;

    /**
     * 1536 / 960 is 1.6, the same ratio as HARD_ASPECT_RATIO.
     */
    public static float TILED_MAP_HEIGHT = 960f;
    public static float TILED_MAP_WIDTH = 1536f;

    /**
     * Evaluates to "images/font/text.ttf". It is built once at class initialisation, so
     * reassigning FONT_FOLDER later leaves this path unchanged.
     */
    public static String FONT_FILE = FONT_FOLDER + FOLDER_SEPARATOR + "text.ttf";
    public static String FONT_NAME = "default";

    public static String GAME_STATE_FILE_NAME = "com.pridevex.kingcan/gameState.json";

    public static float BUTTON_SCALE_FACTOR = 3.5f;

    /**
     * Evaluates to "images/common". AssetFileProcessor lists "images/common/atlas" from it, and
     * AssetsManager falls back to that atlas folder when the aspect ratio folder lacks an atlas.
     */
    public static String COMMON_IMAGES_FOLDER = IMAGES_FOLDER + FOLDER_SEPARATOR + "common";

    public static float METERS_TO_PIXELS = 100f;
    public static float WORLD_WIDTH = 100f;
    public static float WORLD_HEIGHT = 100f;

    /**
     * Ten columns for twenty levels gives two full rows.
     */
    public static int NUMBER_OF_LEVELS = 20;
    public static int NUMBER_OF_COLS_IN_SHOW_LEVELS_TABLES = 10;

    public static String NEW_GAME_BUTTON_IMAGE = "newGameButton";
    public static String PLAY_BUTTON_IMAGE = "play";
    public static String PLAY_BUTTON_IMAGE_DOWN = "playDown";
    public static String MENU_BUTTON_IMAGE_DOWN = "menuDown";
    public static String SKIP_BUTTON_IMAGE ="skip";
    public static String INSTRUCTIONS_BUTTON_IMAGE ="instructions";
    public static String INSTRUCTIONS_BUTTON_IMAGE_DOWN ="instructionsDown";
    public static String SHARE_BUTTON_IMAGE ="share";
    public static String SHARE_BUTTON_IMAGE_DOWN ="shareDown";
    public static String RESUME_GAME_BUTTON_IMAGE = "resume";
    public static String WATCH_AD_BUTTON_IMAGE = "watchAd";
    public static String GO_BACK_BUTTON = "goback";
    public static String GO_BACK_BUTTON_DOWN = "gobackDown";
    public static String SHARE_BUTTON_TEXT = "shareButton";
    public static String GAME_MENU_BUTTON_TEXT = "gameMenuButton";

    /**
     * Stored as a positive magnitude, with no direction sign.
     */
    public static float GRAVITY_MAGNITUDE = 9.8f;
    public static int PHYSICS_UPDATE_DELAY = 30;

    /**
     * The trailing space here and the spaces at both ends of SHARE_TEXT_2 keep any value joined
     * between the two texts apart from the surrounding words.
     */
    public static String SHARE_TEXT_1 = "I'm trying to knock over the King Can ";
    public static String SHARE_TEXT_2 = " cans on CannonCan. ";

    public static String SHARE_LINK = "https://play.google.com/store/apps/details?id=com.pridevex.kingcan";

    /**
     * Off by default; 20 is also the value of NUMBER_OF_LEVELS.
     */
    public static boolean TARGETED_TILED_MAP_ON = false;
    public static int TARGETED_TILED_MAP = 20;

    public static int INTERSTITIAL_AD_LEVEL_INTERVAL = 2;

    public static boolean BANNER_ADS_ON = false;
    public static boolean INTERSTITIAL_ADS_ON = false;
    public static boolean REWARD_ADS_ON = true;

    public static String CANON_IMAGE = "canon2";
    public static String CANON_GOLD_IMAGE = "canonGold";
    public static float CANON_VERTICAL_PAN_GRADIENT_CUT_OFF = 2.5f;
    public static float CANON_HORIZONTAL_PAN_GRADIENT_CUT_OFF = 0.25f;
    /**
     * At a step of 0.025, the full span from CANON_ROTATION_MIN to CANON_ROTATION_MAX is 180 /
     * 0.025 = 7200 steps; the 45 start value lies inside that span.
     */
    public static float CANON_ROTATION_STEP = 0.025f;
    public static float CANON_ROTATION_MAX = 180;
    public static float CANON_ROTATION_MIN = 0;
    public static float CANON_ROTATION_START_DEGREES = 45;
    public static float CANON_LENGTH_MULTIPLIER = 4.5f;
    public static float CANON_SIZE = 0.03f;
    public static float CANON_RESTITUTION = 0.5f;
    public static float CANON_FRICTION = 0.5f;
    public static float CANON_DENSITY = 1.0f;

    public static float CANON_FLASH_SCALE = 1.0f;
    /**
     * These animation paths are written out in full rather than built from COMMON_IMAGES_FOLDER,
     * so changing IMAGES_FOLDER or FOLDER_SEPARATOR doesn't move them.
     */
    public static String CANON_FLASH_LOCATION = "images/common/animations/flash.bang";
    public static String SAUCER_FLASH_LOCATION = "images/common/animations/saucer.bang";
    public static String CANON_BLOWN_UP_FLASH = "images/common/animations/canon.bang";
    public static float CANON_AFTER_SCALE = 0.2f;

    public static String CANON_AFTER_LOCATION = "images/common/animations/after.bang";
    public static String CANON_SMOKE_LOCATION = "images/common/animations/smoke.bang";

    /**
     * This is the same path AssetsManager builds for its common-folder atlas fallback:
     * COMMON_IMAGES_FOLDER, then "atlas", then "packedimages.atlas". Keep the two in step if
     * either changes.
     */
    public static String PRE_ASSET_MANAGER_BACKGROUND_IMAGE = "images/common/atlas/packedimages.atlas";

    public static float CANON_MUZZLE_FIRE_DELAY = 3.0f;

    public static String SPLASH_CAN_NAME = "angryCan";
    public static String GHOST_CAN = "ghostCan";

    public static String WHEEL_IMAGE = "wheel";
    public static String WHEEL_GOLD_IMAGE = "wheelGold";
    public static float WHEEL_SIZE = 0.1f;

    public static String BALL_IMAGE = "cannonBall";
    public static String BALL_PLUS_IMAGE = "cannonBallPlus";
    public static int BALL_IMAGE_SIZE = 20;
    public static float INITIAL_BALL_MUZZLE_VELOCITY = 10.0f;
    /**
     * Between the 1.0 minimum and 21.0 maximum muzzle velocity there are 20 / 0.005 = 4000
     * increments; the 10.0 start value sits inside that range.
     */
    public static float BALL_VELOCITY_INCREMENT = 0.005f;
    public static float BALL_MUZZLE_VELOCITY_MAX = 21.0f;
    public static float BALL_MUZZLE_VELOCITY_MIN = 1.0f;
    public static float BALL_RESTITUTION = 0.7f;
    public static float BALL_FRICTION = 0.5f;
    public static float BALL_DENSITY = 40f;
    /**
     * Computed once from BALL_DENSITY as 40 * 20 = 800. Later assignments to BALL_DENSITY don't
     * update it.
     */
    public static float GOLD_BALL_DENSITY = BALL_DENSITY * 20f;
    public static float BALL_ANGULAR_DAMPING = 0.7f;
    /**
     * The red warning level of 5 lies below the amber level of 10, which equals this starting
     * count.
     */
    public static int BALL_INITIAL_COUNT = 10;
    public static int BALL_LEVEL_INCREMENT = 3;
    public static int BALL_LEVEL_INCREMENT_FOR_REWARD_AD = 10;
    public static int BALL_RED_WARNING_LEVEL = 5;
    public static int BALL_AMBER_WARNING_LEVEL = 10;
    public static float BALL_SPEED_BELOW_WHICH_STATIONARY = 0.2f;
    public static int BALL_STATIONARY_COUNTER_LIMIT = 240;

    /**
     * Plain strings compared by value, so any change must match the names used wherever they are
     * looked up.
     */
    public static String TILED_TILE_LAYER = "tileLayer";
    public static String TILED_OBSTACLE_LAYER = "obstacles";
    public static String TILED_STATIC_SAUCER_LAYER = "staticSaucer";
    public static String TILED_VERTICAL_MOVABLE_OBSTACLE_LAYER = "verticalMovableObstacles";
    public static String TILED_HORIZONTAL_MOVABLE_OBSTACLE_LAYER = "horizontalMovableObstacles";
    public static String TILED_SQUARE_MOVABLE_OBSTACLE_LAYER = "squareMovableObstacles";
    public static String TILED_CROWN_LAYER = "crown";
    public static String FLYING_SAUCER_LAYER = "flyingSaucer";
    public static String TILED_GROUND_LAYER = "ground";
    public static String TILED_TARGET_LAYER = "targets";
    public static String TILED_ROYAL_TARGET_LAYER = "royalTargets";
    public static String TILED_CANON_LAYER = "canon";
    public static String TILED_ROCKET_LAYER = "rocket";
    public static float OBSTACLE_RESTITUTION = 0.7f;
    public static float OBSTACLE_FRICTION = 0.5f;
    /**
     * 100000 is 2500 times BALL_DENSITY's 40.
     */
    public static float OBSTACLE_DENSITY = 100000.0f;

    public static float STATIC_SAUCER_RESTITUTION = 0.7f;
    public static float STATIC_SAUCER_FRICTION = 0.5f;
    public static float STATIC_SAUCER_DENSITY = 3.0f;

    public static float CAN_RESTITUTION = 0.7f;
    public static float CAN_FRICTION = 1.0f;
    public static float ROYAL_CAN_RESTITUTION = 0.7f;
    public static float ROYAL_CAN_FRICTION = 1.0f;

    public static String HAPPY_CAN_IMAGE = "happyCan";
    public static String HAPPY_CAN_MENU_IMAGE = "happyCanMenu";
    public static String THUMBS_UP = "thumbsUp";
    public static String SAD_CAN_IMAGE = "deadCan";
    public static String SAD_CAN_IMAGE_MENU = "deadCanMenu";
    public static String WORRIED_CAN_IMAGE = "worriedCan2";
    public static String ROYAL_HAPPY_CAN_IMAGE = "royalCan";
    public static String ROYAL_HAPPY_CAN_IMAGE_MENU = "royalCanMenu";
    public static String ROYAL_HAPPY_CAN_LOCKED_IMAGE_MENU = "royalCanLockedMenu";
    public static String START_AGAIN_IMAGE = "start_again";
    public static String RESET_IMAGE = "Reset";
    public static String RESET_IMAGE_DOWN = "resetDown";
    public static String CROWN_IMAGE = "crown";
    public static float CAN_KNOCKED_OVER_ANGLE_RADS_MIN = 0.79f;
    public static float CAN_KNOCKED_OVER_ANGLE_RADS_MAX = 5.3f;
    public static float CAN_IMAGE_WIDTH_HEIGHT_MULTIPLIER = 1.42f;
    public static float CAN_X_VELOCITY_BELOW_WHICH_STOPPED = 0.1f;
    public static float CAN_Y_VELOCITY_BELOW_WHICH_STOPPED = 0.1f;
    public static float CAN_ROTATING_VELOCITY_BELOW_WHICH_STOPPED = 0.1f;
    /**
     * Alpha runs from 0 to 1, so a step of 0.01 takes 100 steps to cover the full range, and
     * CAN_ALPHA_INCREMENT's 0.05 takes 20.
     */
    public static float CAN_ALPHA_DECREMENT = 0.01f;
    public static float CAN_ALPHA_INCREMENT = 0.05f;
    public static int CAN_TOTAL_NUMBER = 40;

    public static int INFO_PANEL_LEFT_PAD_SCALE = 80;
    public static int INFO_PANEL_TOP_PAD_SCALE = 50;

    public static int INFO_PANEL_SIZE = 18;

    public static float GAME_INFO_PANEL_FONT_SCALE = 2.0f;
    public static float FINAL_INFO_PANEL_COUNT_TIME_INTERVAL = 0.1f;
    public static float FINAL_INFO_PANEL_TABLE_ROW_HEIGHT_RATIO = 0.3f;

    public static String MOVABLE_VERTICAL_IMAGE = "movableVertical";
    public static String MOVABLE_HORIZONTAL_IMAGE = "movableHorizontal";
    public static String CANON_BALL_GOLD = "goldBall";

    public static String MOVABLE_SQUARE_IMAGE = "movableSquare";
    public static int GOLD_BALL_EXCHANGE_AMOUNT = 10;

    public static float MOVEABLE_SQUARE_OBSTACLE_RESTITUTION = 0.6f;
    public static float MOVEABLE_ROUND_OBSTACLE_RESTITUTION = 0.7f;
    public static float MOVEABLE_OBSTACLE_ANGULAR_DAMPING = 0.5f;
    public static float MOVEABLE_OBSTACLE_FRICTION = 0.9f;
    public static float MOVEABLE_ROCKET_RESTITUTION = 0.6f;
    public static float MOVEABLE_ROCKET_FRICTION = 0.8f;

    public static String ROCKET_IMAGE = "rocket";

    public static String RESUME_GAME_BUTTON_TEXT = "Resume Game";
    public static String INSTRUCTIONS_GAME_BUTTON_TEXT = "How to play";

    public static float MENU_HEIGHT_SCALING_FACTOR = 5.0f;
    public static float MENU_CELL_PADDING_FACTOR = .10f;

    public static String SKIP_LEVEL_BUTTON_TEXT = "skip";
    public static String BACK_BUTTON_IMAGE = "back";
    public static String BACK_BUTTON_IMAGE_DOWN = "backDown";
    
    public static String LEVELS_BUTTON_IMAGE = "levels";
    public static String GET_MORE_BALLS_BUTTON_IMAGE = "getMoreBalls";

    public static String INSTRUCTIONS_GO_BACK_BUTTON_TEXT = "Back to Menu";

    public static float INSTRUCTIONS_WIDTH_SCALING_FACTOR = 15.0f;
    public static float INSTRUCTIONS_CELL_PADDING_FACTOR = 1.0f;
    public static float INSTRUCTIONS_LARGE_TO_SMALL_FONT_SCALE = 0.7f;

    /**
     * Both trajectory fields currently hold the same region name, but they are separate fields, so
     * either can be pointed elsewhere on its own.
     */
    public static String TRAJECTORY_SPRITE_IMAGE = "trajectory_final";
    public static String TRAJECTORY_SPRITE_FINAL_IMAGE = "trajectory_final";
    public static String STATIC_SAUCER_IMAGE = "flyingSaucer";

    public static int TRAJECTORY_SPRITE_INTERVAL = 2;
    public static int NUMBER_TRAJECTORY_STEPS = 600;
    public static int TRAJECTORY_ADJUSTMENT_FACTOR = 200;
    public static float MUZZLE_FLASH_SPREAD_DEGREES = 20;

    public static float MOVEABLE_ROCKET_DENSITY = 15f;
    public static float MOVEABLE_CROWN_DENSITY = 50f;
    public static float MOVEABLE_OBSTACLE_DENSITY = 1f;
    public static float ROYAL_CAN_DENSITY = 52f;
    /**
     * Computed with the other densities when the class initialises, like every other field here;
     * none depends on a later one.
     */
    public static float CAN_DENSITY = 4f;
}
