/*
 * A stored push message whose raw JSON payload sits in Msg. Each to... method parses that payload
 * with FastJsonKt into one specific push type. The class does not look at Cmd or any other field
 * to choose the type, so the caller must call the converter that fits the payload.
 */
package ucux.entity.common;

import ucux.entity.push.msg.GroupPushMsg;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.push.msg.MemberPushMsg;
import ucux.entity.push.msg.UserFriendPushMsg;
import ucux.entity.push.msg.UserPushMsg;
import ucux.lib.convert.FastJsonKt;

public class BasePushMsg {
    //region Constructors
    public BasePushMsg(Long id, long pid, long uid, int cmd, String msg, String title, int state, int source, int err_count, String err_msg) {
        // Id is a boxed Long that may be null, unlike PID and UID, which default to 0.
        this.Id = id;
        this.PID = pid;
        this.UID = uid;
        this.Cmd = cmd;
        this.Msg = msg;
        this.Title = title;
        this.State = state;
        this.Source = source;
        this.ErrCount = err_count;
        this.ErrMsg = err_msg;
    }

    public BasePushMsg() {

    }
    //endregion

    //region Fields
    private Long Id;
    private long PID;
    private long UID;
    private int Cmd;
    private String Msg;
    private String Title;
    /**
     * State, Source, ErrCount and ErrMsg are plain values set through the constructor or setters,
     * and nothing in the class changes them on its own.
     */
    private int State;
    private int Source;
    private int ErrCount;
    private String ErrMsg;
    //endregion

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public long getPID() {
        return this.PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }

    public long getUID() {
        return this.UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public int getCmd() {
        return this.Cmd;
    }

    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getState() {
        return this.State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getSource() {
        return this.Source;
    }

    public void setSource(int Source) {
        this.Source = Source;
    }

    public int getErrCount() {
        return this.ErrCount;
    }

    public void setErrCount(int ErrCount) {
        this.ErrCount = ErrCount;
    }

    public String getErrMsg() {
        return this.ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public UserFriendPushMsg toUserFriendPushMsg() {
        // Each converter parses Msg again on every call and keeps no result, so two calls return
        // two separate objects. What a null or malformed Msg yields depends on
        // FastJsonKt.toObject.
        return FastJsonKt.toObject(Msg, UserFriendPushMsg.class);
    }

    public GroupPushMsg toGroupPushMsg() {
        return FastJsonKt.toObject(Msg, GroupPushMsg.class);
    }

    public InfoPushMsg toInfoPushMsg() {
        return FastJsonKt.toObject(Msg, InfoPushMsg.class);
    }

    public MemberPushMsg toMemberPushMsg() {
        return FastJsonKt.toObject(Msg, MemberPushMsg.class);
    }

    public UserPushMsg toUserPushMsg() {
        // The payload is read the same way as in the other converters, and only the target class
        // differs.
        return FastJsonKt.toObject(Msg, UserPushMsg.class);
    }
}
