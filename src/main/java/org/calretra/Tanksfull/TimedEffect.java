/*
 * A timed object with type code 13. When its countdown ends it spawns an object of kind 14 at its
 * own position and dies.
 */
package org.calretra.Tanksfull;

class TimedEffect extends GameObject implements Updatable {
	boolean running;
	float timeLeft;

	final theview view;

	TimedEffect(theview mainView) {
		super(mainView);
		view = mainView;
		type = 13;
	}
	
	/**
	 * expire can also be called directly; clearing running first stops update from expiring the
	 * object a second time.
	 */
	void expire() {
		running = false;
		view.spawnObject(x, y, 14);
		alive = false;
	}

	@Override
	public void update(float elapsedTime) {
		if (alive && running) {
			timeLeft -= elapsedTime;
			if (timeLeft <= 0) {
				// Calls arrive only while both alive and running are true, so setting running to
				// false pauses the countdown.
				expire();
			}
		}
	}

}
