/*
 * Creates the network client, the request builder and the response builder by reflection from
 * classes kept in static fields, so another implementation can be swapped in for every caller at
 * once. Each create method first falls back to the OkHttp implementation when no class is
 * registered, storing that default in the field. It then calls the first public constructor with
 * no arguments. The setters replace the stored class for all later create calls, and the fields
 * are plain statics with no synchronization. Failures print a stack trace and return null instead
 * of throwing.
 */
package tv.melsadex.network;

import android.support.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import tv.melsadex.network.okhttp.OkHttpNetworkClient;
import tv.melsadex.network.okhttp.OkHttpNetworkRequest;
import tv.melsadex.network.okhttp.OkHttpNetworkResponse;

/**
 * {@link NetworkFactory} is a custom factory which it comes from OkHttpClient implementation
 * This allows to use a custom factory with a custom
 * {@link NetworkClient} / {@link NetworkRequest} / {@link NetworkResponse} by calling
 * {@link #setNetworkClientClass(Class)}, {@link #setNetworkRequestBuilderClass(Class)},
 * {@link #setNetworkResponseBuilderClass(Class)}.
 */
public class NetworkFactory {

    /**
     * It could be the {@link tv.melsadex.network.okhttp.OkHttpNetworkClient} class or a custom one.
     */
    @Nullable
    private static Class<? extends NetworkClient> sNetworkClientClass;

    /**
     * It could be the {@link tv.melsadex.network.okhttp.OkHttpNetworkRequest.Builder} class or a custom one.
     */
    @Nullable
    private static Class<? extends NetworkRequest.Builder> sNetworkRequestBuilderClass;

    /**
     * It could be the {@link tv.melsadex.network.okhttp.OkHttpNetworkResponse.Builder} class or a custom one.
     */
    @Nullable
    private static Class<? extends NetworkResponse.Builder> sNetworkResponseBuilderClass;

    /**
     * Returns a new client on each call, or null when the class cannot be instantiated.
     */
    @Nullable
    public static NetworkClient createNetworkClient() {
        // A null field means nothing was registered, so the OkHttp default is stored and kept
        // until setNetworkClientClass replaces it.
        if (sNetworkClientClass == null) {
            try {
                sNetworkClientClass = OkHttpNetworkClient.class;
            } catch (Exception e) {
                new ClassNotFoundException("Unable to find OkHttpNetworkClient.class").printStackTrace();
                return null;
            }
        }
        try {
            // getConstructors returns only public constructors, in no specified order, and index 0
            // is invoked with no arguments. A class whose only public constructor takes a String
            // makes newInstance throw IllegalArgumentException. That exception matches neither
            // branch below, so the method returns null without printing anything. A class with no
            // public constructor fails on the index in the same way.
            Constructor<?> constructor = sNetworkClientClass.getConstructors()[0];
            return (NetworkClient) constructor.newInstance();
        } catch (Exception e) {
            // A stack trace is printed only for reflective failures and a failed cast.
            if (e instanceof InstantiationException || e instanceof IllegalAccessException ||
                    e instanceof InvocationTargetException) {
                new InstantiationException("Unable to instantiate the " + NetworkClient.class
                        .getSimpleName()).printStackTrace();
            } else if (e instanceof ClassCastException) {
                new InstantiationException("Unable to cast the given client to " +
                        NetworkClient.class.getSimpleName()).printStackTrace();
            }
            return null;
        }
    }

    /**
     * Follows the same flow as createNetworkClient for request builders. Each call yields a fresh
     * builder, so separate requests never share builder state.
     */
    public static NetworkRequest.Builder createNetworkRequestBuilder() {
        if (sNetworkRequestBuilderClass == null) {
            try {
                sNetworkRequestBuilderClass = OkHttpNetworkRequest.Builder.class;
            } catch (Exception e) {
                new ClassNotFoundException("Unable to find OkHttpNetworkRequest.Builder.class").printStackTrace();
                return null;
            }
        }
        try {
            Constructor<?> constructor = sNetworkRequestBuilderClass.getConstructors()[0];
            return (NetworkRequest.Builder) constructor.newInstance();
        } catch (Exception e) {
            if (e instanceof InstantiationException || e instanceof IllegalAccessException ||
                    e instanceof InvocationTargetException) {
                new InstantiationException("Unable to instantiate the " + NetworkRequest.Builder.class
                        .getSimpleName()).printStackTrace();
            } else if (e instanceof ClassCastException) {
                new InstantiationException("Unable to cast the given client to " + NetworkRequest
                        .Builder.class.getSimpleName()).printStackTrace();
            }
            return null;
        }
    }

    /**
     * Follows the same flow for response builders. Here the null on failure comes from the return
     * after the catch block, while success returns from inside the try.
     */
    public static NetworkResponse.Builder createNetworResponseBuilder() {
        if (sNetworkResponseBuilderClass == null) {
            try {
                sNetworkResponseBuilderClass = OkHttpNetworkResponse.Builder.class;
            } catch (Exception e) {
                new ClassNotFoundException("Unable to find OkHttpNetworkResponse.Builder.class").printStackTrace();
                return null;
            }
        }
        try {
            Constructor<?> constructor = sNetworkResponseBuilderClass.getConstructors()[0];
            return (NetworkResponse.Builder) constructor.newInstance();
        } catch (Exception e) {
            if (e instanceof InstantiationException || e instanceof IllegalAccessException ||
                    e instanceof InvocationTargetException) {
                new InstantiationException("Unable to instantiate the " + NetworkResponse.Builder.class
                        .getSimpleName()).printStackTrace();
            } else if (e instanceof ClassCastException) {
                new InstantiationException("Unable to cast the given client to " + NetworkResponse
                        .Builder.class.getSimpleName()).printStackTrace();
            }
        }
        return null;
    }

    /**
     * Takes effect on the next createNetworkClient call. Passing null makes that call fall back to
     * the OkHttp default again.
     */
    public static void setNetworkClientClass(Class<? extends NetworkClient> networkClientClass) {
        NetworkFactory.sNetworkClientClass = networkClientClass;
    }

    /**
     * Takes effect on the next createNetworkRequestBuilder call; null restores the OkHttp default.
     */
    public static void setNetworkRequestBuilderClass(Class<? extends NetworkRequest.Builder>
                                                             networkRequestBuilderClass) {
        NetworkFactory.sNetworkRequestBuilderClass = networkRequestBuilderClass;
    }

    /**
     * Takes effect on the next createNetworResponseBuilder call; null restores the OkHttp default.
     */
    public static void setNetworkResponseBuilderClass(Class<? extends NetworkResponse.Builder>
                                                              networkResponseBuilderClass) {
        NetworkFactory.sNetworkResponseBuilderClass = networkResponseBuilderClass;
    }
}
