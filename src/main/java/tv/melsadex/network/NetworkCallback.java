package tv.melsadex.network;

import java.io.IOException;

/**
 * Callback to get called on success or on failure when executing a {@link NetworkCall}.
 */
public interface NetworkCallback {

    void onFailure(NetworkCall networkCall, Exception e);

    /**
     * Implementations may throw IOException, for instance while reading the response body.
     */
    void onResponse(NetworkCall networkCall, NetworkResponse networkResponse) throws IOException;
}
