/*
 * Called by the article fragment after an article loads: puts its title in the action bar and
 * saves it through the application, which stores it in preferences and adds it to history.
 */
package mobi.dalvalio.mp.android.app.activities;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.fragments.ArticleLoadListener;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Shows the title of a loaded article and saves it as the current one.
 */
class ArticleListenerAdapter implements ArticleLoadListener {
    final MainActivity activity;
    final DalvalioApplication application;

    ArticleListenerAdapter(MainActivity activity, DalvalioApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onArticleLoaded(Article article) {
        // A null article is ignored, so the title and the saved article stay as they were.
        if (article != null) {
            activity.setActionBarTitle(article.getTitle());
            application.saveCurrentArticle(article);
        }
    }
}
