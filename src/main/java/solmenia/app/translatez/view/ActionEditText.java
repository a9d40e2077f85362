/*
 * Keeps the Done key on a multi-line editor and sends Back to the same listener, so one
 * OnEditorActionListener handles both confirming and cancelling an edit.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * A multi-line EditText whose keyboard still shows the Done action. A multi-line field normally
 * gets IME_FLAG_NO_ENTER_ACTION, which turns the action key into a new line.
 */
public class ActionEditText extends AppCompatEditText {

    /**
     * TextView offers no getter for its listener, so a copy is kept here for onKeyPreIme.
     */
    private OnEditorActionListener actionListener;

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The superclass fills outAttrs from the input type first; the changes below must come
        // after it or it would overwrite them.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The action key reports IME_ACTION_DONE to the OnEditorActionListener.
        outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE;
        // Setting the action alone is not enough: while this flag stays set, the keyboard still
        // shows a new-line key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    @Override
    public void setOnEditorActionListener(OnEditorActionListener listener) {
        super.setOnEditorActionListener(listener);
        actionListener = listener;
    }

    /**
     * Back reaches the field before the keyboard takes it: the listener gets it as an action
     * with the key event, so an editor shown over the screen can be cancelled.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && actionListener != null) {
            // IME_NULL as the action id lets the listener tell Back from Done, which arrives as
            // IME_ACTION_DONE.
            actionListener.onEditorAction(this, EditorInfo.IME_NULL, event);
        }
        // Whatever super returns is passed on, so Back is not consumed here and still closes the
        // keyboard as usual.
        return super.onKeyPreIme(keyCode, event);
    }
}
