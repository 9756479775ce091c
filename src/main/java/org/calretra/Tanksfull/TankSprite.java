/*
 * A Cannon with type code 0 that holds a tank's aim, size, position, movement and firing counters.
 */
package org.calretra.Tanksfull;

class TankSprite extends Cannon {
	float barrelLength;
	float aimAngle;
	float bodyRadius;
	float scale;
	float positionX;
	float positionY;
	int shotLimit;
	int kills;
	int shotsFired;
	double moveSpeed;
	double fireCooldown;
	double turnSpeed;
	
	TankSprite(theview mainView) {
		super(mainView);
		type = 0;
	}	

}
