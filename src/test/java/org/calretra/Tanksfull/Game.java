package org.calretra.Tanksfull;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: launches Tanks as the host does and steps the world frame by frame. */
class Game {
	static ActivityController<Tanks> launch() {
		return Robolectric.buildActivity(Tanks.class).create().start().resume();
	}

	/** Launches and stops the render thread, so that only step() moves the world. */
	static theview stopped() {
		theview view = launch().get().view;
		view.releaseResources();
		return view;
	}

	/** Builds a level from rows of cells and starts playing it. */
	static void level(theview view, String... rows) {
		// Rows that are not given keep what the grid already held.
		for (int row = 0; row < rows.length; row++) view.grid[row] = rows[row].toCharArray();
		view.startLevel();
		// Sets play (state 4) directly, so no key press is needed to leave the intro.
		view.gameState = 4;
	}

	/** Runs frames of 50 ms. */
	static void step(theview view, int frames) {
		for (int i = 0; i < frames; i++) {
			// Backdating the last frame by 50 ms makes each update a 50 ms frame, whatever the
			// real time.
			view.lastFrameTime = System.currentTimeMillis() - 50;
			view.updateGame();
		}
	}
}
