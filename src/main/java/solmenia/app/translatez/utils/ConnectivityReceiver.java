/*
 * Answers whether the device has a usable network at the moment of the call. It uses the
 * application context from MainApplication, so callers need no Context of their own.
 */
package solmenia.app.translatez.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import solmenia.app.translatez.application.MainApplication;

/**
 * Network state, read on demand through isConnected(). Reading the active network needs the
 * ACCESS_NETWORK_STATE permission.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Nothing listens for changes: callers ask isConnected() before each request.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * True while the active network is connected or connecting; false with no active network.
     */
    public static boolean isConnected() {
        // If MainApplication has no context yet, this call throws, so it can only run after the
        // application has started.
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A link that is still connecting counts, so a request may start before the network is
        // fully up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
