package mobi.dalvalio.mp.android.app.fragments;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.Random;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.service.models.Article;

class RandomArticleTask extends AsyncTask<Void, Void, Article> {
	final ArticleViewFragment fragment;

	RandomArticleTask(ArticleViewFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Creates a new Article from a random id below the article count and the title 
	 * the remote service has for that id.
	 */
	protected Article pickRandomArticle(Void... params) {
		// Runs on a background thread and needs the fragment to be attached, since getActivity()
		// returns null otherwise.
		final Activity activity = fragment.getActivity();
		DalvalioApplication application = (DalvalioApplication) activity
				.getApplication();

		Long availableArticles = application.getRemoteService().getArticleCount();				
		// Without the service there is no count and no article is picked.
		if (availableArticles == null)
			return null;
		Random rng = new Random();
		// nextDouble is in [0, 1) and the cast truncates, so ids run from 0 to count - 1. For
		// example, count 1000 and 0.4567 give id 456.
		long randomArticleId = (long) (rng.nextDouble() * availableArticles);
		String name = application.getRemoteService().getTitle(randomArticleId);
		return new Article(randomArticleId, name);
	}
	
	/**
	 * Called when a random article was picked
	 * @param article Newly created article
	 */	
	protected void onRandomArticle(Article article) {
		// Loading is done by a second task started here on the UI thread.
		if (article != null)
			fragment.loadArticle(article);
	}

	@Override
	protected Article doInBackground(Void... params) {
		return this.pickRandomArticle(params);
	}
	@Override
	protected void onPostExecute(Article article) {
		this.onRandomArticle(article);
	}	
}
