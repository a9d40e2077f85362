/*
 * Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest and its
 * GetRequestBuilder: the request goes out through okhttp3 and the answer comes back on the
 * Android main thread, as with the library.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {

    private static OkHttpClient client;

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * A 2xx answer whose body is a JSON object reaches onResponse; anything else reaches onError
     * with "connectionError", "responseFromServerError" or "parseError". A cancelled request
     * reaches neither.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(e);
                error.setErrorDetail("connectionError");
                deliver(call, listener, null, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                ANError error = null;
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (!response.isSuccessful()) {
                        // Here the status code and body go only into the message; the library's
                        // ANError keeps them apart as an error code and an error body.
                        error = new ANError("HTTP " + response.code() + ": " + text);
                        error.setErrorDetail("responseFromServerError");
                    } else {
                        json = new JSONObject(text);
                    }
                } catch (IOException e) {
                    error = new ANError(e);
                    error.setErrorDetail("connectionError");
                } catch (JSONException e) {
                    error = new ANError(e);
                    error.setErrorDetail("parseError");
                }
                deliver(call, listener, json, error);
            }
        });
    }

    private static void deliver(final Call call, final JSONObjectRequestListener listener,
                                final JSONObject response, final ANError error) {
        if (call.isCanceled()) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A cancel that lands between the answer and this post still silences it.
                if (call.isCanceled()) return;
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(response);
                }
            }
        });
    }

    /**
     * Called through AndroidNetworking.cancel: every queued or running call whose tag equals
     * this one is cancelled.
     */
    public static void cancel(Object tag) {
        if (tag == null) return;
        List<Call> calls = new ArrayList<>(client().dispatcher().queuedCalls());
        calls.addAll(client().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        client().dispatcher().cancelAll();
    }

    public static class GetRequestBuilder {

        private final Request.Builder builder;

        public GetRequestBuilder(String url) {
            builder = new Request.Builder().url(url).get();
        }

        /**
         * A second value for the same name replaces the first, as in the library's header map.
         */
        public GetRequestBuilder addHeaders(String key, String value) {
            builder.header(key, value);
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            builder.tag(tag);
            return this;
        }

        /**
         * okhttp's dispatcher runs requests in the order they arrive, so the priority is
         * accepted and not applied.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.build());
        }
    }
}
