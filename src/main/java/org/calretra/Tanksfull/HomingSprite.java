/*
 * An armed object with type code 28 that keeps the view along with a dx and dy pair and is solid.
 */
package org.calretra.Tanksfull;

class HomingSprite extends ArmedSprite {
	float dx;
	float dy;
	final theview view;

	HomingSprite(theview mainView) {
		super(mainView);
		view = mainView;
		type = 28;
		solid = true;
	}
}
