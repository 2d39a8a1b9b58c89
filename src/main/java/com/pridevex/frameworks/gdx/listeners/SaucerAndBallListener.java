/*
 * Marks the given flying saucer as hit when a flying saucer body and a ball body touch, in either
 * order. The flag is set only while it is still false, so repeat contacts change nothing.
 */
package com.pridevex.frameworks.gdx.listeners;

import com.badlogic.gdx.physics.box2d.Body;
import com.pridevex.frameworks.gdx.actors.BodyTypeEnum;
import com.pridevex.frameworks.gdx.actors.BodyUserData;
import com.pridevex.frameworks.gdx.actors.FlyingSaucer;

public class SaucerAndBallListener implements BodyContactListener{
	private FlyingSaucer flyingSaucer;
	private BodyTypeEnum bodyTypeEnumA;
	private BodyTypeEnum bodyTypeEnumB;

	public SaucerAndBallListener(FlyingSaucer flyingSaucer) {
		this.flyingSaucer = flyingSaucer;
	}

	@Override
	public void runMyCheck(Body a, Body b) {
		// Types are cached in fields so the pair test can read them without parameters; each call
		// overwrites them.
		bodyTypeEnumA = ((BodyUserData) a.getUserData()).getBodyType();
		bodyTypeEnumB = ((BodyUserData) b.getUserData()).getBodyType();
		checkContact();
	}

	private void checkContact() {
		// Mark the saucer as hit when it hits a ball.
		if (checkBodyTypeEnumIsFlyingSaucerAndBall()&&!flyingSaucer.isSaucerHit()) {
			flyingSaucer.setSaucerHit(true);

		} else if (checkBodyTypeEnumIsFlyingSaucerAndBall()&&!flyingSaucer.isSaucerHit()) {
			flyingSaucer.setSaucerHit(true);
		}
	}
	
	private boolean checkBodyTypeEnumIsFlyingSaucerAndBall() {
		// A match needs one body of each type, so two saucers or two balls return false.
		if (bodyTypeEnumA.equals(BodyTypeEnum.FLYING_SAUCER)) {
			if (bodyTypeEnumB.equals(BodyTypeEnum.BALL)) {
				return true;
			}
		} else if (bodyTypeEnumB.equals(BodyTypeEnum.FLYING_SAUCER)) {
			if (bodyTypeEnumA.equals(BodyTypeEnum.BALL)) {
				return true;
			}
		}
		return false;
	}
	
}
