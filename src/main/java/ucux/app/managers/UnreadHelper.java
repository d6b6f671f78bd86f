package ucux.app.managers;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ucux.app.sns.fblog.TopicEvent;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.SubApp;
import ucux.entity.push.msg.RoomNewTopicMsg;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.frame.biz.PushMsgBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.lib.convert.FastJsonKt;

/**
 * Tells the screens that unread counts changed, and clears the pushes that a screen has shown.
 * The badges of the app menus are kept by UnreadManager.
 */
public class UnreadHelper {

    private static final String EVENT_UPDATE_SESSION = "EVENT_UPDATE_SESSION";
    private static final String EVENT_UPDATE_SESSIONS = "EVENT_UPDATE_SESSIONS";

    private static final UnreadHelper INSTANCE = new UnreadHelper();

    public static UnreadHelper instance() {
        return INSTANCE;
    }

    private UnreadHelper() {
    }

    /**
     * One session's count or last message changed.
     */
    public void postUpdateAppSd(AppSD sd) {
        EventBus.getDefault().post(sd, EVENT_UPDATE_SESSION);
    }

    /**
     * The session list as a whole changed.
     */
    public void postUpdateAllAppSD() {
        EventBus.getDefault().post(0, EVENT_UPDATE_SESSIONS);
    }

    public void postFBlogCommentNotify() {
        TopicEvent.notifyNewComment();
    }

    public void postFblogMainTopicNotify() {
        TopicEvent.notifyMainTopicByPushMessage();
    }

    /**
     * The comments on my circle topics have been seen.
     */
    public void clearFBlogCommentNotify() {
        PushMsgBiz.INSTANCE.setFblogSendingCommentSuccess();
    }

    /**
     * The new topics pushed for the room have been seen.
     */
    public void clearFblogMainTopicNotify(long roomId) {
        List<BasePushMsg> msgs = DaoMaster.INSTANCE.getPushMsgDao().getSendingStatePushMsg(PushCmd.GetRoomMainTopic);
        if (msgs == null || msgs.isEmpty())
            return;
        List<BasePushMsg> changed = new ArrayList<>();
        for (BasePushMsg msg : msgs) {
            RoomNewTopicMsg topicMsg = FastJsonKt.toObject(msg.getMsg(), RoomNewTopicMsg.class);
            if (topicMsg != null && topicMsg.RoomID == roomId) {
                msg.setState(SendState.Success.getValue());
                changed.add(msg);
            }
        }
        if (!changed.isEmpty())
            DaoMaster.INSTANCE.getPushMsgDao().updateInTx(changed);
    }

    public void clearUserSubAppTip(SubApp subApp) {
        UnreadManager.INSTANCE.clearUserSubAppTip(subApp);
    }

    /**
     * The "new" marks of the found page's apps changed: its screens read them again.
     * (UnreadManager calls this, so it must not call back into UnreadManager.)
     */
    public void resetFoundAppUnread() {
        EventCenter.OtherEvent.updateFoundSubAppEvent();
    }

    /**
     * The "new" marks of the user's own apps changed. Each app keeps its own mark (IsNew), which home's app grid
     * reads as it reloads; the callers ask for that reload (EventCenter.OtherEvent.updateUserSubAppEvent), and the
     * grid calls this as it reloads, so no event is posted here.
     */
    public void resetUserAppUnread() {
    }
}
