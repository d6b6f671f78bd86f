/*
 * Tests the contact picker SelectContactActivity against a school 100 with class 101, seeded in
 * the local database before each test together with member types 11, 12 and 13 and two parents of
 * type 12. picker() opens a multi-select Return scene rooted at group 100. The tests check, in
 * turn, the organ books it lists, the members fragment opened by onOrganClick, InfoBiz's receiver
 * list and the row ReceiveMemberManger fills. SelectManager holds a selection that outlives a
 * test, so it is cleared at both the start and the end of each test. The group-chat tests seed two
 * friends, tick two rows, and check the CreateGrpPMS request, the chat that is started and the
 * stored session.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.app.R;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.PMBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.send.ReceiveMemberManger;
import ucux.app.managers.uri.UriHelper;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.contact.UserFriend;
import ucux.frame.db.DaoMaster;
import ucux.impl.IContactBook;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receivers a notice or homework of a school's class can go to: the school's classes once per member type
 * (homework: teachers left out), each carrying its type; opening one lists its members of that type, ticking
 * it gives a group receiver that InfoBiz sends and the receiver row names; a school notice adds the school's
 * permissions, and a picker recreated (as on rotation) lists the same. The chat picker opens a school's class the
 * same way. A tapped row of a multi-select picker shows its tick; two people picked for a group chat create it on
 * the server and open its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {

    /** School 100 with class 101 (teacher, parent and student types) and a parent in the class. */
    public static void schoolWithAClass() {
        // Logs in, then drops any selection left by an earlier test before the rows are written.
        HomeTestEnv.logIn();
        SelectManager.getInstance().clearAll();
        // The school is level 1 with no parent; the class is level 2 under it with group type 112,
        // the group type that type() gives all three member types.
        DBManager.instance().getDaoSession().getGroupsDao().insert(group(100, 0, 1, 11, "阳光小学"));
        DBManager.instance().getDaoSession().getGroupsDao().insert(group(101, 100, 2, 112, "三年级1班"));
        DaoMaster.INSTANCE.getRelationExtDao().resetMemberTypes(Arrays.asList(type(11, "教师"), type(12, "家长"), type(13, "学生")));
        // The loop runs twice, for mid 1013 and 1015, so the class gets two parents of type 12;
        // their UIDs, 1013-511=502 and 1015-511=504, equal the friend UIDs that groupChatPicker
        // seeds.
        for (long mid = 1013; mid <= 1015; mid += 2) {
            Member parent = new Member();
            parent.setMID(mid);
            parent.setGID(101);
            parent.setMTypeID((short) 12);
            parent.setName(mid == 1013 ? "王芳" : "赵磊");
            parent.setUID(mid - 511);
            DBManager.instance().getDaoSession().getMemberDao().insert(parent);
        }
    }

    private static Groups group(long gid, long pgid, int level, long type, String name) {
        Groups g = new Groups();
        g.setGID(gid);
        g.setPGID(pgid);
        g.setLevel(level);
        g.setGTypeID(type);
        g.setName(name);
        return g;
    }

    private static MemberType type(long id, String name) {
        MemberType t = new MemberType();
        t.setMTypeID(id);
        t.setName(name);
        t.setGTypeID(112);
        return t;
    }

    /**
     * The scene returns its pick, allows many picks and starts at group 100; the data type each
     * test passes decides which rows the school shows. The controller is returned so a test can
     * recreate the activity.
     */
    private static ActivityController<SelectContactActivity> picker(ContactSceneDataType type) {
        ContactScene scene = new ContactScene();
        scene.setActionType(ContactSceneActionType.Return);
        scene.setMultiSelection(true);
        scene.setSceneType(type);
        scene.setPGID(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class).putExtra("extra_data", scene);
        return Robolectric.buildActivity(SelectContactActivity.class, intent).setup();
    }

    private static SelectContactActivity open(ContactSceneDataType type) {
        return picker(type).get();
    }

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void school() {
        schoolWithAClass();
    }

    /** The picker of the group chats list's 创建群聊, listing two friends. */
    private static SelectContactActivity groupChatPicker() {
        // Seeds two friends, 502 and 504, each with FID equal to FUID, by stepping the loop by 2.
        for (long uid = 502; uid <= 504; uid += 2) {
            UserFriend friend = new UserFriend();
            friend.setFUID(uid);
            friend.setFID(uid);
            friend.setMainName(uid == 502 ? "王芳" : "赵磊");
            DBManager.instance().getDaoSession().getUserFriendDao().insert(friend);
        }
        ContactScene scene = new ContactScene();
        scene.setClearSelected(true);
        scene.setSceneType(ContactSceneDataType.AllButGroup);
        scene.setMultiSelection(true);
        // With PMGroupCreate as the action, confirming the pick posts a new group chat, as
        // twoPickedForAGroupChatCreateItAndOpenItsChat checks.
        scene.setActionType(ContactSceneActionType.PMGroupCreate);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class).putExtra("extra_data", scene);
        return Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
    }

    /** Taps the row of the picker's list that shows the book, not its box. */
    private static CheckBox tapRow(SelectContactActivity picker, IContactBook book) {
        // The picker's list sits in the SelectOrganFragment in grp_content; the row to tap is
        // found by the book's index in that fragment's adapter data.
        SelectOrganFragment organs = (SelectOrganFragment) picker.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        ListView list = organs.mListView.getWrappedList();
        int at = organs.adapter.getDatas().indexOf(book);
        // Measuring and laying out at 480 by 2000 creates the child views; until then the list has
        // no children for getChildAt to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The click goes to the row itself, not to its checkbox, and passes the index as both
        // position and id.
        list.performItemClick(list.getChildAt(at), at, at);
        // A second layout after the click rebinds the rows, so the returned checkbox shows the new
        // state.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(at).findViewById(R.id.cb_select);
    }

    @Test
    public void aTappedRowOfAMultiPickerShowsItsTick() {
        SelectContactActivity picker = groupChatPicker();
        assertTrue("the tapped row shows its tick", tapRow(picker, picker.getOrganBooks().get(picker.getOrganBooks().size() - 1)).isChecked());
    }

    @Test
    public void twoPickedForAGroupChatCreateItAndOpenItsChat() throws Exception {
        SelectContactActivity picker = groupChatPicker();
        List<IContactBook> books = picker.getOrganBooks();
        // The last two books are the two seeded friends.
        tapRow(picker, books.get(books.size() - 2));
        tapRow(picker, books.get(books.size() - 1));
        // The answer gives session id 40 and the joined name; it is queued before the confirm tap.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"PMSession\":{\"PMSID\":40,\"Type\":1,\"Name\":\"王芳、赵磊\",\"IsSave\":true}}}"));
        picker.findViewById(R.id.navMore).performClick();

        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertEquals("/pm/v3/PM/CreateGrpPMS", request.getPath());
        // Lower-casing lets the field names match in either case; the body must hold the joined
        // name and the UIDs 502 and 504.
        String body = request.getBody().readUtf8().toLowerCase();
        assertTrue(body, body.contains("\"name\":\"王芳、赵磊\"") && body.contains("[502,504]"));
        // The answer is handled off the test thread, so the test waits until the picker is
        // finishing before reading the chat it started.
        TestServer.await(picker::isFinishing);
        ChatScene chat = ChatScene.getChatSceneFromIntent(shadowOf(picker).getNextStartedActivity());
        assertEquals(40, chat.Id);
        assertEquals(ChatScene.ChatSceneIdType.TYPE_PMSID, chat.IdType);
        assertEquals("the group chats list holds it", "王芳、赵磊", PMBiz.getPMSessionResult().get(0).getName());
    }

    @After
    public void nothingLeftPicked() {
        SelectManager.getInstance().clearAll(); // the selection outlives the test's application
    }

    @Test
    public void homeworkGoesToAClassByMemberType() {
        SelectContactActivity picker = open(ContactSceneDataType.SendHomeWorkInnerOrganSubGroup);
        List<IContactBook> books = picker.getOrganBooks();
        // Of the three member types the teachers (11) are left out for homework, so the class
        // appears twice.
        assertEquals("parents and students of the class, no teachers", 2, books.size());
        Groups parents = (Groups) books.get(0);
        assertEquals(101, parents.getGID());
        // Each row is class 101 itself carrying a member type, and its remark name is that type's
        // name.
        assertEquals(12, parents.getMtypeId());
        assertEquals("家长", parents.getRemarkName());
        assertEquals(13, ((Groups) books.get(1)).getMtypeId());

        // Opening the parents row swaps in a SelectPersionFragment; the main looper is drained so
        // the fragment is in place before it is looked up.
        picker.onOrganClick(parents);
        ShadowLooper.idleMainLooper();
        SelectPersionFragment members = (SelectPersionFragment) picker.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        assertEquals(2, members.adapter.getCount());
        assertEquals("王芳", members.adapter.getDatas().get(0).getMainName());

        // Ticking the row makes this typed class the selection that InfoBiz turns into receivers.
        SelectManager.getInstance().addData(parents);
        List<GroupPermission> sent = InfoBiz.getRvsListFromContacts(SelectManager.getInstance().getBooks());
        assertEquals(2, sent.get(0).getPer()); // a group's members of a type
        assertEquals(101, sent.get(0).getGID());
        assertEquals(12, sent.get(0).getMTypeID());
        LinearLayout row = new LinearLayout(picker);
        new ReceiveMemberManger(picker, row, new ArrayList<>(SelectManager.getInstance().getBooks()));
        // The receiver row names the class followed by its member type.
        assertEquals("三年级1班 家长", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRecreatedPickerListsTheSameClasses() {
        ActivityController<SelectContactActivity> picker = picker(ContactSceneDataType.SendHomeWorkInnerOrganSubGroup);
        // recreate takes the activity through destroy and create as a rotation does; the fragment
        // found afterwards must still hold the two class rows.
        picker.recreate();
        ShadowLooper.idleMainLooper();
        SelectOrganFragment organs = (SelectOrganFragment) picker.get().getSupportFragmentManager().findFragmentById(R.id.grp_content);
        assertEquals("as on rotation: the class's parents and students", 2, organs.adapter.getDatas().size());
    }

    @Test
    public void aChatPickerOpensASchoolsClassOnItsMembersOfAType() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat picker is reached the way the app raises a chat, through the intent that
        // UriHelper starts from another activity.
        UriHelper.raiseChat(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, started).setup().get();
        // Opens school 100 first; its class rows then list teachers at index 0, so index 1 is the
        // parents.
        picker.onOrganClick(DaoMaster.INSTANCE.getGroupDao().queryByGid(100));
        Groups parents = (Groups) picker.getOrganBooks().get(1);
        assertEquals(12, parents.getMtypeId());
        picker.onOrganClick(parents);
        ShadowLooper.idleMainLooper();
        SelectPersionFragment members = (SelectPersionFragment) picker.getSupportFragmentManager().findFragmentById(R.id.grp_content);
        assertEquals("the class's parents, not 没有可选的人员", 2, members.adapter.getCount());
    }

    @Test
    public void aSchoolNoticeOffersTheSchoolsPermissionsAsTheyAre() {
        // A stored permission on school 100 for member type 12, with per 24.
        GroupPermission allParents = new GroupPermission();
        allParents.setPer(24);
        allParents.setGID(100);
        allParents.setMTypeID(12);
        allParents.setName("全体班级家长");
        DBManager.instance().getDaoSession().getGroupPermissionDao().insert(allParents);

        List<IContactBook> books = open(ContactSceneDataType.SendInfoInnerOrgan).getOrganBooks();
        GroupPermission offered = null;
        // The loop keeps the last GroupPermission it meets, and null if there is none.
        for (IContactBook book : books) if (book instanceof GroupPermission) offered = (GroupPermission) book;
        assertEquals("全体班级家长", offered.getSelectName());
        // The school notice lists exactly two books: the class for its teachers (type 11) first,
        // and the stored permission.
        assertTrue("the class goes to its teachers only", books.contains(offered) && books.size() == 2
                && ((Groups) books.get(0)).getMtypeId() == 11);
        // The permission is sent with its own per of 24, unlike the ticked class in the homework
        // test, which gives per 2.
        assertEquals(24, InfoBiz.getRvsListFromContacts(Arrays.<IContactBook>asList(offered)).get(0).getPer());
    }
}
