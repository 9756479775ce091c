/*
 * Counts down a lifetime for a movable object with type code 1 and marks the object dead once the
 * time runs out.
 */
package org.calretra.Tanksfull;

class DecayingObject extends GameObject implements Updatable {
	double timeLeft;

	DecayingObject(theview mainView) {
		super(mainView);
		type = 1;
		canMove = true;
	}
	
	@Override
	public void update(float elapsedTime) {
		if (alive) {
			// With timeLeft at 0.5, updates of 0.2 leave 0.3, then 0.1, then -0.1, so the third
			// call ends the object.
			timeLeft -= elapsedTime;
			if (timeLeft <= 0) {
				alive = false;
			}
		}
	}

}
