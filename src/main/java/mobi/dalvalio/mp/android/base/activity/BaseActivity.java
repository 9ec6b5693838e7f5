/*
 * Base for the app's activities. On create it classifies the screen, locks small screens to
 * portrait, notes landscape tablets and gives the action bar a 2dp elevation. Helpers check for an
 * installed package, convert dp to pixels, and set the action bar title in the app font by
 * reaching into support library internals through reflection.
 */
package mobi.dalvalio.mp.android.base.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ActionBarContainer;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Field;

import mobi.dalvalio.mp.android.base.FontApplication;

/**
 * Common features supported by Dalvalio activities.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * Both flags are set in onCreate. Any size bucket below large counts as small.
     */
    protected boolean isSmallScreen;
    protected boolean isLandscapeTablet;

    /**
     * Checks whether the package with the given name is installed.
     *
     * @param context
     * The application's environment.
     * @return True if the package is installed, false otherwise.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is not installed.
            return false;
        }
    }

    public float dpToPx (int dp) {
        // Scales by screen density, e.g. 2 dp at density 2.0 gives 4.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setActionBarTitle (String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);

        try {
            // Walks the private fields mContainerView, mActionBarView and mTitleTextView; if any
            // is missing or not reachable, the title keeps the default font.
            Field mContainerView = actionBar.getClass().getDeclaredField("mContainerView");
            mContainerView.setAccessible(true);
            ActionBarContainer mActionBarContainer = (ActionBarContainer) mContainerView.get(actionBar);
            Field mActionBarView = mActionBarContainer.getClass().getDeclaredField("mActionBarView");
            mActionBarView.setAccessible(true);
            Toolbar mToolbar = (Toolbar) mActionBarView.get(mActionBarContainer);
            Field mTitleTextView = mToolbar.getClass().getDeclaredField("mTitleTextView");
            mTitleTextView.setAccessible(true);
            TextView mTitle = (TextView) mTitleTextView.get(mToolbar);
            mTitle.setTypeface(getFontApplication().getTypeface());
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    protected FontApplication getFontApplication () {
        return (FontApplication) getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mask keeps only the size bucket; small and normal both fall below large.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isSmallScreen = false;
        } else {
            isSmallScreen = true;
            // Small screens are fixed to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only large or xlarge screens in landscape count as landscape tablets.
        isLandscapeTablet = !isSmallScreen && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // 2 dp is converted to pixels, since setElevation takes pixels.
        getSupportActionBar().setElevation(dpToPx(2));
    }
}
