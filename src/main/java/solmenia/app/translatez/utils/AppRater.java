/*
 * Shows the rating dialog when the stored translate count is a multiple of five, such as 0, 5 or
 * 10, then reports the prompt to the application.
 */
package solmenia.app.translatez.utils;

import android.content.Context;

import com.kobakei.ratethisapp.RateThisApp;

import solmenia.app.translatez.application.MainApplication;

public class AppRater {

    public static void promptRating(Context context) {
        int countTranslate = MainApplication.getAppData().optInt("translate-count");
        if (countTranslate % 5 == 0) {
            RateThisApp.showRateDialog(context);
            MainApplication.onRatePromptShown();
        }
    }
}
