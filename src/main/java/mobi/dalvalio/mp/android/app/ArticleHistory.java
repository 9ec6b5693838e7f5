package mobi.dalvalio.mp.android.app;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Manages article history part for navigation.
 */
public class ArticleHistory {

    /**
     * Stores Article objects. index is the current position, and -1 means the list is empty.
     */
    private List articles = new ArrayList();
    private int index = -1;

    /**
     * Adds the article after the current one and makes it current, dropping any
     * articles after the current one. Does nothing if it equals the current article.
     * @param article - Article to add.
     */
    public void add (Article article) {
        if (index >= 0) {
            // Equality is Article.equals, so re-adding the current article leaves both list and
            // index unchanged.
            if (article.equals (articles.get(index))) {
                return;
            } else {
                // Forward entries are dropped first. For example, [A,B,C] at index 0 plus D gives
                // [A,D] at index 1.
                while (index + 1 < articles.size()) {
                    articles.remove(articles.size() - 1);
                }
                articles.add(article);
                index++;
            }
        } else {
            articles.add(article);
            index++;
        }
    }

    public boolean hasPrevious () {
        // At index 0 there is no earlier entry.
        return index > 0;
    }

    public boolean hasNext () {
        return index + 1 < articles.size();
    }

    /**
     * Gets the article stored before this article.
     * @return Previous article, or null if there are no more articles.
     */
    public Article previous () {
        if (hasPrevious()) {
            // The index moves before the read, so the returned article becomes the current one.
            index--;
            return (Article) articles.get(index);
        } else return null;
    }

    /**
     * Gets the article stored after this article.
     * @return Next article, or null if there are no more articles.
     */
    public Article next () {
        if (hasNext()) {
            index++;
            return (Article) articles.get(index);
        } else return null;
    }

}
