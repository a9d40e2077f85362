/*
 * Plain holder of one popup entry, filled field by field by its reader; it has no logic, and every
 * field but popupId starts null.
 */
package solmenia.app.translatez.utils;

/**
 * One entry of the app config's "db-more-apps" array, as MainBaseActivity reads it for the
 * in-house popup.
 */
public class AppObject {

    public String title;
    public String bundleId;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String targetUrl;
    /**
     * Empty means no popup, so MainBaseActivity can test its length without a null check.
     */
    public String popupId = "";
    public boolean popupEnabled;
}
