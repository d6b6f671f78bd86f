/*
 * Walks the invitation screen through picking a group, picking an invitee and confirming with
 * typed words, against the loopback server. Picks are simulated: the group is put into
 * SelectManager and an empty OK result is returned to the group picker. The invitee comes back
 * either as JSON in the result or, in the no-phone case, through SelectManager. Confirming opens
 * an input dialog, and that dialog's confirm button sends the request. The tests check the
 * request's path and body and the success dialog; for a member without a phone, a toast and no
 * input dialog; and with no group picked, a toast and no request.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.contact.SelectManager;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inviting people into a group: the group and the invitee are picked, the typed invitation goes to the server
 * (on loopback) with the invitee's phone; nothing goes out before a group is picked, nor to contacts without a
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupByInviteActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void serve() throws Exception {
        // The local database is connected before each test.
        DBManager.instance().connect();
    }

    @Test
    public void theTypedInvitationGoesToTheInviteesPhone() throws Exception {
        JoinGroupByInviteActivity activity = Robolectric.buildActivity(JoinGroupByInviteActivity.class).setup().get();

        // The group picker is started and its intent captured; the group is placed in
        // SelectManager before the result returns, because the result itself carries no data.
        activity.findViewById(R.id.tv_group_add).performClick();
        Intent groupPicker = shadowOf(activity).getNextStartedActivity();
        Groups group = new Groups();
        group.setGID(5);
        group.setName("一年级1班");
        SelectManager.getInstance().addData(group);
        shadowOf(activity).receiveResult(groupPicker, Activity.RESULT_OK, new Intent());
        assertEquals("一年级1班", ((TextView) activity.findViewById(R.id.tv_group)).getText().toString());

        activity.findViewById(R.id.tv_member_add).performClick();
        Intent memberPicker = shadowOf(activity).getNextStartedActivity();
        // The invitee picker is JoinGroupByInviteTypeActivity.
        assertEquals(JoinGroupByInviteTypeActivity.class.getName(), memberPicker.getComponent().getClassName());
        // This result, with extra_type 3, carries the invitee as JSON with a Tel and a Name; the
        // name is then shown in the members row.
        shadowOf(activity).receiveResult(memberPicker, Activity.RESULT_OK, new Intent().putExtra("extra_type", 3)
                .putExtra("extra_data", "{\"Tel\":\"13800000007\",\"Name\":\"ann\"}"));
        assertEquals("ann", ((TextView) activity.findViewById(R.id.tv_members)).getText().toString());

        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        // The commit button's id comes from another module's R class; tapping it opens the input
        // dialog rather than sending at once.
        activity.findViewById(ucux.bl.R.id.btn_commit).performClick();
        InputAlertDialog words = (InputAlertDialog) ShadowDialog.getLatestDialog();
        words.getEditTextView().setText("来吧");
        // The dialog's confirm button, whose id comes from a library R class, sends the invitation
        // with the typed words.
        words.findViewById(ucux.lib.R.id.confirm_button).performClick();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull("the invitation is sent", request);
        // The path fixes group 5 and carries the typed words, percent-encoded, as msg.
        assertTrue(request.getPath(), request.getPath().startsWith("/sns/v3/Sns/InviteJoinGroup?gid=5&msg=%E6%9D%A5%E5%90%A7"));
        // The body is a JSON array holding only the invitee's phone.
        assertEquals("[\"13800000007\"]", request.getBody().readUtf8());
        // The success dialog appears only after the answer is handled off the test thread, so the
        // test waits for a SweetAlertDialog with the success text.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "发送邀请成功。".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        assertEquals("发送邀请成功。", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void contactsWithoutAPhoneGetNoInvitation() {
        JoinGroupByInviteActivity activity = Robolectric.buildActivity(JoinGroupByInviteActivity.class).setup().get();
        activity.findViewById(R.id.tv_group_add).performClick();
        Groups group = new Groups();
        group.setGID(5);
        SelectManager.getInstance().addData(group);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        activity.findViewById(R.id.tv_member_add).performClick();
        // A Member with only a name set, so it has no phone.
        Member member = new Member();
        member.setName("ann");
        SelectManager.getInstance().addData(member);
        // This result, with extra_type 1, carries no invitee data; the member is put in
        // SelectManager instead of being sent as JSON.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_type", 1));

        activity.findViewById(ucux.bl.R.id.btn_commit).performClick();

        // The toast says the picked person has no phone, and no input dialog is opened.
        assertEquals("所选人员没有手机号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof InputAlertDialog);
    }

    @Test
    public void withoutAGroupNothingIsSent() {
        JoinGroupByInviteActivity activity = Robolectric.buildActivity(JoinGroupByInviteActivity.class).setup().get();
        // No group has been picked, so the tap only shows a toast.
        activity.findViewById(ucux.bl.R.id.btn_commit).performClick();
        assertEquals("您忘了选择加入的群组喔！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
