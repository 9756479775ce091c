/*
 * Checks that tilt moves the player tank and that walls and crates stop it. The first test feeds
 * an accelerometer event through the activity. The others set tilt directly on the view, run 50 ms
 * frames through Game.step and check where the tank comes to rest on the grid of 53-unit cells.
 */
package org.calretra.Tanksfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The landscape qualifiers fix the screen rotation that the sensor mapping below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DrivingTest {
	@Test
	public void tiltThroughSensorDrivesThePlayerThatWayAndLeavesTreads() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor")).addSensor(accelerometer);
		Tanks tanks = Game.launch().get();
		theview view = tanks.view;
		// With the render thread stopped, only Game.step moves the player.
		view.releaseResources();
		view.handleKey(62);
		float startX = view.player.x;
		float startY = view.player.y;
		// Landscape (rotation 1): the screen's x is the device's -y.
		tanks.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, -4, 9 }).build());
		Game.step(view, 10);
		// Ten frames at a y value of -4 must carry the tank more than 10 units to the right, with
		// no drift in y and no turn.
		assertTrue(view.player.x > startX + 10);
		assertEquals(startY, view.player.y, 0.01);
		assertEquals(0, view.player.angle, 0.01);
		assertTrue(view.treads[0].active);
	}

	@Test
	public void wallStopsTheTankAtItsEdgeAndLetsItSlide() {
		theview view = Game.stopped();
		Game.level(view, ".........", ".P...#...", ".........", ".........", ".........", "........A");
		// 40 units a second: steps of 2, and the wall pushes back once the tank is within its radius.
		view.setTilt(20, 0);
		Game.step(view, 100);
		// The wall in column 5 begins at x = 5 × 53 = 265, and the tank's centre stops one player
		// radius short of it, within one 2-unit step.
		float edge = 5 * 53 - theview.radius(0);
		float stopped = view.player.x;
		assertTrue(stopped >= edge && stopped <= edge + 2);
		// With x tilt still pushing into the wall, x must hold; y tilt 10 gives 20 units a second,
		// so 0.5 s adds 10 to the row-1 centre of 79.5.
		view.setTilt(20, 10);
		Game.step(view, 10);
		assertEquals(stopped, view.player.x, 0.01);
		assertEquals(79.5 + 10, view.player.y, 0.01);
	}

	@Test
	public void crateBlocksTheTank() {
		theview view = Game.stopped();
		Game.level(view, ".........", ".P.X.....", ".........", ".........", ".........", "........A");
		view.setTilt(20, 0);
		Game.step(view, 60);
		// The crate's centre is at 3.5 × 53 = 185.5, and the tank halts where the two radii meet.
		float stopped = 3.5f * 53 - theview.radius(0) - theview.radius(22);
		assertTrue(view.player.x >= stopped && view.player.x <= stopped + 2);
	}
}
