/*
 * Check run on the two bodies of each contact as it begins.
 */
package com.pridevex.frameworks.gdx.listeners;

import com.badlogic.gdx.physics.box2d.Body;

public interface BodyContactListener {

    public void runMyCheck(Body a , Body b);
}
