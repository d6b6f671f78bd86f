package ucux.test;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.core.api.AuthApi;
import ucux.core.api.SnsApi;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.AccessToken;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * Test helper: a MockWebServer on loopback that the app's custom environment (type 3) points at while a test
 * runs. Use it as a rule, {@code @Rule public final TestServer server = new TestServer();}, then queue or
 * dispatch replies and read the requests as with a MockWebServer; {@link #await} runs the main looper until
 * what a test waits for has happened.
 */
public class TestServer extends ExternalResource {

    private static final long WAIT_MS = 20_000;

    private final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Exception {
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
        // the API classes keep the service they built for the last server: drop them as the app does
        DelegateManager.instance().clearApi();
        // a started intent counts only when the package manager resolves it, as on a device, where the system's
        // permission screen answers a permission request
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName grant = new ComponentName(pm.getPermissionControllerPackageName(), "GrantPermissionsActivity");
        IntentFilter request = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        request.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(pm).addActivityIfNotPresent(grant);
        Shadows.shadowOf(pm).addIntentFilterForActivity(grant, request);
        // the file provider keeps the folders it read per authority, and each test has the app's folders anew
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    public void enqueue(MockResponse response) {
        server.enqueue(response);
    }

    public void setDispatcher(Dispatcher dispatcher) {
        server.setDispatcher(dispatcher);
    }

    public HttpUrl url(String path) {
        return server.url(path);
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    public RecordedRequest takeRequest(long timeout, TimeUnit unit) throws InterruptedException {
        return server.takeRequest(timeout, unit);
    }

    /** The next request, running the main looper while it is awaited; null when none comes within 20 s. */
    public RecordedRequest awaitRequest() throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        RecordedRequest request = null;
        while (request == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        return request;
    }

    /**
     * Points the app at the server stand-in and asks it for account's token (password 123456): the token itself,
     * or for an account on a new device the temporary one that the SMS step takes.
     */
    @SuppressWarnings("unchecked")
    public static AccessToken appToken(LocalServer local, String account) throws InterruptedException {
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(local.baseUrl());
        AppDataCache.instance().setAppEnv(env);
        DelegateManager.instance().clearApi();
        return ((ApiResult<AccessToken>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AuthApi.INSTANCE.getAppToken(account, "123456", c))).getData();
    }

    /** The token of an account on a new device: appToken's temporary one, then the SMS step with the code sent. */
    @SuppressWarnings("unchecked")
    public static AccessToken newDeviceToken(LocalServer local, String account) throws InterruptedException {
        String tmpToken = appToken(local, account).Token;
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> AuthApi.INSTANCE.getFirstDevVerifyCode(account, c));
        return ((ApiResult<AccessToken>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AuthApi.INSTANCE.getFirstDevAppToken(account, tmpToken, local.lastCode(account), c))).getData();
    }

    /**
     * Keeps token as the signed-in user's, opens that user's database and stores the server's member types and
     * groups in it, as the app does after log-in.
     */
    public static void signIn(AccessToken token) throws InterruptedException {
        AppDataCache.instance().setAccessToken(token);
        DBManager.instance().connect();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> SnsApi.INSTANCE.syncMemberTypes(c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> SnsApi.INSTANCE.syncAllGroups(c));
    }

    /** Runs the main looper, its clock going with real time, until done holds or 20 s pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
