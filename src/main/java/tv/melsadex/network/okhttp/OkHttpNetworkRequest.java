/*
 * Wraps an OkHttp Request behind NetworkRequest and reads the url, headers and method from it. Its
 * Builder collects the url, method, form body and headers in an OkHttp Request.Builder and wraps
 * the result when built. OkHttpNetworkClient unwraps the request through getRequest to start the
 * call.
 */
package tv.melsadex.network.okhttp;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import tv.melsadex.network.NetworkRequest;

/**
 * {@link OkHttpNetworkRequest} is a request implementing the {@link NetworkRequest} interface with an
 * {@link Request} as a wrapper
 * It also provides 2 methods to set/get wrapped element
 */
public class OkHttpNetworkRequest implements NetworkRequest {

    private Request mRequest;

    public OkHttpNetworkRequest(Request request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }

    /**
     * Replaces the wrapped request, so later reads and calls made from this object use the new
     * one.
     */
    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    public String url() {
        return mRequest.url().toString();
    }

    @Nullable
    @Override
    public String getHeader(String headerKey) {
        return mRequest.header(headerKey);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Keeps only the first value for each header name. For example, two Accept headers "a"
        // then "b" give Accept mapped to "a". A new HashMap is built on every call, so changes to
        // it never reach the request.
        Map<String, String> headerMap = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : mRequest.headers().toMultimap().entrySet()) {
            headerMap.put(entry.getKey(), entry.getValue().get(0));
        }
        return headerMap;
    }

    @Override
    public String getMethod() {
        return mRequest.method();
    }

    /**
     * Used to build an {@link OkHttpNetworkRequest}.
     */
    public static class Builder implements NetworkRequest.Builder {

        private Request.Builder mRequestBuilder;

        public Builder() {
            mRequestBuilder = new Request.Builder();
        }

        /**
         * OkHttp throws IllegalArgumentException here for a url that is not a valid http or https
         * URL.
         */
        @Override
        public NetworkRequest.Builder url(String url) throws IllegalArgumentException {
            mRequestBuilder.url(url);
            return this;
        }

        @Override
        public NetworkRequest.Builder post(Map<String, String> map) {
            // Each map entry becomes one form field, added in the map's iteration order. An empty
            // map posts an empty form.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                formBodyBuilder.add(entry.getKey(), entry.getValue());
            }
            mRequestBuilder.post(formBodyBuilder.build());
            return this;
        }

        @Override
        public NetworkRequest.Builder head() {
            mRequestBuilder.head();
            return this;
        }

        @Override
        public NetworkRequest.Builder header(String headerName, String headerValue) {
            // addHeader keeps earlier values under the same name, so repeated names are all sent;
            // headers below behaves the same way.
            mRequestBuilder.addHeader(headerName, headerValue);
            return this;
        }

        @Override
        public NetworkRequest.Builder headers(Map<String, String> headers) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                mRequestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            return this;
        }

        @Override
        public NetworkRequest build() {
            // OkHttp requires url to have been set before build.
            return new OkHttpNetworkRequest(mRequestBuilder.build());
        }
    }
}
