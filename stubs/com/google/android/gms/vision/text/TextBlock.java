/*
 * Stand-in for Google Play services' com.google.android.gms.vision.text.TextBlock: a block of
 * recognized lines; its value is the lines joined by newlines.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {

    private final ArrayList<Line> lines;
    private final Rect boundingBox;

    TextBlock(ArrayList<Line> lines, Rect boundingBox) {
        this.lines = lines;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        StringBuilder builder = new StringBuilder();
        for (Line line : lines) {
            if (builder.length() > 0) builder.append("\n");
            builder.append(line.getValue());
        }
        return builder.toString();
    }

    /**
     * The lines, as an ArrayList (callers cast it).
     */
    public List<Line> getComponents() {
        return lines;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
