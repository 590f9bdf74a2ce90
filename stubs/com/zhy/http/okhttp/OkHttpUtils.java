// Stand-in for the maker's HTTP helper: an asynchronous form POST on okhttp3, answered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String mUrl;
        private final FormBody.Builder mForm = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            // Each call adds a field, so a key given twice is sent twice in this stub, unlike
            // okhttputils, which keeps its params in a map where the later value replaces the
            // earlier one.
            mForm.add(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(mUrl).post(mForm.build()).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    String body = null;
                    IOException error = null;
                    try {
                        if (response.isSuccessful()) {
                            body = response.body().string();
                        } else {
                            error = new IOException("HTTP " + response.code());
                        }
                    } catch (IOException e) {
                        error = e;
                    } finally {
                        response.close();
                    }
                    final String text = body;
                    final IOException failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure != null) {
                                callback.onError(call, failure);
                            } else {
                                callback.onResponse(text);
                            }
                        }
                    });
                }
            });
        }
    }
}
