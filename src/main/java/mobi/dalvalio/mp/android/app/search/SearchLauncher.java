package mobi.dalvalio.mp.android.app.search;

import mobi.dalvalio.mp.android.app.DalvalioApplication;

/**
 * This kicks off a search in the background. 
 * Notifies listener when the result becomes available. 
 */
public class SearchLauncher {
	
	/**
	 * Returns at once; the listener receives the results later, on the UI thread.
	 */
	public void search(String query, DalvalioApplication app, SearchResultsListener listener) {
		new SearchTask(this, app, query, listener).execute();
	}

}
