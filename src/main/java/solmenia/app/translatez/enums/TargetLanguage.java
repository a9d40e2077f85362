package solmenia.app.translatez.enums;

/**
 * What a language can be used for, as the JSON "type" of languages.json stores it: 1 translate
 * only, 2 photo detection only, 3 both. The "auto" entry has type 0 and matches none of these.
 */
public enum TargetLanguage {
    Translate(1),
    Detect(2),
    Both(3);

    private final int value;

    TargetLanguage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
