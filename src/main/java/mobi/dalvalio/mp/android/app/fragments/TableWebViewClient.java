package mobi.dalvalio.mp.android.app.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TableWebViewClient extends WebViewClient {
	final ArticleViewFragment fragment;
	
	TableWebViewClient(ArticleViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// documentready is swallowed, and external links go through the dialog. For anything else,
		// returning false lets the WebView load it.
		if (url.contains("mp:documentready")) {
			// This is the notification from the JavaScript callback that the document is ready.
		} else if (url.startsWith("http") || url.startsWith("mailto")) {			
			fragment.showExternalUrlDialog(url);
		} else {
			return false;
		}
		return true;
	}
}
