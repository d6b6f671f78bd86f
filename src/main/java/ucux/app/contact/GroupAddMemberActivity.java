/*
 * Starts adding a member to a group from one of four sources: the in-app contact picker, a search,
 * the phone's contacts, or blank manual entry. The group arrives in extra_data during onCreate.
 * Each picker returns through onActivityResult under its own request code, and the chosen uid,
 * phone and name are taken from the result. Class groups then open GroupAddClassMemberActivity
 * with identity 12, and other groups open GroupAddTeacherOrSocialMemberActivity.
 * GroupAddMemeberHelper wraps this routing together with a mode code so that other screens can
 * reuse it.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ucux.app.contact.addmanager.InviteBaseActivity;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.exception.UxException;
import ucux.biz.GroupsBeanBiz;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.frame.manager.mta.MtaManager;
import ucux.impl.IContactBook;
import ucux.lib.convert.FastJsonKt;

public class GroupAddMemberActivity extends InviteBaseActivity {
    Groups groups;
    ContactScene scene;

    /**
     * Page id reported to MtaManager at creation and again at destruction.
     */
    public String getPageId() {
        return "2021";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            groups = getIntent().getParcelableExtra("extra_data");
            // A missing group throws, so the catch below hands it to screenLoadError and page
            // tracking never begins.
            if (groups == null)
                throw new UxException("数据错误");

            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    protected void initViews() {
        titleText.setText("添加群成员");
    }

    @Override
    protected void onUxContactClick() {
        // The scene is built on first use and reused for later taps: one contact, all data types,
        // with Return as the action.
        if (scene == null) {
            scene = new ContactScene();
            scene.setActionType(ContactSceneActionType.Return);
            scene.setClearSelected(true);
            scene.setCloneSelected(false);
            scene.setMultiSelection(false);
            scene.setSceneType(ContactSceneDataType.All);
        }
        PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_FROM_UX);
    }

    @Override
    protected void onSearchClick() {
        IntentUtil.runInviteBySearch(this, REQUEST_CODE_FROM_SEARCH);
    }

    @Override
    protected void onTelContactClick() {
        IntentUtil.runPhoneContactListActivity(this, REQUEST_CODE_FROM_PHONE, false);
    }

    @Override
    protected void onSelfClick() {
        // Manual entry passes uid 0 with an empty phone and name, so the form opens blank.
        GroupAddMemeberHelper helper = new GroupAddMemeberHelper(this, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER, groups);
        helper.addMember(0, "", "");
    }

    private static final int REQUEST_CODE_FROM_UX = 2;
    private static final int REQUEST_CODE_FROM_PHONE = 3;
    private static final int REQUEST_CODE_FROM_SEARCH = 4;

    long gid = 0, uid = 0;
    String tel = null, name = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        try {
            if (requestCode == REQUEST_CODE_FROM_UX) {
                // Takes the first selected book from the shared SelectManager, then clears the
                // selection so the next pick starts empty.
                IContactBook contactBook = SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();

                gid = groups.getGID();
                // UserFriend and Member expose the id, phone and name through different getters.
                // Any other book type leaves the values already held in these fields unchanged.
                if (contactBook instanceof UserFriend) {
                    UserFriend uf = (UserFriend) contactBook;
                    uid = uf.getFUID();
                    tel = uf.getTel();
                    name = uf.getFName();
                } else if (contactBook instanceof Member) {
                    Member member = (Member) contactBook;
                    uid = member.getUID();
                    tel = member.getTel();
                    name = member.getName();
                }

                // Same routing as GroupAddMemeberHelper.addMember, but carrying the picked uid.
                if (groups.getGTypeID() == GroupsBeanBiz.GROUP_TYPE_CLASS) {
                    IntentUtil.runGroupAddClassMemberActivity(this, groups, uid, tel, name, 12, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER);
                } else {
                    runCreateGroupMember(this, gid, uid, groups.getGTypeID(), name, tel, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER);
                }
            } else if (requestCode == REQUEST_CODE_FROM_PHONE) {
                // A phone contact is added with uid 0 plus its phone and name.
                UserBook ub = data.getParcelableExtra("extra_data");
                GroupAddMemeberHelper helper = new GroupAddMemeberHelper(this, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER, groups);
                helper.addMember(0, ub.getTel(), ub.getName());
            } else if (requestCode == REQUEST_CODE_FROM_SEARCH) {
                // The search result arrives as JSON text for a UserBook. Empty text shows a toast
                // and stops.
                String tel = data.getStringExtra("extra_data");
                if (TextUtils.isEmpty(tel)) {
                    AppUtil.showTostMsg(this, "获取数据失败：数据为空。");
                    return;
                }
                UserBook ub = FastJsonKt.toObject(tel, UserBook.class);
                GroupAddMemeberHelper helper = new GroupAddMemeberHelper(this, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER, groups);
                helper.addMember(0, ub.getTel(), ub.getName());
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Here the name goes under extra_string and the phone under extra_string2, and the group type
     * is sent as a long under extra_type.
     */
    private static void runCreateGroupMember(Activity activity, long gid, long uid, long groupTypeID, String title, String tel, int type) {
        Intent intent = new Intent(activity, GroupAddTeacherOrSocialMemberActivity.class);
        intent.putExtra("EXTRA_PRIMARY", gid);
        intent.putExtra("extra_data", uid);
        intent.putExtra("extra_type", groupTypeID);
        intent.putExtra("extra_string", title);
        intent.putExtra("extra_string2", tel);
        intent.putExtra("EXTRA_EXTRA", type);
        activity.startActivity(intent);
        AppUtil.startActivityAnim(activity);
    }

    public static class GroupAddMemeberHelper {
        /**
         * Mode codes that GroupAddClassMemberActivity reads from EXTRA_EXTRA. Modes 1 and 3 post
         * the Member as an event; mode 2 creates it through GroupBiz.
         */
        public static int TYPE_AGREE_GROUP_INVITE = 1;
        public static int TYPE_GROUP_ADD_MEMBER = 2;
        public static int TYPE_JOIN_GROUP_BY_VCARD = 3;

        Activity activity;
        int type = TYPE_GROUP_ADD_MEMBER;
        Groups groups;

        public GroupAddMemeberHelper(Activity activity, int type, Groups groups) {
            this.activity = activity;
            this.groups = groups;
            this.type = type;
        }

        /**
         * Class groups open the class form with identity 12, which shows the parent form. Any
         * other group type opens the teacher-or-social form with the group's GID and type.
         */
        public void addMember(long uid, String tel, String name) {
            if (groups.getGTypeID() == GroupsBeanBiz.GROUP_TYPE_CLASS) {
                IntentUtil.runGroupAddClassMemberActivity(activity, groups, uid, tel, name, 12, type);
            } else {
                runCreateGroupMember(activity, groups.getGID(), uid, groups.getGTypeID(), name, tel, type);
            }
        }
    }
}
