package ucux.app.v4.activitys.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.activitys.GroupNumberSettingDetail;
import ucux.app.biz.PMBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.UserFriend;

/**
 * The settings of a chat between persons, opened by the chat screen's settings button with the chat's "PMSID",
 * "GroupDetail" (false: the chat is no group's, so none of the group's rows show) and "CreateGrpPM" (the chat
 * scene's right to make group chats). The group chat settings screen with the rows that apply to such a chat, each
 * on this chat's session: the other person (a tap opens the card), 消息免打扰, 置顶聊天, 清空聊天记录 and 举报; with
 * CreateGrpPM also 发起群聊, the contact picker with the other person ticked, whose choice makes a group chat.
 */
public class ChatPersonsSettingDetailActivity extends GroupNumberSettingDetail {

    private static final int[] GROUP_ROWS = {R.id.group_rl_logo, R.id.group_name, R.id.group_rl_code,
            R.id.group_rl_introduction, R.id.group_rl_numbers, R.id.group_nick, R.id.group_jurisdiction, R.id.rl_save,
            R.id.rl_span_say, R.id.group_bt_exit, R.id.group_bt_add};

    private boolean groupDetail;
    private boolean createGrpPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        groupDetail = getIntent().getBooleanExtra("GroupDetail", false);
        createGrpPM = getIntent().getBooleanExtra("CreateGrpPM", true);
        super.onCreate(savedInstanceState);
        if (!groupDetail)
            ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("聊天信息");
    }

    @Override
    protected void notifyData() {
        super.notifyData();
        if (groupDetail || mPMSessionResult == null)
            return;
        for (int id : GROUP_ROWS)
            findViewById(id).setVisibility(View.GONE);
        findViewById(R.id.chat_rl_member).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.chat_tv_member)).setText(mPMSessionResult.getName());
        ImageLoader.loadProfile(mPMSessionResult.getPic(), (ImageView) findViewById(R.id.chat_iv_member));
        findViewById(R.id.chat_rl_member).setOnClickListener(this);
        findViewById(R.id.chat_rl_create_group).setVisibility(createGrpPM ? View.VISIBLE : View.GONE);
        findViewById(R.id.chat_rl_create_group).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.chat_rl_member) {
                ContactDetailMgr.runUserDetailActy(this, PMBiz.getUIDFromPMSession(mPMSessionResult));
            } else if (v.getId() == R.id.chat_rl_create_group) {
                createGroupChat();
            } else {
                super.onClick(v);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * The picker of a new group chat (as the group chats list's 创建群聊 opens it), starting with the other person
     * ticked: confirmed with more than one, it makes the group chat of them and opens it.
     */
    private void createGroupChat() {
        UserFriend other = new UserFriend();
        other.setFUID(PMBiz.getUIDFromPMSession(mPMSessionResult));
        other.setFName(mPMSessionResult.getName());
        other.setMainName(mPMSessionResult.getName());
        other.setPic(mPMSessionResult.getPic());
        SelectManager.getInstance().clearAll();
        SelectManager.getInstance().addData(other);
        ContactScene scene = new ContactScene();
        scene.setClearSelected(false);
        scene.setSceneType(ContactSceneDataType.AllButGroup);
        scene.setMultiSelection(true);
        scene.setActionType(ContactSceneActionType.PMGroupCreate);
        PBIntentUtl.runSelectContact(this, scene);
    }
}
