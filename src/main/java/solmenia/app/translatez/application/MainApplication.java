package solmenia.app.translatez.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import io.realm.Realm;

import solmenia.app.translatez.utils.LanguageUtils;
import solmenia.app.translatez.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the store, seeds the languages on first run and keeps three small JSON records in the
 * preferences: the app data (counters, ad-free state), the app config fetched from the in-house
 * server, and the ids of the popups already shown.
 */
public class MainApplication extends Application {

    private static final String PREFS_NAME = "main_application";
    private static final String KEY_APP_DATA = "app-data";
    private static final String KEY_APP_CONFIG = "app-config";
    private static final String KEY_SHOWN_POPUPS = "shown-popups";

    private static MainApplication instance;
    private static JSONObject appData;
    private static JSONObject appConfig;
    private static JSONObject shownPopups;

    public int adDisplayCount = 0;
    public Bitmap popupImage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        appData = load(KEY_APP_DATA);
        appConfig = load(KEY_APP_CONFIG);
        shownPopups = load(KEY_SHOWN_POPUPS);
        LanguageUtils.initLanguagesIfNeeded(this);
        fetchAppConfig();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    private static JSONObject load(String key) {
        String json = instance.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(key, "{}");
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void store(String key, JSONObject value) {
        SharedPreferences.Editor editor = instance.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(key, value.toString()).apply();
    }

    /**
     * The config is fetched in the background at every start; until it arrives, the one saved by
     * the last run is used.
     */
    private void fetchAppConfig() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String json = Utils.fetchUrlQuietly(Utils.buildUrl("appconfig?type=config"));
                if (json == null) return;
                try {
                    appConfig = new JSONObject(json);
                    store(KEY_APP_CONFIG, appConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static JSONObject getAppConfig() {
        return appConfig;
    }

    public static JSONObject getAppData() {
        return appData;
    }

    public static void putAppData(String key, Object value) {
        try {
            appData.put(key, value);
            store(KEY_APP_DATA, appData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getShownPopups() {
        return shownPopups;
    }

    public static void putShownPopup(String popupId, String value) {
        try {
            shownPopups.put(popupId, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveShownPopups() {
        store(KEY_SHOWN_POPUPS, shownPopups);
    }

    public static String getPopupImagePath(String popupId) {
        return new File(instance.getFilesDir(), "popup_" + popupId).getPath();
    }

    /**
     * Records when the rate prompt was last shown.
     */
    public static void onRatePromptShown() {
        putAppData("rate-prompt-shown", System.currentTimeMillis());
    }
}
