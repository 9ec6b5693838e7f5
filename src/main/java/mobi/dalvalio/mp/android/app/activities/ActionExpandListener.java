/*
 * Keeps the search bar in step with the search menu item: expanding shows it and collapsing hides
 * it. Returning true from both lets the item go ahead and expand or collapse.
 */
package mobi.dalvalio.mp.android.app.activities;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Listens for action expand in search view and updates interface.
 */
class ActionExpandListener implements MenuItemCompat.OnActionExpandListener {

    final MainActivity activity;

    ActionExpandListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionCollapse (MenuItem item) {
        activity.hideSearchBar();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand (MenuItem item) {
        activity.showSearchBar();
        return true;
    }
}
