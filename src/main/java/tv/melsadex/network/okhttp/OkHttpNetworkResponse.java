/*
 * Wraps an OkHttp Response behind NetworkResponse, tolerates a null response in isSuccessful and
 * code, and wraps the body only once. Its Builder turns each NetworkResponse.Builder setter into
 * the matching OkHttp Response.Builder call and maps NetworkProtocol to OkHttp's Protocol. It then
 * wraps the built OkHttp response. OkHttpNetworkCall creates instances from executed calls, while
 * the Builder lets a response be made without any network call.
 */
package tv.melsadex.network.okhttp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Response;

import tv.melsadex.network.NetworkProtocol;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.network.NetworkResponseBody;

/**
 * {@link OkHttpNetworkResponse} is a response implementing the {@link NetworkResponse} interface with an
 * {@link Response} as a wrapper
 */
public class OkHttpNetworkResponse implements NetworkResponse {

    private Response mResponse;
    @Nullable
    private OkHttpNetworkResponseBody mOkHttpNetworkResponseBody;

    /**
     * Null is accepted; isSuccessful then returns false and code returns 0.
     */
    public OkHttpNetworkResponse(@Nullable Response response) {
        mResponse = response;
    }

    @Override
    public boolean isSuccessful() {
        return mResponse != null && mResponse.isSuccessful();
    }

    /**
     * The wrapper is created on the first call and cached, so repeated calls share one wrapper
     * over the same OkHttp body. It reads mResponse directly, so it needs a non-null response.
     */
    @NonNull
    @Override
    public NetworkResponseBody body() {
        if (mOkHttpNetworkResponseBody != null) {
            return mOkHttpNetworkResponseBody;
        }
        mOkHttpNetworkResponseBody = new OkHttpNetworkResponseBody(mResponse.body());
        return mOkHttpNetworkResponseBody;
    }

    @Override
    public int code() {
        if (mResponse == null) {
            return 0;
        }
        return mResponse.code();
    }

    /**
     * Null when this object was built from a null response.
     */
    @Nullable
    public Response getOkHttpResponse() {
        return mResponse;
    }

    /**
     * Used to build a {@link OkHttpNetworkResponse}.
     */
    public static class Builder implements NetworkResponse.Builder {

        Response.Builder mOkHttpResponseBuilder;

        public Builder() {
            mOkHttpResponseBuilder = new Response.Builder();
        }

        @Override
        public NetworkResponse.Builder networkRequest(NetworkRequest networkRequest) {
            // A request of any other NetworkRequest type is ignored and leaves the OkHttp builder
            // without a request.
            if (networkRequest instanceof OkHttpNetworkRequest) {
                mOkHttpResponseBuilder.request(((OkHttpNetworkRequest)networkRequest).getRequest());
            }
            return this;
        }

        @Override
        public NetworkResponse.Builder code(int code) {
            mOkHttpResponseBuilder.code(code);
            return this;
        }

        @Override
        public NetworkResponse.Builder message(String message) {
            mOkHttpResponseBuilder.message(message);
            return this;
        }

        @Override
        public NetworkResponse.Builder header(String headerName, String headerValue) {
            // Replaces any value already set under that name.
            mOkHttpResponseBuilder.header(headerName, headerValue);
            return this;
        }

        @Override
        public NetworkResponse.Builder headers(Map<String, String> headers) {
            // The new Headers object replaces every header set before on this builder, including
            // those from header, so call headers before header. set keeps one value per name.
            Headers.Builder headersBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headersBuilder.set(entry.getKey(), entry.getValue());
            }
            mOkHttpResponseBuilder.headers(headersBuilder.build());
            return this;
        }

        @Override
        public NetworkResponse.Builder protocol(NetworkProtocol networkProtocol) {
            Protocol protocol;
            // Any value other than the three listed maps to HTTP_1_1.
            switch (networkProtocol) {
                case HTTP_1_0:
                    protocol = Protocol.HTTP_1_0;
                    break;
                case SPDY_3:
                    protocol = Protocol.SPDY_3;
                    break;
                case HTTP_2:
                    protocol = Protocol.HTTP_2;
                    break;
                default:
                    protocol = Protocol.HTTP_1_1;
                    break;
            }
            mOkHttpResponseBuilder.protocol(protocol);
            return this;
        }

        @Override
        public NetworkResponse build() {
            // OkHttp's build checks required fields, such as the request, the protocol and a
            // non-negative code, and throws IllegalStateException when one is missing.
            return new OkHttpNetworkResponse(mOkHttpResponseBuilder.build());
        }
    }
}
