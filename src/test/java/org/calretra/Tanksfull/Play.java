/*
 * Runs the whole game under Robolectric with its render thread left running. It applies an
 * optional tilt and a list of key presses from system properties, then saves one drawn frame as a
 * PNG. Each key goes through the activity's onKeyDown, followed by 400 ms of real time and a
 * main-looper idle, so the game moves on and any dialog is shown. The frame is drawn into an
 * off-screen 480 × 320 bitmap that matches the screen qualifiers, and a one-line summary of the
 * state is printed.
 */
package org.calretra.Tanksfull;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: runs the game under Robolectric, presses -Dkeys= (Android key codes), tilts by -Dtilt=x,y,z
 * and draws the screen into target/tanks.png. Run with: mvn -q test -Dtest=Play
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor")).addSensor(accelerometer);
		Tanks tanks = Robolectric.buildActivity(Tanks.class).create().start().resume().get();
		theview view = tanks.view;
		String tilt = System.getProperty("tilt", "");
		// Without -Dtilt no sensor event is sent; when it is given, it needs three comma-separated
		// numbers.
		if (!tilt.isEmpty()) {
			String[] values = tilt.split(",");
			tanks.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {
					Float.parseFloat(values[0]), Float.parseFloat(values[1]), Float.parseFloat(values[2]) }).build());
		}
		for (String key : System.getProperty("keys", "").split(",")) {
			// Empty entries are skipped, including the single empty one that an unset property
			// gives.
			if (key.trim().isEmpty()) continue;
			tanks.onKeyDown(Integer.parseInt(key.trim()), null);
			Thread.sleep(400);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		// Drawing holds the surfaceHolder lock so the draw does not overlap other code that locks
		// the same holder.
		synchronized (view.surfaceHolder) {
			view.doDraw(new Canvas(bitmap));
		}
		try (FileOutputStream out = new FileOutputStream("target/tanks.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Shots left is shotLimit minus shotsFired.
		System.out.println("state " + view.gameState + ", level " + view.levelNumber + ", score " + view.score
				+ ", shots left " + (view.player.shotLimit - view.player.shotsFired));
	}
}
