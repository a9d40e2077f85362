/*
 * Stand-in for com.kobakei.ratethisapp.RateThisApp: only showRateDialog, a plain AlertDialog
 * whose "Rate now" opens the app's store page.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateThisApp {

    private RateThisApp() {
    }

    public static void showRateDialog(final Context context) {
        // Both "Later" and "No thanks" only close the dialog in this stub, and no button stores
        // anything, unlike RateThisApp, which records an opt-out or a reminder date in its
        // preferences.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            // No store app: the store's web page instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No thanks", null)
                .show();
    }
}
