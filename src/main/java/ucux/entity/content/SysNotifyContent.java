package ucux.entity.content;

import ucux.entity.common.BasePushMsg;

/**
 * A system notification that carries a push message.
 */
public class SysNotifyContent extends BaseContent {

    private BasePushMsg pushMsg;

    public SysNotifyContent() {
        Type = 103;
    }

    public BasePushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(BasePushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }
}
