/*
 * Exercises ArticleViewFragment's web view clients and its page building inside a launched
 * MainActivity that opens article 0. Links are tapped through AppHost.click: mp: links load an
 * article or report that the page is ready, app:webView.showTable opens a separate table view, and
 * other schemes ask in a dialog before leaving the app. The tests assert on the progress dialog,
 * toasts, started intents, the title and the page.
 */
package mobi.dalvalio.mp.android.app.fragments;

import static mobi.dalvalio.mp.android.host.AppHost.click;
import static mobi.dalvalio.mp.android.host.AppHost.idle;
import static mobi.dalvalio.mp.android.host.AppHost.installContentPackage;
import static mobi.dalvalio.mp.android.host.AppHost.launch;
import static mobi.dalvalio.mp.android.host.AppHost.page;
import static mobi.dalvalio.mp.android.host.AppHost.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.app.activities.MainActivity;
import mobi.dalvalio.mp.android.service.models.Article;

@RunWith(RobolectricTestRunner.class)
public class ArticleViewFragmentTest {
    DalvalioApplication application;
    MainActivity activity;
    ArticleViewFragment fragment;

    @Before
    public void openTheLighthouse() {
        installContentPackage();
        application = (DalvalioApplication) RuntimeEnvironment.getApplication();
        application.saveCurrentArticle(new Article(0, "Harbour Lighthouse"));
        activity = launch().get();
        // The fragment is looked up by its layout id in the activity's fragment manager.
        fragment = (ArticleViewFragment) activity.getFragmentManager().findFragmentById(R.id.articleView);
    }

    /**
     * The latest dialog must show exactly the tapped link; the given button is then pressed and
     * the looper idled.
     */
    void answer(int button, String url) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(url, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void linksOpenArticlesAskBeforeLeavingAndCloseTheProgress() {
        // An mp: link names an article with underscores for spaces; the progress dialog stays up
        // after loading until the page sends mp:documentready.
        assertTrue(click(fragment.articleWebView, "mp:Old_Harbour"));
        assertEquals("Old Harbour", title(activity));
        assertTrue(page(activity).contains("<b>Old Harbour</b>"));
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(click(fragment.articleWebView, "mp:documentready"));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(ShadowProgressDialog.getLatestDialog()).hasBeenDismissed());

        // An unknown title gives the error toast, closes the progress dialog and keeps the old
        // article.
        assertTrue(click(fragment.articleWebView, "mp:No_Such_Article"));
        assertEquals(activity.getString(R.string.error_loading_article), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Old Harbour", title(activity));

        // Leaving the app is only asked for; the negative button starts nothing.
        assertTrue(click(fragment.articleWebView, "http://example.org/lighthouse"));
        answer(DialogInterface.BUTTON_NEGATIVE, "http://example.org/lighthouse");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(click(fragment.articleWebView, "mailto:archive@example.org"));
        // The positive button starts an ACTION_VIEW intent for the same link.
        answer(DialogInterface.BUTTON_POSITIVE, "mailto:archive@example.org");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mailto:archive@example.org", opened.getDataString());

        // Of these two asset links, the client handles no_image.jpg itself and leaves photo.jpg to
        // the web view.
        assertTrue(click(fragment.articleWebView, "file:///android_asset/dist/no_image.jpg"));
        assertFalse(click(fragment.articleWebView, "file:///android_asset/dist/photo.jpg"));

        application.getRemoteService().disconnect();
        assertTrue(click(fragment.articleWebView, "mp:Fish_Market"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Old Harbour", title(activity));
    }

    @Test
    public void aShowTableLinkShowsTheTableWithAbsoluteImagesUntilBack() throws Exception {
        // One image src has no scheme (//...) and one is absolute.
        String table = "<table><tr><td>1921</td><td><img src=\"//upload.example.org/lamp.png\">"
                + "<img src=\"http://upload.example.org/old.png\"></td></tr></table>";
        // The link carries JSON {"data": table} with its braces and quotes percent-encoded and the
        // table HTML URL-encoded, so the fragment must decode both layers.
        String link = "app:webView.showTable=%7B%22data%22:%22" + URLEncoder.encode(table, "UTF-8") + "%22%7D";
        assertTrue(click(fragment.articleWebView, link));

        WebView tableView = (WebView) activity.findViewById(R.id.tableWebView);
        assertEquals(View.VISIBLE, tableView.getVisibility());
        String shown = shadowOf(tableView).getLastLoadDataWithBaseURL().data;
        // The scheme-less src gets http: in front; the absolute one is left as it was.
        assertTrue(shown.contains("<td>1921</td><td><img src=\"http://upload.example.org/lamp.png\">"
                + "<img src=\"http://upload.example.org/old.png\"></td>"));
        // The table view's client also handles documentready, lets the index.css asset load and
        // asks before opening an outside link.
        assertTrue(click(tableView, "mp:documentready"));
        assertFalse(click(tableView, "file:///android_asset/dist/index.css"));
        assertTrue(click(tableView, "https://example.org/"));
        answer(DialogInterface.BUTTON_NEGATIVE, "https://example.org/");

        // Back first hides the table view and keeps the article and the activity.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, tableView.getVisibility());
        assertEquals("Harbour Lighthouse", title(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePageTemplateGetsEveryPlaceholderFilled() {
        // The Article constructor with three arguments carries the body HTML that is put into the
        // content div.
        String html = fragment.buildHtml(new Article(3, "North Pier", "<p>The pier.</p>"));
        // No {UPPER_CASE} placeholder of the template may be left.
        assertFalse(Pattern.compile("\\{[A-Z_]+\\}").matcher(html).find());
        assertTrue(html.contains("<html dir=\"ltr\">"));
        assertTrue(html.contains("<h1 id=\"title\">North Pier</h1>"));
        assertTrue(html.contains("<div id=\"content\"><p>The pier.</p></div>"));
        // The history link uses the title with underscores, and its & is written as &amp;.
        assertTrue(html.contains("title=North_Pier&amp;action=history"));
        assertTrue(html.contains("'Show table'"));
    }

    @Test
    public void anArticleThatCannotBeLoadedKeepsThePageAndClosesTheProgress() {
        String before = page(activity);
        // Id 42 is not among the service's articles, so the load fails.
        fragment.loadArticle(new Article(42, "Nowhere"));
        idle();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("Harbour Lighthouse", title(activity));
        assertEquals(before, page(activity));
        // The failed load does not replace the saved current article.
        assertEquals(0, application.loadCurrentArticle().getId());
    }
}
