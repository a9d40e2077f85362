/*
 * Tells whether the system draws an on-screen navigation bar by reading a framework resource by
 * name.
 */
package solmenia.app.translatez.utils;

import android.content.res.Resources;

public class CheckNavigationBar {

    /**
     * Reads the framework's "config_showNavigationBar" flag. A framework without that resource
     * gives false.
     */
    public static boolean hasNavigationBar(Resources resources) {
        // getIdentifier gives 0 for an unknown name, and the id > 0 test stops getBoolean from
        // being called with it and throwing.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
