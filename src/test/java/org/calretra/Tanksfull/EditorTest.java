/*
 * Drives the level editor with key presses and text dialogs: cells typed onto the grid, a title
 * and number set, a save and a later load, and input that is not a number. The dialog helper fills
 * a dialog's text field and clicks one of its buttons, idling the main looper on both sides of the
 * click.
 */
package org.calretra.Tanksfull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/** Opens the dialog that the key asks for, types the text and presses the button. */
	static void dialog(theview view, int key, String text, int button) {
		view.handleKey(key);
		// The key only posts the dialog, so the looper must run before the latest dialog can be
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cellsTitlesAndNumberSetSavedThenLoadLevelBringsThemBack() {
		theview view = Game.stopped();
		// Key 33 switches to editor state 6.
		view.handleKey(33);
		assertEquals(6, view.gameState);
		// These seven presses leave the two rows checked next.
		view.handleKey(51);
		view.handleKey(22);
		view.handleKey(36);
		view.handleKey(20);
		view.handleKey(67);
		view.handleKey(22);
		view.handleKey(44);
		assertEquals("#H.......", new String(view.grid[0]));
		assertEquals("..P..#...", new String(view.grid[1]));
		dialog(view, 48, "My level", AlertDialog.BUTTON_POSITIVE);
		assertEquals("My level", view.levelTitle0);
		dialog(view, 40, "7", AlertDialog.BUTTON_POSITIVE);
		assertEquals(7, view.levelNumber);
		// Key 47 stores the level under number 7 before the title is changed below.
		view.handleKey(47);

		// After key 52, answering the number dialog with its negative button brings level 7 back:
		// the changed title is overwritten and play returns to intro state 1.
		view.handleKey(52);
		view.levelTitle0 = "changed";
		dialog(view, 40, "7", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, view.gameState);
		assertEquals("My level", view.levelTitle0);
		assertEquals("..P..#...", new String(view.grid[1]));
		// The wall from row 0, column 0 has origin x 0, and the player from column 2 sits at 2.5 ×
		// 53.
		assertEquals(0f, view.walls.get(0).originX, 0);
		assertEquals(2.5f * 53, view.player.x, 0);
	}

	@Test
	public void textThatIsNotANumberChangesNothing() {
		theview view = Game.stopped();
		view.handleKey(33);
		// "seven" does not parse, so levelNumber stays 0; an empty answer closed with the negative
		// button leaves the editor open.
		dialog(view, 40, "seven", AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, view.levelNumber);
		dialog(view, 40, "", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(6, view.gameState);
		assertEquals(0, view.levelNumber);
	}
}
