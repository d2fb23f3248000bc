package tv.melsadex.network;

import java.io.IOException;

/**
 * Used by {@link NetworkResponse#body()} to return 1 or more bytes from server. 2 helpers methods
 * are available to receive directly the data in bytes[] or String
 */
public interface NetworkResponseBody {

    /**
     * Returns the response as a byte array.
     *
     * @return the response as a byte array.
     * @throws IOException
     */
    byte[] bytes() throws IOException;

    /**
     * Returns the response as a string.
     *
     * @return the response as a string.
     * @throws IOException
     */
    String string() throws IOException;

    /**
     * Closes the response body.
     */
    void close();
}
