package android.support.v4.view.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.o3.p;
import android.view.accessibility.AccessibilityRecord;

import app.util.DrawingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Test
	public void recordWrapperForwardsScrollSettersAndEqualsByRecord() {
		assertNotEquals(new p(null), p.a());
		AccessibilityRecord record = AccessibilityRecord.obtain();
		p wrapper = new p(record);
		wrapper.d(3);
		wrapper.e(4);
		wrapper.b(30);
		wrapper.c(40);
		wrapper.f(true);
		assertEquals(3, record.getScrollX());
		assertEquals(4, record.getScrollY());
		assertEquals(30, record.getMaxScrollX());
		assertEquals(40, record.getMaxScrollY());
		assertTrue(record.isScrollable());
		assertEquals(wrapper, new p(record));
		assertEquals(wrapper.hashCode(), new p(record).hashCode());
	}

	@Test
	public void lookupInterpolatorIsLinearBetweenSamples() {
		b_2 interpolator = new b_2(new float[] { 0, 0.2f, 1 }) {
		};
		assertEquals(0, interpolator.getInterpolation(-1), 0);
		assertEquals(1, interpolator.getInterpolation(1), 0);
		assertEquals(0.1f, interpolator.getInterpolation(0.25f), 1e-6);
		assertEquals(0.6f, interpolator.getInterpolation(0.75f), 1e-6);
	}

	@Test
	public void drawingUtilsAppendNumberThenTextAndSetColorFilter() {
		assertEquals("a5b", DrawingUtils.appendPair(DrawingUtils.newBuilder("a"), 5, "b"));
		ColorDrawable drawable = new ColorDrawable(0xff00ff00);
		DrawingUtils.applyColorMatrix(new ColorMatrix(), drawable);
		assertTrue(drawable.getColorFilter() instanceof ColorMatrixColorFilter);
	}
}
