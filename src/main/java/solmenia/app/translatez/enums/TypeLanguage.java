package solmenia.app.translatez.enums;

/**
 * Which side a language is picked for. The name (toString) is what RecentLanguage stores as its
 * type, and the enum itself travels as the serializable "type_language_extra".
 */
public enum TypeLanguage {
    FROM,
    TO,
    DETECT
}
