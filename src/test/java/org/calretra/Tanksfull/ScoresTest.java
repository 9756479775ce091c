/*
 * Checks the online score exchange against a local ScoreServer: a score sent from the name dialog,
 * the all-time and daily tables read back, an announcement shown once whose button opens a link,
 * quiet failure when nothing listens, and the key that opens a store search. The JVM's proxy
 * properties route the game's HTTP requests to the server, which is stopped after each test.
 * ScoreFetcher.run is called on the test thread, while the send from the name dialog is waited for
 * by polling.
 */
package org.calretra.Tanksfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import scores.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	/**
	 * Set only by gameWithServer; it stays null in tests without a server, and stopServer skips it
	 * then.
	 */
	HttpServer server;

	/** Points the game's score address at the stand-in through the JVM's proxy setting. */
	theview gameWithServer(String popupFile) throws Exception {
		// Port 0 takes any free port, which is read back for the proxy setting.
		server = ScoreServer.start(0, popupFile);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return Game.stopped();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nameDialogSendsScoreAndTablesComeBackThenFireStartsNewGame() throws Exception {
		theview view = gameWithServer(null);
		view.score = 500;
		view.gameTime = 42;
		view.player.shotsFired = 15;
		// endGame opens the name dialog that is filled in next.
		view.endGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Ann");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The send finishes away from the test thread, so this polls scoresLoaded every 50 ms for
		// up to 5 s.
		for (int i = 0; i < 100 && !view.scoresLoaded; i++) Thread.sleep(50);
		assertEquals("Ann", view.topNames[0]);
		// The 500 points come back as 550 in both the all-time and the daily table.
		assertEquals(550, view.topScores[0]);
		assertEquals("Ann", view.dailyNames[0]);
		assertEquals(550, view.dailyScores[0]);
		// Empty places read as "-".
		assertEquals("-", view.topNames[1]);
		// The name just entered is offered again as the default.
		assertEquals("Ann", view.getDefaultInput());

		// Fire from the end screen starts a new game in state 1 with the score at 0.
		view.handleKey(62);
		assertEquals(1, view.gameState);
		assertEquals(0, view.score);
	}

	@Test
	public void announcementShowsOnceAndItsOkOpensTheLink() throws Exception {
		Path popup = Files.createTempFile("popup", ".txt");
		// The lines are id, title, message, detail and action, and the dialog shows the title and
		// message joined by a line break.
		Files.writeString(popup, "7\nNews\nA new level pack\nhttp://example.org/levels\nSee it\n");
		theview view = gameWithServer(popup.toString());
		new ScoreFetcher(view).run();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News\nA new level pack", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(view.owner).getNextStartedActivity();
		assertEquals("android.intent.action.VIEW", intent.getAction());
		assertEquals("http://example.org/levels", intent.getDataString());

		// A second fetch with the same popup id opens no new dialog.
		new ScoreFetcher(view).run();
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withNoServerNothingLoadsAndNoDialogOpens() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Nothing listens on port 1, so the fetch fails without loading tables or opening a
		// dialog.
		System.setProperty("http.proxyPort", "1");
		theview view = Game.stopped();
		new ScoreFetcher(view).run();
		idle();
		assertFalse(view.scoresLoaded);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void moreGamesKeyStartsStoreSearch() {
		theview view = Game.stopped();
		// Key 35 starts a VIEW intent whose URI has the market scheme.
		view.handleKey(35);
		idle();
		Intent intent = shadowOf(view.owner).getNextStartedActivity();
		assertEquals("android.intent.action.VIEW", intent.getAction());
		assertEquals("market", intent.getData().getScheme());
	}
}
