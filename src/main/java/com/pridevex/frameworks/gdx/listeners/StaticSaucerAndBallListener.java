/*
 * Turns a static saucer dynamic when a ball touches it. Whichever body is the static saucer has
 * setMakeDynamic(true, body) called on its user data, with its own body passed in.
 */
package com.pridevex.frameworks.gdx.listeners;

import com.badlogic.gdx.physics.box2d.Body;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;

public class StaticSaucerAndBallListener implements BodyContactListener {

	@Override
	public void runMyCheck(Body a, Body b) {
		checkBodyTypeEnumIsStaticSaucerAndBall(
				(BodyUserData) a.getUserData(),
				(BodyUserData) b.getUserData(), a, b);
	}

	private boolean checkBodyTypeEnumIsStaticSaucerAndBall(
			BodyUserData bodyUserDataA, BodyUserData bodyUserDataB,
			Body a, Body b) {
		// A saucer in body A that is already flagged dynamic is skipped, so it is not flagged
		// twice.
		if (bodyUserDataA.getBodyType().equals(BodyTypeEnum.STATIC_SAUCER)
				&& !bodyUserDataA.getMakeDynamic()) {
			if (bodyUserDataB.getBodyType().equals(BodyTypeEnum.BALL)) {
				bodyUserDataA.setMakeDynamic(true,a);
				return true;
			}
		} else if (bodyUserDataA.getBodyType().equals(BodyTypeEnum.BALL)) {
			if (bodyUserDataB.getBodyType()
					.equals(BodyTypeEnum.STATIC_SAUCER)) {
				bodyUserDataB.setMakeDynamic(true,b);
				return true;
			}
		}
		return false;
	}

}
