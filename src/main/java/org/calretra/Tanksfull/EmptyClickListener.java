/*
 * Serves as a dialog click listener that does nothing on any button; the owner argument is
 * ignored.
 */
package org.calretra.Tanksfull;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	EmptyClickListener(Tanks owner) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
