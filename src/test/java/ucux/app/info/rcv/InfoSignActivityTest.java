/*
 * Tests the notice receipt screen for group 7 and notice 31 against a MockWebServer. The
 * dispatcher returns one page of four receivers and queues each reminder request it receives. The
 * first test waits for the tab counts, opens the action sheet from the reminder button, and checks
 * the request sent for the SMS choice. The second checks the search box's leading icon after
 * focus. The third types a name, lets the main looper settle, searches, and checks that the list
 * narrows to that one receiver.
 */
package ucux.app.info.rcv;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.views.widgets.SearchView;
import ucux.entity.session.sd.InfoReceiveMember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import ucux.test.TestServer;

/**
 * A notice's receipts, opened from its detail: the receivers the server lists are counted under their tabs, and a
 * reminder by SMS to the unread ones goes to the server; a name typed in the search box narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSignActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Filled on the dispatcher thread and drained by the test with a timeout, so a reminder that
     * never arrives fails the test instead of hanging it.
     */
    private final BlockingQueue<String> reminders = new LinkedBlockingQueue<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matched by prefix, so any parameters after infoId still match. The four
                // receivers land one under each tab: unread, read but unsigned, signed, and SMS
                // sent. The last one has no IsRead field, yet the unread count stays at 1.
                if (path.startsWith("/info/v3/Info/GetInfoRecMbrs?gid=7&infoId=31&"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":["
                            + "{\"RvName\":\"小明\",\"IsRead\":false},{\"RvName\":\"小红\",\"IsRead\":true},"
                            + "{\"RvName\":\"小刚\",\"IsRead\":true,\"IsSign\":true},{\"RvName\":\"小丽\",\"IsSendSms\":true}]}}");
                if (path.startsWith("/info/v3/Info/RemindRecMbrs")) {
                    reminders.add(request.getMethod() + " " + path);
                    return new MockResponse().setBody("{\"ret\":0,\"data\":\"已提醒1人\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void countsTheReceiversAndRemindsTheUnreadBySms() throws Exception {
        InfoSignActivity activity = Robolectric.buildActivity(InfoSignActivity.class,
                InfoSignActivity.newIntent(RuntimeEnvironment.getApplication(), 7, 31)).setup().get();
        TextView unread = activity.findViewById(R.id.unread_radio);
        // The counts arrive asynchronously, so the test waits on the unread label. The other three
        // labels are then read without waiting, which relies on all four being set together.
        TestServer.await(() -> unread.getText().toString().equals("未阅(1)"));
        assertEquals("未阅(1)", unread.getText().toString());
        assertEquals("已阅未签(1)", ((TextView) activity.findViewById(R.id.read_unsigh_radio)).getText().toString());
        assertEquals("已签(1)", ((TextView) activity.findViewById(R.id.sighed_radio)).getText().toString());
        assertEquals("已发短信(1)", ((TextView) activity.findViewById(R.id.sms_radio)).getText().toString());
        assertEquals(View.VISIBLE, activity.alertBtn.getVisibility());

        activity.alertBtn.performClick();
        // The action sheet is a DialogFragment, so the main looper must run before the fragment
        // can be found by its tag.
        ShadowLooper.idleMainLooper();
        Dialog sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ms.actionsheet")).getDialog();
        // The choices sit in the first child of the dialog's content view, and the SMS choice is
        // at index 1. This ties the test to the sheet's layout order.
        ViewGroup choices = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        Button sms = (Button) choices.getChildAt(1);
        assertEquals("短信提醒", sms.getText().toString());
        sms.performClick();

        // Waits up to five seconds for the dispatcher to record the reminder; the result is null
        // if none arrives.
        String sent = reminders.poll(5, TimeUnit.SECONDS);
        assertNotNull("the reminder reaches the server", sent);
        assertEquals("POST /info/v3/Info/RemindRecMbrs?infoId=31&rmdType=1&optType=1", sent);
    }

    @Test
    public void theSearchBoxKeepsItsSearchIconWhenTapped() throws Exception {
        InfoSignActivity activity = Robolectric.buildActivity(InfoSignActivity.class,
                InfoSignActivity.newIntent(RuntimeEnvironment.getApplication(), 7, 31)).setup().get();
        EditText box = activity.findViewById(SearchView.EDIT_TEXT_ID);
        // Index 0 of getCompoundDrawables is the drawable at the start, which is checked both
        // before and after focus.
        assertNotNull(box.getCompoundDrawables()[0]);

        box.requestFocus();
        ShadowLooper.idleMainLooper();
        assertNotNull("the search icon stays at the start of the focused box", box.getCompoundDrawables()[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // here, as on a device, the list gives the box its focus back after a layout
    public void aTypedNameNarrowsTheListToItsReceiver() throws Exception {
        InfoSignActivity activity = Robolectric.buildActivity(InfoSignActivity.class,
                InfoSignActivity.newIntent(RuntimeEnvironment.getApplication(), 7, 31)).setup().get();
        // The search filters data that is already loaded, so the test first waits for the unread
        // count.
        TestServer.await(() -> activity.rbUnread.getText().toString().equals("未阅(1)"));
        ShadowLooper.idleMainLooper();
        EditText box = activity.findViewById(SearchView.EDIT_TEXT_ID);
        box.requestFocus();
        ShadowLooper.idleMainLooper();
        box.setText("小红");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued main-thread tasks one at a time, at most 100, then asserts that the queue is
        // empty. Work that kept re-posting itself would fail this check instead of looping
        // forever.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("the screen settles with the typed name", looper.isIdle());

        // The filter is applied when the search button is clicked, and the list is checked only
        // after the looper has run.
        activity.findViewById(SearchView.SEARCH_BUTTON_ID).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = activity.mListView;
        // getCount includes header views, so they are subtracted. The one remaining receiver sits
        // at the first position after the headers.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());
        assertEquals("小红", ((InfoReceiveMember) list.getItemAtPosition(list.getHeaderViewsCount())).getRvName());
    }
}
