/*
 * Fills the language table on first run and picks the default source and target languages.
 * initLanguagesIfNeeded checks a preference flag and imports the bundled languages.json asset into
 * Realm. It then records as recent languages a FROM language, which is auto or the first
 * translate-capable one, and a TO language that matches the device locale. The flag is set
 * afterwards even when the import failed, so a failed import is not retried.
 */
package solmenia.app.translatez.utils;

import android.content.Context;

import solmenia.app.translatez.enums.TargetLanguage;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.helper.PreferencesHelper;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.RecentLanguage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtils {

    private static void setDefaultFromLanguage() {
        LanguageObject language = RealmHelper.getInstance().getLanguageByKey("auto");
        if (language == null) {
            Integer[] types = {TargetLanguage.Translate.getValue(), TargetLanguage.Both.getValue()};
            // Fallback when no "auto" entry exists: the first language whose type is Translate or
            // Both.
            language = RealmHelper.getInstance().getLanguagesByType(types).get(0);
        }
        if (language != null) {
            RecentLanguage rl = new RecentLanguage(language.getUuid(), TypeLanguage.FROM.toString());
            RealmHelper.getInstance().saveRecentLanguage(rl);
        }
    }

    public static void initLanguagesIfNeeded(Context context) {
        if (!PreferencesHelper.getCreatedLanguages()) {
            try {
                importLanguages(context);
                setupDefaultLanguages(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PreferencesHelper.setCreatedLanguages(true);
        }
    }

    private static void importLanguages(Context context) throws JSONException {
        JSONObject json = new JSONObject(readLanguagesJson(context));
        JSONArray array = json.getJSONArray("languages");
        ArrayList<LanguageObject> objects = new ArrayList<>();
        // Every entry needs all six fields. A missing one throws JSONException and nothing is
        // stored, because saveLanguages runs only after the loop.
        for(int i=0;i<array.length();i++){
            String localized_name = array.getJSONObject(i).getString("localized_name");
            String key = array.getJSONObject(i).getString("key");
            String text_alignment = array.getJSONObject(i).getString("text_alignment");
            String tts = array.getJSONObject(i).getString("tts");
            int type = array.getJSONObject(i).getInt("type");
            String flag = array.getJSONObject(i).getString("flag");
            LanguageObject object = new LanguageObject(localized_name, key, text_alignment, tts, type, flag);
            objects.add(object);
        }
        RealmHelper.getInstance().saveLanguages(objects);
    }

    private static String readLanguagesJson(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("languages.json");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private static void setupDefaultLanguages(Context context) {
        // The FROM language is saved before the TO language, and each becomes a recent-language
        // row.
        setDefaultFromLanguage();
        setDefaultToLanguage(context);
    }

    private static void setDefaultToLanguage(Context context) {
        // Only the language part of the locale is used, so fr-CA looks up the key "fr".
        Locale locale = context.getResources().getConfiguration().locale;
        String languageCode = locale.getLanguage();

        LanguageObject language = RealmHelper.getInstance().getLanguageByKey(languageCode);
        if (language == null) {
            Integer[] types = {TargetLanguage.Translate.getValue(), TargetLanguage.Both.getValue()};
            // Same fallback as on the source side when the device language has no entry.
            language = RealmHelper.getInstance().getLanguagesByType(types).get(0);
        }
        if (language != null) {
            RecentLanguage rl = new RecentLanguage(language.getUuid(), TypeLanguage.TO.toString());
            RealmHelper.getInstance().saveRecentLanguage(rl);
        }
    }
}
