/*
 * Wraps the system clipboard service for plain text. Copying stores a labelled plain-text clip and
 * shows a short toast, and the two readers check for the current primary clip and fetch it.
 */
package solmenia.app.translatez.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardManagerUtils {

    public static void copyToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
    }

    public static boolean hasClipText(Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip();
    }

    public static String getClipText(Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip, as text; hasClipText tells whether any
        // clip is present.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
