/*
 * Forwards every message it receives to the view owner's handleMessage, on the thread of the
 * Looper this Handler is bound to.
 */
package org.calretra.Tanksfull;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final theview view;
	
	MessageHandler(theview mainView) {
		view = mainView;
	}

	@Override
	public void handleMessage(Message msg) {
		// This lets background work such as ScoreFetcher reach the activity from its own thread.
		view.owner.handleMessage(msg);
	}
}
