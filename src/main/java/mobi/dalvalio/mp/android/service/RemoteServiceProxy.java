/*
 * Client-side IRemoteService that forwards each call to a remote binder. Each method obtains a
 * request Parcel and a reply Parcel, then writes the interface descriptor and its arguments. It
 * calls transact with a numeric code that RemoteServiceStub.onTransact switches on, and rethrows
 * any remote exception before reading the result. Both parcels are recycled in finally, so they
 * are released even when transact or reading fails.
 */
package mobi.dalvalio.mp.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mobi.dalvalio.mp.android.service.models.Article;

class RemoteServiceProxy implements IRemoteService {
    /**
     * Every call is sent through this binder, and asBinder hands it back.
     */
    private IBinder remote;

    RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public long getArticleCount() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // This descriptor must equal the one the stub checks with enforceInterface, or the
            // receiving side rejects the call.
            parcel.writeInterfaceToken(IRemoteService.class.getName());
            remote.transact(1, parcel, reply, 0);
            // Rethrows an exception the stub wrote in place of writeNoException. It must come
            // before reading the result, because the reply starts with that header.
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public long findArticleId(String title) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IRemoteService.class.getName());
            parcel.writeString(title);
            remote.transact(2, parcel, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getTitleById(long id) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IRemoteService.class.getName());
            parcel.writeLong(id);
            remote.transact(3, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }


    @Override
    public Article updateArticle(Article article) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IRemoteService.class.getName());
            // A leading int of 1 or 0 tells the stub whether an Article follows, so a null
            // argument reaches the service as null.
            if (article != null) {
                parcel.writeInt(1);
                article.writeToParcel(parcel, 0);
            } else
                parcel.writeInt(0);

            // Code 5 is update and code 4 is getArticle, so the numbers do not follow the order of
            // methods in this class.
            remote.transact(5, parcel, reply, 0);
            reply.readException();

            // The reply uses the same flag: 0 yields null, and anything else means an Article was
            // written after the flag.
            return reply.readInt() != 0 ? (Article) Article.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public Article getArticle(long id) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IRemoteService.class.getName());
            parcel.writeLong(id);
            remote.transact(4, parcel, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? (Article) Article.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public Article[] searchArticles(String search) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(IRemoteService.class.getName());
            parcel.writeString(search);
            remote.transact(6, parcel, reply, 0);
            reply.readException();
            // Reads the length-prefixed array the stub wrote with writeTypedArray, building each
            // element through Article.CREATOR.
            return (Article[]) reply.createTypedArray(Article.CREATOR);
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
