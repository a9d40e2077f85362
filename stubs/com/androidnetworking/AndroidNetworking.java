/*
 * Stand-in for Fast Android Networking's com.androidnetworking.AndroidNetworking: GET requests,
 * cancel by tag and cancel all, handed on to okhttp3 like the library itself.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /**
     * Cancels every queued or running request carrying this tag; cancelled requests deliver
     * nothing to their listeners.
     */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }

    public static void cancelAll() {
        ANRequest.cancelAll();
    }
}
