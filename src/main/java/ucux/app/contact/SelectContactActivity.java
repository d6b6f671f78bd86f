/*
 * Runs a contact picker whose behaviour comes from the ContactScene in the intent. onCreate
 * prepares SelectManager, either clearing it or saving its selection for later, and showRoot then
 * puts the first list in place: a group's members, an organisation's sub-groups or receivers, or
 * all groups and friends. The fragments call back through SelectManager.ISelectInterActionWithPM.
 * onOrganClick either opens a deeper level, pushing onto organLevels and the back stack, or
 * records the pick, and onPicked carries out the scene's action. onBackPressed keeps organLevels
 * in step with the back stack, and finish restores the saved selection unless a pick was
 * confirmed.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.chat.MyPMSessionListActivity;
import ucux.biz.GroupsBeanBiz;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.BaseContent;
import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.pm.PMSMSessionSample;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.frame.api.PmApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.uri.VCardBiz;
import ucux.impl.IContactBook;
import ucux.mdl.contact.ContactSupport;

/**
 * The contact picker of PBIntentUtl.runSelectContact. The ContactScene under "extra_data" says
 * which contacts it lists and what it does with the choice: a scene of action Return leaves the
 * choice in SelectManager; vCard and room-admin scenes hand it back under "extra_data"; chat and
 * forward scenes open the chat with the picked contact (chat scenes with several: a new group chat of them).
 * Groups open one level deeper: an organisation its sub-groups, a social group its members.
 */
public class SelectContactActivity extends BaseActivityWithSkin implements SelectManager.ISelectInterActionWithPM,
        View.OnClickListener {

    private ContactScene scene;
    private TextView titleText;
    /**
     * The organ-list levels opened so far; the last one is what the next SelectOrganFragment lists.
     */
    private final LinkedList<List<IContactBook>> organLevels = new LinkedList<>();
    /**
     * The selection when the picker opened, put back when it closes without a choice (cloneSelected).
     */
    private List<IContactBook> selectedBefore;
    /**
     * Set when onPicked starts an action. It is reset when the chat action finds no person or the
     * group chat fails, and finish reads it to decide whether to restore selectedBefore.
     */
    private boolean confirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_replace_to_fragment2);
            applyThemeColorStatusBar();
            // A missing scene is replaced by a default ContactScene, so the rest of the screen
            // runs on its defaults instead of on null.
            scene = getIntent().getParcelableExtra("extra_data");
            if (scene == null)
                scene = new ContactScene();
            // With both flags set the clear runs first, so the selection saved for restoring is
            // whatever remains after it.
            if (scene.isClearSelected())
                SelectManager.getInstance().clearAll();
            if (scene.isCloneSelected())
                selectedBefore = SelectManager.getInstance().getBooks();

            findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
            titleText = findViewById(ucux.bl.R.id.navTitle);
            TextView okText = findViewById(R.id.navMore);
            // Only multi-selection shows the confirm button. With single choice the first pick
            // confirms at once, through onOrganClick or onMemberClick.
            if (scene.isMultiSelection()) {
                okText.setText("确定");
                okText.setOnClickListener(this);
            }
            // After a recreation the restored fragments are popped and the root is built afresh,
            // since organLevels is a new, empty list.
            if (savedInstanceState != null)
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showRoot();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * These scenes start inside one group. They count as such only with a non-zero parent group
     * id; otherwise the picker starts from the full root.
     */
    private boolean isInnerScene() {
        switch (scene.getSceneType()) {
            case SendInfoInnerOrgan:
            case SendInfoInnerOrganSubGroup:
            case SendHomeWorkInnerOrganSubGroup:
            case SendInfoInnerGroup:
            case AddInnerOrgan:
            case AddInnerGroup:
            case AddInnerOrganButGroup:
                return scene.getPGID() != 0;
            default:
                return false;
        }
    }

    private void showRoot() {
        ContactSceneDataType type = scene.getSceneType();
        if (isInnerScene()) {
            // The parent group must be stored locally. If it is not, the exception ends up in
            // onCreate's load-error handling.
            Groups group = DaoMaster.INSTANCE.getGroupDao().queryByGid(scene.getPGID());
            if (group == null)
                throw new IllegalStateException("没有找到该群组的数据。");
            // Group scenes list the group's members; organisation scenes list a level built from
            // its sub-groups.
            if (type == ContactSceneDataType.SendInfoInnerGroup || type == ContactSceneDataType.AddInnerGroup) {
                show(SelectPersionFragment.getInstance(group), false);
            } else {
                // Notice and homework scenes list receiverBooks, which gives sub-groups per member
                // type. The Add scenes list the plain sub-groups.
                organLevels.add(type == ContactSceneDataType.SendInfoInnerOrgan || type == ContactSceneDataType.SendInfoInnerOrganSubGroup
                        || type == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup ? receiverBooks(group)
                        : new ArrayList<IContactBook>(DaoMaster.INSTANCE.getGroupDao().querySubGroups(group.getGID())));
                show(SelectOrganFragment.newInstance(false), false);
            }
            return;
        }
        List<IContactBook> books = new ArrayList<>();
        // UserFriend scenes leave groups out and OnlyGroup scenes leave friends out. Every other
        // scene lists both, with groups first.
        if (type != ContactSceneDataType.UserFriend)
            books.addAll(DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups());
        if (type != ContactSceneDataType.OnlyGroup)
            books.addAll(ContactSupport.getContactBiz().queryUserFriendList());
        SelectManager.getInstance().updateDataStatus(books);
        organLevels.add(books);
        show(SelectOrganFragment.newInstance(scene.getActionType() == ContactSceneActionType.RaiseChat), false);
    }

    /**
     * What the organisation's level lists, as what a notice or homework of it can go to: its sub-groups once for each
     * member type they hold (homework: classes, teachers left out; the organisation's own notice: no classes but for
     * teachers), each carrying its type, so that a group opens on its members of that type or is picked whole; the
     * organisation's own notice adds the permissions the user has there for each type.
     */
    private List<IContactBook> receiverBooks(Groups organ) {
        ContactSceneDataType type = scene.getSceneType();
        // Keyed by member type id, so a type held by several sub-groups is listed once, in the
        // order it is first met.
        Map<Long, MemberType> types = new LinkedHashMap<>();
        for (Groups sub : DaoMaster.INSTANCE.getGroupDao().querySubGroups(organ.getGID())) {
            // Homework takes the member types without teachers. Other scenes take every type
            // stored for the sub-group's group type.
            for (MemberType mt : type == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup ? OtherBiz.getMemberTypesNoTeacher(sub.getGTypeID())
                    : DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(sub.getGTypeID()))
                types.put(mt.getMTypeID(), mt);
        }
        List<IContactBook> books = new ArrayList<>();
        for (MemberType mt : types.values()) {
            List<IContactBook> entries;
            // Each member type gets its own call, so the level holds one run of entries per type.
            // Two types, for example, list the sub-groups twice, once tagged with each type.
            if (type == ContactSceneDataType.SendInfoInnerOrgan)
                entries = GroupBiz.getSubGrpsAndGrpPermissionsFilterClasses(organ.getGID(), mt.getMTypeID(), mt.getName(), true);
            else if (type == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup)
                entries = GroupBiz.getSubGrpsAndGrpPermissionsOnlyClasses(organ.getGID(), mt.getMTypeID(), mt.getName(), false);
            else
                entries = GroupBiz.getSubGroupsAndGrpPermissions(organ.getGID(), mt.getMTypeID(), mt.getName(), false, false, false);
            for (IContactBook book : entries) {
                if (book instanceof Groups) // the stored group is tagged in place: a copy keeps this type
                    book = typedCopy((Groups) book);
                books.add(book);
            }
        }
        SelectManager.getInstance().updateDataStatus(books);
        return books;
    }

    /** A copy of the group with the member type it was tagged with; the stored group is left untagged. */
    private static Groups typedCopy(Groups group) {
        // The Parcel round-trip writes the group, including the type just tagged on it, and reads
        // it back as a separate object.
        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Groups copy = Groups.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The stored group's type is cleared only after the copy was written, so the copy keeps
        // the type while the stored group is left untyped for the next caller.
        group.setMtypeId(0);
        group.setMtypeName(null);
        return copy;
    }

    /**
     * Deeper levels go onto the back stack so that back returns to the previous level. The root is
     * shown without a back-stack entry, so back from the root leaves the screen.
     */
    private void show(Fragment fragment, boolean addToBack) {
        if (addToBack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.grp_content, fragment)
                    .addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.grp_content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment top = getSupportFragmentManager().findFragmentById(R.id.grp_content);
            // A level is dropped only when an organ list is popped, since a members fragment was
            // shown without adding one. The root level is never dropped.
            if (top instanceof SelectOrganFragment && organLevels.size() > 1)
                organLevels.removeLast();
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackPressed();
            } else if (v.getId() == R.id.navMore) {
                List<IContactBook> books = SelectManager.getInstance().getBooks();
                // Confirming with nothing picked keeps the screen open.
                if (books.isEmpty()) {
                    AppUtil.showTostMsg(this, "请选择联系人");
                    return;
                }
                onPicked(books);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public ContactSceneDataType getSceneDataType() {
        return scene.getSceneType();
    }

    @Override
    public boolean isSingleChoice() {
        return !scene.isMultiSelection();
    }

    @Override
    public void setTitle(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    @Override
    public List<IContactBook> getOrganBooks() {
        // The fragment reads the last level. An empty list is returned if no level has been added
        // yet.
        return organLevels.isEmpty() ? new ArrayList<IContactBook>() : organLevels.getLast();
    }

    @Override
    public void onOrganClick(IContactBook book) {
        try {
            // In OnlyGroup scenes a group is picked, not opened. In any other scene a group opens:
            // a social group, or one without sub-groups, opens on its members; any other group
            // opens a new level of its receivers.
            if (book instanceof Groups && scene.getSceneType() != ContactSceneDataType.OnlyGroup) {
                Groups group = (Groups) book;
                List<Groups> subGroups = GroupsBeanBiz.isSocialGroups(group) ? null
                        : DaoMaster.INSTANCE.getGroupDao().querySubGroups(group.getGID());
                if (subGroups == null || subGroups.isEmpty()) {
                    show(SelectPersionFragment.getInstance(group), true);
                } else {
                    organLevels.add(receiverBooks(group));
                    show(SelectOrganFragment.newInstance(false), true);
                }
            } else if (isSingleChoice()) {
                // Single choice replaces the whole selection with this entry and acts on it at
                // once.
                SelectManager.getInstance().clearAll();
                SelectManager.getInstance().addData(book);
                onPicked(SelectManager.getInstance().getBooks());
            } else {
                // Multi choice toggles the entry in SelectManager and then redraws the shown organ
                // list so the new check state appears.
                if (book.isSelected())
                    SelectManager.getInstance().removeBook(book);
                else
                    SelectManager.getInstance().addData(book);
                ((SelectOrganFragment) getSupportFragmentManager().findFragmentById(R.id.grp_content)).adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onMemberClick(Member member) {
        try {
            // A member pick always replaces the selection and acts at once, whatever the scene's
            // multi-selection flag is.
            SelectManager.getInstance().clearAll();
            SelectManager.getInstance().addData(member);
            onPicked(SelectManager.getInstance().getBooks());
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onRecentSessionClick() {
        // The recent-sessions list opens in place of the picker, which closes without a pick, so
        // finish restores any saved selection.
        startActivity(MyPMSessionListActivity.Companion.newIntentForChat(this));
        finish();
    }

    /**
     * Only friends and members carry a user id. Groups and any other entry give 0, which the chat
     * actions treat as no person picked.
     */
    private static long uidOf(IContactBook book) {
        if (book instanceof UserFriend)
            return ((UserFriend) book).getFUID();
        if (book instanceof Member)
            return ((Member) book).getUID();
        return 0;
    }

    /**
     * Carries out the scene's action with the picked contacts.
     */
    private void onPicked(List<IContactBook> books) {
        confirmed = true;
        // The list is non-empty here: onClick checks it, and the click callbacks add an entry just
        // before calling.
        IContactBook first = books.get(0);
        Intent data = new Intent();
        switch (scene.getActionType()) {
            case GetContactVCard: {
                // The vCard is built from the first entry only. Friend-only fields are empty or
                // null when that entry is not a friend.
                VCardContent vCard = VCardBiz.getContactVCard(first.getHead(),
                        first instanceof UserFriend ? ((UserFriend) first).getFCode() : "",
                        uidOf(first), first.getMainName(), first instanceof UserFriend ? ((UserFriend) first).getDesc() : "",
                        first instanceof UserFriend ? ((UserFriend) first).getRName() : null);
                SelectManager.getInstance().clearAll();
                data.putExtra("extra_data", vCard);
                break;
            }
            case RoomAddManager:
                SelectManager.getInstance().clearAll();
                // Hands back the first entry's user id, which is 0 when that entry is not a
                // person.
                data.putExtra("extra_data", uidOf(first));
                break;
            case RaiseChat:
            case PMGroupCreate:
                // With several picked, a group chat is created and the picker stays open until its
                // reply arrives. A single pick falls through to the chat case.
                if (books.size() > 1) {
                    createGroupChat(books);
                    return;
                } // one picked: the chat with that contact, as below
            case ForwordToPM: {
                long uid = uidOf(first);
                // A group as the first pick has no user id. confirmed is reset so a later close
                // still restores the selection, and the screen stays open.
                if (uid == 0) {
                    confirmed = false;
                    AppUtil.showTostMsg(this, "请选择联系人");
                    return;
                }
                SelectManager.getInstance().clearAll();
                ChatScene chatScene;
                // Forwarding opens the chat with the scene's extra object as the content to send.
                // The other chat actions open a plain chat.
                if (scene.getActionType() == ContactSceneActionType.ForwordToPM) {
                    BaseContent content = BaseContent.toRealContent(scene.getExtraObject());
                    chatScene = ChatScene.createChatScene(uid, ChatScene.ChatSceneIdType.TYPE_UID, content, true);
                } else {
                    chatScene = ChatScene.createChatScene(uid, ChatScene.ChatSceneIdType.TYPE_UID);
                }
                setResult(RESULT_OK, data);
                IntentUtil.startChat(this, chatScene, true);
                return;
            }
            default:
                break;
        }
        // vCard, room-admin and every other action return their result data and close. A Return
        // scene leaves its choice in SelectManager untouched, since this branch does not clear it.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * More than one person picked for a chat: the group session is created with them, stored as a group list's
     * session is, and its chat opens.
     */
    private void createGroupChat(List<IContactBook> books) {
        List<Long> uids = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        for (IContactBook book : books) {
            // Entries without a user id, such as groups, are left out of both the id list and the
            // name.
            if (uidOf(book) == 0)
                continue;
            uids.add(uidOf(book));
            // The session name joins the picked names with the separator, so picks A and B give
            // A、B.
            name.append(name.length() == 0 ? "" : "、").append(book.getMainName());
        }
        PMSMSessionSample sample = new PMSMSessionSample();
        sample.setName(name.toString());
        sample.setUIDs(uids);
        PmApi.createGrpPMS(sample).compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new ApiSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onStart() {
                        asShowLoading(SelectContactActivity.this, "正在创建群聊，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the selection is kept, and because confirmed is reset, a
                        // later close restores the saved selection as usual.
                        confirmed = false;
                        asToErrorDialog("创建失败" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD result) {
                        asHideDialog();
                        // The new session and its app data are stored before the chat opens on the
                        // session's id.
                        PMBiz.handGroupAsyncResult(result.getPMSession());
                        if (result.getAppSD() != null)
                            SessionBiz.insertOrUpdate(result.getAppSD());
                        SelectManager.getInstance().clearAll();
                        setResult(RESULT_OK);
                        IntentUtil.startChat(SelectContactActivity.this, ChatScene.createChatScene(
                                result.getPMSession().getPMSID(), ChatScene.ChatSceneIdType.TYPE_PMSID), true);
                    }
                });
    }

    @Override
    public void finish() {
        // Puts back the selection saved in onCreate whenever the picker closes without a confirmed
        // pick, for example on back from the root.
        if (!confirmed && selectedBefore != null)
            SelectManager.getInstance().setBooks(selectedBefore);
        super.finish();
    }
}
