package com.pridevex.frameworks.gdx.utils;

/**
 * A mutable x, y pair, used for positions and velocity components.
 */
public class Point {
    private float x;
    private float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /**
     * Setters change this instance in place, so every holder of the same Point sees the change.
     */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
