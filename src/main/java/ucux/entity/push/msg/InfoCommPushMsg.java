package ucux.entity.push.msg;

public class InfoCommPushMsg {


    public InfoCommPushMsg() {
    }
}
