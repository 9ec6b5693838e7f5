/*
 * Sends each IRemoteService call as a Parcel transaction through RemoteServiceProxy and
 * RemoteServiceStub to ENRemoteService, and checks Article's Parcelable form. The first test
 * compares answers across the parcel with those of the service itself; the second writes a parcel
 * by hand to show that a content length that does not match the bytes is refused, and that empty
 * content reads back as null.
 */
package mobi.dalvalio.mp.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.dalvalio.mp.android.service.models.Article;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceProtocolTest {

    @Test
    public void everyCallAndArticleCrossesAParcel() throws Exception {
        ENRemoteService service = new ENRemoteService();
        // asInterface must wrap even this local stub in the proxy (asserted next), so each call
        // below really goes through a parcel.
        IRemoteService remote = RemoteServiceStub.asInterface(service);
        assertTrue(remote instanceof RemoteServiceProxy);
        assertEquals(service.getArticleCount(), remote.getArticleCount());
        assertEquals(2, remote.findArticleId("Fish Market"));
        assertEquals("Town Hall", remote.getTitleById(4));

        Article article = remote.getArticle(1);
        assertEquals(1, article.getId());
        assertEquals("Old Harbour", article.getTitle());
        assertArrayEquals(service.getArticle(1).getContent(), article.getContent());
        // The content length read from the parcel must equal the length of the bytes.
        assertEquals(article.getContent().length, article.getContentLength());
        // The parcelled copy and the service's own copy count as one element in a HashSet, so
        // equals and hashCode agree across the parcel.
        assertEquals(1, new HashSet<>(Arrays.asList(article, service.getArticle(1))).size());
        assertEquals("Fish Market", remote.updateArticle(new Article(2, "Fish Market")).getTitle());
        // An unknown id and a null argument both come back as null instead of failing the
        // transaction.
        assertNull(remote.getArticle(99));
        assertNull(remote.updateArticle(null));

        Article[] found = remote.searchArticles("Harbour");
        assertEquals(2, found.length);
        // Results come in id order, so Old Harbour (id 1) is the second one.
        assertEquals(1, found[1].getId());
        assertEquals("Old Harbour", found[1].getTitle());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION must reply with the interface's descriptor, the name of
        // IRemoteService.
        remote.asBinder().transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        assertEquals(IRemoteService.class.getName(), reply.readString());
    }

    @Test
    public void anArticleWhoseContentLengthDisagreesWithItsBytesIsRefused() {
        Parcel parcel = Parcel.obtain();
        // Fields in parcel order: id, summary, title, url, content length, bytes; a length of 5
        // against 4 bytes must throw.
        parcel.writeLong(7);
        parcel.writeString("summary");
        parcel.writeString("title");
        parcel.writeString("url");
        parcel.writeLong(5);
        parcel.writeByteArray(new byte[4]);
        parcel.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> Article.CREATOR.createFromParcel(parcel));

        Article empty = new Article(8, "Empty", "summary");
        // Zero-length content is written so that it reads back as null content.
        empty.setContent(new byte[0]);
        Parcel out = Parcel.obtain();
        empty.writeToParcel(out, 0);
        out.setDataPosition(0);
        Article read = (Article) Article.CREATOR.createFromParcel(out);
        assertEquals("summary", read.getSummary());
        assertNull(read.getContent());
        // Reading uses up exactly what writeToParcel wrote, with no bytes left over.
        assertEquals(0, out.dataAvail());
    }
}
