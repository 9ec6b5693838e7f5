package mobi.dalvalio.mp.android.app.activities;

import mobi.dalvalio.mp.android.app.connection.ServiceCallback;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Runs code when an article object open from saved state finishes and service is ready for communication.
 */
class ArticleOpenCallback implements ServiceCallback {

    final MainActivity activity;

    final Article article;

    ArticleOpenCallback (MainActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onReady () {
        // Runs from whenConnected or onServiceConnected, once the service can fetch the article.
        activity.showArticle(article);
    }
}
