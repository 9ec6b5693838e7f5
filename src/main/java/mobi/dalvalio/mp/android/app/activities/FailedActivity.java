package mobi.dalvalio.mp.android.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.base.activity.BaseActivity;

/**
 * Shown when the Dalvalio content package is not installed.
 */
public class FailedActivity extends BaseActivity {

    /**
     * Jumps to Play Store to install dalvalio.
     * @param evt Event data.
     */
    public void gotoPlayStorePressed (View evt) {
        // The market: URI is handled by the Play Store app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mobi.dalvalio.mp.android.en"));
        // startActivity throws ActivityNotFoundException when no installed app handles the market:
        // scheme.
        startActivity(intent);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed);
    }
}
