/*
 * Starts sharing and store intents. shareApp sends a plain-text message with the app name and its
 * store link. openStorePage opens the store app and falls back to the web page. showShareChooser
 * builds its own dialog listing every app that accepts a send intent, sorted by label. Picking an
 * entry closes the dialog and sends that app a short device-info text, with a type and extras that
 * depend on whether its package name looks like mail, messaging or anything else.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.ShareIntentListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NavigationViewUtils {

    public static void shareApp(Context context){
        final String appPackageName = Utils.getPackageName(context);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // %1$s is the app name and %2$s is the store link built from the package name.
        String shareString = String.format("The best %1$s app!\n\n\nDownload at: %2$s",
                context.getResources().getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + appPackageName);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        sharingIntent.setType("text/plain");
        // No chooser wraps this intent, so the system picks the target or asks for one.
        context.startActivity(sharingIntent);
    }

    public static void openStorePage(Context context) {
        final String appPackageName = Utils.getPackageName(context);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            context.startActivity(intent);
        }
        catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            context.startActivity(intent);
        }
    }

    public static void showShareChooser(Context context){
        final String appName = context.getResources().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The query uses a generic binary type, and each intent sent later sets its own type.
        intent.setType("application/octet-stream");

        final List<ResolveInfo> launchables = context.getPackageManager().queryIntentActivities(intent, 0);

        Collections.sort(launchables, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo r1, ResolveInfo r2) {
                return compareByLabel(r1, r2);
            }

            // Labels are loaded from the package manager on every comparison and compared
            // case-sensitively, so lower-case labels sort after upper-case ones.
            private int compareByLabel(ResolveInfo r1, ResolveInfo r2) {
                ApplicationInfo r1info, r2info;
                r1info = r1.activityInfo.applicationInfo;
                r2info = r2.activityInfo.applicationInfo;
                return r1info.loadLabel(context.getPackageManager()).toString().compareTo(r2info.loadLabel(context.getPackageManager()).toString());
            }
        });
        // The adapter gets the sorted targets as an array, so list positions follow that order.
        final ShareIntentListAdapter adapter = new ShareIntentListAdapter(context, launchables.toArray(new ResolveInfo[launchables.size()]));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the dialog supplies the container.
        View dialogView = inflater.inflate(R.layout.share_intent_list, null);
        final ListView listView = (ListView) dialogView.findViewById(R.id.list_share_intent);
        listView.setAdapter(adapter);
        TextView title = (TextView) dialogView.findViewById(R.id.txt_title_share_intent);
        title.setText("Send...");

        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(context);
        alert.setView(dialogView);
        // The dialog is created before the listener so that the click handler can dismiss it.
        final android.support.v7.app.AlertDialog alertDialog = alert.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                ResolveInfo resolveInfo = adapter.getResolveInfo(position);

                StringBuilder builder = new StringBuilder();
                // The text is four newlines, a divider line, and "Android version: " followed by
                // the SDK level, for example 33.
                for(int i=0; i<4; i++) {
                    builder.append("\n");
                }
                builder.append("--------------------------------- \n");
                final String infoStr = builder.append("Android version: " + String.valueOf(Build.VERSION.SDK_INT)).append("\n").toString();

                // Package names containing android.gm get an email intent addressed to the support
                // address from resources.
                if (resolveInfo.activityInfo.packageName.contains("android.gm"))
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    shareIntent.setType("message/rfc822");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, infoStr);
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.email_support)});
                    context.startActivity(shareIntent);
                } else if (resolveInfo.activityInfo.packageName.contains("mms")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    shareIntent.setType("vnd.android-dir/mms-sms");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, infoStr);
                    context.startActivity(shareIntent);
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // setClassName targets the chosen activity directly, so no second chooser
                    // appears.
                    shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, infoStr);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, appName);
                    context.startActivity(shareIntent);
                }
            }
        });
        alertDialog.show();
    }
}
