package org.calretra.Tanksfull;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	EmptyClickListener(Tanks mainView) {}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}

}
