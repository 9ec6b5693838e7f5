/*
 * Declares the calls a client makes on the article service across a binder: counting articles,
 * finding ids and titles, and fetching, updating and searching Article objects, each able to throw
 * RemoteException.
 */
package mobi.dalvalio.mp.android.service;

import android.os.IInterface;
import android.os.RemoteException;

import mobi.dalvalio.mp.android.service.models.Article;

public interface IRemoteService extends IInterface {
    long getArticleCount() throws RemoteException;
    long findArticleId(String name) throws RemoteException;
    String getTitleById(long id) throws RemoteException;

    Article updateArticle(Article article) throws RemoteException;

    Article getArticle(long id) throws RemoteException;
    Article[] searchArticles(String search) throws RemoteException;
}
