/*
 * Owns the remote service connection and the in-memory article history, both created in onCreate,
 * so the getters return null before it runs. Saving an article writes its id and title to private
 * shared preferences and appends it to the history; loading reads them back and turns them into a
 * new Article, treating a missing id as no saved article.
 */
package mobi.dalvalio.mp.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.dalvalio.mp.android.app.connection.RemoteServiceConnection;
import mobi.dalvalio.mp.android.base.FontApplication;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Relays actions between services and main activity.
 */
public class DalvalioApplication extends FontApplication {

    private RemoteServiceConnection remoteService;
    private ArticleHistory history;

    public void connectService () {
        remoteService.connect();
    }

    public void saveCurrentArticle(Article article) {
        SharedPreferences settings = getSharedPreferences(getString(R.string.preferences_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(getString(R.string.preferences_current_article_id), article.getId());
        editor.putString(getString(R.string.preferences_current_article_title), article.getTitle());
        // commit writes synchronously, so a later loadCurrentArticle in the same run sees the new
        // values.
        editor.commit();
        // history is only created in onCreate, so this relies on the application having started.
        history.add(article);
    }

    public Article loadCurrentArticle() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.preferences_file_key), Context.MODE_PRIVATE);
        // -1 is the not-saved marker; an id of 0 still counts as a saved article because the test
        // is >= 0.
        long id = settings.getLong(getString(R.string.preferences_current_article_id), -1);
        if (id >= 0) {
            // The title can come back null if only the id was ever stored.
            String title = settings.getString(getString(R.string.preferences_current_article_title), null);
            return new Article(id, title);
        } else {
            return null;
        }
    }

    public RemoteServiceConnection getRemoteService () {
        return remoteService;
    }

    public ArticleHistory getHistory () {
        return history;
    }

    @Override
    public void onCreate () {
        super.onCreate();
        remoteService = new RemoteServiceConnection(this);
        // Binding is asynchronous; the connection's calls return null until onServiceConnected
        // runs.
        remoteService.connect();
        history = new ArticleHistory();
    }

    @Override
    public void onTerminate () {
        // Unbinds before dropping the reference, so getRemoteService returns null afterwards.
        remoteService.disconnect();
        remoteService = null;
        super.onTerminate();
    }

}
