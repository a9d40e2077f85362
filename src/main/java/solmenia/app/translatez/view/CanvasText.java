/*
 * Draws the translated text of each TextObject fitted into its box over the layout of a bitmap,
 * and reports taps on those boxes. onMeasure records the view size, plus the navigation bar
 * height, and calls layoutRects, which maps each object's bitmap coordinates into a view rectangle
 * in rects at the same index. onDraw and onTouchEvent rely on that index match, so rects must be
 * laid out before either runs. After each draw the callback's onTextDrawn fires, and a lifted
 * finger passes the selected texts to the touch listener.
 */
package solmenia.app.translatez.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import solmenia.app.translatez.interfaces.CallbackDrawText;
import solmenia.app.translatez.interfaces.OnViewTouchedListener;
import solmenia.app.translatez.model.TextObject;
import solmenia.app.translatez.utils.CheckNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class CanvasText extends View {
    private Bitmap bitmap;
    private Paint paint;
    private List<TextObject> textObjects = new ArrayList<>();
    private CallbackDrawText callback;
    private ArrayList<RectF> rects = new ArrayList<>();
    private OnViewTouchedListener touchListener;
    private String selectedOriginal, selectedTranslation;

    public CanvasText(Context context, Bitmap bitmap, List<TextObject> textObjects, CallbackDrawText callback) {
        super(context);
        this.textObjects = textObjects;
        this.bitmap = bitmap;
        this.callback = callback;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    /**
     * Grows the size from 1 in 0.5 steps until the bounds reach either the desired width or
     * height, then steps back once. Returns 0 for null or blank text (its bounds never grow) or a
     * null paint, and can return 0.5 for tiny boxes. The paint is left at the last tested size.
     */
    private float fitTextSize(String text, Paint paint, float desiredWidth, float desiredHeight) {
        if (text == null || paint == null || text.trim().isEmpty())
            return 0.0f;
        float testTextSize = 1.0f;
        Rect rect = new Rect();

        paint.setTextSize(testTextSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        while (rect.width() < desiredWidth && rect.height() < desiredHeight) {
            testTextSize = testTextSize + 0.5f;
            paint.setTextSize(testTextSize);
            paint.getTextBounds(text, 0, text.length(), rect);
        }

        testTextSize = testTextSize - 0.5f;
        return testTextSize;
    }

    private void layoutRects() {
        // Maps bitmap coordinates into view coordinates with the same fit as CanvasImage: scale
        // fits the width and the picture is centred vertically. For example, a 1000x1000 bitmap
        // in a 1000x2000 view gives scale 1, imageHeight 2000 and dy 500; a picture taller in
        // ratio than the view gets a negative dy, its top and bottom cropped equally.
        float ratioView = (float) viewWidth / viewHeight;
        float scale = (float) viewWidth / bitmap.getWidth();
        float dy = 0, dx = 0;

        float imageHeight = bitmap.getWidth() / ratioView;
        dy = (imageHeight - bitmap.getHeight()) * scale / 2;

        rects.clear();
        // One rectangle per object, in order, so rects.get(i) matches textObjects.get(i); getWidth
        // and getHeight are mapped like x and y and serve as the right and bottom edges.
        for (TextObject text : textObjects) {
            float left, top, right, bottom;
            left = text.getX() * scale + dx;
            top = text.getY() * scale + dy;
            right = text.getWidth() * scale + dx;
            bottom = text.getHeight() * scale + dy;
            rects.add(new RectF(left, top,  right, bottom));
        }
    }

    /**
     * Set once any box is drawn horizontally and never reset, so it depends on drawing order and
     * carries over between draw passes.
     */
    private boolean have_horizontal = false;

    @Override
    protected void onDraw(Canvas canvas) {
        for (int index = 0; index < textObjects.size(); index++) {
            TextObject text = textObjects.get(index);
            RectF rectF = rects.get(index);
            float bound_w = rectF.right - rectF.left;
            float bound_h = rectF.bottom - rectF.top;
            // A wider box gets horizontal text, a taller one text rotated 90 degrees and fitted
            // with width and height swapped. Once a horizontal box was seen, an upright box whose
            // height exceeds its width by under 30 px goes horizontal too: 80x100 does (20 < 30),
            // 40x100 stays vertical.
            boolean is_horizontal = bound_w > bound_h;
            if (!is_horizontal && have_horizontal) {
                is_horizontal = bound_h - bound_w < 30;
            }
            float textSize = is_horizontal ?
                    fitTextSize(text.getTranslatedText(), paint,bound_w, bound_h) :
                    fitTextSize(text.getTranslatedText(), paint, bound_h, bound_w);
            // fitTextSize leaves the paint one step larger than the size it returns, so the
            // returned size is set again.
            paint.setTextSize(textSize);
            if (is_horizontal) {
                have_horizontal = true;
                float x = rectF.left;
                // Centres the baseline in the box: the middle minus half of descent plus ascent,
                // which is negative since ascent is negative.
                float y = rectF.bottom - bound_h / 2
                        - ((paint.descent() + paint.ascent()) / 2);
                canvas.drawText(text.getTranslatedText(), x, y, paint);
            } else {
                float x = rectF.left;
                float y = rectF.top;
                float x2 = rectF.left;
                float y2 = rectF.top - bound_w / 2
                        - ((paint.descent() + paint.ascent()) / 2);
                // Rotating 90 degrees about the top-left corner makes the text run downward from
                // the box's top, and the negative y2 offset shifts it right by half the box width,
                // centring it across the width; save and restore keep the rotation off later
                // boxes.
                canvas.save();
                canvas.rotate(90, x, y);
                canvas.drawText(text.getTranslatedText(), x2, y2, paint);
                canvas.restore();
            }
        }
        // Fires after every draw pass, not just the first.
        callback.onTextDrawn();
    }

    private int viewWidth, viewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        Resources resources = getResources();
        if(CheckNavigationBar.hasNavigationBar(resources)) {
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                viewHeight += resources.getDimensionPixelSize(resourceId);
                Log.e("heightNav", resources.getDimensionPixelSize(resourceId)+"");
            }
        }

        layoutRects();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is handled; every other action is still consumed because the method
        // returns true.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            boolean isSelected = false;
            // All boxes are checked and a later hit overwrites an earlier one, so the last
            // matching box wins. Boxes under 20 px tall are padded 5 px above and below, e.g. a 12
            // px box becomes 22 px, making thin lines easier to hit.
            for (int index = 0; index < rects.size(); index++)
            {
                float top = rects.get(index).top;
                float bottom = rects.get(index).bottom;
                float left = rects.get(index).left;
                float right = rects.get(index).right;
                if(rects.get(index).height() < 20.0f)
                {
                    RectF rectF = new RectF(left, top - 5f, right, bottom + 5f);
                    if (rectF.contains(event.getX(), event.getY()))
                    {
                        selectedOriginal = textObjects.get(index).getOriginalText();
                        selectedTranslation = textObjects.get(index).getTranslatedText();
                        isSelected = true;
                        Log.e("heightChange: ", rectF.height() + "");
                    }
                }
                else
                {
                    if (rects.get(index).contains(event.getX(), event.getY()))
                    {
                        selectedOriginal = textObjects.get(index).getOriginalText();
                        selectedTranslation = textObjects.get(index).getTranslatedText();
                        Log.e("height: ", rects.get(index).height() + "");
                        isSelected = true;
                    }
                }

            }
            // The selected texts keep the last hit, so a miss reports the previous selection with
            // isSelected false; the listener must be set before any touch.
            touchListener.onViewTouched(selectedOriginal, selectedTranslation, isSelected);
        }

        return true;
    }
    public void setOnViewTouchedListener(OnViewTouchedListener listener) {
        this.touchListener = listener;
    }
}
