package solmenia.app.translatez.enums;

/**
 * The tab a translation was made in. The lower-case name (toString) is the type stored with each
 * TextTranslateObject.
 */
public enum TypeTranslate {
    text,
    voice
}
