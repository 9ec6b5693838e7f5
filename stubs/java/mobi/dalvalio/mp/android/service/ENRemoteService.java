package mobi.dalvalio.mp.android.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Stand-in for the content package mobi.dalvalio.mp.android.en, which can't be had here: its
 * bound service, serving the articles of stubs/data/en-articles.json. An article's id is its
 * place in that file, and its HTML goes out zlib-compressed, as the app inflates it.
 */
public class ENRemoteService extends RemoteServiceStub {
    private final List<String> titles = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();

    public ENRemoteService() {
        try (InputStream in = ENRemoteService.class.getResourceAsStream("/en-articles.json")) {
            JSONArray articles = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < articles.length(); i++) {
                JSONObject article = articles.getJSONObject(i);
                titles.add(article.getString("title"));
                pages.add(article.getString("html"));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("en-articles.json can't be read", e);
        }
    }

    @Override
    public long getArticleCount() {
        return titles.size();
    }

    @Override
    public long findArticleId(String name) {
        return titles.indexOf(name);
    }

    @Override
    public String getTitleById(long id) {
        return id >= 0 && id < titles.size() ? titles.get((int) id) : null;
    }

    @Override
    public Article updateArticle(Article article) {
        return article == null ? null : getArticle(article.getId());
    }

    @Override
    public Article getArticle(long id) {
        String title = getTitleById(id);
        if (title == null) {
            return null;
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(compressed)) {
            out.write(pages.get((int) id).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Article article = new Article(id, title);
        article.setContent(compressed.toByteArray());
        return article;
    }

    /**
     * The articles whose title holds the search, whatever its case.
     */
    @Override
    public Article[] searchArticles(String search) {
        String wanted = search.toLowerCase(Locale.ROOT);
        List<Article> found = new ArrayList<>();
        for (int id = 0; id < titles.size(); id++) {
            if (titles.get(id).toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(new Article(id, titles.get(id)));
            }
        }
        return found.toArray(new Article[0]);
    }
}
