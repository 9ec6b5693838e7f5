package mobi.dalvalio.mp.android.app.fragments;

import android.content.DialogInterface;

/**
 * No-button handler. The button already closes the dialog, so nothing else is done.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final ArticleViewFragment fragment;

	CancelClickListener(ArticleViewFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// This is a null action because clicking the cancel button implies
		// doing nothing
	}
}
