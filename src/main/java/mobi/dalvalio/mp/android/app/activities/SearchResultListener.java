/*
 * On picking a result, saves and clears the query, hides and collapses the search, then loads the
 * chosen article. The query is saved first so FocusListener can restore it later.
 */
package mobi.dalvalio.mp.android.app.activities;

import mobi.dalvalio.mp.android.app.search.ArticleSelectListener;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Closes the search and shows the selected article.
 */
class SearchResultListener implements ArticleSelectListener {

    final MainActivity activity;

    SearchResultListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArticleSelected (Article article) {
        activity.clearSearch();
        activity.hideSearchBar();
        activity.collapseSearch();
        activity.showArticle(article);
    }
}
