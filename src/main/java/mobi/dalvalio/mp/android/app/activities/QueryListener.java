package mobi.dalvalio.mp.android.app.activities;

import android.support.v7.widget.SearchView;

/**
 * Updates search results according to query.
 */
class QueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    QueryListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The bar is shown for any change, including clearing the text.
        activity.showSearchBar();
        // Empty text starts no search, so earlier results stay visible.
        if (newText.length() > 0) {
            activity.searchFragment.search(newText);
        }
        return true;
    }

    /**
     * Fires when search is submitted. In this case, we hide an on-screen
     * keyboard.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.searchView.clearFocus();
        // Returning false lets SearchView run its default submit, which sends an ACTION_SEARCH
        // intent to onNewIntent.
        return false;
    }
}
