/*
 * Without installContentPackage, MainActivity finds no content package and starts FailedActivity;
 * that activity's button must then start a VIEW intent for the content package's store page.
 */
package mobi.dalvalio.mp.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.dalvalio.mp.android.app.R;

@RunWith(RobolectricTestRunner.class)
public class StartWithoutContentTest {

    @Test
    public void withoutTheContentPackageTheUserIsSentToTheStore() {
        // No content package is installed here, so setup alone leads to FailedActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent failed = shadowOf(main).getNextStartedActivity();
        assertEquals(FailedActivity.class.getName(), failed.getComponent().getClassName());

        // FailedActivity is built from the very intent MainActivity sent.
        FailedActivity activity = Robolectric.buildActivity(FailedActivity.class, failed).setup().get();
        activity.findViewById(R.id.gotoPlayStoreButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market: URI carrying the content package's name.
        assertEquals("market://details?id=mobi.dalvalio.mp.android.en", store.getDataString());
    }
}
