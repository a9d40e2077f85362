/*
 * A Realm-stored text box from a processed image: the recognized original text, its translation,
 * and an integer rectangle given by x, y, width and height. DetectObject holds these boxes in its
 * textObjects list, and the class has no id of its own. Field setters are package-private, so
 * other packages build boxes only through the constructors.
 */
package solmenia.app.translatez.model;

import io.realm.RealmObject;

public class TextObject extends RealmObject {

    private String originalText;
    private String translatedText;

    /**
     * Four plain ints, so a box from the no-arg constructor sits at 0, 0 with size 0 by 0 and has
     * null texts.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    public TextObject() {
    }

    public TextObject(String originalText, String translatedText, int x, int y, int width, int height) {
        this.setOriginalText(originalText);
        this.setTranslatedText(translatedText);
        this.setX(x);
        this.setY(y);
        this.setWidth(width);
        this.setHeight(height);

    }

    /**
     * Reads each field through the source's getters and builds a new instance, so a box at 10, 20
     * of size 100 by 30 yields a separate box with the same values, and later changes to the copy
     * leave the source untouched.
     */
    public TextObject(TextObject copy) {
        this.setOriginalText(copy.getOriginalText());
        this.setTranslatedText(copy.getTranslatedText());
        this.setX(copy.getX());
        this.setY(copy.getY());
        this.setWidth(copy.getWidth());
        this.setHeight(copy.getHeight());

    }

    public String getOriginalText() {
        return originalText;
    }

    void setOriginalText(String originalText) {
		this.originalText = originalText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    void setTranslatedText(String translatedText) {
		this.translatedText = translatedText;
    }

    public int getX() {
        return x;
    }

    void setX(int x) {
		this.x = x;
    }

    public int getY() {
        return y;
    }

    void setY(int y) {
		this.y = y;
	}

    public int getWidth() {
        return width;
    }

    void setWidth(int width) {
		this.width = width;
    }

    public int getHeight() {
        return height;
    }

    void setHeight(int height) {
		this.height = height;
	}

}
