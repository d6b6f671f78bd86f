package ucux.entity.session.sd;

public class CloudSDMsg {


    public CloudSDMsg() {
    }
}
