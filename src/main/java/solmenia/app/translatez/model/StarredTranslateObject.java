/*
 * A Realm-stored starred translation: the source text, the translated text, links to the source
 * and target LanguageObject records, a timestamp, and a starred flag that lives only in memory.
 * Each constructor assigns a random UUID and the current date. Only the four-argument constructor
 * sets the texts and languages.
 */
package solmenia.app.translatez.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.Date;
import java.util.UUID;

public class StarredTranslateObject extends RealmObject {

    private String uuid;
    private String sourceText;
    private String translatedText;
    /**
     * RealmObject fields, so Realm stores these as links to LanguageObject records, not as copied
     * values.
     */
    private LanguageObject sourceLanguage;
    private LanguageObject targetLanguage;
    @Ignore
    private boolean starred;
    private Date date;

    public StarredTranslateObject() {
        this.setUuid(UUID.randomUUID().toString());
        this.setDate(new Date());
        this.starred = false;

    }

    /**
     * sourceText and translatedText share a type, as do the two languages, so passing either pair
     * swapped compiles without error.
     */
    public StarredTranslateObject(String sourceText, String translatedText, LanguageObject sourceLanguage, LanguageObject targetLanguage) {
        this.setUuid(UUID.randomUUID().toString());
        this.setDate(new Date());
        this.starred = false;

        this.setSourceText(sourceText);
        this.setTranslatedText(translatedText);

        this.setSourceLanguage(sourceLanguage);
        this.setTargetLanguage(targetLanguage);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSourceText() {
        return sourceText;
    }

    void setSourceText(String sourceText) {
		this.sourceText = sourceText;
    }

    public LanguageObject getSourceLanguage() {
        return sourceLanguage;
    }

    /**
     * Private, so the languages can be set only by the four-argument constructor; the no-arg
     * constructor leaves both null.
     */
    private void setSourceLanguage(LanguageObject sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public LanguageObject getTargetLanguage() {
		return targetLanguage;
	}

    private void setTargetLanguage(LanguageObject targetLanguage) {
		this.targetLanguage = targetLanguage;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    void setTranslatedText(String translatedText) {
		this.translatedText = translatedText;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Package-private, so outside the model package the construction time cannot be changed.
     */
    void setDate(Date date) {
		this.date = date;
    }
    
}
