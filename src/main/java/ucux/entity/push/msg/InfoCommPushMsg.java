package ucux.entity.push.msg;

/** The message of a comment on a notice being sent: the group it belongs to and the commenter's name. */
public class InfoCommPushMsg {

    public long GID;
    public String Name;

    public InfoCommPushMsg() {
    }

    public String getName() {
        return Name;
    }
}
