package tv.melsadex.network.okhttp;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;

/**
 * {@link OkHttpNetworkCall} is a call implementing the {@link NetworkCall} interface with an
 * {@link Call} as a wrapper
 */
public class OkHttpNetworkCall implements NetworkCall {
    private Call mCall;

    public OkHttpNetworkCall(Call call) {
        mCall = call;
    }

    /**
     * A null callback is accepted. The call still runs and its outcome is dropped.
     */
    @Override
    public void enqueue(@Nullable final NetworkCallback networkCallback) {
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (networkCallback != null) {
                    networkCallback.onFailure(OkHttpNetworkCall.this, e);
                }
            }

            // The OkHttp response is wrapped and handed over as is, so the callback must consume
            // or close its body. Without a callback, the response is closed here.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (networkCallback != null) {
                    networkCallback.onResponse(OkHttpNetworkCall.this, convertToNetworkResponse(response));
                } else {
                    response.close();
                }
            }
        });
    }

    @Override
    public NetworkResponse execute() throws IOException {
        return new OkHttpNetworkResponse(mCall.execute());
    }

    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Builds a new wrapper on each call, so two calls never return the same instance.
     */
    @Override
    public NetworkRequest request() {
        return new OkHttpNetworkRequest(mCall.request());
    }

    private NetworkResponse convertToNetworkResponse(Response okHttpResponse) {
        return new OkHttpNetworkResponse(okHttpResponse);
    }
}
