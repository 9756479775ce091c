/*
 * Robolectric tests covering the accessibility wrapper's forwarding and equality, the lookup
 * interpolator's clamping and linear blending, and two DrawingUtils helpers.
 */
package android.support.v4.view.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.accessibility.AccessibilityRecord;

import app.util.DrawingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Test
	public void recordWrapperForwardsScrollSettersAndEqualsByRecord() {
		// A null-wrapping instance equals another only if that one also wraps null, so this passes
		// only when obtain() returns a real record on the test platform.
		assertNotEquals(new AccessibilityRecordCompat(null), AccessibilityRecordCompat.obtain());
		AccessibilityRecord record = AccessibilityRecord.obtain();
		AccessibilityRecordCompat wrapper = new AccessibilityRecordCompat(record);
		wrapper.setScrollX(3);
		wrapper.setScrollY(4);
		wrapper.setMaxScrollX(30);
		wrapper.setMaxScrollY(40);
		wrapper.setScrollable(true);
		assertEquals(3, record.getScrollX());
		assertEquals(4, record.getScrollY());
		assertEquals(30, record.getMaxScrollX());
		assertEquals(40, record.getMaxScrollY());
		assertTrue(record.isScrollable());
		// Equality and hash follow the wrapped record, so a second wrapper around the same record
		// matches the first.
		assertEquals(wrapper, new AccessibilityRecordCompat(record));
		assertEquals(wrapper.hashCode(), new AccessibilityRecordCompat(record).hashCode());
	}

	@Test
	public void lookupInterpolatorIsLinearBetweenSamples() {
		LookupTableInterpolator interpolator = new LookupTableInterpolator(new float[] { 0, 0.2f, 1 }) {
		};
		assertEquals(0, interpolator.getInterpolation(-1), 0);
		assertEquals(1, interpolator.getInterpolation(1), 0);
		// With samples 0, 0.2 and 1, input 0.25 sits halfway into the first segment: 0 + 0.5 × 0.2
		// = 0.1.
		assertEquals(0.1f, interpolator.getInterpolation(0.25f), 1e-6);
		assertEquals(0.6f, interpolator.getInterpolation(0.75f), 1e-6);
	}

	@Test
	public void drawingUtilsAppendNumberThenTextAndSetColorFilter() {
		// Expects a builder started with "a", then given 5 and "b", to read "a5b".
		assertEquals("a5b", DrawingUtils.appendPair(DrawingUtils.newBuilder("a"), 5, "b"));
		ColorDrawable drawable = new ColorDrawable(0xff00ff00);
		DrawingUtils.applyColorMatrix(new ColorMatrix(), drawable);
		// After applying a colour matrix, the drawable must carry a ColorMatrixColorFilter.
		assertTrue(drawable.getColorFilter() instanceof ColorMatrixColorFilter);
	}
}
