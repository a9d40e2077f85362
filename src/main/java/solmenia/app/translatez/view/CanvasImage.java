/*
 * Draws a bitmap scaled to the view's width and centred vertically, the same fit CanvasText uses
 * for its text boxes. onMeasure records the size, grown by the navigation bar height when one is
 * present, and onDraw builds the matrix from that size.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import solmenia.app.translatez.utils.CheckNavigationBar;

public class CanvasImage extends View {
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;

    public CanvasImage(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint = new Paint();
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // e.g. a 500x1000 bitmap in a 1000x1500 view gives scale 2, scaled height 2000 and dy
        // -250, so top and bottom are cropped equally.
        float scale = viewWidth / width;
        height *= scale;
        float dy = (viewHeight - height) / 2;
        matrix.reset();
        matrix.postTranslate(0, dy);
        // preScale puts the scale before the translate, so dy is added in view pixels and is not
        // itself scaled.
        matrix.preScale(scale, scale);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    private int viewWidth, viewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        Resources resources = getResources();
        // The measured height grows by the navigation bar height, so the picture is centred over a
        // taller area than the spec offers.
        if(CheckNavigationBar.hasNavigationBar(resources)) {
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                viewHeight += resources.getDimensionPixelSize(resourceId);
                Log.e("heightNav", resources.getDimensionPixelSize(resourceId)+"");
            }
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
