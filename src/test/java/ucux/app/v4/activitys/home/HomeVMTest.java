package ucux.app.v4.activitys.home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.entity.base.FloatSetting;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mdl.MdlTestApp;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The home screen asks the server for its notice when it opens and hands on the notice with its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MdlTestApp.class)
public class HomeVMTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/ext/v3/Ext/GetSysFloatSetting?scene=3")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Desc\":\"完善资料\",\"Btns\":["
                            + "{\"Desc\":\"去完善\",\"Action\":\"ucux://mine\"},{\"Desc\":\"以后再说\"}]}}");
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

    @Test
    public void openingFetchesTheNoticeWithItsButtons() throws Exception {
        HomeVM vm = new HomeVM(RuntimeEnvironment.getApplication());
        vm.onCreate();
        for (int i = 0; i < 100 && vm.getOnSysFloatSettingResult().getValue() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        FloatSetting notice = vm.getOnSysFloatSettingResult().getValue();
        assertNotNull(notice);
        assertEquals("完善资料", notice.getDesc());
        assertEquals(2, notice.getBtns().size());
        assertEquals("去完善", notice.getBtns().get(0).getDesc());
        assertEquals("ucux://mine", notice.getBtns().get(0).getAction());
    }
}
