package ucux.entity.session.sd;

import java.util.List;

/** A cloud session as the server returns it: the session and its messages. */
public class CloudSDMsg {

    public AppSD SD;

    public List<CloudMsg> Msgs;

    public CloudSDMsg() {
    }
}
