package mobi.dalvalio.mp.android.app.fragments;

import java.util.ArrayList;

import mobi.dalvalio.mp.android.app.search.SearchResultAdapter;
import mobi.dalvalio.mp.android.app.search.SearchResultsListener;

class SearchResultsHandler implements SearchResultsListener {
	final SearchFragment searchFragment;
	final String query;

	SearchResultsHandler(SearchFragment searchFragment, String query) {
		this.searchFragment = searchFragment;
		this.query = query;
	}

	/**
	 * Builds a new adapter for every result set, highlighting with the query the search was
	 * started with. The stored results are what onSaveInstanceState saves.
	 */
	@Override
	public void onResults(ArrayList results) {
		// A failed search (null) or one that ends after the fragment has left its activity changes
		// nothing.
		if (results == null || searchFragment.getActivity() == null)
			return;
		searchFragment.results = results;
		SearchResultAdapter adapter = new SearchResultAdapter(searchFragment.getActivity(), results, query);				
		searchFragment.resultsView.setAdapter(adapter);
	}
}
