package ucux.app.biz;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ucux.app.v4.HomeTestEnv;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.sd.AppSD;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Who may send a notice to a group (SDBiz.getAppSdListCanSend, ContactsBiz.canSendInfoInGroup), as the
 * "send a notice" link asks it: a manager of the group may; homework never goes to a top-level group.
 */
@RunWith(RobolectricTestRunner.class)
public class SendInfoPermissionTest {

    private Activity screen;

    @Before
    public void aManagerOfATopLevelGroup() {
        HomeTestEnv.logIn();
        Groups group = new Groups();
        group.setGID(5);
        // Level 1 makes this a top-level group, which is what refuses the homework link in the
        // second test.
        group.setLevel(1);
        DBManager.instance().getDaoSession().getGroupsDao().insert(group);
        AppSD session = new AppSD();
        session.setSDID(1);
        session.setSDType(1); // the group's notices
        // BID 5 binds the notice session to group 5.
        session.setBID(5);
        DBManager.instance().getDaoSession().getAppSDDao().insert(session);
        Member me = new Member();
        me.setMID(1);
        me.setUID(42);
        me.setGID(5);
        me.setAdmLevel(0); // manager
        DBManager.instance().getDaoSession().getMemberDao().insert(me);
        // A plain FragmentActivity is enough as the screen the resolver starts from; started
        // intents are read back from its shadow.
        screen = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void aManagerGetsTheSendScreenForTheGroup() {
        UriResolver.INSTANCE.resolver(screen, "ucux://sendinfo?infotype=1&gid=5");
        // Runs anything the resolver posted to the main thread before its outcome is checked.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("ucux.app.info.send.InfoSendActivity", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("extra_type", 0));
        // The group id reaches the send screen inside the Info parcel, as 5L.
        assertEquals(5L, ((ucux.entity.session.sd.Info) started.getParcelableExtra("extra_data")).getGID());
    }

    @Test
    public void homeworkIsNotSentToATopLevelGroup() {
        // Same group and member, only infotype=11, the case the test name and toast treat as
        // homework.
        UriResolver.INSTANCE.resolver(screen, "ucux://sendinfo?infotype=11&gid=5");
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(screen).getNextStartedActivity());
        // The toast says the user has no permission to send homework.
        assertEquals("你没有发送作业的权限。", ShadowToast.getTextOfLatestToast());
    }
}
