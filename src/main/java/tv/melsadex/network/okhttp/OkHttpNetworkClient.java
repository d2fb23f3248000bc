/*
 * Adapts OkHttp to NetworkClient: it stores a timeout, builds a single OkHttpClient on the first
 * newCall and wraps each OkHttp call in an OkHttpNetworkCall. setTimeout only has an effect if
 * called before that first newCall, because the client is built once and then reused.
 */
package tv.melsadex.network.okhttp;

import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.Timeout;

/**
 * {@link OkHttpNetworkClient} is a client implementing the {@link NetworkClient} interface with an
 * {@link OkHttpClient} built when needed
 */
public class OkHttpNetworkClient implements NetworkClient {

    @Nullable
    private OkHttpClient mOkHttpClient;

    @Nullable
    private Timeout mTimeout;

    @Override
    public void setTimeout(int timeout, TimeUnit timeoutUnit) {
        mTimeout = new Timeout(timeout, timeoutUnit);
    }

    @Nullable
    @Override
    public Timeout getTimeout() {
        return mTimeout;
    }

    @Override
    public NetworkCall newCall(NetworkRequest networkRequest) {
        // Built once and then reused for every later call.
        if (mOkHttpClient == null) {
            createClient();
        }
        // Only requests made by OkHttpNetworkRequest.Builder pass this cast; any other
        // NetworkRequest type throws ClassCastException.
        Request request = ((OkHttpNetworkRequest)networkRequest).getRequest();
        return new OkHttpNetworkCall(mOkHttpClient.newCall(request));
    }

    /**
     * Null until the first newCall.
     */
    @Nullable
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private void createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Without a timeout, OkHttp's own defaults apply; otherwise the single value is used for
        // connect, read and write.
        if (mTimeout != null) {
            builder.connectTimeout(mTimeout.value, mTimeout.unit);
            builder.readTimeout(mTimeout.value, mTimeout.unit);
            builder.writeTimeout(mTimeout.value, mTimeout.unit);
        }
        mOkHttpClient = builder.build();
    }

}
