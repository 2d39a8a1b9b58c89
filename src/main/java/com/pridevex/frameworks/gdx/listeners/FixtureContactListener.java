package com.pridevex.frameworks.gdx.listeners;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a specialised listener for collisions in Box2D. It runs 0-n
 * implementations of BodyContactListener.
 * 
 */
public class FixtureContactListener implements ContactListener {

	@Override
	public void endContact(Contact contact) {

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	private List<BodyContactListener> listOfListeners = new ArrayList<BodyContactListener>();

	public void addListener(BodyContactListener bodyContactListener) {
		listOfListeners.add(bodyContactListener);
	}

	/**
	 * When passed a collision it will pass it to 0-n BodyContactListeners, which will act
	 * on that collision. For instance ball against static saucer. Each
	 * BodyContactListener deals only with its own form of collision.
	 */
	@Override
	public void beginContact(Contact contact) {
		// A ClassCastException thrown by one check ends the loop, so listeners added after it miss
		// that contact.
		try {
			Body a = contact.getFixtureA().getBody();
			Body b = contact.getFixtureB().getBody();
			// Listeners run in the order they were added, starting with the one passed to the
			// constructor.
			for (BodyContactListener bodyContactListener : listOfListeners) {
				bodyContactListener.runMyCheck(a, b);
			}
		} catch (ClassCastException e) {

		}
	}

	/**
	 * The constructor listener always comes first, ahead of any added later through addListener.
	 */
	public FixtureContactListener(BodyContactListener bodyContactListener) {
		listOfListeners.add(bodyContactListener);
	}

}
