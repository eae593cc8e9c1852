/*
 * Sends form-encoded POSTs with OkHttp and hands each parsed reply back on the main thread. The
 * public request methods turn their arguments into name/value pairs for post, which enqueues the
 * call and passes its outcome to deliver. deliver posts to a main-looper Handler that calls
 * onResponse or onError, then onAfter.
 */
package com.dh090.forum.api;

import android.os.Handler;
import android.os.Looper;

import com.dh090.forum.common.AppUrls;
import com.dh090.forum.common.QfResultCallback;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ForumApi<T> {

    /**
     * One client and one main-thread Handler are shared by every instance, whatever T is.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void requestCollectThread(int tid, int isCollect, QfResultCallback<T> callback) {
        post(AppUrls.FORUM_COLLECT, callback, "tid", "" + tid, "is_collect", "" + isCollect);
    }

    public void requestLogin(String username, String password, QfResultCallback<T> callback) {
        post(AppUrls.USER_LOGIN, callback, "username", username, "password", password);
    }

    public void requestReport(int userId, int belongType, int type, int belongId, String reason, QfResultCallback<T> callback) {
        post(AppUrls.REPORT, callback, "user_id", "" + userId, "belong_type", "" + belongType,
                "type", "" + type, "belong_id", "" + belongId, "reason", reason);
    }

    private void post(String url, final QfResultCallback<T> callback, String... form) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        // form must alternate names and values; e.g. tid, 7, is_collect, 1 builds the body
        // tid=7&is_collect=1.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        // onBefore runs on the caller's thread before the call is queued, unlike the other
        // callbacks.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliver(callback, request, null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is parsed into callback.type whatever the HTTP status; a read or
                    // parse error goes to onError just like a network failure.
                    deliver(callback, request, new Gson().<T>fromJson(response.body().string(), callback.type), null);
                } catch (Exception e) {
                    deliver(callback, request, null, e);
                }
            }
        });
    }

    private void deliver(final QfResultCallback<T> callback, final Request request, final T reply, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null exception means success, so exactly one of onResponse and onError runs,
                // and onAfter follows either one.
                if (e == null) {
                    callback.onResponse(reply);
                } else {
                    callback.onError(request, e);
                }
                callback.onAfter();
            }
        });
    }
}
