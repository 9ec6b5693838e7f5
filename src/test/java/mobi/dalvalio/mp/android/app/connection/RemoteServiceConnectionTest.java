/*
 * Checks RemoteServiceConnection before and after onServiceConnected. Without a service every
 * query returns null, and whenConnected callbacks are held back until the connection and run at
 * once after it. An article whose content the app cannot read comes back with an empty summary and
 * its bytes untouched.
 */
package mobi.dalvalio.mp.android.app.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.service.ENRemoteService;
import mobi.dalvalio.mp.android.service.models.Article;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceConnectionTest {

    @Test
    public void callsWaitForTheServiceAndBadContentLeavesAnEmptySummary() {
        RemoteServiceConnection connection =
                new RemoteServiceConnection((DalvalioApplication) RuntimeEnvironment.getApplication());
        // With no service yet, each call returns null at once instead of waiting.
        assertNull(connection.getArticleCount());
        assertNull(connection.getArticleId("Town Hall"));
        assertNull(connection.getTitle(0));
        assertNull(connection.searchArticles("Town"));
        assertNull(connection.fetchArticle(new Article(4, "Town Hall")));

        int[] ready = {0};
        connection.whenConnected(() -> ready[0]++);
        assertEquals(0, ready[0]);
        // The ENRemoteService object is given directly as the binder, with a null component name.
        connection.onServiceConnected(null, new ENRemoteService() {
            @Override
            public Article updateArticle(Article article) {
                // Content of three arbitrary bytes, which the test name calls bad content.
                Article broken = new Article(article.getId(), article.getTitle());
                broken.setContent(new byte[] {1, 2, 3});
                return broken;
            }
        });
        // The held-back callback ran exactly once, on connect (0 to 1).
        assertEquals(1, ready[0]);
        // A callback registered after the connection runs at once: 1 + 10 = 11.
        connection.whenConnected(() -> ready[0] += 10);
        assertEquals(11, ready[0]);

        assertEquals("Town Hall", connection.getTitle(4));
        Article broken = connection.fetchArticle(new Article(4, "Town Hall"));
        // Bad content leaves the summary empty instead of failing the call.
        assertEquals("", broken.getSummary());
        assertArrayEquals(new byte[] {1, 2, 3}, broken.getContent());
    }
}
