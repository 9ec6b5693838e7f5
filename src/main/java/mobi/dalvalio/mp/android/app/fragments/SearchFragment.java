/*
 * Shows search results in a list and keeps them when the fragment is recreated. search() starts a
 * background search whose handler later stores the list in results and sets a new adapter on
 * resultsView; tapped rows go to the article select listener. The results, query and first visible
 * row are saved in onSaveInstanceState and restored in onCreateView, so the view must be created
 * before saving state or before a search result arrives.
 */
package mobi.dalvalio.mp.android.app.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.app.search.ArticleSelectListener;
import mobi.dalvalio.mp.android.app.search.SearchLauncher;
import mobi.dalvalio.mp.android.app.search.SearchResultAdapter;
import mobi.dalvalio.mp.android.app.search.SearchResultsListener;

/**
 * Fragment to show the result of a search request
 * 
 */
public class SearchFragment extends Fragment {

	ListView resultsView;
	ArticleSelectListener articleSelectedListener;
	private String query;
	/**
	 * Raw list shared with SearchResultsHandler, which replaces it on each result; null until a
	 * search succeeds or state is restored.
	 */
	ArrayList results;

	public long getResultCount() {
		ListAdapter adapter = resultsView.getAdapter();
		// Zero before any results are shown, since the list has no adapter until then.
		return adapter == null ? 0 : adapter.getCount();
	}

	public void search(String query) {
		// Kept so saved state and restored adapters highlight the same query.
		this.query = query;

		final SearchLauncher searchLauncher = new SearchLauncher();
		final DalvalioApplication application = (DalvalioApplication) getActivity().getApplication();
		final SearchResultsListener listener = new SearchResultsHandler(this, query);
		
		searchLauncher.search(query, application, listener);
	}

	public void setArticleSelectedListener(
			ArticleSelectListener articleSelectedListener) {
		this.articleSelectedListener = articleSelectedListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSaveInstanceState(Bundle extras) {
		super.onSaveInstanceState(extras);
		// A null list is stored as null and skipped on restore.
		extras.putSerializable("results", results);
		extras.putString("query", query);
		extras.putInt("scrollpos", resultsView.getFirstVisiblePosition());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" }) 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);
		
		resultsView = (ListView) rootView.findViewById(R.id.searchResultsListView);
		
		resultsView.setEmptyView(rootView.findViewById(R.id.empty_search_result_list_view));
		resultsView.setOnItemClickListener(new SearchItemClickListener(this));
			
		if (savedInstanceState != null) {
			final ArrayList localResults = (ArrayList) savedInstanceState.getSerializable("results");
			final String localQuery = savedInstanceState.getString("query");
			int scrollPosition = savedInstanceState.getInt("scrollpos");
			
			if (localQuery  != null) {
				this.query = localQuery;
			}
			if (localResults != null) {
				final SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), localResults, this.query);
				resultsView.setAdapter(adapter);
				this.results = localResults;
			}

			// Applied even without saved results; position 0 when the key is absent.
			resultsView.setSelectionFromTop(scrollPosition, 0);
		}
		
		return rootView;
	}	
}
