/*
 * Groups a chat session result, its AppSD row and its members as one value.
 */
package ucux.entity.session.pm;

import ucux.entity.session.sd.AppSD;

/**
 * A group chat session with its session list row and its member ids.
 */
public class PMSessionAndAppSD {

    private PMSessionResult PMSession;
    private AppSD AppSD;
    /**
     * A single String, not a list; splitting or parsing it into member ids is left to the caller.
     */
    private String PmsMembers;

    public PMSessionAndAppSD() {
    }

    public PMSessionResult getPMSession() {
        return PMSession;
    }

    public void setPMSession(PMSessionResult PMSession) {
        this.PMSession = PMSession;
    }

    public AppSD getAppSD() {
        return AppSD;
    }

    public void setAppSD(AppSD AppSD) {
        this.AppSD = AppSD;
    }

    public String getPmsMembers() {
        return PmsMembers;
    }

    public void setPmsMembers(String PmsMembers) {
        this.PmsMembers = PmsMembers;
    }
}
