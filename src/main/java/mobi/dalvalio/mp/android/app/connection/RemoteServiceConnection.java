package mobi.dalvalio.mp.android.app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.InflaterInputStream;

import app.io.StreamUtils;
import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.service.IRemoteService;
import mobi.dalvalio.mp.android.service.RemoteServiceStub;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Manages connecting to the service.
 */
public class RemoteServiceConnection implements ServiceConnection {

    /**
     * service is null until bound and after any disconnect. callback holds one pending callback,
     * and a later whenConnected replaces it until it has run.
     */
    private DalvalioApplication application;
    private IRemoteService service;
    private ServiceCallback callback;
    private Long cachedArticleCount;

    /**
     * Returns null both when not bound and when the remote call fails.
     */
    public String getTitle(long articleId) {
        if (service != null) {
            try {
                return service.getTitleById(articleId);
            } catch (RemoteException e) {

                return null;
            }
        } else {
            return null;
        }
    }

    public ArrayList searchArticles (String query) {
        if (service != null) {
            try {
                // The results are copied into a new local ArrayList.
                ArrayList articles = new ArrayList();
                for (Article article: service.searchArticles(query)){
                    articles.add(article);
                }
                return articles;
            } catch (RemoteException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Loads article content.
     * @param article Article element to update.
     * @return The updated article, or null if not connected or the call failed.
     */
    public Article fetchArticle(Article article) {
        if (service != null) {
            try {
                // The remote call returns a new Article, which replaces the argument.
                article = service.updateArticle(article);
                if (article != null) {
                    // Content is zlib-compressed, since InflaterInputStream expects the zlib
                    // format. It is inflated into the summary, and content is cleared once that
                    // succeeds.
                    if (article.getContentLength() > 0) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try {
                            StreamUtils.copyToInt(new InflaterInputStream(new ByteArrayInputStream(article.getContent()))
                                , out);
                            // toString decodes the inflated bytes with the platform default
                            // charset.
                            article.setSummary(out.toString());
                            article.setContent(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a decompression error the summary is empty and the compressed
                            // content is kept.
                            article.setSummary("");
                        }
                    }
                }
                return article;
            } catch (RemoteException ex) {
                System.out.println(ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Disconnects from dalvalio service.
     */
    public void disconnect () {
        if (service != null) {
            // Cleared here because unbinding does not trigger onServiceDisconnected.
            service = null;
            application.unbindService(this);
        }
    }

    /**
     * Run code after service has been bound. If already connected, runs a callback immediately. Otherwise
     * stores the callback until service is bound.
     *
     * @param cb Callback object.
     */
    public void whenConnected (ServiceCallback cb) {
        if (service != null) {
            // When already bound, the callback runs at once on the caller's thread.
            cb.onReady();
        } else {
            // The stored callback runs once, on the next onServiceConnected.
            callback = cb;
        }
    }

    /**
     * Gets the article index for specified article title.
     * @param title Article title.
     * @return The article index, or null if not connected or the call failed.
     */
    public Long getArticleId(String title) {
        if (service != null) {
            try {
                return service.findArticleId(title);
            } catch (RemoteException e) {
                return null;
            }
        }

        return null;
    }

    public RemoteServiceConnection (DalvalioApplication application) {
        this.application = application;
    }

    /**
     * Connects to the dalvalio service asynchronosuly. Use {@link #whenConnected(ServiceCallback)} to run
     * code when the service is ready to process requests.
     */
    public void connect () {
        if (service == null) {
            // Binds to a service in the separate content package; BIND_AUTO_CREATE starts it if
            // needed. Binding is asynchronous and completes in onServiceConnected.
            Intent intent = new Intent("mobi.dalvalio.mp.android.bindParcelableMessageService");
            intent.setClassName("mobi.dalvalio.mp.android.en",
                    "mobi.dalvalio.mp.android.service.ENRemoteService");
            application.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Gets the number of articles in the index.
     * @return  Number of articles.
     */
    public Long getArticleCount() {
        if (service != null) {
            // The first successful result is cached and never cleared, even across disconnects.
            if (cachedArticleCount != null) {
                return cachedArticleCount;
            } else {
                try {
                    cachedArticleCount = service.getArticleCount();
                    return cachedArticleCount;
                } catch (RemoteException ex) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected (ComponentName name, IBinder serviceBinder) {
        // Converts the raw binder into the IRemoteService interface before any pending callback
        // runs.
        service = RemoteServiceStub.asInterface(serviceBinder);
        if (callback != null) {
            callback.onReady ();
            callback = null;
        }
    }

    @Override
    public void onServiceDisconnected (ComponentName name) {
        // Called when the service process dies, not when unbinding.
        service = null;
    }
}
