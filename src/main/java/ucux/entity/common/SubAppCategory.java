/*
 * Category record holding a boxed id and CatgID, a Name, Icon, ShowName, SNO, EntrType, GID and
 * IsFold, plus a @Transient SubAppList that is built in memory through setSubAppList, addSubApp
 * and addAllSubApp.
 */
package ucux.entity.common;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A category of apps on an app page (user, group or discover entrance), with the apps in it.
 */
public class SubAppCategory {

    private Long id;
    /**
     * CatgID is a boxed Long here, while SubApp.getCatgID returns a primitive long, so comparing
     * the two unboxes this value and throws NullPointerException when it is null.
     */
    private Long CatgID;
    private String Name;
    public String Icon;
    private boolean ShowName;
    private int SNO;
    private int EntrType;
    private long GID;
    /** Whether the category shows folded into one tile that opens its apps. */
    private boolean IsFold;
    @Transient
    private List<SubApp> SubAppList;

    public SubAppCategory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCatgID() {
        return CatgID;
    }

    public void setCatgID(Long CatgID) {
        this.CatgID = CatgID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public boolean isShowName() {
        return ShowName;
    }

    public void setShowName(boolean ShowName) {
        this.ShowName = ShowName;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public int getEntrType() {
        return EntrType;
    }

    public void setEntrType(int EntrType) {
        this.EntrType = EntrType;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public List<SubApp> getSubAppList() {
        return SubAppList;
    }

    /**
     * setSubAppList stores the caller's own list, so later add calls append to that same list; a
     * fixed-size list such as one from Arrays.asList throws on add.
     */
    public void setSubAppList(List<SubApp> SubAppList) {
        this.SubAppList = SubAppList;
    }
    /**
     * Creates the list on first use: the first call on a new category makes an ArrayList and later
     * calls append to it. Duplicates are kept, and the added SubApp's Category is not set.
     */
    public void addSubApp(SubApp subApp) {
        if (SubAppList == null) {
            SubAppList = new ArrayList<>();
        }
        SubAppList.add(subApp);
    }

    /**
     * A null argument is ignored and leaves SubAppList as it was, even when that is null. An empty
     * list still creates the ArrayList, so SubAppList becomes empty rather than null.
     */
    public void addAllSubApp(List<SubApp> subApps) {
        if (subApps == null) {
            return;
        }
        if (SubAppList == null) {
            SubAppList = new ArrayList<>();
        }
        SubAppList.addAll(subApps);
    }

    public boolean isFold() {
        return IsFold;
    }

    public void setIsFold(boolean IsFold) {
        this.IsFold = IsFold;
    }
}
