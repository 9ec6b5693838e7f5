package mobi.dalvalio.mp.android.app.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

import mobi.dalvalio.mp.android.app.ArticleHistory;
import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Fragment to show an article
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleViewFragment extends Fragment {
	WebView articleWebView;
	private WebView tableWebView;
	private ProgressDialog progressDialog;
	ArticleLoadListener articleListener;

	/**
	 * Asks before leaving the app. Yes opens the URL through ExternalUrlClickListener, and No does
	 * nothing.
	 */
	void showExternalUrlDialog(final String url) {
		DialogInterface.OnClickListener clickListener = new ExternalUrlClickListener(this, url);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.open_external_url_title).setMessage(url)
				.setPositiveButton(android.R.string.yes, clickListener)
				.setNegativeButton(android.R.string.no,	new CancelClickListener(this)).show();
	}	

	/**
	 * Shows a progress dialog if visible is true, then dismisses it if visible is false
	 * @param visible
	 */
	void setProgressVisible(boolean visible) {
		showProgress(visible, null);
	}
	
	/**
	 * Shows a progress dialog if visible is true, then dismisses it if visible is false
	 * @param visible
	 * @param text
	 */
	final void showProgress(boolean visible, String text) {
		// A null progressDialog means none is showing. An open dialog is reused and only its
		// message is replaced.
		if (visible) {
			// If the dialog is not visible, create it
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(getActivity(), "Loading", text);
			} else {	
				progressDialog.setMessage(text);
			} 
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Dropping the reference makes the next showProgress(true) create a new dialog.
				progressDialog = null;
			} 
		}
	}

	/**
	 * Evaluates the HTML template from assets/dist/index.html and injects summary, title 
	 * and URLs into it. 
	 * @param article
	 * @return the HTML, or an empty string if the template could not be read
	 */
	String buildHtml(final Article article) {
		// Placeholders are replaced one after another in the template text. {ARTICLE_LINK} must go
		// in before {ARTICLE_URI_NAME}, because the link itself contains that placeholder.
		AssetManager am = getActivity().getAssets();
		
		String templateHtml = "";
		try (InputStream template = am.open("dist/index.html")) {
			templateHtml = IOUtils.toString(template, "UTF-8");
			templateHtml = templateHtml.replace ("{TEXT_DIRECTION}", "ltr");
			templateHtml = templateHtml.replace("{TITLE}", article.getTitle());
			templateHtml = templateHtml.replace("{TEXT}", article.getSummary());
			
			// With no URL the redirect line becomes empty.
			String redirectInfo = article.getUrl() == null ? "" : getResources()
					.getString(R.string.article_redirected_from) + " " + article.getUrl();									
			templateHtml = templateHtml.replace ("{REDIRECT_INFO}", redirectInfo);
			
			templateHtml = templateHtml.replaceAll("\\{SHOW_TABLE\\}", "Show table");
			
			// Legal text 
			String articleLink = "<a href=\"http://en.wikipedia.org/w/index.php?title={ARTICLE_URI_NAME}&amp;action=history\">List of authors</a>";
			
			templateHtml = templateHtml.replace("{ARTICLE_LINK}", articleLink);
			// Spaces become underscores in the link, e.g. "New York" gives "New_York".
			templateHtml = templateHtml.replace("{ARTICLE_URI_NAME}", article.getTitle().replaceAll(" ", "_"));
			
			String ccLink = "<a href=\"http://creativecommons.org/licenses/by-sa/3.0/\">Creative Commons CC-BY-SA 3.0 Unported</a>";
			 
			templateHtml = templateHtml.replace("{CC_LINK}", ccLink);
	
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return templateHtml;
	}

	/**
	 * Called when a link of the embedded HTML is clicked
	 * @param linkName
	 */
	void openArticle(final String linkName) {
		try {
			// Reverses the link form: "New_York" decodes to "New York", which is the title used
			// for the id lookup.
			final String linkNameWithSpaces = URLDecoder.decode(linkName, "UTF-8").replaceAll("_", " ");				
			final DalvalioApplication application = (DalvalioApplication) getActivity().getApplication();
			Long articleId = application.getRemoteService().getArticleId(linkNameWithSpaces);
			// A negative id, or none when the service is not bound, counts as a failure. The progress
			// dialog opened by the link click is closed here.
			if (articleId == null || articleId < 0) {
				Toast.makeText(getActivity(), R.string.error_loading_article, Toast.LENGTH_LONG).show();
				setProgressVisible(false);
			} else {
				// Load the article
				loadArticle(new Article(articleId, linkNameWithSpaces));	
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Displays the HTML of a table in the table web view
	 * @param source
	 */
	final void showTable(String source) {
		// Create HTML with a dummy article
		
		final Article dummyArticle = new Article(0, "", source);
		// Wraps the table source in the same template used for articles.
		final String html = buildHtml(dummyArticle);		
		// Match protocol-relative //upload links but not http://upload
		Matcher m = Pattern.compile("([^:])(\\/\\/upload)").matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Reference the image from wikipedia
		    m.appendReplacement(sb, m.group(1) + "http://upload");
		}
		m.appendTail(sb);
		final String processedHtml = sb.toString();
		// The asset base URL lets relative references in the template resolve against the bundled
		// files.
		tableWebView.loadDataWithBaseURL("file:///android_asset/dist/", processedHtml, "text/html", "UTF-8", "");
		tableWebView.setVisibility(View.VISIBLE);
	}

	public void setArticleListener(ArticleLoadListener listener) {
		articleListener = listener;
	}

	/**
	 * Load the article asynchronously
	 * @param article
	 */
	public void loadArticle(Article article) {
		// The task shows progress and hides any table before the fetch starts.
		new LoadArticleTask(this, article).execute();
	}

	/**
	 * If the table is visible, hide it and return true. Otherwise return false
	 * @return 
	 */
	public boolean hideTable() {
		boolean hidden = false;
		if (tableWebView.getVisibility() == View.VISIBLE) {
			tableWebView.setVisibility(View.GONE);
			hidden = true;
		}
		return hidden;
	}
	
	/**
	 * Hides the table if it is shown, otherwise loads the previous article of the history.
	 * @return true if the table was hidden or there is a previous article, false otherwise
	 */
	public boolean goBack() {
		// Back first closes an open table and uses up the press without moving in the history.
		if (hideTable())
			return true;
		
		final DalvalioApplication application = (DalvalioApplication) getActivity().getApplication();
		
		ArticleHistory history = application.getHistory();
		
		boolean moved = history.hasPrevious();
		
		if (moved) {
			Article previousArticle = history.previous();			
			loadArticle(previousArticle);				
		}
		
		return moved;
	}
	
	/**
	 * Unlike goBack, an open table is closed and the move forward still happens in the same call.
	 */
	public void goForward() {		
		if (tableWebView.getVisibility() == View.VISIBLE) {
			tableWebView.setVisibility(View.GONE);
		}
		
		final DalvalioApplication application = (DalvalioApplication) getActivity().getApplication();
		
		ArticleHistory history = application.getHistory();
		
		if (history.hasNext()) {
			Article nextArticle = history.next();			
			loadArticle(nextArticle);
		}	
	}
		
	public void loadRandomArticle() {
		new RandomArticleTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_article_view,
				container, false);
		articleWebView = (WebView) rootView.findViewById(R.id.articleWebView);
		// JavaScript is enabled because the page reports back through mp: and app: links handled
		// by the clients.
		articleWebView.getSettings().setJavaScriptEnabled(true);
		
		// Handle the links of an article page in the app
		articleWebView.setWebViewClient(new ArticleWebViewClient(this));

		tableWebView = (WebView) rootView.findViewById(R.id.tableWebView);
		tableWebView.getSettings().setJavaScriptEnabled(true);
		tableWebView.setWebViewClient(new TableWebViewClient(this));
		
		return rootView;
	}
}
