/*
 * Stores the logged-in user as Master of group 7 and serves a dispatcher that answers like the
 * server. GetGroupInfo returns the group with four display rows built from the current name,
 * GetJoinGroupMode returns two modes, and UpdateGroup records its body. openCard opens the card
 * through ContactDetailMgr and waits for the four rows, and tap clicks a row's content. Three
 * tests drive rows 0 to 2 and the switch, then check the UpdateGroup body or the started intent.
 * The last test checks that GroupsBiz refreshes a stored group.
 */
package ucux.app.v4.activitys.contact.groupdetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.enums.AdminLevel;
import ucux.frame.biz.GroupsBiz;
import ucux.frame.db.DaoMaster;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.UID;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/** A group's card for its admin: the name, join mode and recommend rows save through UpdateGroup, the QR row opens the card. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Volatile because the dispatcher writes it on the mock server's thread while the test reads
     * it; it becomes "Club B" once an update carrying that name arrives, so later GetGroupInfo
     * answers return the new name.
     */
    private volatile String name = "Club";
    /**
     * Holds the latest UpdateGroup body, empty until one arrives, which is what the tests wait on.
     */
    private volatile String update = "";

    @Test
    public void savesANewNameAndTheRecommendSwitch() throws Exception {
        GroupDetailActivity card = openCard();
        tap(card, 0);
        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals("ucux.mdl.common.ui.RequestStringActivity", edit.getComponent().getClassName());
        // Feeds back the editor's result as if "Club B" were typed; the card saves it, and the
        // reload returns the new name.
        shadowOf(card).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("extra_string", "Club B"));
        TextView title = card.findViewById(R.id.group_name);
        await(() -> "Club B".contentEquals(title.getText()));
        assertEquals("Club B", title.getText().toString());

        // Cleared so the next wait only passes on the switch's own update, not the rename's.
        update = "";
        card.findViewById(R.id.switchV).performClick();
        await(() -> !update.isEmpty());
        // (?is) makes the match ignore case and lets dots cross newlines, so the flag is found
        // anywhere in the body.
        assertTrue(update, update.matches("(?is).*\"recommend\":true.*"));
    }

    @Test
    public void joinModeOpensTheServersModesAndSavesTheChoice() throws Exception {
        GroupDetailActivity card = openCard();
        tap(card, 1);
        // A one-slot array lets the lambda store the intent; the test polls because the modes are
        // fetched before the screen opens.
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(GroupJoinTypeActivity.class.getName(), open[0].getComponent().getClassName());
        // The mode list passed on holds the server's texts, including mode 4's.
        assertTrue(open[0].getStringExtra("extra_data").contains("免验证加入"));
        // Choosing mode 4 should send jMode 4 in the update.
        shadowOf(card).receiveResult(open[0], Activity.RESULT_OK, new Intent().putExtra("extra_data", 4));
        await(() -> !update.isEmpty());
        assertTrue(update, update.matches("(?is).*\"jMode\":4.*"));
    }

    @Test
    public void qrCodeRowOpensTheGroupsCard() throws Exception {
        GroupDetailActivity card = openCard();
        tap(card, 2);
        Intent qr = shadowOf(card).getNextStartedActivity();
        VCardContent vCard = (VCardContent) qr.getSerializableExtra("extra_data");
        // The card text starts with the group name on its own line and holds the CardNo 880107
        // after a colon.
        assertTrue(vCard.getDesc(), vCard.getDesc().startsWith("Club\n") && vCard.getDesc().contains(":880107"));
    }

    /** A group kept on this device is refreshed from its detail even when the server sends no display rows for it. */
    @Test
    public void aKeptGroupWithoutDisplayRowsIsRefreshed() throws Exception {
        logIn();
        Groups group = new Groups();
        group.setGID(7);
        group.setName("Club");
        DaoMaster.INSTANCE.getGroupDao().insertOrReplace(group);
        // The response has a Group but no GroupDisplay, which is the case being tested.
        server.enqueue(ok("{\"Group\":{\"GID\":7,\"Name\":\"Club B\"}}"));
        GroupsBiz.INSTANCE.requestGroupDetail(7).toBlocking().first();
        assertEquals("Club B", DaoMaster.INSTANCE.getGroupDao().queryByGid(7).getName());
    }

    private GroupDetailActivity openCard() throws Exception {
        logIn();
        Member me = new Member();
        me.setMID(1);
        me.setGID(7);
        me.setUID(UID);
        me.setAdmLevel(AdminLevel.Master.getValue());
        // The card is for the group's admin, so the user's member row at Master level goes into
        // the database first.
        DBManager.instance().getDaoSession().getMemberDao().insert(me);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("UpdateGroup")) {
                    update = request.getBody().readUtf8();
                    // Only an update naming "Club B" changes what later info responses return.
                    if (update.contains("Club B")) name = "Club B";
                } else if (path.contains("GetJoinGroupMode")) {
                    return ok("[{\"JMode\":1,\"JModeMsg\":\"管理员审核加入\"},{\"JMode\":4,\"JModeMsg\":\"免验证加入\"}]");
                } else if (path.contains("GetGroupInfo")) {
                    // The display rows are listed in the order the tests tap them: 0 name, 1 join
                    // mode, 2 QR code, and the recommend switch fourth.
                    return ok("{\"Group\":{\"GID\":7,\"Name\":\"" + name + "\",\"CardNo\":880107,\"Level\":2,\"JMode\":1},\"GroupDisplay\":["
                            + "{\"Key\":\"NAME\",\"Title\":\"群名称\",\"SubTitle\":\"" + name + "\",\"GSNO\":1,\"SNO\":1},"
                            + "{\"Key\":\"JMODE\",\"Title\":\"加入方式\",\"GSNO\":2,\"SNO\":1},"
                            + "{\"Key\":\"QRCODE\",\"Title\":\"二维码名片\",\"GSNO\":2,\"SNO\":2},"
                            + "{\"Key\":\"RECOMMEND\",\"Title\":\"允许被推荐\",\"GSNO\":2,\"SNO\":3}]}");
                }
                // Any other path, including UpdateGroup, gets null data.
                return ok("null");
            }
        });
        Groups group = new Groups();
        group.setGID(7);
        group.setName(name);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContactDetailMgr.runSocialGroupDetailActy(from, group);
        GroupDetailActivity card = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rows = card.findViewById(R.id.recycler);
        // Four children match the four display rows, so every row can be tapped.
        await(() -> rows.getChildCount() == 4);
        return card;
    }

    /**
     * Wraps the data in the ret 0 envelope that every answer here uses.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"ret\":0,\"data\":" + data + "}");
    }

    private static void tap(GroupDetailActivity card, int row) {
        RecyclerView rows = card.findViewById(R.id.recycler);
        // Clicks the row's contentRl rather than the row view itself.
        rows.getChildAt(row).findViewById(R.id.contentRl).performClick();
    }
}
