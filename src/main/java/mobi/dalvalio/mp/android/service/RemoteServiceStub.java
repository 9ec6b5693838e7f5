/*
 * Service-side counterpart of RemoteServiceProxy. A concrete subclass supplies the six
 * IRemoteService methods. onTransact decodes each incoming call by its code, invokes the matching
 * method, and writes the result into the reply in the layout the proxy reads back. asInterface
 * turns a binder into an IRemoteService, using a local implementation when one is found and a
 * RemoteServiceProxy otherwise.
 */
package mobi.dalvalio.mp.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mobi.dalvalio.mp.android.service.models.Article;

public abstract class RemoteServiceStub extends Binder implements IRemoteService {
    public static IRemoteService asInterface(IBinder obj) {
        if (obj == null)
            return null;

        // A local interface registered under this descriptor lets calls skip parceling entirely;
        // otherwise every call goes through the proxy and transact.
        IInterface iInterface = obj.queryLocalInterface(IRemoteService.class.getName());

        if (iInterface != null && iInterface instanceof IRemoteService)
            return (IRemoteService) iInterface;
        else
            return new RemoteServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects a request whose interface token does not match this descriptor, so a
                // call meant for another interface is not decoded here.
                data.enforceInterface(IRemoteService.class.getName());
                long count = getArticleCount();
                // Written before the result so the proxy's readException finds the no-exception
                // header first.
                reply.writeNoException();
                reply.writeLong(count);
                return true;
            case 2:
                data.enforceInterface(IRemoteService.class.getName());
                long id = findArticleId(data.readString());
                reply.writeNoException();
                reply.writeLong(id);
                return true;
            case 3:
                data.enforceInterface(IRemoteService.class.getName());
                String title = getTitleById(data.readLong());
                reply.writeNoException();
                reply.writeString(title);
                return true;
            case 4:
                data.enforceInterface(IRemoteService.class.getName());
                Article article = getArticle(data.readLong());
                reply.writeNoException();
                // The 1/0 int tells the proxy whether an Article follows, matching the check in
                // RemoteServiceProxy.getArticle.
                if (article != null) {
                    reply.writeInt(1);
                    article.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                    reply.writeInt(0);
                return true;
            case 5:
                data.enforceInterface(IRemoteService.class.getName());
                // Reads the flag the proxy wrote; 0 passes null to updateArticle instead of
                // reading an Article.
                article = updateArticle(data.readInt() != 0 ? (Article) Article.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (article != null) {
                    reply.writeInt(1);
                    article.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                    reply.writeInt(0);
                return true;
            case 6:
                data.enforceInterface(IRemoteService.class.getName());
                Article[] articles = searchArticles(data.readString());
                reply.writeNoException();
                reply.writeTypedArray(articles, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            // Answers the standard descriptor query with this interface's name, without calling
            // any service method.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(IRemoteService.class.getName());
                return true;
            default:
                // Unknown codes fall back to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

}
