/*
 * Positive-button handler for the external link dialog: it asks the system to view the stored URL,
 * and a missing app for that URL is only logged.
 */
package mobi.dalvalio.mp.android.app.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ExternalUrlClickListener implements DialogInterface.OnClickListener {
	final ArticleViewFragment fragment;
	final String url;

	ExternalUrlClickListener(ArticleViewFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			fragment.startActivity(intent);		
		} catch (ActivityNotFoundException e) {
			// No app can view this URL, so nothing opens; the dialog still closes as usual.
			e.printStackTrace();
		}
	}
}
