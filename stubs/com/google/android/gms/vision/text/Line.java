/*
 * Stand-in for Google Play services' com.google.android.gms.vision.text.Line: one recognized
 * line, its words joined by single spaces, and its box in the frame's pixels.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class Line {

    private final String value;
    private final Rect boundingBox;

    Line(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
