package tv.melsadex.network;

import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * A {@link NetworkClient} is used to make network requests
 * This interface can be implemented by networking libraries you want to use
 */
public interface NetworkClient {

    /**
     * Sets a default timeout for read, connect and write
     *
     * @param timeout     the maximum time to connect
     * @param timeoutUnit the time unit for {@code timeout}
     */
    void setTimeout(int timeout, TimeUnit timeoutUnit);

    /**
     * Returns the default timeout for read, connect and write
     *
     * @return the maximum time to connect
     */
    @Nullable
    Timeout getTimeout();

    /**
     * Creates a new network call.
     */
    NetworkCall newCall(NetworkRequest networkRequest);
}
