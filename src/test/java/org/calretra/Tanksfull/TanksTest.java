/*
 * Launches the activity and checks level 0's intro, its walls and objects, the move to play on
 * fire, pause and resume, and that the level number and score carry over into a newly created
 * activity. Levels lay walls and objects on 53-unit cells, so positions are checked as multiples
 * of 53.
 */
package org.calretra.Tanksfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TanksTest {
	@Test
	public void launchShowsIntroFirePlaysPauseStopsAndRecreateRestores() {
		ActivityController<Tanks> controller = Game.launch();
		theview view = controller.get().view;
		assertEquals(1, view.gameState);
		assertEquals("Level 0: Training ground", view.levelTitle0);
		assertEquals("Press fire to begin", view.levelTitle3);
		assertEquals(3, view.walls.size());
		// The first wall's corner is at column 5, row 1.
		assertEquals(5 * 53f, view.walls.get(0).originX, 0);
		assertEquals(53f, view.walls.get(0).originY, 0);
		StringBuilder types = new StringBuilder();
		for (GameObject obj : view.objects) types.append(obj.type).append(' ');
		// Object types in list order, with the player's type 0 first.
		assertEquals("0 26 25 26 22 25 26 ", types.toString());
		assertEquals(1.5f * 53, view.player.x, 0);

		view.handleKey(62);
		assertEquals(4, view.gameState);
		// Pausing puts the game in state 3 and ends the render thread, and fire then resumes play.
		controller.pause();
		assertEquals(3, view.gameState);
		assertFalse(view.thread.isAlive());
		view.handleKey(62);
		assertEquals(4, view.gameState);

		view.levelNumber = 2;
		view.score = 250;
		controller.saveInstanceState(new Bundle());
		// The new activity is built from an empty bundle, and the level and score come back with
		// the game at intro state 1 and level 2's title.
		ActivityController<Tanks> again = Robolectric.buildActivity(Tanks.class).create(new Bundle()).start().resume();
		theview restored = again.get().view;
		assertEquals(2, restored.levelNumber);
		assertEquals(250, restored.score);
		assertEquals("Level 2: The hunt", restored.levelTitle0);
		assertEquals(1, restored.gameState);
		// Pausing ends the second activity's render thread.
		again.pause();
	}
}
