/*
 * Stand-in for fr.ganfra.materialspinner.MaterialSpinner: a plain Spinner (the library adds a
 * floating label and underline, which the app does not use). Like the library, it always holds a
 * selection listener of its own that hands on to the one set, so getOnItemSelectedListener() is
 * never null.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(null);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) listener.onNothingSelected(parent);
            }
        });
    }
}
