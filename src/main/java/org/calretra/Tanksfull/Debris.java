/*
 * Stores speed, lifetime, scale and fade state for debris pieces, which use type code 21.
 */
package org.calretra.Tanksfull;

class Debris extends GameObject {
	float speed;
	float lifetime;
	float scaleX;
	float scaleY;
	boolean fading;
	float alpha;

	Debris(theview mainView) {
		super(mainView);
		type = 21;
	}

}
