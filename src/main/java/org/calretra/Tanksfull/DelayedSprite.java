/*
 * A visible, solid object with type code 9 and targetY preset to 5 that marks itself dead once
 * timeLeft reaches zero.
 */
package org.calretra.Tanksfull;

class DelayedSprite extends GameObject implements Updatable {
	double timeLeft;
	
	DelayedSprite(theview mainView) {
		super(mainView);
		type = 9;
		visible = true;
		solid = true;
		targetY = 5;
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
