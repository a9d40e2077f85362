/*
 * A Realm-stored pair of source and target language codes with the time it was recorded. Both
 * constructors give a random UUID and stamp the date with the current time.
 */
package solmenia.app.translatez.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class RecentLanguage extends RealmObject {

    private String uuid;
    private String sourceCode;
    private String targetCode;
    private Date date;

    public RecentLanguage() {
        this.setUuid(UUID.randomUUID().toString());
        this.setDate(new Date());
    }

    /**
     * Takes the codes in source, target order and keeps them as plain strings, not LanguageObject
     * links.
     */
    public RecentLanguage(String sourceCode, String targetCode) {
        this.setUuid(UUID.randomUUID().toString());
        this.setDate(new Date());

        this.setSourceCode(sourceCode);
        this.setTargetCode(targetCode);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    /**
     * The code setters are package-private while the uuid and date setters are public, so outside
     * the model package only the id and timestamp can be rewritten.
     */
    void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getTargetCode() {
        return targetCode;
    }

    void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
