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
 * implementations of Alistener.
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

	private List<Alistener> listOfListeners = new ArrayList<Alistener>();

	public void addListener(Alistener alistener) {
		listOfListeners.add(alistener);
	}

	/**
	 * When passed a collision it will pass it to 0-n Alistener's which will act
	 * on that collision. For instance ball against static saucer. Each
	 * Alistener deals only with its own form of collision.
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
			for (Alistener alistener : listOfListeners) {
				alistener.runMyCheck(a, b);
			}
		} catch (ClassCastException e) {

		}
	}

	/**
	 * The constructor listener always comes first, ahead of any added later through addListener.
	 */
	public FixtureContactListener(Alistener alistener) {
		listOfListeners.add(alistener);
	}

}
