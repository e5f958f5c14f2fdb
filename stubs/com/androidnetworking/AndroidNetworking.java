/*
 * Stand-in for Fast Android Networking, which Maven Central does not serve: only the members that the SDK calls.
 * Requests really go out through okhttp3.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
