/*
 * Exercises the NetworkFactory abstraction end to end against a local MockWebServer. Each test
 * starts a fresh server and a default client and builds requests through the factory's request
 * builder. It then checks what the server recorded and what the wrapped response reports. Some
 * tests reach through the OkHttp-backed classes to their underlying OkHttp objects. The factory's
 * class choices are static, so tearDown resets them and a test that swaps classes cannot leak into
 * the next.
 */
package tv.melsadex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Protocol;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tv.melsadex.network.okhttp.OkHttpNetworkClient;
import tv.melsadex.network.okhttp.OkHttpNetworkRequest;
import tv.melsadex.network.okhttp.OkHttpNetworkResponse;

public class NetworkTest {

    /**
     * Recreated for every test in setUp, so queued responses and recorded requests start empty.
     */
    private MockWebServer mServer;
    private NetworkClient mClient;

    @Before
    public void setUp() throws IOException {
        mServer = new MockWebServer();
        mServer.start();
        mClient = NetworkFactory.createNetworkClient();
    }

    @After
    public void tearDown() throws IOException {
        // Passing null restores the factory's default class, as factoryMakesTheClassesSetOnIt
        // shows for the client; without these resets the static settings would carry into later
        // tests.
        NetworkFactory.setNetworkClientClass(null);
        NetworkFactory.setNetworkRequestBuilderClass(null);
        NetworkFactory.setNetworkResponseBuilderClass(null);
        mServer.shutdown();
    }

    /**
     * Gives a builder aimed at this test's server; mServer.url resolves the path against its host
     * and port, and a path such as /page?q=1 keeps its query.
     */
    private NetworkRequest.Builder request(String path) {
        return NetworkFactory.createNetworkRequestBuilder().url(mServer.url(path).toString());
    }

    @Test
    public void clientTimeoutFailsASlowServer() throws Exception {
        assertTrue(mClient instanceof OkHttpNetworkClient);
        // A new client has no timeout set, so getTimeout returns null rather than a default.
        assertNull(mClient.getTimeout());
        mClient.setTimeout(200, TimeUnit.MILLISECONDS);
        assertEquals(200, mClient.getTimeout().value);
        // Holding back the headers for 3 seconds against a 200 ms timeout must make execute throw
        // SocketTimeoutException; any other exception fails the test.
        mServer.enqueue(new MockResponse().setHeadersDelay(3, TimeUnit.SECONDS));
        try {
            mClient.newCall(request("/slow").build()).execute();
            fail("expected a timeout");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void getSendsHeadersAndReadsTheAnswer() throws Exception {
        mServer.enqueue(new MockResponse().setBody("hello"));
        Map<String, String> more = Collections.singletonMap("Accept", "c");
        // Accept is added three times (a, b, then c through headers), yet getHeaders keeps only
        // the first value per name, with names lowercased, as the expected map below states.
        NetworkRequest networkRequest = request("/page?q=1").header("Accept", "a")
                .header("Accept", "b").headers(more).header("X-Id", "7").build();

        assertEquals(mServer.url("/page?q=1").toString(), networkRequest.url());
        assertEquals("GET", networkRequest.getMethod());
        assertEquals("7", networkRequest.getHeader("X-Id"));
        Map<String, String> firstValues = new LinkedHashMap<>();
        firstValues.put("accept", "a");
        firstValues.put("x-id", "7");
        assertEquals(firstValues, networkRequest.getHeaders());

        NetworkResponse response = mClient.newCall(networkRequest).execute();
        assertTrue(response.isSuccessful());
        assertEquals(200, response.code());
        assertEquals("hello", response.body().string());
        response.body().close();

        RecordedRequest recorded = mServer.takeRequest();
        assertEquals("GET /page?q=1 HTTP/1.1", recorded.getRequestLine());
        // All three Accept values still reach the server, even though getHeaders reported one.
        assertEquals(3, recorded.getHeaders().values("Accept").size());
    }

    @Test
    public void postHeadAndNotFound() throws Exception {
        // Responses are served in queue order: the 404 answers the POST and the empty one answers
        // the later HEAD.
        mServer.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        mServer.enqueue(new MockResponse());
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("name", "a b");
        fields.put("x", "1");

        NetworkResponse response = mClient.newCall(request("/form").post(fields).build()).execute();
        assertFalse(response.isSuccessful());
        assertEquals(404, response.code());
        assertEquals("missing", new String(response.body().bytes(), "UTF-8"));
        RecordedRequest post = mServer.takeRequest();
        assertEquals("POST", post.getMethod());
        // The body follows the LinkedHashMap's insertion order and encodes the space as %20, not
        // +.
        assertEquals("name=a%20b&x=1", post.getBody().readUtf8());
        // startsWith allows a charset parameter after the media type.
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));

        mClient.newCall(request("/").head().build()).execute().body().close();
        assertEquals("HEAD", mServer.takeRequest().getMethod());

        try {
            // An unparseable URL is rejected when url() is called, before build is reached.
            NetworkFactory.createNetworkRequestBuilder().url("not a url");
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void enqueueCallsBackOnResponseAndOnFailure() throws Exception {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onFailure(NetworkCall networkCall, Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(NetworkCall networkCall, NetworkResponse networkResponse)
                    throws IOException {
                results.add(networkResponse.code() + " " + networkResponse.body().string());
            }
        };
        mServer.enqueue(new MockResponse().setBody("dropped"));
        // A null callback must not throw. The call still runs, and the loop waits up to 5 seconds
        // (50 polls of 100 ms) for its connection to turn idle in the pool, showing that the call
        // completed.
        mClient.newCall(request("/").build()).enqueue(null);
        ConnectionPool pool = ((OkHttpNetworkClient) mClient).getOkHttpClient().connectionPool();
        for (int i = 0; i < 50 && pool.idleConnectionCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, pool.idleConnectionCount());

        mServer.enqueue(new MockResponse().setBody("queued"));
        mClient.newCall(request("/").build()).enqueue(callback);
        // poll with a timeout keeps the test from hanging if no callback arrives; onResponse
        // reports the code and body as one string.
        assertEquals("200 queued", results.poll(5, TimeUnit.SECONDS));

        // Built before shutdown so it still points at the server's address; after shutdown the
        // connection fails and onFailure receives an IOException.
        NetworkRequest refused = request("/").build();
        mServer.shutdown();
        mClient.newCall(refused).enqueue(callback);
        assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof IOException);
    }

    @Test
    public void cancelledCallFailsAndKeepsItsRequest() throws Exception {
        NetworkCall call = mClient.newCall(request("/cancelled").head().build());
        // Cancelling before execute must make execute throw IOException, while request() still
        // returns the original URL and method.
        call.cancel();
        assertEquals(mServer.url("/cancelled").toString(), call.request().url());
        assertEquals("HEAD", call.request().getMethod());
        try {
            call.execute();
            fail("expected IOException");
        } catch (IOException expected) {
        }
        // Zero recorded requests confirms that the cancelled call never reached the server.
        assertEquals(0, mServer.getRequestCount());
    }

    @Test
    public void responseBuilderMapsProtocolsAndReplacesHeaders() {
        NetworkRequest networkRequest = request("/").build();
        // Each enum constant must have an OkHttp Protocol of the same name, or Protocol.valueOf
        // below throws.
        for (NetworkProtocol networkProtocol : NetworkProtocol.values()) {
            // Builds a response with no server call; headers(...) replaces the earlier header()
            // value, so Old is gone and only New remains.
            NetworkResponse response = NetworkFactory.createNetworResponseBuilder()
                    .networkRequest(networkRequest).code(201).message("Created")
                    .header("Old", "1").headers(Collections.singletonMap("New", "2"))
                    .protocol(networkProtocol).build();
            assertEquals(201, response.code());
            // 201 lies in the 2xx range, so the response counts as successful.
            assertTrue(response.isSuccessful());
            okhttp3.Response okHttpResponse = ((OkHttpNetworkResponse) response).getOkHttpResponse();
            assertEquals(Protocol.valueOf(networkProtocol.name()), okHttpResponse.protocol());
            assertNull(okHttpResponse.header("Old"));
            assertEquals("2", okHttpResponse.header("New"));
        }
    }

    /**
     * These empty subclasses let the test confirm that the factory instantiates exactly the class
     * it was given.
     */
    public static class CustomClient extends OkHttpNetworkClient {
    }

    public static class CustomRequestBuilder extends OkHttpNetworkRequest.Builder {
    }

    public static class CustomResponseBuilder extends OkHttpNetworkResponse.Builder {
    }

    /**
     * With only a one-argument constructor, this client has no no-argument constructor, and for
     * such a class the factory returns null instead of throwing.
     */
    public static class NoDefaultConstructorClient extends OkHttpNetworkClient {
        public NoDefaultConstructorClient(String name) {
        }
    }

    @Test
    public void factoryMakesTheClassesSetOnIt() {
        NetworkFactory.setNetworkClientClass(CustomClient.class);
        NetworkFactory.setNetworkRequestBuilderClass(CustomRequestBuilder.class);
        NetworkFactory.setNetworkResponseBuilderClass(CustomResponseBuilder.class);
        // assertSame on getClass demands the exact class, not just a subtype of the default.
        assertSame(CustomClient.class, NetworkFactory.createNetworkClient().getClass());
        assertSame(CustomRequestBuilder.class, NetworkFactory.createNetworkRequestBuilder().getClass());
        assertSame(CustomResponseBuilder.class, NetworkFactory.createNetworResponseBuilder().getClass());

        // Resetting to null brings back the default OkHttpNetworkClient without affecting the
        // builder classes still set.
        NetworkFactory.setNetworkClientClass(null);
        assertSame(OkHttpNetworkClient.class, NetworkFactory.createNetworkClient().getClass());

        NetworkFactory.setNetworkClientClass(NoDefaultConstructorClient.class);
        assertNull(NetworkFactory.createNetworkClient());
    }
}
