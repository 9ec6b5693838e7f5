/*
 * Supplies the app font, loading it from assets again on every call; nothing here caches it.
 */
package mobi.dalvalio.mp.android.base;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Provides access to fonts.
 */
public class FontApplication extends Application {

    public Typeface getTypeface () {
        return Typeface.createFromAsset(getAssets(), "fonts/Dosis-Regular.ttf");
    }

}
