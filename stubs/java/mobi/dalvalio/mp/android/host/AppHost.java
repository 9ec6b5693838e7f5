package mobi.dalvalio.mp.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.app.activities.MainActivity;
import mobi.dalvalio.mp.android.service.ENRemoteService;

/**
 * Stand-in for the device: Robolectric hosts the app. It installs the content package's stand-in
 * into Robolectric's package manager, registers ENRemoteService for the bind, launches
 * MainActivity and prints what the screen shows. Run it with mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static final String CONTENT_PACKAGE = "mobi.dalvalio.mp.android.en";
    private static final AtomicInteger tasksRunning = new AtomicInteger();

    /**
     * Installs the content package. Robolectric answers a bind with what was registered when it
     * was made: the application's own bind in its onCreate comes too early and gets no service,
     * MainActivity's bind gets ENRemoteService.
     */
    public static void installContentPackage() {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo contentPackage = new PackageInfo();
        contentPackage.packageName = CONTENT_PACKAGE;
        shadowOf(application.getPackageManager()).installPackage(contentPackage);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(CONTENT_PACKAGE, ENRemoteService.class.getName()), new ENRemoteService());
    }

    /**
     * Launches MainActivity and waits until it has done what the start asks of it.
     */
    public static ActivityController<MainActivity> launch() {
        // AsyncTasks still run on the pool's threads; counting them tells idle when all are done.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasksRunning.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasksRunning.decrementAndGet();
                }
            });
        });
        // The answer to the application's early bind is delivered before MainActivity starts.
        idle();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Runs the main looper until no AsyncTask is left working and every result is delivered.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idle();
            // A task posts its result before it counts itself done.
            if (tasksRunning.get() == 0 && looper.isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The title on the activity's action bar.
     */
    public static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * The page last given to the activity's article view.
     */
    public static String page(MainActivity activity) {
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) activity.findViewById(R.id.articleWebView)).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /**
     * A tap on a link of the given web view: its client decides, then the main looper runs.
     * @return whether the client handled the link itself
     */
    public static boolean click(WebView view, String url) {
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
        return handled;
    }

    @Test
    public void start() {
        installContentPackage();
        MainActivity activity = launch().get();
        System.out.println("Title: " + title(activity));
        System.out.println("Page:\n" + page(activity));
    }
}
