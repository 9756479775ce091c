/*
 * Holds the ammunition, burst, spread, reload and firing state for a movable game object with type
 * code 2; nothing here changes these fields.
 */
package org.calretra.Tanksfull;

class ArmedSprite extends GameObject {
	int ammo;
	int maxAmmo;
	int burst;
	float spread;
	boolean reloading;
	float reloadTime;
	boolean firing;
	
	ArmedSprite(theview mainView) {
		super(mainView);
		canMove = true;
		type = 2;
	}

}
