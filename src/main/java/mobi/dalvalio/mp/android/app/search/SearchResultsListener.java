package mobi.dalvalio.mp.android.app.search;

import java.util.ArrayList;

/**
 * Listens to search results
 */
public interface SearchResultsListener {

	/**
	 * Called when a search result is ready. 
	 * @param results Search results
	 */
	abstract void onResults(ArrayList results);

}
