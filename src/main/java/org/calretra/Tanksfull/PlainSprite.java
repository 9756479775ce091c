/*
 * A movable object with type code 5 that has no fields of its own.
 */
package org.calretra.Tanksfull;

class PlainSprite extends GameObject {

	PlainSprite(theview mainView) {
		super(mainView);
		canMove = true;
		type = 5;
	}

}
