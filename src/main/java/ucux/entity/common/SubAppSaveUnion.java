package ucux.entity.common;

import java.util.List;

/**
 * The categories and apps of the user's app page, as saved in one request.
 */
public class SubAppSaveUnion {

    private List<SubAppCategory> Catgs;
    private List<SubApp> SubApps;

    public SubAppSaveUnion() {
    }

    public List<SubAppCategory> getCatgs() {
        return Catgs;
    }

    public void setCatgs(List<SubAppCategory> Catgs) {
        this.Catgs = Catgs;
    }

    public List<SubApp> getSubApps() {
        return SubApps;
    }

    public void setSubApps(List<SubApp> SubApps) {
        this.SubApps = SubApps;
    }
    public SubAppSaveUnion(List<SubAppCategory> catgs, List<SubApp> subApps) {
        this.Catgs = catgs;
        this.SubApps = subApps;
    }
}
