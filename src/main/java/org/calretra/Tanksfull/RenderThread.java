/*
 * Runs the game loop on its own thread while view.running is true. Each pass advances the game
 * only in states 4 and 5, draws while holding the surface holder lock, posts the canvas, and then
 * pads the frame.
 */
package org.calretra.Tanksfull;

import android.graphics.Canvas;
import android.util.Log;

class RenderThread extends Thread {
	final theview view;
	
	RenderThread(theview mainView) {
		view = mainView;
	}
	
	public void run() {
		while (view.running) {
			try {
				Thread.sleep(0, 1);
			} catch (InterruptedException e) {
				Log.w("Lunarthread", "ignoring exception:", e);
			}
			// lockCanvas can return null, for example while the surface is unavailable. In that
			// case the canvas is never posted.
			Canvas canvas = view.surfaceHolder.lockCanvas(null);
			if (canvas == null) {
				Thread.yield();
			}
			try {
				synchronized(view.surfaceHolder) {
					if ((view.gameState == 4) || (view.gameState == 5)) {
						view.updateGame();
					}	
					view.doDraw(canvas);
				}
			} finally {
				// Posting in finally releases the canvas even when drawing throws.
				if (canvas != null) view.surfaceHolder.unlockCanvasAndPost(canvas);
			}
			long currentTime = System.currentTimeMillis();
			// If the last frame ended less than 15 ms ago the loop sleeps for the remainder: with
			// a gap of 6 ms it sleeps 9 ms.
			if (currentTime - view.lastFrameTime < 15) {
				try {
					Thread.sleep(15 - (currentTime - view.lastFrameTime));
				} catch (InterruptedException e) {
					Log.w("Lunarthread", "ignoring exception:", e);
				}
			}
		}
	}
}
