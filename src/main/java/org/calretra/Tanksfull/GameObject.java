/*
 * Holds the position, step, velocity, target, angle and flag fields shared by every game object.
 * Subclasses set type codes beyond the ones listed below, such as 9, 13, 21 and 28, and the
 * constructor ignores its view argument.
 */
package org.calretra.Tanksfull;

class GameObject {
	
	float stepX;
	float stepY;
	float x;
	float y;
	float targetX;
	float targetY;
	float vx;
	float vy;
	int type; // 0:TankSprite
				// 1:DecayingObject, 2:ArmedSprite, 3:SimpleSprite
				// 5:PlainSprite, 6:ExpiringSprite
	
	int subtype;
	double angle;
	long spawnTime;

	boolean canMove;
	boolean alive;
	boolean visible;
	boolean solid;
	
	GameObject(theview mainView) {		
	}
}
