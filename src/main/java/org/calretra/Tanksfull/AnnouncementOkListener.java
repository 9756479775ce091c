/*
 * Dialog button handler that opens entry 2 of the view's announcement, the popup detail, as a URI
 * in an ACTION_VIEW intent started from the owning activity.
 */
package org.calretra.Tanksfull;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the announcement's link.
 */
class AnnouncementOkListener implements DialogInterface.OnClickListener {
	final Tanks owner;

	AnnouncementOkListener(Tanks owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(owner.view.getAnnouncement()[2]));
		owner.startActivity(intent);
	}
}
