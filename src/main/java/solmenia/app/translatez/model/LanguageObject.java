/*
 * A Realm-stored language entry: a code, a display name, an English name, a speech code, a sort
 * order and a resource name, with a random UUID. All setters are package-private, so code outside
 * the model package can only read these fields. The full constructor fills all six values at once.
 */
package solmenia.app.translatez.model;

import io.realm.RealmObject;

import java.util.UUID;

public class LanguageObject extends RealmObject {

    private String uuid;
    private String code;
    private String displayName;
    private String englishName;
    private String speechCode;
    /**
     * A primitive int, so a language built with the no-arg constructor has sortOrder 0 rather than
     * null.
     */
    private int sortOrder;
    private String resourceName;

    /**
     * Sets only the UUID; every string field stays null until set from within the package.
     */
    public LanguageObject() {
        this.setUuid(UUID.randomUUID().toString());

    }

    /**
     * Arguments run code, displayName, englishName, speechCode, sortOrder, resourceName; five are
     * strings, so swapping two of them still compiles.
     */
    public LanguageObject(String code, String displayName, String englishName, String speechCode, int sortOrder, String resourceName) {
        this.setUuid(UUID.randomUUID().toString());

        this.setCode(code);
        this.setDisplayName(displayName);
        this.setEnglishName(englishName);
        this.setSpeechCode(speechCode);
        this.setSortOrder(sortOrder);
        this.setResourceName(resourceName);
    }
    
    public String getUuid() {
		return uuid;
    }

    void setUuid(String uuid) {
		this.uuid = uuid;
    }
    
    public int getSortOrder() {
        return sortOrder;
    }

    void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCode() {
        return code;
    }

    void setCode(String code) {
        this.code = code;
    }

    public String getDisplayName() {
        return displayName;
    }

    void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnglishName() {
        return englishName;
    }

    void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getSpeechCode() {
        return speechCode;
    }

    void setSpeechCode(String speechCode) {
        this.speechCode = speechCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    void setResourceName(String resourceName) {
		this.resourceName = resourceName;
    }
	
}
