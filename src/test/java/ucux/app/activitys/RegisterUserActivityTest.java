/*
 * One test drives a phone registration through the region picker against a dispatcher. The
 * dispatcher serves a three-level region chain, records each Register request URL and refuses the
 * region-by-number lookup. The first 完成 (navMore) click opens SelectRegionActivity for a result,
 * and the test taps 北京, 北京市 and 朝阳区 in turn. It then hands the picker's result back by hand. A
 * second 完成 click must send the number, SMS code, nickname, MD5 of the password and region 110105.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import andme.lang.Encoders;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ucux.test.TestServer.await;

/**
 * Completing a registration by phone: with no region known for the number, 完成 opens the region picker, which
 * lists the server's provinces, cities and districts; the picked district comes back and the registration sends
 * the number, the SMS code, the name, the password hash and the region.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterUserActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Collects Register URLs from the dispatcher. A copy-on-write list is used because the
     * dispatcher runs on the server's thread while the test thread reads it.
     */
    private final List<HttpUrl> registrations = new CopyOnWriteArrayList<>();

    /**
     * Builds a JSON array holding one region with the given ID, name and level type.
     */
    private static String region(long rid, String name, int type) {
        return "[{\"RID\":" + rid + ",\"Name\":\"" + name + "\",\"Type\":" + type + "}]";
    }

    @Test
    public void picksTheRegionThenSendsTheRegistration() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String data = "null";
                // Region lists are keyed by regionId: 0 gives province 11, 11 gives city 1101, and
                // any other ID gives district 110105, so each level has exactly one entry.
                if (url.encodedPath().equals("/base/v3/Common/GetRegionList")) {
                    String parent = url.queryParameter("regionId");
                    data = parent.equals("0") ? region(11, "北京", 1)
                            : parent.equals("11") ? region(1101, "北京市", 2) : region(110105, "朝阳区", 3);
                } else if (url.encodedPath().equals("/base/v3/Common/Register")) {
                    registrations.add(url);
                } else if (url.encodedPath().equals("/base/v3/Common/GetRegionByTel")) {
                    // ret 1 marks the number's region as unknown, which is what makes 完成 open the
                    // picker.
                    return new MockResponse().setBody("{\"ret\":1,\"msg\":\"未知号段\",\"data\":null}");
                }
                // Every other path, including Register, gets ret 0, with either the region data or
                // null.
                return new MockResponse().setBody("{\"ret\":0,\"data\":" + data + "}");
            }
        });
        // The phone number and the SMS code travel as extras, and both are checked later in the
        // Register query.
        Intent open = new Intent().setClassName("ucux.app", RegisterUserActivity.class.getName())
                .putExtra("EXTRA_PHONE_NUMBER", "13812345678").putExtra("extra_string", "246810");
        RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class, open).setup().get();
        ((TextView) register.findViewById(R.id.nameEdit)).setText("王小二");
        ((TextView) register.findViewById(R.id.psdEdit)).setText("abc12345");
        ((TextView) register.findViewById(R.id.confirmPsdEdit)).setText("abc12345");
        // This first click opens the picker instead of registering, because no region is known
        // yet.
        register.findViewById(R.id.navMore).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(SelectRegionActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectRegionActivity picker = Robolectric.buildActivity(SelectRegionActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        // For each level, waits until the list shows exactly one row with that title and then taps
        // it; the third tap picks the district and is expected to finish the picker with
        // RESULT_OK.
        for (String name : new String[]{"北京", "北京市", "朝阳区"}) {
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && name.equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.title)).getText().toString()));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is passed to the register screen as if the picker had
        // returned.
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // With the region now known, this second click sends the registration.
        register.findViewById(R.id.navMore).performClick();
        await(() -> !registrations.isEmpty());
        HttpUrl sent = registrations.get(0);
        assertEquals("13812345678", sent.queryParameter("account"));
        assertEquals("246810", sent.queryParameter("code"));
        assertEquals("王小二", sent.queryParameter("nickname"));
        // The password is sent as its MD5, computed here with the same Encoders helper.
        assertEquals(Encoders.toMd5("abc12345"), sent.queryParameter("password"));
        assertEquals("110105", sent.queryParameter("regionId"));
    }
}
