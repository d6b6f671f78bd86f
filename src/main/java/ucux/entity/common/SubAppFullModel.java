/*
 * Carries three lists of SubApp, split into the user's, the group's and the found sub-apps. The
 * setters store each list reference as given, so caller and model share the same list, and a list
 * never set stays null.
 */
package ucux.entity.common;

import java.util.List;

public class SubAppFullModel {

    private List<SubApp> UserSubApps;
    private List<SubApp> GrpSubApps;
    private List<SubApp> FoundSubApps;

    public SubAppFullModel() {
    }

    public List<SubApp> getUserSubApps() {
        return UserSubApps;
    }

    public void setUserSubApps(List<SubApp> UserSubApps) {
        this.UserSubApps = UserSubApps;
    }

    public List<SubApp> getGrpSubApps() {
        return GrpSubApps;
    }

    public void setGrpSubApps(List<SubApp> GrpSubApps) {
        this.GrpSubApps = GrpSubApps;
    }

    public List<SubApp> getFoundSubApps() {
        return FoundSubApps;
    }

    public void setFoundSubApps(List<SubApp> FoundSubApps) {
        this.FoundSubApps = FoundSubApps;
    }
}
