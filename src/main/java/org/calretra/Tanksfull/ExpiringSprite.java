/*
 * A visible, solid, movable object with type code 6 that dies when timeLeft runs out; update reads
 * neither count nor interval.
 */
package org.calretra.Tanksfull;

class ExpiringSprite extends GameObject implements Updatable {
	float timeLeft;
	int count;
	float interval = 0.10f;
	
	ExpiringSprite(theview mainView) {
		super(mainView);
		type = 6;
		visible = true;
		canMove = true;
		solid = true;
	}

	@Override
	public void update(float elapsedTime) {
		if (alive) {
			timeLeft -= elapsedTime;
			if (timeLeft <= 0) {
				alive = false;
			}
		}
	}

}
