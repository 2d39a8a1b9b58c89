/*
 * Saves a GameState as JSON in one local file and loads it back. It also deletes that file and
 * reports whether a usable save exists. All four operations use the same
 * AssetProperties.GAME_STATE_FILE_NAME.
 */
package com.pridevex.kingcan.persistence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.pridevex.frameworks.gdx.assets.AssetProperties;

public class GameStateHandler {
    Json json;


    public void writeGameState(GameState gameState) {
        json = new Json();
        FileHandle gameStateFile = Gdx.files.local(AssetProperties.GAME_STATE_FILE_NAME);

        String gameStateAsJson = json.toJson(gameState);

        // The false argument overwrites rather than appends, so the file always holds exactly one
        // JSON document.
        gameStateFile.writeString(gameStateAsJson, false);
    }

    public void deleteGameState() {
        FileHandle gameStateFile = Gdx.files.local(AssetProperties.GAME_STATE_FILE_NAME);
        gameStateFile.delete();
    }

    public boolean isExistingGame() {
        // Performs a full read and parse, so a missing, unreadable or too-short save all count as
        // no existing game.
        return readGameState() != null;
    }

    public GameState readGameState() {
        GameState gameState = null;
        try {
            json = new Json();
            FileHandle gameStateFile = Gdx.files.local(AssetProperties.GAME_STATE_FILE_NAME);
            String gameStateAsJson = gameStateFile.readString();
            GameState tempGameState = json.fromJson(GameState.class, gameStateAsJson);
            // this is a failsafe against a change in the number of levels in the game while
            // a player has a saved game file
            if (tempGameState.getCompletedLevels().size() >= AssetProperties.NUMBER_OF_LEVELS) {
                gameState = tempGameState;
            }
        } catch (Exception e) {
            gameState = null;
        }
        return gameState;
    }
}
