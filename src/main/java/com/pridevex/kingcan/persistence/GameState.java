/*
 * Holds the saved progress of a game: level number, cans scored, balls left, whether the royal
 * content is unlocked, and a per-level completion list. GameStateHandler writes it to JSON and
 * reads it back with libGDX Json. A read is rejected unless the list has at least
 * AssetProperties.NUMBER_OF_LEVELS entries. For that reason, the default constructor always fills
 * the list with one false per level.
 */
package com.pridevex.kingcan.persistence;

import com.pridevex.frameworks.gdx.assets.AssetProperties;

import java.util.ArrayList;

public class GameState {
    private int levelNumber;
    private int numberOfCansScored;
    private int NumberOfBallsLeft;
    private boolean royalUnlocked = false;
    //ensure this is always initialised
    private ArrayList<Boolean> completedLevels = new ArrayList<Boolean>();

    public void setRoyalUnlocked(boolean royalUnlocked) {
        this.royalUnlocked = royalUnlocked;
    }

    public boolean isRoyalUnlocked() {
        return royalUnlocked;
    }

    public void setCompletedLevels(ArrayList<Boolean> completedLevels) {
        this.completedLevels = completedLevels;
    }

    public ArrayList<Boolean> getCompletedLevels() {
        return completedLevels;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getNumberOfCansScored() {
        return numberOfCansScored;
    }

    public void setNumberOfCansScored(int numberOfCansScored) {
        this.numberOfCansScored = numberOfCansScored;
    }

    public int getNumberOfBallsLeft() {
        return NumberOfBallsLeft;
    }

    /**
     * Replaces the list rather than clearing it, so any list previously handed out through
     * getCompletedLevels keeps its old contents. With NUMBER_OF_LEVELS = 10 the loop runs i =
     * 1..10 and adds exactly 10 false entries.
     */
    public void initialiseUncompletedLevels() {
        this.completedLevels = new ArrayList<Boolean>();
        for (int i = 1; i <= AssetProperties.NUMBER_OF_LEVELS; i++) {
            this.completedLevels.add(false);
        }
    }

    public void setNumberOfBallsLeft(int numberOfBallsLeft) {
        NumberOfBallsLeft = numberOfBallsLeft;
    }

    /**
     * Delegates with true, so a new default instance already has a full-length all-false
     * completion list.
     */
    public GameState() {
        this(true);
    }

    /**
     * Passing false leaves completedLevels as the empty list from the field initializer, size 0,
     * and leaves royalUnlocked at its default false.
     */
    public GameState(boolean initialise) {
        if (initialise) {
            for (int i = 1; i <= AssetProperties.NUMBER_OF_LEVELS; i++) {
                this.completedLevels.add(false);
            }
            this.royalUnlocked = false;
        }
    }
}
