package tv.melsadex.network;

import java.io.IOException;

/**
 * A {@link NetworkCall} holds a reference on a {@link NetworkRequest}
 */
public interface NetworkCall {

    /**
     * Enqueue the call for a later execution using a callback
     *
     * @param networkCallback callback to be set
     */
    void enqueue(NetworkCallback networkCallback);

    /**
     * Execute the current call, can throw an exception because of networking problem
     *
     * @return the current {@link NetworkResponse} returned by the call
     * @throws IOException
     */
    NetworkResponse execute() throws IOException;

    /**
     * Cancel the call
     */
    void cancel();

    /**
     * Return the {@link NetworkRequest} used by the call
     *
     * @return the request used by the call
     */
    NetworkRequest request();
}
