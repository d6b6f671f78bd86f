/*
 * Starts a small HTTP server on the loopback address and points the library's Retrofit-based
 * clients at it. The server answers /users/7 with a JSON user and any other id with 404. It also
 * records the Host header of the last request, so a test can see which base URL a call used. The
 * tests cover the fixed-host client, the dynamic-host client before and after its host changes,
 * how a 404 reaches an RxJava caller, and the coroutine client's plain Retrofit calls.
 */
package halo.android.integration.http;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import quateria.frame.http.AMCoroutineHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The two HTTP clients of the base libraries against a server on this machine. */
public class ApiClientTest {

    /**
     * Public fields let the JSON converter fill id and name from the response body.
     */
    public static class User {
        public long id;
        public String name;
    }

    /**
     * The same endpoint is declared twice: as an RxJava Observable for clients built with the
     * RxJava 2 adapter, and as a plain Call that can run synchronously.
     */
    public interface UserApi {
        @GET("users/{id}")
        Observable<User> user(@Path("id") long id);

        @GET("users/{id}")
        Call<User> userCall(@Path("id") long id);
    }

    private HttpServer server;
    private int port;
    private String lastHost;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back once the server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/users/", exchange -> {
            lastHost = exchange.getRequestHeaders().getFirst("Host");
            // The id is whatever follows "/users/", so a request for user 8 yields "8" and a 404.
            String id = exchange.getRequestURI().getPath().substring("/users/".length());
            boolean found = id.equals("7");
            byte[] body = (found ? "{\"id\":7,\"name\":\"Li Lei\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The body length is sent as a fixed content length; the try block then closes the
            // stream, which ends the exchange.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // With zero delay, the server stops without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void fixedHostClientParsesTheJsonBody() {
        ApiClient client = ApiClient.Companion.newFixedHostApiClient("http://localhost:" + port + "/", RxJava2CallAdapterFactory.create());
        User u = client.createApi(UserApi.class).user(7).blockingFirst();
        assertEquals(7, u.id);
        assertEquals("Li Lei", u.name);
    }

    @Test
    public void dynamicHostClientFetchesAndFollowsSetHost() {
        DynamicHostApiClient client = ApiClient.Companion.newDynamicHostApiClient("http://localhost:" + port + "/", RxJava2CallAdapterFactory.create());
        assertEquals("Li Lei", client.createApi(UserApi.class).user(7).blockingFirst().name);
        assertEquals("localhost:" + port, lastHost);

        // The API is created again after setHost, so the test checks only services made after the
        // change.
        client.setHost("http://127.0.0.1:" + port + "/");
        assertEquals("Li Lei", client.createApi(UserApi.class).user(7).blockingFirst().name);
        assertEquals("127.0.0.1:" + port, lastHost);
    }

    @Test
    public void errorStatusReachesTheCaller() throws IOException {
        ApiClient client = ApiClient.Companion.newFixedHostApiClient("http://localhost:" + port + "/", RxJava2CallAdapterFactory.create());
        try {
            client.createApi(UserApi.class).user(8).blockingFirst();
            // An AssertionError is not a RuntimeException, so it escapes the catch and fails the
            // test if no error was raised.
            throw new AssertionError("a 404 must fail");
        } catch (RuntimeException e) {
            // The HttpException may arrive on its own or wrapped as the cause, and either form
            // passes.
            assertTrue(e.toString(), e instanceof retrofit2.HttpException || e.getCause() instanceof retrofit2.HttpException);
        }
    }

    @Test
    public void coroutineClientBuildsServicesOverGson() throws IOException {
        AMCoroutineHttpClient client = new AMCoroutineHttpClient("http://localhost:" + port + "/", new com.google.gson.Gson());
        Response<User> r = client.createService(UserApi.class).userCall(7).execute();
        assertEquals(200, r.code());
        assertEquals("Li Lei", r.body().name);
        Response<User> missing = client.createService(UserApi.class).userCall(8).execute();
        // A plain Call reports the 404 as a response code instead of throwing, unlike the
        // Observable path above.
        assertEquals(404, missing.code());
    }
}
