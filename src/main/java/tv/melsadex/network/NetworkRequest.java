package tv.melsadex.network;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A {@link NetworkRequest} holds request parameters, it is used when asking a {@link NetworkClient}
 * a new call through {@link NetworkClient#newCall(NetworkRequest)}. This interface can be
 * implemented by networking libraries you want to use
 */
public interface NetworkRequest {

    /**
     * Get the request URL.
     */
    String url();

    /**
     * Get a header from this request.
     */
    @Nullable String getHeader(String headerKey);

    /*
     * Get headers as a map
     */
    Map<String, String> getHeaders();

    /**
     * Get the request method.
     */
    String getMethod();

    /**
     * {@link NetworkRequest} builder holding information to execute a network request.
     * This class can be implemented by networking libraries you want to use
     */
    interface Builder {

        /**
         * Set the target url to request
         *
         * @param url target url to request
         * @return builder instance used to continue building the request
         * @throws IllegalArgumentException if the requested url is invalid
         */
        @SuppressWarnings("JavaDoc")
        Builder url(String url) throws IllegalArgumentException;

        /**
         * Set the method to make the request and by providing a set of parameters
         *
         * @param parameters parameters to include with the request
         * @return builder instance used to continue building the request
         */
        Builder post(Map<String, String> parameters);

        /**
         * Set the method to make a HEAD request
         *
         * @return builder instance used to continue building the request
         */
        Builder head();

        /**
         * Adds a header to be sent with the request.
         *
         * @param headerName  header's name
         * @param headerValue header's value
         * @return builder instance used to continue building the request
         */
        Builder header(String headerName, String headerValue);

        /**
         * Adds some headers to be sent with the request.
         *
         * @param headers headers to send with the request
         * @return builder instance used to continue building the request
         */
        Builder headers(Map<String, String> headers);

        /**
         * Builds the request.
         *
         * @return The current request
         */
        NetworkRequest build();
    }
}
