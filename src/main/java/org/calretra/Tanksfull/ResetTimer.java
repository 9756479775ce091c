/*
 * A Cannon-based timer that, when its countdown ends, marks itself, its guide and the chained
 * object dead together.
 */
package org.calretra.Tanksfull;

class ResetTimer extends Cannon implements Updatable {
	float timeLeft;

	DecayingObject chained;
	
	final theview view;

	ResetTimer(theview mainView) {
		super(mainView);
		view = mainView;
	}
	
	@Override
	public void update(float elapsedTime) {
		if (alive) {
			timeLeft -= elapsedTime;
			if (timeLeft <= 0) {
				// Both guide and chained are dereferenced here, so both must be set before
				// timeLeft reaches zero.
				alive = false;
				guide.alive = false;
				chained.alive = false;
			}
		}
	}

}
