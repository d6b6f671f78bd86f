/*
 * Opens a chat session twice through ChatViewModel.initByPMSID against a TestServer that answers
 * only the session 9 lookup and counts those calls. The first open must return the server's
 * session and leave it in the store. The second open must return the same name while the counter
 * stays at one.
 */
package ucux.mdl.uxchat.ui;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mdl.im.chat.impl.hx.PMSessionBiz;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Opening a chat session: the session comes from the server once and is kept; opening it again reads it from the store without a request. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewModelTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Incremented on the server's thread and read by the test thread, hence atomic. Every other
     * path gets a 404 and is not counted.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/pm/v3/PM/GetPMSByID?pmsID=9")) {
                    requests.incrementAndGet();
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PMSession\":{\"PMSID\":9,\"Name\":\"三年级家长群\",\"GID\":300}}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The DB is connected before each test so the session from the first open has a store to
        // land in.
        DBManager.instance().connect();
    }

    private PMSessionResult open(long pmsid) throws InterruptedException {
        // A fresh view model is built per call, so the second open shares nothing with the first
        // except the store.
        ChatViewModel vm = new ChatViewModel((Application) RuntimeEnvironment.getApplication());
        vm.initByPMSID(pmsid);
        // TestServer.await is given the condition that the init event holds a value, so the result
        // is read only after loading has finished.
        TestServer.await(() -> vm.getOnInitPMSessionResultEvent().getValue() != null);
        return vm.getOnInitPMSessionResultEvent().getValue();
    }

    @Test
    public void theSessionIsFetchedOnceThenReadFromTheStore() throws Exception {
        PMSessionResult first = open(9);
        assertNotNull("the session came from the server", first);
        assertEquals("三年级家长群", first.getName());
        assertNotNull("and was stored", PMSessionBiz.queryPMSession(9));

        PMSessionResult again = open(9);
        assertEquals("三年级家长群", again.getName());
        assertEquals(1, requests.get());
    }
}
