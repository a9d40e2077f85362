/*
 * Stand-in for fr.ganfra.materialspinner.MaterialSpinner: a plain Spinner (the library adds a
 * floating label and underline, which the app does not use).
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
