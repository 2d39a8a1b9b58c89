/*
 * Holds two mutable static integers, RUN_LINE and RUN_SPEED, both starting at 4.
 */
package com.pridevex.frameworks.gdx.properties;

public class Properties {

    public static int RUN_LINE = 4;
    public static int RUN_SPEED = 4;

}
