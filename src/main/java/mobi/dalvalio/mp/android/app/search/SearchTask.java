/*
 * Runs one remote article search off the main thread and hands the list, which may be null, to the
 * listener on the main thread via onPostExecute.
 */
package mobi.dalvalio.mp.android.app.search;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.dalvalio.mp.android.app.DalvalioApplication;

class SearchTask extends AsyncTask<Void, Void, ArrayList> {
	
	final String query;
	final DalvalioApplication application;
	final SearchResultsListener listener;
	final SearchLauncher launcher;

	SearchTask(SearchLauncher launcher, DalvalioApplication application,
			String query, SearchResultsListener listener) {
		this.launcher = launcher;
		this.application = application;
		this.query = query;
		this.listener = listener;
	}

	/**
	 * This method runs in a background thread
	 */
	protected ArrayList searchArticles(Void... params) {
		return this.application.getRemoteService().searchArticles(query);
	}
	
	protected void deliverResults(ArrayList result) {
		// Called on the main thread, so listeners may touch views; a null list from the service is
		// passed on unchanged.
		listener.onResults(result);
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) {
		return this.searchArticles(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		this.deliverResults(result);
	}


}
