package ucux.entity.session.pm;

public class PMSessionAndAppSD {

    private String PmsMembers;
    private String AppSD;
    private String PMSession;

    public PMSessionAndAppSD() {
    }

    public String getPmsMembers() {
        return PmsMembers;
    }

    public void setPmsMembers(String PmsMembers) {
        this.PmsMembers = PmsMembers;
    }

    public String getAppSD() {
        return AppSD;
    }

    public void setAppSD(String AppSD) {
        this.AppSD = AppSD;
    }

    public String getPMSession() {
        return PMSession;
    }

    public void setPMSession(String PMSession) {
        this.PMSession = PMSession;
    }
}
