package tv.melsadex.network;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * A {@link NetworkResponse} holds information received after executing a {@link NetworkCall}. This
 * interface can be implemented by networking libraries you want to use.
 */
public interface NetworkResponse {

    /**
     * Returns true if the code is in [200..300), which means the request was successfully
     * received, understood, and accepted.
     */
    boolean isSuccessful();

    /**
     * Returns a {@link NetworkResponseBody} containing response datas from server
     *
     * @return the {@link NetworkResponseBody}
     */
    @NonNull
    NetworkResponseBody body();

    /**
     * Returns the HTTP status code.
     */
    int code();

    /**
     * {@link NetworkResponse} builder from data retrieved after executing the {@link NetworkCall}.
     * This class can be implemented by networking libraries you want to use
     */
    interface Builder {

        /**
         * Set the original {@link NetworkRequest} of the response
         *
         * @param networkRequest the request this response answers
         * @return builder instance used to continue building the response
         */
        Builder networkRequest(NetworkRequest networkRequest);

        /**
         * Set the HTTP status code to return.
         *
         * @param code HTTP status code to return
         * @return builder instance used to continue building the response
         */
        Builder code(int code);

        /**
         * Set the HTTP status message to return.
         *
         * @param message HTTP status message to return
         * @return builder instance used to continue building the response
         */
        Builder message(String message);

        /**
         * Adds a header to be set in the response.
         *
         * @param headerName  header's name
         * @param headerValue header's value
         * @return builder instance used to continue building the response
         */
        Builder header(String headerName, String headerValue);

        /**
         * Adds some headers to be sent with the response.
         *
         * @param headers headers to send with the response
         * @return builder instance used to continue building the response
         */
        Builder headers(Map<String, String> headers);

        /**
         * Set the current {@link NetworkProtocol} which was used to build this response
         *
         * @param networkProtocol {@link NetworkProtocol} to be used
         * @return builder instance used to continue building the response
         */
        Builder protocol(NetworkProtocol networkProtocol);

        /**
         * Builds the response.
         *
         * @return The current {@link NetworkResponse}
         */
        NetworkResponse build();
    }
}
