/*
 * Kinds of physics body, stored in each body's user data to identify it.
 */
package com.pridevex.frameworks.gdx.actors;

public enum BodyTypeEnum {
	CANON,
	BALL,
	FLYING_SAUCER_BALL,
	GROUND,
	CAN,
	ROYAL_CAN,
	OBSTACLE,
	MOVABLE_OBSTACLE,
	FLYING_SAUCER,
	CROWN,
	STATIC_SAUCER,
	DEFAULT
}
