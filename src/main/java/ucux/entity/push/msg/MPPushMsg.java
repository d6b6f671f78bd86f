package ucux.entity.push.msg;

public class MPPushMsg {


    public MPPushMsg() {
    }
}
