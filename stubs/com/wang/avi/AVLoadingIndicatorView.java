/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView: a plain View (the app only shows and hides
 * it; the library draws an animated indicator).
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
