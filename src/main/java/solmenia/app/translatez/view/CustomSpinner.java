/*
 * Extends MaterialSpinner to report when its dropdown opens and closes, and to fire the selection
 * listener even when the same position is selected again. performClick reports the opening; the
 * closing is inferred when the window regains focus while mOpenInitiated is true, which callers
 * must set through setmOpenInitiated since nothing here sets it to true.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;

import fr.ganfra.materialspinner.MaterialSpinner;

public class CustomSpinner extends MaterialSpinner {

    private OnSpinnerEventsListener mListener;
    private boolean mOpenInitiated = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispatchSpinnerClosed() {
        mOpenInitiated = false;
        if(mListener != null)
            mListener.onSpinnerClosed(this);
    }

    public boolean isOpenInitiated() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining window focus is taken as the popup having closed; dispatchSpinnerClosed clears
        // the flag so the close is reported once per opening.
        if (isOpenInitiated() && hasFocus) {
            dispatchSpinnerClosed();
        }
    }

    @Override
    public boolean performClick() {
        if(mListener != null)
            mListener.onSpinnerOpened(this);
        return super.performClick();
    }

    @Override
    public void setSelection(int position) {
        // Compared before super.setSelection, which changes the selected position; a repeated
        // selection needs an OnItemSelectedListener to be registered.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    /**
     * Register the listener which will listen for events.
     */
    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    public void setmOpenInitiated(boolean mOpenInitiated) {
        this.mOpenInitiated = mOpenInitiated;
    }

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened(MaterialSpinner spinner);
        void onSpinnerClosed(MaterialSpinner spinner);
    }
}
