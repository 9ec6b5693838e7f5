/*
 * Forwards a tapped search result row to the fragment's article select listener, read at click
 * time so a listener set later still receives it; with none set, clicks are ignored.
 */
package mobi.dalvalio.mp.android.app.fragments;

import android.view.View;
import android.widget.AdapterView;

import mobi.dalvalio.mp.android.service.models.Article;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment searchFragment;

	SearchItemClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (searchFragment.articleSelectedListener != null) {
			Article selectedArticle = (Article) parent.getItemAtPosition(position);
			searchFragment.articleSelectedListener.onArticleSelected(selectedArticle);
		}
	}
}
