package tv.melsadex.network.okhttp;

import java.io.IOException;

import okhttp3.ResponseBody;

import tv.melsadex.network.NetworkResponseBody;

/**
 * {@link OkHttpNetworkResponseBody} is a response body implementing the {@link NetworkResponseBody} interface with an
 * {@link ResponseBody} as a wrapper
 */
public class OkHttpNetworkResponseBody implements NetworkResponseBody {

    private ResponseBody mResponseBody;

    public OkHttpNetworkResponseBody(ResponseBody responseBody) {
        mResponseBody = responseBody;
    }

    /**
     * bytes() and string() both consume the OkHttp body, so only one of them can be called, and
     * only once per response.
     */
    @Override
    public byte[] bytes() throws IOException {
        return mResponseBody.bytes();
    }

    @Override
    public String string() throws IOException {
        return mResponseBody.string();
    }

    @Override
    public void close() {
        mResponseBody.close();
    }
}
