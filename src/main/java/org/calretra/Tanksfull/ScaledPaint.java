/*
 * A Paint whose font spacing is scaled by the view's current fontSpacingScale.
 */
package org.calretra.Tanksfull;

import android.graphics.Paint;

class ScaledPaint extends Paint {
	final theview view;

	ScaledPaint(theview mainView) {
		view = mainView;
	}

	@Override
	public float getFontSpacing() {
		// The scale is read on every call, so a change to it takes effect on the next text layout.
		return super.getFontSpacing() * view.fontSpacingScale;
	}
}
