/*
 * Helps with Android runtime permissions. One method asks only for the permissions not yet
 * granted, and the other reads the first grant result of the matching request.
 */
package solmenia.app.translatez.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean isPermissionGranted(int requestCode, int expectedCode, int[] grantResults) {
        if (requestCode == expectedCode) {
            // Only the first result is checked, and an empty array counts as denied.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static boolean requestPermissionsIfNeeded(Activity activity, int requestCode, String... permissions) {
        List<String> permsToBeRequested = new ArrayList<String>();
        boolean result = true;
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            result = result && granted;
            if (!granted) {
                permsToBeRequested.add(p);
            }
        }
        if (result) {
            return true;
        }
        // Only the missing permissions are requested; the outcome arrives later in the activity's
        // permission callback under requestCode, so false means the answer is still pending.
        ActivityCompat.requestPermissions(activity, permsToBeRequested.toArray(new String[permsToBeRequested.size()]), requestCode);
        return false;
    }
}
