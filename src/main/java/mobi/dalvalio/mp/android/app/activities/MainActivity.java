/*
 * Main screen: hosts the article fragment and a search bar with a search fragment, wired to the
 * action bar SearchView through small listener classes that call back into this activity. If the
 * content package is missing, it sends the user to FailedActivity instead. Otherwise it reopens
 * the last saved article once the service connects. menu, searchView and searchFragment are only
 * set in onCreateOptionsMenu, so clearSearch, collapseSearch, onNewIntent and the listeners depend
 * on it having run. Back closes search first, then steps back through article history, and only
 * then falls through to the default.
 */
package mobi.dalvalio.mp.android.app.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.app.fragments.ArticleViewFragment;
import mobi.dalvalio.mp.android.app.fragments.SearchFragment;
import mobi.dalvalio.mp.android.base.FontApplication;
import mobi.dalvalio.mp.android.base.activity.BaseActivity;
import mobi.dalvalio.mp.android.service.models.Article;

public class MainActivity extends BaseActivity {

    private View searchBar;

    private ArticleViewFragment articleFragment;

    /**
     * Package-private so the listener classes can read and change them directly.
     */
    SearchView searchView;
    SearchFragment searchFragment;

    private Menu menu;
    /**
     * Set by clearSearch and restored into the SearchView by FocusListener on refocus; null until
     * the first clear.
     */
    CharSequence savedQuery;

    void showArticle (Article article) {
        articleFragment.loadArticle(article);
    }

    /**
     * Saves the current query, then clears and iconifies the search view.
     */
    final void clearSearch () {
        // The query is read before it is cleared; in the other order savedQuery would always be
        // empty.
        savedQuery = searchView.getQuery();
        searchView.setQuery("", false);
        searchView.setIconified(true);
    }

    final void collapseSearch() {
        MenuItem action = menu.findItem(R.id.action_search);
        action.collapseActionView();
    }

    /**
     * Hide sidebar elements from the UI.
     */
    final void hideSearchBar () {
        // Only toggles between VISIBLE and GONE; a bar set to INVISIBLE is left as it is.
        if (searchBar.getVisibility() == View.VISIBLE) {
            searchBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows sidebar elements.
     */
    final void showSearchBar() {
        if (searchBar.getVisibility() == View.GONE) {
            searchBar.setVisibility(View.VISIBLE);
        }
    }

    protected DalvalioApplication getDalvalioApplication () {
        return (DalvalioApplication) getApplication();
    }

    @Override
    protected FontApplication getFontApplication () {
        return getDalvalioApplication();
    }

    /**
     * Jumps to the next article in history.
     * @param evt Unused event data.
     */
    public void nextButtonPressed (View evt) {
        articleFragment.goForward();
    }

    /**
     * Jumps to the previous article in history.
     * @param evt Unused event data.
     */
    public void previousButtonPressed (View evt) {
        articleFragment.goBack();
    }

    /**
     * Jumps to a random article.
     * @param evt Unused event data.
     */
    public void randomButtonPressed (View evt) {
        articleFragment.loadRandomArticle();
    }

    @Override
    public void onBackPressed () {
        if (searchBar.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            collapseSearch();
        } else {
            // goBack returning false means there is no earlier article, so the default back action
            // runs.
            if (!articleFragment.goBack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DalvalioApplication application = getDalvalioApplication();
        // The content comes from a separate package; without it no layout is set and none of the
        // fields below are assigned.
        if (isPackageInstalled ("mobi.dalvalio.mp.android.en", this)) {
            setContentView(R.layout.activity_main);
            searchBar = findViewById(R.id.search);
            // The search bar starts hidden until the search item expands or a query arrives.
            hideSearchBar();
            articleFragment = (ArticleViewFragment) getFragmentManager ()
              .findFragmentById(R.id.articleView);
            // The listener is set before the saved article is restored, so its title and save also
            // apply to that article.
            articleFragment.setArticleListener(new ArticleListenerAdapter(this, application));
            application.connectService();
            Article current = application.loadCurrentArticle();
            if (current != null) {
                // Runs at once if the service is already bound, otherwise on connect; a later
                // whenConnected call would replace this callback.
                application.getRemoteService().whenConnected(new ArticleOpenCallback(this, current));
            }
        } else {
            // Redirect to installing add-on package.
            Intent intent = new Intent(this, FailedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so back from
            // FailedActivity does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isPackageInstalled ("mobi.dalvalio.mp.android.en", this)) {
            // Returning false keeps the options menu from being shown.
            return false;
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.main_menu, menu);
            this.menu = menu;
            // Associate searchable configuration with the SearchView
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new ActionExpandListener(this));
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Reset so a missing menu item or action view leaves searchView null instead of a
            // stale one.
            searchView = null;
            if (searchMenuItem != null) {
                searchView = (SearchView) searchMenuItem.getActionView();
            }
            if (searchView != null) {
                searchView.setSearchableInfo(
                        searchManager.getSearchableInfo(getComponentName()));
                SearchView.SearchAutoComplete edit = ((SearchView.SearchAutoComplete) searchView
                        .findViewById(R.id.search_src_text));
                // Gives the query text the app font, matching the action bar title.
                edit.setTypeface(getDalvalioApplication().getTypeface());
                searchView.setOnQueryTextListener(new QueryListener(this));
                searchView.setOnQueryTextFocusChangeListener(new FocusListener(this));
            }

            searchFragment = (SearchFragment) getFragmentManager()
                    .findFragmentById(R.id.search);
            // Picking a result closes the search and opens the article.
            searchFragment.setArticleSelectedListener(new SearchResultListener(this));

            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            showSearchBar();
            // Needs searchFragment, which is only assigned once the options menu has been created.
            searchFragment.search(query);
        }
    }

}
