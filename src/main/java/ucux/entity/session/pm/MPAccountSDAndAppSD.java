/*
 * Groups three values handled together: an MPAccount, its AppSD and a reply string.
 */
package ucux.entity.session.pm;

import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.sd.AppSD;

/**
 * An official account with its session list row and its auto reply.
 */
public class MPAccountSDAndAppSD {

    /**
     * Named the same as its type; Java keeps field and type names apart, so MPAccount still refers
     * to the class in declarations.
     */
    private MPAccount MPAccount;
    private AppSD SD;
    private String Reply;

    public MPAccountSDAndAppSD() {
    }

    public MPAccount getMPAccount() {
        return MPAccount;
    }

    public void setMPAccount(MPAccount MPAccount) {
        this.MPAccount = MPAccount;
    }

    public AppSD getSD() {
        return SD;
    }

    public void setSD(AppSD SD) {
        this.SD = SD;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String Reply) {
        this.Reply = Reply;
    }
}
