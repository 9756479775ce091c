/*
 * A game object with type code 3 that adds a single timer field.
 */
package org.calretra.Tanksfull;

class SimpleSprite extends GameObject {
	float timer;
	
	SimpleSprite(theview mainView) {
		super(mainView);
		type = 3;
	}
}
