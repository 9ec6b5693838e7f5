/*
 * Drives MainActivity under Robolectric with the content service installed through AppHost. Each
 * test starts the activity, acts on its views (buttons, the search view, web links, Back), then
 * calls idle so AsyncTasks and looper messages finish before asserting. The assertions read the
 * action bar title, the last page given to the article web view, the search result list and the
 * article the application saved as current. The helpers pull out the bold parts and the font of
 * result rows.
 */
package mobi.dalvalio.mp.android.app.activities;

import static mobi.dalvalio.mp.android.host.AppHost.click;
import static mobi.dalvalio.mp.android.host.AppHost.idle;
import static mobi.dalvalio.mp.android.host.AppHost.installContentPackage;
import static mobi.dalvalio.mp.android.host.AppHost.launch;
import static mobi.dalvalio.mp.android.host.AppHost.page;
import static mobi.dalvalio.mp.android.host.AppHost.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.app.search.SearchResultAdapter;
import mobi.dalvalio.mp.android.service.models.Article;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    DalvalioApplication application;
    ActivityController<MainActivity> controller;
    /**
     * Set by start(); after controller.recreate() this still points at the old instance and has to
     * be read again from controller.get().
     */
    MainActivity activity;

    @Before
    public void installContent() {
        // The content package must be installed before launch, or MainActivity leaves for
        // FailedActivity, as StartWithoutContentTest shows.
        installContentPackage();
        application = (DalvalioApplication) RuntimeEnvironment.getApplication();
    }

    void start() {
        controller = launch();
        activity = controller.get();
    }

    void press(int button) {
        activity.findViewById(button).performClick();
        // idle waits until the article loading started by the click has delivered its result, so
        // callers can assert right away.
        idle();
    }

    void search(String query) {
        // submit is false: only typing, so the results that the tests expect show that the
        // activity searches as the text changes.
        activity.searchView.setQuery(query, false);
        idle();
    }

    ListView results() {
        return (ListView) activity.findViewById(R.id.searchResultsListView);
    }

    TextView row(int position) {
        // Robolectric's ListView has no child views until populateItems lays them out; without it,
        // getChildAt would give null.
        shadowOf(results()).populateItems();
        return (TextView) results().getChildAt(position);
    }

    /**
     * Joins the text under every BOLD StyleSpan as "[text]", in the order getSpans gives them; for
     * the query "old b" the row "Old Harbour" gives "[Old][b]".
     */
    static String bold(TextView row) {
        Spanned text = (Spanned) row.getText();
        StringBuilder bold = new StringBuilder();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                bold.append('[').append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(']');
            }
        }
        return bold.toString();
    }

    static String font(TextView view) {
        // Reads the family name from Robolectric's shadow of the Typeface; the tests compare it
        // with the asset path of the app font.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    void followLink(String url) {
        // Goes through the web view's client as a tapped link does, then idles.
        click((WebView) activity.findViewById(R.id.articleWebView), url);
    }

    /**
     * The article is saved before start, so the activity has to reopen it on its own once its bind
     * delivers the service.
     */
    @Test
    public void theSavedArticleOpensOnceTheServiceIsConnected() {
        application.saveCurrentArticle(new Article(1, "Old Harbour"));
        start();
        assertEquals("Old Harbour", title(activity));
        assertTrue(page(activity).contains("<b>Old Harbour</b> is the oldest part"));
    }

    @Test
    public void theRandomButtonShowsSavesAndRecordsAnArticle() {
        start();
        press(R.id.randomButton);
        String first = title(activity);
        // A random article also becomes the application's saved current article.
        assertEquals(first, application.loadCurrentArticle().getTitle());
        assertTrue(page(activity).contains("<h1 id=\"title\">" + first + "</h1>"));
        assertTrue(page(activity).contains("<b>" + first + "</b>"));

        // The random button may repeat a title, so the test presses it until the title changes, at
        // most 100 times, before stepping back to the first one.
        for (int tries = 0; tries < 100 && title(activity).equals(first); tries++) {
            press(R.id.randomButton);
        }
        press(R.id.previousButton);
        assertEquals(first, title(activity));
    }

    @Test
    public void typingSearchesAndListsTitlesWithTheQueryInBold() {
        start();
        search("harbour");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search).getVisibility());
        // "harbour" matches two titles regardless of case; in each row only the matching word is
        // bold.
        assertEquals(2, results().getCount());
        assertEquals("Harbour Lighthouse", row(0).getText().toString());
        assertEquals("[Harbour]", bold(row(0)));
        assertEquals("[Harbour]", bold(row(1)));

        search("nothing like it");
        assertEquals(0, results().getCount());
        // With no match, the list shows its empty view.
        assertEquals(View.VISIBLE, results().getEmptyView().getVisibility());

        // An ACTION_SEARCH intent delivered to the running activity searches as well, replacing
        // the list with the single match.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "fish"));
        idle();
        assertEquals(1, results().getCount());
        assertEquals("[Fish]", bold(row(0)));

        // With the service gone the search for "pier" yields nothing new, so the list keeps the
        // Fish result; the row is taken straight from the adapter here.
        application.getRemoteService().disconnect();
        search("pier");
        assertEquals(1, results().getCount());
        assertEquals("[Fish]", bold((TextView) results().getAdapter().getView(0, null, results())));
    }

    @Test
    public void pickingAResultClosesTheSearchAndShowsIt() {
        start();
        search("pier");
        // Picking a row closes the search panel (GONE) and loads that article.
        shadowOf(results()).performItemClick(0);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.search).getVisibility());
        assertEquals("North Pier", title(activity));
        assertTrue(page(activity).contains("<b>North Pier</b> shelters"));
    }

    @Test
    public void historyButtonsAndBackMoveThroughTheArticlesAndLeaveAtTheFirst() {
        // Starts at article 0; each of the two link taps pushes an article onto the history.
        application.saveCurrentArticle(new Article(0, "Harbour Lighthouse"));
        start();
        followLink("mp:Old_Harbour");
        followLink("mp:Fish_Market");
        press(R.id.previousButton);
        assertEquals("Old Harbour", title(activity));
        press(R.id.nextButton);
        assertEquals("Fish Market", title(activity));

        search("town");
        // With the search panel open, Back only closes it and leaves the article in place.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.search).getVisibility());
        assertEquals("Fish Market", title(activity));

        // Each later Back steps one article back in the history; on the first one it finishes the
        // activity.
        activity.onBackPressed();
        idle();
        assertEquals("Old Harbour", title(activity));
        activity.onBackPressed();
        idle();
        assertEquals("Harbour Lighthouse", title(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * On this small screen the test expects position 2 of the four results for "a" to become the
     * first visible row.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void searchResultsQueryAndScrollSurviveRecreation() {
        start();
        search("a");
        results().setSelection(2);
        idle();
        assertEquals(2, results().getFirstVisiblePosition());
        // Recreation must keep the query, the results and the scroll position; showSearchBar opens
        // the panel again on the new instance.
        controller.recreate();
        idle();
        activity = controller.get();
        activity.showSearchBar();
        idle();
        assertEquals(4, results().getCount());
        assertEquals(2, results().getFirstVisiblePosition());
        assertEquals("[a]", bold(row(0)));

        // Tasks are now queued instead of run, which also bypasses AppHost's counting, so idle
        // does not wait for them; they are run by hand below.
        List<Runnable> running = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        search("harbour");
        // The "harbour" search is still pending when the activity is recreated; running it
        // afterwards must not change the new list, which keeps the 4 results for "a".
        controller.recreate();
        running.forEach(Runnable::run);
        idle();
        activity = controller.get();
        assertEquals(4, results().getCount());
    }

    @Test
    public void theAppFontIsOnTheSearchFieldTheResultRowsAndTheTitle() {
        application.saveCurrentArticle(new Article(4, "Town Hall"));
        start();
        search("town");
        // The search field inside SearchView is found by its appcompat id.
        TextView field = (TextView) activity.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        assertEquals("fonts/Dosis-Regular.ttf", font(field));
        assertEquals("fonts/Dosis-Regular.ttf", font(row(0)));

        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && "Town Hall".equals(((TextView) child).getText().toString())) {
                assertEquals("fonts/Dosis-Regular.ttf", font((TextView) child));
                return;
            }
        }
        throw new AssertionError("no title view");
    }

    @Test
    public void rowsBoldEachQueryWordOutsideEarlierTagsAndGreyUnknownIds() {
        start();
        ArrayList<Article> articles = new ArrayList<>(Arrays.asList(new Article(1, "Old Harbour"), new Article(9, "Lost Bay")));
        // The adapter is built by hand with the two-word query "old b".
        SearchResultAdapter adapter = new SearchResultAdapter(activity, articles, "old b");
        TextView known = (TextView) adapter.getView(0, null, results());
        assertEquals("Old Harbour", known.getText().toString());
        // As the test name says, b is bolded only outside what the earlier word marked, which
        // gives exactly two spans: Old, and the b of Harbour.
        assertEquals("[Old][b]", bold(known));
        assertTrue(known.getCurrentTextColor() != Color.parseColor("#dbddde"));
        TextView unknown = (TextView) adapter.getView(1, null, results());
        // Id 9, an id the test name calls unknown, is drawn in the grey #dbddde; the known id 1 is
        // not.
        assertEquals(Color.parseColor("#dbddde"), unknown.getCurrentTextColor());
    }
}
