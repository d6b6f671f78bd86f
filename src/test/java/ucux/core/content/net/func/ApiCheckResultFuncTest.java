/*
 * Pushes a single ApiResult through ApiCheckResultFunc with flatMap, collects what it emits into a
 * list and blocks for it. The test instance subscribes itself on the default EventBus for the
 * token-denied and maintenance tags, so those posts land in its two lists. Ret 0 emits the data,
 * ret 3 and 6 complete empty and post their events, and other rets raise ApiException. The
 * exception is UserMemberException when errCode 7001 comes with a non-empty member list.
 */
package ucux.core.content.net.func;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import ucux.core.content.EventCenter;

import ucux.core.content.net.base.ApiException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.UserMemberException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The check every API result goes through: data on ret 0, the app told of ret 3 and 6, errors for the rest. */
@RunWith(RobolectricTestRunner.class)
public class ApiCheckResultFuncTest {

    private final List<Object> tokenDenied = new ArrayList<>();
    private final List<Object> maintained = new ArrayList<>();

    @Subscriber(tag = EventCenter.EVENT_TOKEN_DENY)
    public void onTokenDeny(String msg) {
        tokenDenied.add(msg);
    }

    @Subscriber(tag = EventCenter.EVENT_SERVER_MAINTAIN)
    public void onMaintain(ApiResult<?> result) {
        maintained.add(result);
    }

    @Before
    public void register() {
        // Registering before each test catches the posts, and unregistering afterwards keeps old
        // instances off the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static <T> List<T> check(ApiResult<T> result) {
        // Errors from the func are rethrown by toBlocking().single(). The tests catch
        // UserMemberException as the cause of a RuntimeException and catch ApiException directly.
        return Observable.just(result).flatMap(new ApiCheckResultFunc<T>()).toList().toBlocking().single();
    }

    private static ApiResult<String> result(int ret, int errCode, String msg, String infoMsg) {
        ApiResult<String> r = ApiResult.error(ret, msg);
        r.setErrCode(errCode);
        r.setInfoMsg(infoMsg);
        return r;
    }

    @Test
    public void successGivesTheData() {
        assertEquals("[42]", check(ApiResult.ok("42")).toString());
    }

    @Test
    public void tokenInvalidAndMaintenanceOnlyCompleteAndTellTheApp() {
        assertTrue(check(result(3, 0, "", null)).isEmpty());
        ApiResult<String> maintain = result(6, 0, "down", null);
        assertTrue(check(maintain).isEmpty());
        // Idling the main looper runs anything queued on it before the two lists are read.
        ShadowLooper.idleMainLooper();
        assertEquals("[Token不可用]", tokenDenied.toString());
        assertEquals(1, maintained.size());
        assertSame(maintain, maintained.get(0));
    }

    @Test
    public void otherResultsFailWithTheirKindOfError() {
        try {
            // errCode 7001 with a one-member infoMsg list yields a UserMemberException holding
            // that member. The next case, with the same code and an empty list, gives a plain
            // ApiException instead.
            check(result(7, 7001, "pick one", "[{\"UID\":5}]"));
            fail();
        } catch (RuntimeException wrapped) {
            UserMemberException e = (UserMemberException) wrapped.getCause();
            assertEquals(1, e.getMembers().size());
            assertEquals("pick one", e.getMessage());
        }
        try {
            check(result(7, 7001, "pick one", "[]"));
            fail();
        } catch (ApiException e) {
            assertEquals("pick one", e.getApiMessage());
        }
        try {
            check(result(1, 0, "bad input", null));
            fail();
        } catch (ApiException e) {
            assertEquals(1, e.getApiResult().getRet());
        }
    }
}
