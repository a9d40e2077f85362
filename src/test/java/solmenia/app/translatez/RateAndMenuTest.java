/*
 * Exercises three items of the main screen's options menu through Robolectric's shadows: share
 * app, rate app and contact. Each click is checked through the next activity the main screen
 * starts; for contact, a mail app's activity is first registered with the package manager, so the
 * app's own share chooser dialog has exactly one row to list and pick.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import solmenia.app.translatez.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RateAndMenuTest extends StandInTestBase {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=solmenia.app.translatez";

    @Test
    public void menuSharesTheAppOpensTheStoreAndWritesToSupport() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.item_share_app);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store's web link for the app's package.
        assertEquals("The best Translator app!\n\n\nDownload at: " + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.item_rate_app);
        // Rating opens the store through the market: scheme rather than the web link.
        assertEquals("market://details?id=solmenia.app.translatez", shadowOf(main).getNextStartedActivity().getDataString());

        // A ResolveInfo for a mail app's compose activity, with its package on both the activity
        // and the application info and a fixed label, as the chooser shows.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        gmail.activityInfo.applicationInfo = new ApplicationInfo();
        gmail.activityInfo.applicationInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.applicationInfo.nonLocalizedLabel = "Gmail";
        // Registered for ACTION_SEND with type application/octet-stream, the query under which the
        // contact item is expected to find apps.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("application/octet-stream"), gmail);
        shadowOf(main).clickMenuItem(R.id.item_contact);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.list_share_intent);
        // The chooser's adapter builds its rows from the resolved apps; row 0 shows the registered
        // app's label.
        TextView label = list.getAdapter().getView(0, null, list).findViewById(R.id.share_intent_label);
        assertEquals("Gmail", label.getText().toString());
        // Picking row 0 starts an intent aimed at that app's activity, which carries the support
        // address as EXTRA_EMAIL.
        list.performItemClick(null, 0, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertArrayEquals(new String[]{"support@translatez.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
