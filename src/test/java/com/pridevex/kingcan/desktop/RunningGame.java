/*
 * Runs the game through the desktop launcher on a daemon thread named "game" and gives tests ways
 * to act on it and observe it. The overridden share, reward-ad and analytics hooks record what
 * they receive before passing it on. onGameThread posts work to libGDX's runnable queue and blocks
 * for the result. Waiting, frames, touches, keys and pixel reads are all built on onGameThread.
 */
package com.pridevex.kingcan.desktop;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.BufferUtils;
import com.pridevex.kingcan.BucketBallHome;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The game as the desktop start runs it, in a real window (Xvfb), with a launcher that records
 * what reaches the share, ad and analytics handlers. Input goes to Gdx.input's processor.
 */
public class RunningGame extends DesktopLauncher {

    /**
     * Appended by the synchronized hooks and never cleared, so they hold everything since launch.
     */
    public final List<String> shares = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public final List<String> screenNames = new ArrayList<>();
    public int rewardAdsShown;

    private static RunningGame running;

    public static synchronized RunningGame launch() {
        if (running == null) {
            running = new RunningGame();
            // onGameThread checks for this thread name to run a job in place.
            Thread thread = new Thread(running::start, "game");
            // A daemon thread, so the process can end after the tests without closing the window.
            thread.setDaemon(true);
            thread.start();
            // Blocks until libGDX has started and the game has set its first screen.
            running.waitFor(() -> Gdx.app != null && running.bucketBallHome.getScreen() != null);
        }
        return running;
    }

    public BucketBallHome game() {
        return bucketBallHome;
    }

    @Override
    public synchronized void launchShareIntent(String message, String link) {
        // Message and link are joined with no separator.
        shares.add(message + link);
        super.launchShareIntent(message, link);
    }

    @Override
    public synchronized void showRewardAd() {
        rewardAdsShown++;
        super.showRewardAd();
    }

    @Override
    public synchronized void trackEvent(String category, String action) {
        // For example, category "Action" with action "Play" is stored as "Action Play".
        events.add(category + " " + action);
        super.trackEvent(category, action);
    }

    @Override
    public synchronized void setTrackerScreenName(String screenName) {
        screenNames.add(screenName);
        super.setTrackerScreenName(screenName);
    }

    /** Runs on the game's thread between frames and returns the result. */
    public <T> T onGameThread(Callable<T> job) {
        // A job from the game thread runs directly. Posting it and waiting would block the only
        // thread that could run it, until the wait timed out.
        if (Thread.currentThread().getName().equals("game")) {
            try {
                return job.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            // A timeout, an interruption or the job's own failure all become an AssertionError.
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void onGameThread(Runnable job) {
        onGameThread(() -> {
            job.run();
            return null;
        });
    }

    /** Waits up to 30 s for the condition, checked on the game's thread once Gdx.app exists. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Polls every 20 ms. The condition is not evaluated until Gdx.app exists, since
            // nothing can be posted before then.
            if (Gdx.app != null && onGameThread(condition::getAsBoolean)) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("condition not met in 30 s, on " + bucketBallHome.getScreen());
    }

    public void waitForScreen(Class<? extends Screen> type) {
        waitFor(() -> type.isInstance(game().getScreen()));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the game run for about the given number of frames. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // An empty job returns only after the game loop has drained its queue, which it does
            // once per loop, so the count of frames is approximate.
            onGameThread(() -> {
            });
        }
    }

    /** A press and release at a screen position, through the current input processor. */
    public void touch(float screenX, float screenY) {
        onGameThread(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // Uses pointer 0 and button 0, with coordinates cut to whole pixels. Press and release
            // share one job, so no frame passes between them.
            input.touchDown((int) screenX, (int) screenY, 0, 0);
            input.touchUp((int) screenX, (int) screenY, 0, 0);
        });
    }

    /** Touches the centre of an actor that is on a stage. */
    public void touch(Actor actor) {
        // The centre in local coordinates, for example (100, 30) for a 200 by 60 actor, is mapped
        // to stage and then to screen coordinates. An actor on no stage fails here.
        Vector2 centre = onGameThread(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        touch(centre.x, centre.y);
    }

    public void key(int keycode) {
        onGameThread(() -> {
            // Sends only a key-down, with no key-up or typed event.
            Gdx.input.getInputProcessor().keyDown(keycode);
        });
    }

    /** The actors of a stage, depth first, that pass the test. */
    public static List<Actor> actors(Stage stage, Predicate<Actor> test) {
        List<Actor> found = new ArrayList<>();
        collect(stage.getRoot(), test, found);
        return found;
    }

    /** The levels screen's cans in order, then its reset button (images and image buttons). */
    public static List<Actor> levelCans(Stage levels) {
        // An ImageButton draws through an Image child, so images inside buttons are left out and
        // each button counts once.
        return actors(levels, actor -> (actor instanceof ImageButton || actor instanceof Image)
                && !(actor.getParent() instanceof ImageButton));
    }

    private static void collect(Actor actor, Predicate<Actor> test, List<Actor> found) {
        // The parent is tested before its children, and children keep the group's order, which is
        // the order tests index into.
        if (test.test(actor)) {
            found.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, test, found);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            // Searches up from the runtime class so that superclass fields are found. A subclass
            // field with the same name wins.
            while (type != null) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                }
            }
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws one frame and reads the colour (0xRRGGBB) drawn at a screen position. */
    public int pixel(float screenX, float screenY) {
        return onGameThread(() -> {
            // Renders first so the back buffer holds a current frame.
            game().render();
            ByteBuffer buffer = BufferUtils.newByteBuffer(4);
            // Screen y runs down from the top, but GL rows run up from the bottom. For example,
            // with a buffer 480 high, screenY 5 reads row 474.
            int y = Gdx.graphics.getBackBufferHeight() - 1 - (int) screenY;
            Gdx.gl.glReadPixels((int) screenX, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, buffer);
            // Bytes are masked to the range 0 to 255 and alpha is dropped, giving 0xRRGGBB.
            return ((buffer.get(0) & 0xff) << 16) | ((buffer.get(1) & 0xff) << 8) | (buffer.get(2) & 0xff);
        });
    }

    public static void assertColourNear(int expected, int actual) {
        // Shifts 0, 8 and 16 check blue, green and red, and each must differ by less than 24. For
        // example, 0x2a2a4a against 0x1b2a4a passes, with red off by 15.
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(String.format("expected about %06x, saw %06x", expected, actual), difference < 24);
        }
    }
}
