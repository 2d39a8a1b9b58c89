/*
 * Blows up the given canon the first time a canon body and a flying saucer ball body touch, in
 * either order. Each body's type is read from its BodyUserData, and every other pairing is
 * ignored.
 */
package com.pridevex.frameworks.gdx.listeners;

import com.badlogic.gdx.physics.box2d.Body;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.Canon;

public class CanonAndBallListener implements BodyContactListener{
	private Canon canon;
	private BodyTypeEnum bodyTypeEnumA;
	private BodyTypeEnum bodyTypeEnumB;
	BodyUserData bodyUserData;

	public CanonAndBallListener(Canon canon) {
		this.canon = canon;
	}

	@Override
	public void runMyCheck(Body a, Body b) {
		// Both bodies must carry BodyUserData. Other user data makes the cast throw
		// ClassCastException, and null user data makes getBodyType throw NullPointerException.
		bodyTypeEnumA = ((BodyUserData) a.getUserData()).getBodyType();
		bodyTypeEnumB = ((BodyUserData) b.getUserData()).getBodyType();
		checkContact();
	}

	private void checkContact() {
		// Blow up the canon when it is hit by a flying saucer ball.
		if (checkBodyTypeEnumIsCanonAndBall()&&!canon.isCanonBlownUp()) {
			canon.blowUpCanon();
		} else if (checkBodyTypeEnumIsCanonAndBall()&&!canon.isCanonBlownUp()) {
			canon.blowUpCanon();
		}
	}
	
	private boolean checkBodyTypeEnumIsCanonAndBall() {
		
		// Order-independent: true whether the canon is body A or body B.
		if (bodyTypeEnumA.equals(BodyTypeEnum.CANON)) {
			if (bodyTypeEnumB.equals(BodyTypeEnum.FLYING_SAUCER_BALL)) {
				return true;
			}
		} else if (bodyTypeEnumB.equals(BodyTypeEnum.CANON)) {
			if (bodyTypeEnumA.equals(BodyTypeEnum.FLYING_SAUCER_BALL)) {
				return true;
			}
		}
		return false;
	}

}
