package ucux.entity.common;

public class SubAppFullModel {

    private String UserSubApps;
    private String GrpSubApps;
    private String FoundSubApps;

    public SubAppFullModel() {
    }

    public String getUserSubApps() {
        return UserSubApps;
    }

    public void setUserSubApps(String UserSubApps) {
        this.UserSubApps = UserSubApps;
    }

    public String getGrpSubApps() {
        return GrpSubApps;
    }

    public void setGrpSubApps(String GrpSubApps) {
        this.GrpSubApps = GrpSubApps;
    }

    public String getFoundSubApps() {
        return FoundSubApps;
    }

    public void setFoundSubApps(String FoundSubApps) {
        this.FoundSubApps = FoundSubApps;
    }
}
