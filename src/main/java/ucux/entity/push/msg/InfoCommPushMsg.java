package ucux.entity.push.msg;

/** The message of a comment on a notice being sent: the group it belongs to. */
public class InfoCommPushMsg {

    public long GID;

    public InfoCommPushMsg() {
    }
}
