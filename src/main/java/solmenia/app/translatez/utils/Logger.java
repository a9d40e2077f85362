/*
 * Writes debug logs tagged with the calling class's simple name, taken from a stack trace at call
 * time. Nothing is logged while enabled is false, and the format arguments are applied only when
 * it is true.
 */
package solmenia.app.translatez.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {

    /**
     * Strips trailing anonymous-class suffixes such as $1$2, so Foo$1 logs as Foo.
     */
    private final static Pattern anonymousSuffixPattern = Pattern.compile("(\\$\\d+)+$");
    private static boolean enabled = false;

    private static String callerTag() {
        StackTraceElement[] callStack = new Throwable().getStackTrace();
        // Frame 0 is this method and frame 1 is debug, so frame 2 is debug's caller.
        if (callStack.length <= 2) {
            throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        return tagFromElement(callStack[2]);
    }

    private static String tagFromElement(StackTraceElement element) {
        String tag = element.getClassName();

        Matcher m = anonymousSuffixPattern.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }

        // Keeps only the part after the last dot; a name with no dot stays whole because
        // lastIndexOf gives -1.
        tag = tag.substring(tag.lastIndexOf('.') + 1);

        // Android has a limited tag length.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }

        return tag;
    }

    public static void debug(String pattern, Object... params) {
        if (enabled) {
            Log.d(callerTag(), String.format(pattern, params));
        }
    }
}
