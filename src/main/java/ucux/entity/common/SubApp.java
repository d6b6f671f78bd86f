/*
 * App entry record with the ids SubAppID, AppID, CatgID and GID, display data such as Name, Icon
 * and DefaultIcon, several flags and an Action. It also links back to its SubAppCategory and holds
 * a list of SubAppDetail. The greenDAO @Transient mark keeps Category and SubAppDetls out of the
 * stored columns, so after loading they must be filled in by callers.
 */
package ucux.entity.common;

import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

public class SubApp {

    /**
     * hasNotify is public and is read through isHasNotify, while the other booleans here use getX
     * getters.
     */
    public boolean hasNotify;

    /**
     * id is a boxed Long that is null until set, and it is separate from SubAppID.
     */
    private Long id;

    private String Icon;
    private String Name;
    private int ElemSize;
    /**
     * SubAppDetails is a String while SubAppDetls holds a List<SubAppDetail>; nothing in this
     * class converts one into the other, so the two can disagree.
     */
    private String SubAppDetails;
    private int ContType;
    /**
     * New and IsNew are two separate booleans read by getNew and getIsNew, and setting one leaves
     * the other unchanged.
     */
    private boolean New;
    private long SubAppID;
    private long CatgID;
    private String Activitys;
    private String Biz;
    @Transient
    private SubAppCategory Category;
    private boolean Selected;
    private int SNO;
    private boolean IsNew;
    private int ActType;
    /**
     * DefaultIcon is an int and DefResId a long, and this class fills neither of them from Icon.
     */
    private int DefaultIcon;
    private long DefResId;
    private int EntrType;
    /**
     * AppVer is text and is not compared with anything here.
     */
    private String AppVer;
    private String Action;
    @Transient
    private List<SubAppDetail> SubAppDetls;
    /**
     * AppID and GID are primitive longs and read 0 when unset.
     */
    private long AppID;
    private long GID;

    public SubApp() {
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getElemSize() {
        return ElemSize;
    }

    public void setElemSize(int ElemSize) {
        this.ElemSize = ElemSize;
    }

    public String getSubAppDetails() {
        return SubAppDetails;
    }

    public void setSubAppDetails(String SubAppDetails) {
        this.SubAppDetails = SubAppDetails;
    }

    public int getContType() {
        return ContType;
    }

    public void setContType(int ContType) {
        this.ContType = ContType;
    }

    public boolean getNew() {
        return New;
    }

    public void setNew(boolean New) {
        this.New = New;
    }

    public long getSubAppID() {
        return SubAppID;
    }

    public void setSubAppID(long SubAppID) {
        this.SubAppID = SubAppID;
    }

    public long getCatgID() {
        return CatgID;
    }

    public void setCatgID(long CatgID) {
        this.CatgID = CatgID;
    }

    public String getActivitys() {
        return Activitys;
    }

    public void setActivitys(String Activitys) {
        this.Activitys = Activitys;
    }

    public String getBiz() {
        return Biz;
    }

    public void setBiz(String Biz) {
        this.Biz = Biz;
    }

    public SubAppCategory getCategory() {
        return Category;
    }

    public void setCategory(SubAppCategory Category) {
        this.Category = Category;
    }

    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean IsNew) {
        this.IsNew = IsNew;
    }

    public int getActType() {
        return ActType;
    }

    public void setActType(int ActType) {
        this.ActType = ActType;
    }

    public int getDefaultIcon() {
        return DefaultIcon;
    }

    public void setDefaultIcon(int DefaultIcon) {
        this.DefaultIcon = DefaultIcon;
    }

    public long getDefResId() {
        return DefResId;
    }

    public void setDefResId(long DefResId) {
        this.DefResId = DefResId;
    }

    public int getEntrType() {
        return EntrType;
    }

    public void setEntrType(int EntrType) {
        this.EntrType = EntrType;
    }

    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String AppVer) {
        this.AppVer = AppVer;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public List<SubAppDetail> getSubAppDetls() {
        return SubAppDetls;
    }

    public void setSubAppDetls(List<SubAppDetail> SubAppDetls) {
        this.SubAppDetls = SubAppDetls;
    }

    public long getAppID() {
        return AppID;
    }

    public void setAppID(long AppID) {
        this.AppID = AppID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isHasNotify() {
        return hasNotify;
    }

    public void setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
    }
}
