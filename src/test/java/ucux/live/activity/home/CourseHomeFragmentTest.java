package ucux.live.activity.home;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.frame.activity.FragmentContainerActivity;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertTrue;

/** A course tag's home page: when its request fails, the user is told. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aFailedHomeRequestShowsTheError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
        env.setBaseUrl(server.url("/").toString());
        AppDataCache.instance().setAppEnv(env);
        LiveApi.service = null;

        Intent intent = FragmentContainerActivity.newIntent(RuntimeEnvironment.getApplication(), CourseHomeFragment.class,
                CourseHomeFragment.newInstance(new CourseTag()).getArguments());
        Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        server.takeRequest(5, TimeUnit.SECONDS);
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
    }
}
