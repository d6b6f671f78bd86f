package ucux.app.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.common.BasePushMsg;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.frame.db.DaoMaster;

/**
 * The push messages that stand for a badge or a bar until the user has seen them: they stay in
 * the Sending state until then, and are set to Success when seen.
 */
public class BasePushMsgBiz {

    private static final BasePushMsgBiz INSTANCE = new BasePushMsgBiz();

    public static BasePushMsgBiz instance() {
        return INSTANCE;
    }

    private BasePushMsgBiz() {
    }

    public static boolean hasNewFriendNotifyMsg() {
        return DaoMaster.INSTANCE.getPushMsgDao().hasSendingStatePushMsg(PushCmd.NewFriendNotify);
    }

    /**
     * The latest unseen "new photos in the album" push of the group, or null.
     */
    public static BasePushMsg getGroupNewAlbumBasePushMsg(long gid) {
        return lastOfGroup(PushCmd.UploadAlbumPhotos, gid);
    }

    public static BasePushMsg getGroupNewFileBasePushMsg(long gid) {
        return lastOfGroup(PushCmd.UploadGroupFiles, gid);
    }

    public static void setGroupNewAlbumBasePushMsgSuccess(long gid) {
        setGroupSuccess(PushCmd.UploadAlbumPhotos, gid);
    }

    public static void setGroupNewFileBasePushMsgSuccess(long gid) {
        setGroupSuccess(PushCmd.UploadGroupFiles, gid);
    }

    public boolean hasUnExcuteNewMemberPushMsgs() {
        return DaoMaster.INSTANCE.getPushMsgDao().hasSendingStatePushMsg(PushCmd.NewMemberNotify);
    }

    public void changeNewMemberPushMsgState() {
        DaoMaster.INSTANCE.getPushMsgDao().setSendingStatePushMsgSuccess(PushCmd.NewMemberNotify);
    }

    public void changeGroupRequestPushMsgsState() {
        DaoMaster.INSTANCE.getPushMsgDao().setSendingStatePushMsgSuccess(PushCmd.GetUserRequests);
    }

    private static List<BasePushMsg> ofGroup(PushCmd cmd, long gid) {
        List<BasePushMsg> result = new ArrayList<>();
        List<BasePushMsg> msgs = DaoMaster.INSTANCE.getPushMsgDao().getSendingStatePushMsg(cmd);
        if (msgs == null)
            return result;
        for (BasePushMsg msg : msgs) {
            try {
                JSONObject json = JSON.parseObject(msg.getMsg());
                if (json != null && json.getLongValue("GID") == gid)
                    result.add(msg);
            } catch (Exception ignored) {
                // a message that can't be read belongs to no group
            }
        }
        return result;
    }

    private static BasePushMsg lastOfGroup(PushCmd cmd, long gid) {
        List<BasePushMsg> msgs = ofGroup(cmd, gid);
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    private static void setGroupSuccess(PushCmd cmd, long gid) {
        List<BasePushMsg> msgs = ofGroup(cmd, gid);
        if (!msgs.isEmpty())
            DaoMaster.INSTANCE.getPushMsgDao().updatePushMsgState(msgs, SendState.Success);
    }
}
