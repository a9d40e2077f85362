/*
 * Picks an in-house promotion from the app config, caches its image on disk and opens
 * InHouseAdsActivity to show it once. getPopupApp returns the first "db-more-apps" entry with
 * popups enabled, and downloadPopupImage fetches that entry's image in the background. Later,
 * showPopupAd opens the ad only when the file exists, decodes, and its popup id is not yet
 * recorded as shown. The decoded bitmap is left in MainApplication.popupImage, and the id is
 * recorded at launch so the same popup is not offered again.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.utils.AppObject;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainBaseActivity extends BaseActivity {

    private void showInHouseAds(AppObject indexApp) {
        try {

            // Each popup adds 2 to the application-wide counter; for example, 3 becomes 5.
            MainApplication.getInstance().adDisplayCount = MainApplication.getInstance().adDisplayCount + 2;

            Intent inhouseads = new Intent(this, InHouseAdsActivity.class);

            // The extras reuse the config key names. The image itself is passed through
            // MainApplication, not the intent.
            Bundle bun = new Bundle();
            bun.putString("title", indexApp.title);
            bun.putString("bundleid", indexApp.bundleId);
            bun.putString("description", indexApp.description);
            bun.putString("icon-url", indexApp.iconUrl);
            bun.putString("imgurl", indexApp.imageUrl);
            bun.putString("targeturl", indexApp.targetUrl);
            inhouseads.putExtras(bun);

            // The id is stored before startActivity and saved after it, so the has check in
            // showPopupAd skips it next time.
            MainApplication.putShownPopup(indexApp.popupId, "");
            startActivity(inhouseads);
            MainApplication.saveShownPopups();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the image on a background thread, once per popup id; a file already on disk is
     * reused. Errors are printed, and a part-written file is removed.
     */
    void downloadPopupImage(final AppObject indexApp) {

        // No download without a popup id, or when popups are off for this entry.
        if (indexApp == null || indexApp.popupId.length() <= 0 || !indexApp.popupEnabled) {
            return;
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(MainApplication.getPopupImagePath(indexApp.popupId));
                    if (!file.exists()) {
                        FileUtils.copyURLToFile(new URL(indexApp.imageUrl), file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A part-written image would never decode: it is fetched again next time.
                    new File(MainApplication.getPopupImagePath(indexApp.popupId)).delete();
                }
            }
        });
    }


    protected void showPopupAd(AppObject indexApp) {

        if (indexApp == null) {
            return;
        }

        // When isAdFree reports true, nothing is shown even if the image is cached.
        if (isAdFree()) {
            return;
        }

        try {

            File file = new File(MainApplication.getPopupImagePath(indexApp.popupId));
            if (file.exists() && indexApp.popupEnabled
                    && !MainApplication.getShownPopups().has(indexApp.popupId)) {
                // A file that fails to decode gives null; then no ad opens and the id stays
                // unshown.
                MainApplication.getInstance().popupImage = BitmapFactory.decodeFile(file.getAbsolutePath());

                if (MainApplication.getInstance().popupImage != null) {
                    showInHouseAds(indexApp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    protected AppObject getPopupApp() {

        AppObject appObject = null;
        JSONObject inhouseAds = null;

        try {

            JSONArray inhouseAdsArr = MainApplication.getAppConfig()
                    .optJSONArray("db-more-apps");

            // A config without the array returns null.
            if (inhouseAdsArr != null) {

                for (int i = 0; i < inhouseAdsArr.length(); i++) {
                    inhouseAds = inhouseAdsArr.getJSONObject(i);
                    appObject = new AppObject();
                    appObject.title = inhouseAds.optString("title");
                    appObject.bundleId = inhouseAds.optString("bundleid");
                    appObject.iconUrl = inhouseAds.optString("icon-url");
                    appObject.description = inhouseAds.optString("description", "");
                    appObject.imageUrl = inhouseAds.optString("imgurl", "");
                    appObject.popupEnabled = inhouseAds.optBoolean("popup-enabled", false);
                    appObject.popupId = inhouseAds.optString("popupid", "");
                    appObject.targetUrl = inhouseAds.optString("targeturl", "");

                    // Entries before the first enabled one are built and dropped. A parse error on
                    // any entry ends the scan and also returns null.
                    if (appObject.popupEnabled) {
                        return appObject;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
