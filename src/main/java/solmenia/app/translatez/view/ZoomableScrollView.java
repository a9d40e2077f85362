/*
 * Adds pinch zoom to a ScrollView by scaling its single child with setScaleX and setScaleY, which
 * leaves its layout and the scroll range unchanged. Every event first feeds the
 * ScaleGestureDetector in dispatchTouchEvent; interception and onTouchEvent then keep two-finger
 * gestures from reaching the child or scrolling. The scale field is the state they share: onScale
 * changes it and onScaleBegin reads it to decide whether the pivot may move.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose child can be pinch-zoomed between 1x and 4x. One finger scrolls as usual;
 * two fingers zoom around the point where the first pinch began.
 */
public class ZoomableScrollView extends ScrollView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    /**
     * Carried over between pinches, so each new pinch starts from the zoom the last one left.
     */
    private float scale = MIN_SCALE;

    public ZoomableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                View child = getChildAt(0);
                if (child == null) {
                    return false;
                }
                // The pivot, in the child's own coordinates, is set only while the child is
                // unscaled: moving the pivot of a scaled child would make it jump.
                if (scale == MIN_SCALE) {
                    // The focus is in this view's coordinates; adding the scroll and subtracting
                    // the child's edge turns it into the child's. Example: focus y 200, scrollY
                    // 500, child top 0 gives pivot y 700.
                    child.setPivotX(detector.getFocusX() + getScrollX() - child.getLeft());
                    child.setPivotY(detector.getFocusY() + getScrollY() - child.getTop());
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View child = getChildAt(0);
                if (child == null) {
                    return false;
                }
                // Each step multiplies in its factor and is clamped: at 3.5 a factor of 1.5 gives
                // 5.25, held to 4; at 1 a factor of 0.8 gives 0.8, held to 1.
                scale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                // Only the drawing is scaled, so the scroll range stays that of the unscaled
                // child.
                child.setScaleX(scale);
                child.setScaleY(scale);
                return true;
            }
        });
    }

    /**
     * The detector sees every event, including those a child goes on to handle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A second finger takes the gesture away from the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the gesture here sends the rest of it to this view's onTouchEvent rather than to
        // the child.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * While zooming the view does not scroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the event without passing it to ScrollView, so no scroll starts
        // during a pinch.
        if (ev.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
