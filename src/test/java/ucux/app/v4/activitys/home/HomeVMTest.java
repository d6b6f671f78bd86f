/*
 * A single Robolectric test builds HomeVM directly with the application and calls onCreate. It
 * then waits for the float-setting LiveData to hold the notice the mock server returns. Only the
 * scene 3 float-setting path gets data; anything else gets a 404.
 */
package ucux.app.v4.activitys.home;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.entity.base.FloatSetting;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The home screen asks the server for its notice when it opens and hands on the notice with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeVMTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is compared whole, query included, so the request must ask for scene=3
                // exactly.
                if (request.getPath().equals("/ext/v3/Ext/GetSysFloatSetting?scene=3")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Desc\":\"完善资料\",\"Btns\":["
                            + "{\"Desc\":\"去完善\",\"Action\":\"ucux://mine\"},{\"Desc\":\"以后再说\"}]}}");
                }
                // Any other request gets a 404, so a call to an unexpected path shows up as an
                // error rather than data.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void openingFetchesTheNoticeWithItsButtons() throws Exception {
        HomeVM vm = new HomeVM(RuntimeEnvironment.getApplication());
        vm.onCreate();
        // The value is posted asynchronously after onCreate, so the test polls until it is set.
        TestServer.await(() -> vm.getOnSysFloatSettingResult().getValue() != null);
        FloatSetting notice = vm.getOnSysFloatSettingResult().getValue();
        assertNotNull(notice);
        assertEquals("完善资料", notice.getDesc());
        // Two buttons are expected; only the first carries an Action, and the second has none.
        assertEquals(2, notice.getBtns().size());
        assertEquals("去完善", notice.getBtns().get(0).getDesc());
        assertEquals("ucux://mine", notice.getBtns().get(0).getAction());
    }
}
