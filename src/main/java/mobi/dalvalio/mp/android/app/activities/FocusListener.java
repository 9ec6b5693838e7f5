/*
 * Losing focus with no results collapses the search. Losing it while results exist leaves the bar
 * open. Regaining focus reopens the bar and puts savedQuery back without submitting it.
 */
package mobi.dalvalio.mp.android.app.activities;

import android.view.View;

/**
 * Hides search results when search view is not focused.
 */
class FocusListener implements View.OnFocusChangeListener {

    final MainActivity activity;

    FocusListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange (View v, boolean hasFocus) {
        if (!hasFocus && activity.searchFragment.getResultCount() == 0) {
            activity.collapseSearch();
        } else if (hasFocus) {
            activity.showSearchBar();
            activity.searchView.setQuery(activity.savedQuery, false);
        }
    }
}
