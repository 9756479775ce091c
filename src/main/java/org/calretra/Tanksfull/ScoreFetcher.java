/*
 * Submits the player's score over HTTP on a background thread and parses the reply into the view's
 * all-time and daily top lists, plus an optional popup. The reply is read line by line in a fixed
 * order, and any error ends the parse. A popup id is shown once only: it is recorded in the
 * activity's preferences and passed on to the owner through the message handler.
 */
package org.calretra.Tanksfull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

class ScoreFetcher implements Runnable {
	final theview view;
	
	ScoreFetcher(theview mainView) {
		view = mainView;
	}

	@Override
	public void run() {
		String line;
		BufferedReader in = null;
		try { // Send data
			// The long cast keeps score*score from overflowing int, which would happen above
			// 46340. With a score of 100 the value is 10000-4+50, which is 10046.
			int check1 = (int) (((long) view.score * view.score - (view.score % 16)  + 50) % 14933);
			int check2 = (int) (((long) view.score * (int) view.gameTime - (view.score % 16)  + 8) % 10636);
			URL url = new URL("http://scores.example/android/tankscores3.php?nm=" + URLEncoder.encode(view.playerName) + "&sc=" + view.score + "&ac=" + check1 + "&bc=" + check2 + "&gt=" + (int) view.gameTime);
			URLConnection conn = url.openConnection();
			//---Get Response---
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// The reply must begin with "start". A null line throws here, and the catch below
			// treats that like any network failure.
			line = in.readLine();
			if (!line.equals("start")) return;
			// Name and score lines alternate, and the array length fixes how many are read. A line
			// that is not numeric throws, which leaves the arrays partly filled.
			for (int i = 0; i < view.topScores.length; i++) {
				line = in.readLine();
				view.topNames[i] = line;
				line = in.readLine();
				view.topScores[i] = Integer.parseInt(line);
			}
			line = in.readLine();
			if (!line.equals("startday")) return;
			for (int i = 0; i < view.dailyScores.length; i++) {
				view.dailyNames[i] = in.readLine();
				line = in.readLine();
				view.dailyScores[i] = Integer.parseInt(line);
			}
			// The scores count as loaded only after both lists have been parsed completely.
			view.scoresLoaded = true;
			line = in.readLine();
			view.popupId = line;
			// The popup block is optional: at end of stream popupId is null and no popup is set.
			if (line != null) {
				view.popupTitle = in.readLine();
				view.popupMessage = in.readLine();
				view.popupDetail = in.readLine();
				view.popupAction = in.readLine();
				view.showPopup = true;
			}
		} catch(Exception e) {
			Log.w(ScoreFetcher.class.getName(), "Didn't get online");
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) {}
		}
		if (view.showPopup) {
			SharedPreferences settings = view.owner.getPreferences(Activity.MODE_PRIVATE);
			// The key is "popup" plus the id, so each distinct id triggers the message at most
			// once per install.
			boolean dontPopup = settings.getBoolean("popup" + view.popupId, false);
			if (dontPopup) view.showPopup = false;
			else {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("popup" + view.popupId, true);
				editor.commit();
				Message msg = view.messageHandler.obtainMessage();
		        // The message carries arg1 = 7, and MessageHandler passes it to the owner on the
		        // handler's thread.
		        msg.arg1 = 7;
		        view.messageHandler.sendMessage(msg);
			}
		}
	}
}
