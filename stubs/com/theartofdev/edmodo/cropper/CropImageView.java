/*
 * Stand-in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageView: shows a
 * bitmap fitted to the view with a crop rectangle the person drags out (the whole image at
 * first), and cuts that rectangle out of the bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /**
     * In the bitmap's pixels.
     */
    private final Rect cropRect = new Rect();
    private float startX;
    private float startY;
    private boolean touching = false;

    public CropImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The whole image starts selected here, unlike the library, whose crop window starts inset
        // from each side (a tenth by default).
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    private float scale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return 0;
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    private RectF toView(Rect rect) {
        float scale = scale();
        return new RectF(offsetX() + rect.left * scale, offsetY() + rect.top * scale,
                offsetX() + rect.right * scale, offsetY() + rect.bottom * scale);
    }

    private int toBitmapX(float x) {
        int value = Math.round((x - offsetX()) / scale());
        return Math.max(0, Math.min(bitmap.getWidth(), value));
    }

    private int toBitmapY(float y) {
        int value = Math.round((y - offsetY()) / scale());
        return Math.max(0, Math.min(bitmap.getHeight(), value));
    }

    /**
     * A drag from one corner to the other sets the rectangle; a drag too small to hold a pixel
     * keeps the previous one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scale() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                touching = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each drag draws a new rectangle from where it started in this stub, while the
                // library moves the window or drags its corners and edges.
                int x1 = toBitmapX(startX);
                int y1 = toBitmapY(startY);
                int x2 = toBitmapX(event.getX());
                int y2 = toBitmapY(event.getY());
                // Any rectangle at least one bitmap pixel wide and high is kept here, while the
                // library holds the window to a minimum size.
                if (Math.abs(x2 - x1) >= 1 && Math.abs(y2 - y1) >= 1) {
                    cropRect.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touching = false;
                    performClick();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scale() == 0) return;
        RectF image = toView(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        RectF crop = toView(cropRect);
        // Shade what falls outside the rectangle.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            // Rule-of-thirds lines.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, borderPaint);
                canvas.drawLine(crop.left, y, crop.right, y, borderPaint);
            }
        }
    }
}
