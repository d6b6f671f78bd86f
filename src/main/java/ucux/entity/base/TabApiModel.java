/*
 * A tab or menu entry for the app's main page, held as private fields behind getters and setters
 * plus a public Config string. The nested TabActType names int action codes.
 */
package ucux.entity.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 为APP提供的标签（主页面Tab/APP主页面菜单Menu）
 */
public class TabApiModel {
    //region Constructors
    public TabApiModel(Long id, long tabID, String name, String icon1, String icon2, String icon3, int actType, String url, String SNO, String config) {
        // id is a boxed Long and may be null, while TabID is a primitive long that defaults to 0.
        // SNO is kept as a String, not a number.
        this.id = id;
        this.TabID = tabID;
        this.Name = name;
        this.Icon1 = icon1;
        this.Icon2 = icon2;
        this.Icon3 = icon3;
        this.ActType = actType;
        this.Url = url;
        this.SNO = SNO;
        Config = config;
    }

    public TabApiModel() {
    }
    //endregion

    //region Fields
    private Long id;
    private long TabID;
    private String Name;
    private String Icon1;
    private String Icon2;
    private String Icon3;
    private int ActType;
    private String Url;
    private String SNO;
    /**
     * Config alone is public, so it can be read or written both directly and through getConfig and
     * setConfig.
     */
    public String Config;
    //endregion

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTabID() {
        return this.TabID;
    }

    public void setTabID(long TabID) {
        this.TabID = TabID;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIcon1() {
        return this.Icon1;
    }

    public void setIcon1(String Icon1) {
        this.Icon1 = Icon1;
    }

    public String getIcon2() {
        return this.Icon2;
    }

    public void setIcon2(String Icon2) {
        this.Icon2 = Icon2;
    }

    public String getIcon3() {
        return this.Icon3;
    }

    public void setIcon3(String Icon3) {
        this.Icon3 = Icon3;
    }

    public int getActType() {
        return this.ActType;
    }

    public void setActType(int ActType) {
        this.ActType = ActType;
    }

    public String getUrl() {
        return this.Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getSNO() {
        return this.SNO;
    }

    public void setSNO(String SNO) {
        this.SNO = SNO;
    }

    public String getConfig() {
        return Config;
    }

    public void setConfig(String config) {
        Config = config;
    }

    /**
     * SOURCE retention drops the annotation at compile time, but its int constants are
     * compile-time values that any code can still reference. More uses Integer.MAX_VALUE, the
     * largest int. Apart from the 0 to 12 run, the GTA_ codes start at 1001.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabActType {
        int None = 0;
        int H5 = 1;
        int Home = 2;
        int Contact = 3;
        int Fblog = 4;
        int Msg = 5;
        int SubApp = 6;
        int Mine = 7;
        int ZX = 8;
        int InfoFlow = 9;
        int Forums = 10;
        int HomeMsg = 11;
        int HomeApp = 12;
        int GTA_Study = 1001;
        int GTA_Mine = 1002;
        int GTA_Forums = 1003;
        int More = Integer.MAX_VALUE;
    }
}
