package mobi.dalvalio.mp.android.app.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleWebViewClient extends WebViewClient {
	final ArticleViewFragment fragment;

	ArticleWebViewClient(ArticleViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {			
		// Splits on every colon, e.g. "mp:New_York" gives ["mp", "New_York"]. A JSON payload that
		// contains colons is split too and is rejoined below.
		String parts[] = url.split(":");

		// This is to support links to other articles -
		// instead of going to the next page, show that article
		if (parts.length > 1) {									
			// mp links either signal that the document is ready or open another article
			if (parts[0].equalsIgnoreCase("mp")) {
				// documentready only closes the progress dialog. Any other mp target shows
				// progress and opens that article.
				if (parts[1].equalsIgnoreCase("documentready")) {
					fragment.setProgressVisible(false);
				} else {
					fragment.setProgressVisible(true);
					fragment.openArticle(parts[1]);
				} 
				// This link has been handled.
				return true;
			} else if (parts[0].equalsIgnoreCase("app")) {
				if (parts[1].indexOf("webView.showTable") == 0) {
					// Rebuild the JSON payload of the link
					String jsonRawString = parts[1].substring("webView.showTable=".length());
					
					// Puts back the colons the split removed from the payload.
					for (int i = 2; i < parts.length; ++i) {
						jsonRawString += ":" + parts[i];
					} 
					
					// Only the wrapper's braces and quotes are decoded here, e.g.
					// "%7B%22data%22:%22abc%22%7D" becomes {"data":"abc"}. The data value stays
					// encoded until URLDecoder below.
					jsonRawString = jsonRawString.replaceAll("%7B%22data%22:%22", "{\"data\":\"");
					jsonRawString = jsonRawString.replaceAll("%22%7D", "\"}");
					try {
						JSONObject json = new JSONObject(jsonRawString);
						final String tableSource =	URLDecoder.decode(	json.getString("data"), "UTF-8");
																												
						fragment.showTable(tableSource);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}				
					// Handled even when the payload can't be read: the WebView can't load app: links.
					return true;
				}
			} else if (parts[0].equalsIgnoreCase("http") || parts[0].equalsIgnoreCase("https") || parts[0].equalsIgnoreCase("mailto")) {
				fragment.showExternalUrlDialog(url);
				return true;
			}
		}

		// Links to the placeholder image are not followed
		if (url.endsWith("no_image.jpg")) { 
			return true;
		} else { 
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
