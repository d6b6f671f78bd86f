package ucux.entity.session.pm;

public class MPAccountSDAndAppSD {

    private String Reply;
    private String SD;
    private String MPAccount;

    public MPAccountSDAndAppSD() {
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String Reply) {
        this.Reply = Reply;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getMPAccount() {
        return MPAccount;
    }

    public void setMPAccount(String MPAccount) {
        this.MPAccount = MPAccount;
    }
}
