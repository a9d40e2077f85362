/*
 * A Realm-stored record of one text translation: the source and translated text, links to the
 * source and target LanguageObject records, a transliteration string and a timestamp. It has the
 * same shape as StarredTranslateObject, adding transliteration and dropping the in-memory starred
 * flag. Each constructor assigns a random UUID and the current date, and only the five-argument
 * one fills the other fields.
 */
package solmenia.app.translatez.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class TextTranslateObject extends RealmObject {

    private String uuid;
    private String sourceText;
    private String translatedText;
    private LanguageObject sourceLanguage;
    private LanguageObject targetLanguage;
    /**
     * Holds whatever string the caller passes, null included.
     */
    private String transliteration;
    private Date date;

    public TextTranslateObject() {
        this.setUuid(UUID.randomUUID().toString());
        this.setDate(new Date());

    }

    /**
     * Arguments run sourceText, translatedText, sourceLanguage, targetLanguage, transliteration;
     * three are strings and two are languages, so swapping same-typed arguments still compiles.
     */
    public TextTranslateObject(String sourceText, String translatedText, LanguageObject sourceLanguage, LanguageObject targetLanguage, String transliteration) {
        this.setUuid(UUID.randomUUID().toString());
        this.setDate(new Date());

        this.setSourceText(sourceText);
        this.setTranslatedText(translatedText);

        this.setSourceLanguage(sourceLanguage);
        this.setTargetLanguage(targetLanguage);

        this.setTransliteration(transliteration);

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
     * Private, so the languages are fixed by the five-argument constructor; the no-arg constructor
     * leaves them null.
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

    public String getTransliteration() {
        return transliteration;
    }

    void setTransliteration(String transliteration) {
		this.transliteration = transliteration;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Package-private, so outside the model package the date stays the construction time.
     */
    void setDate(Date date) {
		this.date = date;
    }
    
}
