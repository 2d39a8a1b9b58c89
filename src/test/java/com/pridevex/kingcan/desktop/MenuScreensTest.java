/*
 * Drives the desktop game through its start menu, instructions and levels screens by touching
 * actors and pressing keys. Each test then checks the current screen, the saved game, the recorded
 * analytics events and shares, or sampled pixel colours. One RunningGame serves the whole class.
 * Before each test the saved game is deleted and the game is sent back to the start menu, so every
 * test begins there with no saved game.
 */
package com.pridevex.kingcan.desktop;

import static com.pridevex.kingcan.desktop.RunningGame.actors;
import static com.pridevex.kingcan.desktop.RunningGame.assertColourNear;
import static com.pridevex.kingcan.desktop.RunningGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pridevex.frameworks.gdx.assets.AssetProperties;
import com.pridevex.frameworks.gdx.panels.GoBackPanel;
import com.pridevex.kingcan.persistence.GameState;
import com.pridevex.kingcan.screens.GamePlay;
import com.pridevex.kingcan.screens.Instructions;
import com.pridevex.kingcan.screens.LoadingAssetsScreen;
import com.pridevex.kingcan.screens.ShowLevelsScreen;
import com.pridevex.kingcan.screens.StartMenuScreen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class MenuScreensTest {

    private static RunningGame running;
    /**
     * Colours of the first screen at launch, packed as 0xRRGGBB. They are sampled in the class
     * setup because only launch shows the loading screen, and they stay zero if it was not
     * showing.
     */
    private static int firstScreenPixelCentre;
    private static int firstScreenPixelCorner;
    private static boolean firstScreenWasLoading;

    @BeforeClass
    public static void startTheDesktopGame() {
        running = RunningGame.launch();
        // Checked on the game's thread right after launch, before the loading screen can give way
        // to the menu.
        firstScreenWasLoading = running.onGameThread(() -> running.game().getScreen() instanceof LoadingAssetsScreen);
        if (firstScreenWasLoading) {
            // Each pixel call draws a frame first, so these are the loading screen's colours at
            // its centre and five pixels in from a corner.
            firstScreenPixelCentre = running.pixel(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f);
            firstScreenPixelCorner = running.pixel(5, 5);
        }
        // Tests assume the start menu is showing, so the setup waits for it, for up to 30 s.
        running.waitForScreen(StartMenuScreen.class);
    }

    @Before
    public void backToTheMenuWithNoSavedGame() {
        // Both steps run in one job on the game's thread, and moveToMenu is given the screen it
        // leaves.
        running.onGameThread(() -> {
            running.game().getGameStateHandler().deleteGameState();
            running.game().moveToMenu(running.game().getScreen());
        });
        running.waitForScreen(StartMenuScreen.class);
    }

    /**
     * Reads a Stage field of whatever screen is current, by name, searching up its class
     * hierarchy.
     */
    private Stage stage(String field) {
        return field(running.game().getScreen(), field);
    }

    /**
     * Takes the first ImageButton found depth first on the go-back panel's stage. A panel with
     * none fails with an index error.
     */
    private ImageButton backButton() {
        GoBackPanel panel = running.onGameThread(() -> field(running.game().getScreen(), "goBackPanel"));
        return (ImageButton) actors(panel.getStage(), actor -> actor instanceof ImageButton).get(0);
    }

    /**
     * The field is cast to ImageButton where the value is returned, so a field of another type
     * fails there with a ClassCastException.
     */
    private ImageButton menuButton(String field) {
        return running.onGameThread(() -> field(running.game().getScreen(), field));
    }

    private void openLevels() {
        running.touch(menuButton("startGameButton"));
        running.waitForScreen(ShowLevelsScreen.class);
    }

    @Test
    public void startShowsTheLoadingScreenThenTheMenuWithThreeButtons() {
        // Relies on the samples from the class setup. Colours compare within 23 per channel.
        assertTrue(firstScreenWasLoading);
        assertColourNear(0xd03030, firstScreenPixelCentre); // the angry can
        assertColourNear(0x1b2a4a, firstScreenPixelCorner); // the background
        // Each of the three menu buttons must be wider than 100 and taller than 30.
        for (String button : new String[] {"startGameButton", "shareButton", "instructionGameButton"}) {
            ImageButton imageButton = menuButton(button);
            assertTrue(button, imageButton.getWidth() > 100 && imageButton.getHeight() > 30);
        }
        assertColourNear(0x1b2a4a, running.pixel(5, 5));
    }

    @Test
    public void playWithNoSavedGameWritesANewOneAndOpensTheLevels() {
        assertFalse(running.game().getGameStateHandler().isExistingGame());
        openLevels();
        GameState saved = running.game().getGameStateHandler().readGameState();
        // The new saved game has one entry per level, and every entry is false.
        assertEquals(AssetProperties.NUMBER_OF_LEVELS, saved.getCompletedLevels().size());
        assertFalse(saved.getCompletedLevels().contains(true));
        // Events are recorded as category, a space, then action, so this is category Action with
        // action Play.
        assertTrue(running.events.contains("Action Play"));
        assertTrue(running.screenNames.contains(ShowLevelsScreen.class.getName()));
    }

    @Test
    public void shareHandsTheShareTextAndLinkToTheShareHandler() {
        running.touch(menuButton("shareButton"));
        // Lets two frames run before the last recorded share is read.
        running.frames(2);
        assertEquals(AssetProperties.SHARE_TEXT_1 + AssetProperties.SHARE_LINK, running.shares.get(running.shares.size() - 1));
        assertTrue(running.events.contains("Action Share"));
    }

    @Test
    public void instructionsShowTheirTextAndGoBackByButtonAndEscape() {
        running.touch(menuButton("instructionGameButton"));
        running.waitForScreen(Instructions.class);
        assertTrue(running.events.contains("Action Instructions"));
        assertTrue(running.screenNames.contains(Instructions.class.getName()));
        // Collects the instructions stage's label texts depth first. Exactly three are expected,
        // and the second holds the instruction text.
        List<String> texts = actors(stage("stage"), actor -> actor instanceof Label).stream()
                .map(label -> ((Label) label).getText().toString()).collect(Collectors.toList());
        assertEquals(3, texts.size());
        assertTrue(texts.get(1).startsWith("Tap the white ball"));

        // Leaves by the back button first, then reopens the screen and leaves by Escape, which is
        // sent only as a key-down.
        running.touch(backButton());
        running.waitForScreen(StartMenuScreen.class);

        running.touch(menuButton("instructionGameButton"));
        running.waitForScreen(Instructions.class);
        running.key(Input.Keys.ESCAPE);
        running.waitForScreen(StartMenuScreen.class);
    }

    private List<Actor> cans() {
        return RunningGame.levelCans(stage("stage"));
    }

    @Test
    public void levelsShowTwentyNumberedCansThatOpenTheirLevel() {
        openLevels();
        // The heading label comes first, followed by labels 1 to 20 in order.
        List<String> texts = actors(stage("stage"), actor -> actor instanceof Label).stream()
                .map(label -> ((Label) label).getText().toString()).collect(Collectors.toList());
        assertEquals("Each can is a level. Tap one to play!", texts.get(0));
        for (int level = 1; level <= 20; level++) {
            assertEquals(String.valueOf(level), texts.get(level));
        }
        List<Actor> cans = cans();
        assertEquals(21, cans.size()); // 20 cans and the reset button
        // With no saved progress, cans 0 to 18 are buttons, while index 19, the royal can, is a
        // plain image.
        for (int i = 0; i < 19; i++) {
            assertTrue(cans.get(i) instanceof ImageButton);
        }
        assertFalse("the royal can is locked", cans.get(19) instanceof ImageButton);
        // two rows of ten
        assertEquals(cans.get(0).getY(), cans.get(9).getY(), 0.5f);
        assertTrue(cans.get(10).getY() < cans.get(0).getY());

        // Index 2 is level 3, because levels are numbered from 1.
        running.touch(cans.get(2));
        running.waitForScreen(GamePlay.class);
        assertEquals(3, (int) running.onGameThread(() -> ((GamePlay) running.game().getScreen()).getCurrentLevel()));
        assertTrue(running.events.contains("Action targeted level 3"));
    }

    @Test
    public void aCompletedLevelIsASadCanAndTheRoyalCanOpensOnceUnlocked() {
        GameState state = new GameState(true);
        // Index 1 marks level 2 completed. The state is written before the levels screen opens, so
        // the screen draws from it.
        state.getCompletedLevels().set(1, true);
        state.setRoyalUnlocked(true);
        running.game().getGameStateHandler().writeGameState(state);
        openLevels();
        List<Actor> cans = cans();
        // A completed level is a plain image, so touching it and waiting three frames leaves the
        // levels screen current.
        assertFalse(cans.get(1) instanceof ImageButton);
        running.touch(cans.get(1));
        running.frames(3);
        assertTrue(running.game().getScreen() instanceof ShowLevelsScreen);
        assertTrue(cans.get(19) instanceof ImageButton);
        running.touch(cans.get(19));
        running.waitForScreen(GamePlay.class);
        assertEquals(20, (int) running.onGameThread(() -> ((GamePlay) running.game().getScreen()).getCurrentLevel()));
    }

    @Test
    public void resetWritesAFreshGameAndBackAndEscapeGoToTheMenu() {
        GameState state = new GameState(true);
        // Index 0 marks level 1 completed, so the first can starts as a plain image.
        state.getCompletedLevels().set(0, true);
        running.game().getGameStateHandler().writeGameState(state);
        openLevels();
        List<Actor> cans = cans();
        // The last actor in the list is the reset button.
        running.touch(cans.get(cans.size() - 1));
        // The reset shows once the first can is a button again. cans() is read afresh on each
        // check.
        running.waitFor(() -> running.game().getScreen() instanceof ShowLevelsScreen && cans().get(0) instanceof ImageButton);
        assertFalse(running.game().getGameStateHandler().readGameState().getCompletedLevels().contains(true));
        assertTrue(running.events.contains("Action Start again"));

        running.touch(backButton());
        running.waitForScreen(StartMenuScreen.class);
        openLevels();
        // Escape from the levels screen also returns to the menu.
        running.key(Input.Keys.ESCAPE);
        running.waitForScreen(StartMenuScreen.class);
        assertTrue(running.screenNames.contains(StartMenuScreen.class.getName()));
        assertTrue(running.events.contains("Action Menu"));
    }
}
