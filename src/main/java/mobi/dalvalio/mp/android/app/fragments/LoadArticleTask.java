package mobi.dalvalio.mp.android.app.fragments;

import android.os.AsyncTask;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Fetches one article off the UI thread, replaces its summary with the full page HTML and shows
 * it.
 */
class LoadArticleTask extends AsyncTask<Void, Void, Article> {
	final ArticleViewFragment fragment;
	final Article article;

	LoadArticleTask(ArticleViewFragment fragment, Article article) {
		this.fragment = fragment;
		this.article = article;
	}

	/**
	 * Retrieves the article from the remote service
	 * @param params
	 * @return The article if loaded successfully, null otherwise
	 */
	protected Article loadArticle(Void... params) {
		final DalvalioApplication application = (DalvalioApplication) fragment
				.getActivity().getApplication();
		Article articleLoaded = application.getRemoteService()
				.fetchArticle(this.article);
		
		// After this, getSummary holds the whole page HTML, not the article text.
		if (articleLoaded != null) {
			final String summary = fragment.buildHtml(articleLoaded);
			articleLoaded.setSummary(summary);
		}
		return articleLoaded;
	}

	/**
	 * Called when an article is loaded. 
	 * @param article Article that was loaded (or null to signal failure)
	 */
	protected void onArticleLoaded(Article article) {
		// On failure only the dialog is closed and the previous page stays. On success the dialog
		// stays open until the page reports mp:documentready.
		if (article == null) {
			fragment.setProgressVisible(false);
		} else {
			fragment.articleWebView.loadDataWithBaseURL(
					"file:///android_asset/dist/", 
					article.getSummary(),
					"text/html", "UTF-8", "");
		}

		// The listener is called in both cases, with null on failure.
		if (fragment.articleListener != null) {
			fragment.articleListener.onArticleLoaded(article);
		}
	}

	@Override
	protected Article doInBackground(Void... params) {
		return this.loadArticle(params);
	}

	@Override
	protected void onPostExecute(Article result) {
		this.onArticleLoaded(result);
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the fetch and titles the dialog with the requested article.
		fragment.showProgress(true, article.getTitle());
		fragment.hideTable();
	}

}
