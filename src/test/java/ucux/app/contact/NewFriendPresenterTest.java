/*
 * Attaches NewFriendPresenter to a fake view that records two callbacks into a list: a success as
 * "sent <uid>" and an error as "error <message>". Each test queues one answer on the loopback
 * server and calls addUserFriend for user 7. It then waits for the request to reach the server and
 * for a callback to fire, because the answer is handled off the test thread. A success answer must
 * give exactly one "sent 7" event. A ret of 1 must give one error whose text carries the server's
 * message.
 */
package ucux.app.contact;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Friend requests from the new-friends page: the request goes to the server (on loopback) and the
 * page hears whether it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendPresenterTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Filled by the view callbacks and read by the test thread only after awaitRequestAndAnswer
     * has seen it become non-empty.
     */
    private final List<String> events = new ArrayList<>();
    private final NewFriendPresenter presenter = new NewFriendPresenter();

    @Before
    public void serve() throws Exception {
        // Only context() returns something; the remaining callbacks are empty apart from the two
        // that record events, so loading indicators and match results leave no trace.
        presenter.attachView(new NewfriendMvpView() {
            @Override
            public Context context() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void renderMatchResult(UserMatchDisplay result) {
            }

            @Override
            public void onAddUserFriendSuccess(long matchedUID, UserFriend result) {
                events.add("sent " + matchedUID);
            }

            @Override
            public void onBatchInviteRegisterSuccess() {
            }

            @Override
            public void onInviteRegisterSuccess(String tel) {
            }

            @Override
            public void showLoading(String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(String message) {
                events.add("error " + message);
            }
        });
    }

    @After
    public void stop() throws Exception {
        // Detaches the view after each test, pairing the attachView done in serve().
        presenter.detachView();
    }

    private RecordedRequest awaitRequestAndAnswer() throws Exception {
        // Waits up to 20 seconds; takeRequest returns null on timeout, which the first test's
        // assertNotNull reports.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        // A request reaching the server does not mean its answer was handled, so this also waits
        // until a callback has added an event.
        TestServer.await(() -> !events.isEmpty());
        return request;
    }

    @Test
    public void aFriendRequestReachesTheServerAndThePageHearsItWasSent() throws Exception {
        // ret 0 with the friend's data is the success shape, answering that user 7 was added.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"FUID\":7,\"FName\":\"ann\"}}"));
        presenter.addUserFriend(7, "我是bob", "ann");

        RecordedRequest request = awaitRequestAndAnswer();
        assertNotNull("the request is posted", request);
        assertTrue(request.getPath(), request.getPath().startsWith("/base/v3/User/AddUserFriend?userId=7"));
        // Exactly one success event, carrying the user id that was passed to addUserFriend.
        assertEquals("[sent 7]", events.toString());
    }

    @Test
    public void aRefusedRequestShowsWhy() throws Exception {
        // ret 1 with a msg is the refused shape.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"对方已是好友\",\"data\":null}"));
        presenter.addUserFriend(7, "我是bob", "ann");

        awaitRequestAndAnswer();
        assertEquals(1, events.size());
        // The shown error starts with the page's own failure words and also carries the server's
        // msg.
        assertTrue(events.get(0), events.get(0).startsWith("error 请求发送失败"));
        assertTrue(events.get(0), events.get(0).contains("对方已是好友"));
    }
}
