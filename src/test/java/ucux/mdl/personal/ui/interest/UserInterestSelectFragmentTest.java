package ucux.mdl.personal.ui.interest;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mdl.MdlTestApp;
import ucux.mdl.personal.R;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interests selection: the screen shows the user's interests from the server with the saved ones ticked, and saving sends the ticked ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MdlTestApp.class)
public class UserInterestSelectFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private volatile String saved;

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/base/v3/User/GetUserInterests")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"CatgName\":\"职场\",\"IsShow\":true,\"Interestes\":["
                            + "{\"InterestID\":5,\"Name\":\"管理\",\"IsSelect\":true},"
                            + "{\"InterestID\":6,\"Name\":\"营销\",\"IsSelect\":false}]}]}");
                }
                if (request.getPath().equals("/base/v3/User/SaveUserInterests")) {
                    saved = request.getBody().readUtf8();
                    return new MockResponse().setBody("{\"ret\":0,\"data\":true}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void savesTheTickedInterests() throws Exception {
        Intent intent = UserInterestSelectFragment.newIntent(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        Button confirm = activity.findViewById(R.id.confirmBtn);
        waitFor(confirm::isEnabled);

        assertEquals("确定(已选择1)", confirm.getText().toString());
        assertFalse("the list was loaded, the screen needs no automatic showing", UserInterestSelectFragment.getAutoShowFlag());

        confirm.performClick();
        waitFor(activity::isFinishing);
        assertEquals("[5]", saved);
        assertTrue(activity.isFinishing());
    }
}
