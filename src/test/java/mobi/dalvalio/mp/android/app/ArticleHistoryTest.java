/*
 * Treats ArticleHistory as a back-and-forward list with a cursor: previous and next move the
 * cursor and return null past either end, add puts the article after the cursor and drops anything
 * ahead of it, and adding an article with the current id leaves the list as it was.
 */
package mobi.dalvalio.mp.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mobi.dalvalio.mp.android.service.models.Article;

public class ArticleHistoryTest {

    @Test
    public void addingAfterGoingBackDropsTheForwardEntries() {
        ArticleHistory history = new ArticleHistory();
        history.add(new Article(1, "A"));
        history.add(new Article(2, "B"));
        history.add(new Article(3, "C"));
        // After A, B and C, two steps back put the cursor on A (id 1).
        history.previous();
        assertEquals(1, history.previous().getId());
        // Adding D while on A drops B and C, so D is the only entry ahead of A.
        history.add(new Article(4, "D"));
        assertFalse(history.hasNext());
        assertEquals(1, history.previous().getId());
        assertEquals(4, history.next().getId());
        assertNull(history.next());
    }

    @Test
    public void theCurrentArticleAddedAgainChangesNothing() {
        ArticleHistory history = new ArticleHistory();
        assertNull(history.previous());
        history.add(new Article(1, "A"));
        history.add(new Article(2, "B"));
        history.add(new Article(2, "B again"));
        assertTrue(history.hasPrevious());
        assertEquals(1, history.previous().getId());
        assertFalse(history.hasPrevious());
        assertNull(history.previous());
        assertEquals("B", history.next().getTitle());
    }
}
