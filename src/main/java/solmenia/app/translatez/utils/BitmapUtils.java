/*
 * Turns decoded photos into upright, size-limited bitmaps. correctOrientation reads the EXIF
 * orientation tag from the image file and passes the bitmap to rotate or flip, which each build a
 * new bitmap through a Matrix. scaleToSize fits the longer side to a given length and keeps the
 * aspect ratio.
 */
package solmenia.app.translatez.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering smooths the resampled pixels; for 90 or 270 degrees the new bitmap's width and
        // height are swapped.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleToSize(Bitmap imageBitmap, int size) {
        int width;
        int height;
        float ratio = (float) imageBitmap.getWidth() / (float) imageBitmap.getHeight();
        // The longer side becomes size. For example, at size 400 an 800x600 image becomes 400x300
        // and a 600x800 image becomes 300x400.
        if (ratio >= 1) {
            width = size;
            // The integer cast truncates: 1000x333 at size 400 gives a ratio of about 3.003 and a
            // height of 133.
            height = (int) ((float)width / ratio);
        }
        else {
            height = size;
            width = (int) ((float)height * ratio);
        }
        return Bitmap.createScaledBitmap(imageBitmap, width, height, true);
    }

    public static Bitmap correctOrientation(Bitmap bitmap, String currentPhotoPath) throws IOException {
        android.support.media.ExifInterface ei = new android.support.media.ExifInterface(currentPhotoPath);
        // A file without the tag counts as normal orientation, and an unreadable path throws
        // IOException.
        int orientation = ei.getAttributeInt(android.support.media.ExifInterface.TAG_ORIENTATION, android.support.media.ExifInterface.ORIENTATION_NORMAL);

        switch(orientation) {

            case android.support.media.ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bitmap, 90);

            case android.support.media.ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bitmap, 180);

            case android.support.media.ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bitmap, 270);

            case android.support.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flip(bitmap, true, false);

            case android.support.media.ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flip(bitmap, false, true);

            // Other values, including transpose and transverse, return the bitmap unchanged.
            default:
                return bitmap;
        }
    }

    public static Bitmap flip(Bitmap d, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), matrix, true);
    }
}
