/*
 * Captures a view into a bitmap and stores it as a JPEG in a folder that belongs to the app, ready
 * to be shared. A caller takes the screenshot, gets the directory, then saves into it; the three
 * steps share no state.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

    /**
     * Draws the view, as laid out now, into a new bitmap of its size. The view must have been
     * measured: a zero width or height throws.
     */
    public static Bitmap takeScreenshot(View view) {
        // ARGB_8888 takes four bytes a pixel, so a 1080 x 1920 view needs 1080 × 1920 × 4 =
        // 8,294,400 bytes, about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The app's own "Screenshots" folder in its external pictures directory, or in its internal
     * files directory when no external storage is mounted. It is created if missing. The
     * FileProvider paths must cover both places for the share intent.
     */
    public static File getScreenshotDirectory(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "Screenshots");
        // If the folder cannot be made, the FileOutputStream in saveBitmap fails on it and
        // saveBitmap returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the bitmap as a JPEG named name into dir, replacing a file of that name. Returns the
     * file, or null when it could not be written.
     */
    public static File saveBitmap(Bitmap bitmap, String name, File dir) {
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100 gives a smaller file than full quality at little visible cost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // The return value is fixed here, but the finally block still closes the stream before
            // the caller gets the file.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // out stays null when the FileOutputStream constructor itself threw, as it does for a
            // missing folder, so there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
