/*
 * Stand-in for Fast Android Networking's request (not served by Maven Central): builds a POST and sends it
 * through okhttp3; every answer goes to onResponse, a request that could not be sent to onError.
 */
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                listener.onResponse(response);
            }
        });
    }

    public static class PostRequestBuilder {

        private final Request.Builder request = new Request.Builder();
        private final HttpUrl.Builder url;
        private byte[] body = new byte[0];

        public PostRequestBuilder(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public PostRequestBuilder addQueryParameter(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike Fast Android Networking, which uses it to
         * order queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            body = bytes;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request.url(url.build())
                    .post(RequestBody.create(MediaType.get("application/octet-stream"), body)).build());
        }
    }
}
