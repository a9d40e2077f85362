/*
 * Reads and writes two boolean flags through static methods, fetching the default
 * SharedPreferences of the application context on every call. Writes use apply, so they are
 * written to disk in the background, while later reads in the process already see the new value.
 */
package solmenia.app.translatez.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solmenia.app.translatez.application.MainApplication;

/**
 * The app's two flags, kept in the default SharedPreferences of the application context.
 */
public class PreferencesHelper {

    private static final String KEY_USE_DEEP_SCAN = "use_deep_scan";
    private static final String KEY_CREATED_LANGUAGES = "created_languages";

    private static SharedPreferences preferences() {
        // Nothing is cached; each call asks PreferenceManager again, so every method depends on
        // MainApplication.getAppContext() being ready.
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }

    /**
     * True (the default) sends photos to Cloud Vision; false uses the on-device recognizer.
     */
    public static boolean getUseDeepScan() {
        return preferences().getBoolean(KEY_USE_DEEP_SCAN, true);
    }

    public static void setUseDeepScan(boolean useDeepScan) {
        preferences().edit().putBoolean(KEY_USE_DEEP_SCAN, useDeepScan).apply();
    }

    /**
     * False until the languages have been seeded from languages.json.
     */
    public static boolean getCreatedLanguages() {
        return preferences().getBoolean(KEY_CREATED_LANGUAGES, false);
    }

    public static void setCreatedLanguages(boolean created) {
        preferences().edit().putBoolean(KEY_CREATED_LANGUAGES, created).apply();
    }
}
