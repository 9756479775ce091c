/*
 * Plays short hand-built levels frame by frame and checks combat: a shell killing a cannon and its
 * wreck clearing away, the move to the next level or the end of the game once the last enemy dies,
 * the player dying to enemy fire, a mine's delayed blast and a homing mine. Each test takes a view
 * whose render thread is stopped and lays out rows with Game.level. It then acts only through
 * handleKey, setTilt and Game.step, where each step is one 50 ms frame.
 */
package org.calretra.Tanksfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CombatTest {
	/**
	 * Nine cells, one row of the grid with nothing in it.
	 */
	static final String EMPTY = ".........";

	static GameObject find(theview view, Class<?> kind) {
		// Returns the first match in the view's object list, or null when there is none, which the
		// crate check below relies on.
		for (GameObject obj : view.objects) if (kind.isInstance(obj)) return obj;
		return null;
	}

	@Test
	public void shellDestroysCannonWhoseWreckGoesAwayWithBarrelAndSmoke() {
		theview view = Game.stopped();
		// Unlike the next test, this level also has an A cell, and play stays in state 4 after the
		// kill.
		Game.level(view, EMPTY, ".P...C...", EMPTY, EMPTY, EMPTY, "........A");
		view.handleKey(62);
		// 30 frames of 50 ms give the shell 1.5 s to reach the cannon four cells away.
		Game.step(view, 30);
		assertEquals(100, view.score);
		assertEquals(1, view.player.kills);
		ResetTimer wreck = (ResetTimer) find(view, ResetTimer.class);
		assertTrue(wreck.guide.alive && wreck.chained.alive);
		assertEquals(4, view.gameState);
		// 70 more frames (3.5 s) let the wreck run out, and it must take its guide and chained
		// objects out of the list with it.
		Game.step(view, 70);
		assertFalse(view.objects.contains(wreck) || view.objects.contains(wreck.guide) || view.objects.contains(wreck.chained));
	}

	@Test
	public void clearingLastEnemyStartsNextLevelAndClearingLastLevelEndsGame() {
		theview view = Game.stopped();
		Game.level(view, EMPTY, ".P.C.....", EMPTY, EMPTY, EMPTY, EMPTY);
		view.handleKey(62);
		// With nothing else left, clearing level 0 loads level 1 and returns to the intro state 1.
		Game.step(view, 60);
		assertEquals(1, view.levelNumber);
		assertEquals("Level 1: Minefield", view.levelTitle0);
		assertEquals(1, view.gameState);

		// Forcing the number to 2 makes the next clear the last one, which ends the game in state
		// 2.
		view.levelNumber = 2;
		Game.level(view, EMPTY, ".P.C.....", EMPTY, EMPTY, EMPTY, EMPTY);
		view.handleKey(62);
		Game.step(view, 60);
		assertEquals(2, view.gameState);
	}

	@Test
	public void enemyShotDestroysPlayerAndEndsGameWithWeaponBonus() {
		theview view = Game.stopped();
		Game.level(view, EMPTY, ".P.C.....", EMPTY, EMPTY, EMPTY, EMPTY);
		for (int i = 0; i < 10; i++) view.handleKey(21);
		Game.step(view, 1);
		view.handleKey(62);
		Game.step(view, 100);
		assertFalse(view.player.alive);
		assertEquals(2, view.gameState);
		assertEquals(190, view.weaponBonus);
		assertEquals(190, view.totalScore);
		// Idling the main looper lets the end-of-game dialog show, so its message can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("remaining: 190"));
	}

	@Test
	public void mineGoesOffAfterPlayerComesNearAndItsBlastDestroysCrate() {
		theview view = Game.stopped();
		Game.level(view, EMPTY, ".PM......", "..X......", EMPTY, EMPTY, "........A");
		TimedEffect mine = (TimedEffect) find(view, TimedEffect.class);
		// A tilt of 10 for 5 frames brings the player close enough to start the mine's timer.
		view.setTilt(10, 0);
		Game.step(view, 5);
		assertTrue(mine.running);
		// Tilting at -45 drives the player away; 20 frames later the armed mine has still not gone
		// off.
		view.setTilt(-45, 0);
		Game.step(view, 20);
		assertTrue(mine.alive);
		// After 30 more frames it blows, taking the crate in the cell below it and adding 10
		// points, while the player is out of reach.
		Game.step(view, 30);
		assertFalse(mine.alive);
		assertEquals(null, find(view, Crate.class));
		assertEquals(10, view.score);
		assertTrue(view.player.alive);
	}

	@Test
	public void homingMineClosesInAndBlowsUpOnPlayer() {
		theview view = Game.stopped();
		Game.level(view, EMPTY, ".P....H..", EMPTY, EMPTY, EMPTY, EMPTY);
		HomingSprite homing = (HomingSprite) find(view, HomingSprite.class);
		Game.step(view, 40);
		// The mine starts in column 6 at x = 6.5 × 53 = 344.5; 40 frames are 2 s, so at 25 units a
		// second it has closed 50 units, checked within 1.
		assertEquals(344.5 - 2 * 25, homing.x, 1);
		Game.step(view, 200);
		assertFalse(homing.alive);
		assertFalse(view.player.alive);
	}
}
