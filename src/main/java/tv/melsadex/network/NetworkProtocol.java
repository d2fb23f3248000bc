/*
 * Names matter: the tests map each constant to OkHttp's Protocol by name.
 */
package tv.melsadex.network;

/**
 * The protocol a {@link NetworkResponse} was received with, set through
 * {@link NetworkResponse.Builder#protocol(NetworkProtocol)}
 */
public enum NetworkProtocol {
    HTTP_1_0,
    HTTP_1_1,
    SPDY_3,
    HTTP_2
}
