/*
 * Signs in, passes the family menu act through MenuActProcessor on a bare host activity, and
 * follows the started intent to the family screen. The screen's data comes from a dispatcher that
 * answers the family list and one exact parent-removal path, and returns 404 for everything else.
 * The server sends a flat list mixing one child with ChildMID 0 and two parents pointing at it.
 * The screen must fold these into one child row with a nested parent list, which the test then
 * uses to open the guardian form and to remove a parent.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.v4.activitys.common.menudisplay.MenuActProcessor;
import ucux.entity.relation.contact.Member;
import ucux.lib.convert.FastJsonKt;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.click;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/**
 * The family menu (act 21) opens the family screen: each child from the server with its class and its
 * parents; adding a parent opens the guardian form for the child; a parent removed after a long press and
 * the confirmation leaves the child's row.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFamilyActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void showsTheChildrenWithTheirParentsAndRemovesAParent() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // ChildMID 0 marks the child. Entries 601 and 602 point at child 501, so the
                // screen should show one child row with two parents.
                if (path.equals("/sns/v3/Sns/GetUserFamilies"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":["
                            + "{\"MID\":501,\"GID\":7,\"Name\":\"小明\",\"GName\":\"三年二班\",\"ChildMID\":0},"
                            + "{\"MID\":601,\"GID\":7,\"UID\":42,\"Name\":\"张三\",\"ChildMID\":501},"
                            + "{\"MID\":602,\"GID\":7,\"UID\":43,\"Name\":\"李四\",\"ChildMID\":501}]}");
                // The path is matched exactly, query order included, so removing parent 602 from
                // child 501 must send pid before mid.
                if (path.equals("/sns/v3/Sns/RemoveParent?pid=602&mid=501"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
                // Any other request gets 404, so only the two calls above can succeed.
                return new MockResponse().setResponseCode(404);
            }
        });
        logIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MenuActProcessor().process(host, 21, "");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactFamilyActivity.class.getName(), open.getComponent().getClassName());

        ContactFamilyActivity family = Robolectric.buildActivity(ContactFamilyActivity.class, open).setup().get();
        ListView list = family.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 1);
        // A fresh view from the adapter is used to read the child's fields and the size of the
        // nested parent list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_child_name)).getText().toString());
        assertEquals("三年二班", ((TextView) row.findViewById(R.id.tv_child_class)).getText().toString());
        ListView parents = row.findViewById(R.id.list_relation);
        assertEquals(2, parents.getAdapter().getCount());

        // The actions below use the row the ListView itself laid out, so the clicks reach the
        // screen's live nested list.
        View li = list.getChildAt(0);
        li.findViewById(R.id.btn_add_relation).performClick();
        Intent add = shadowOf(family).getNextStartedActivity();
        assertEquals(AddGuardianParent.class.getName(), add.getComponent().getClassName());
        // The guardian form receives the child as a JSON string under extra_data. Parsing it back
        // checks MID 501 and GID 7.
        Member child = FastJsonKt.toObject(add.getStringExtra("extra_data"), Member.class);
        assertEquals(501, child.getMID());
        assertEquals(7, child.getGID());

        ListView shownParents = li.findViewById(R.id.list_relation);
        // A long press at position 1 picks the second parent, 602, which matches the only removal
        // path the dispatcher accepts.
        shownParents.getOnItemLongClickListener().onItemLongClick(shownParents, shownParents.getChildAt(1), 1, 1);
        click(ShadowDialog.getLatestDialog(), "删除");
        // After the confirmation and the server's success reply, only the first parent remains.
        await(() -> shownParents.getAdapter().getCount() == 1);
        assertEquals("张三", ((TextView) shownParents.getAdapter().getView(0, null, shownParents).findViewById(R.id.tv_name)).getText().toString());
    }
}
