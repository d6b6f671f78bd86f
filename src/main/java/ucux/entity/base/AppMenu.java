/*
 * A menu entry that fastjson fills through its plain public fields, and that display and ordering
 * code read through the MenuDisplay and TwoSnoCpt getters. The MenuDisplay getters mostly return
 * the same fields under other names. They add a fixed fallback icon and, for one action type, a
 * version string from the running app. The TwoSnoCpt getters return constants.
 */
package ucux.entity.base;

import quateria.core.util.AMApk;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.impl.MenuDisplay;
import ucux.lib.LibApp;
import ucux.mgr.cpt.TwoSnoCpt;

/**
 * Carries both the ordering contract (TwoSnoCpt) and the display contract (MenuDisplay). Every
 * interface getter is hidden from fastjson in both directions, so JSON holds only the plain
 * fields.
 */
public class AppMenu implements TwoSnoCpt,MenuDisplay {
    //region Constructors
    public AppMenu(long app_menu_id, int menu_type, String name, String desc, String icon, int act_type, String url, int sno, int gsno) {
        // Every field is assigned directly with no checks, so null strings and any ints are kept
        // as given. The no-arg constructor leaves numbers at 0 and strings null for fastjson to
        // fill.
        this.AppMenuID = app_menu_id;
        this.MenuType = menu_type;
        this.Name = name;
        this.Desc = desc;
        this.Icon = icon;
        this.ActType = act_type;
        this.Url = url;
        this.SNO = sno;
        this.GSNO = gsno;
    }
    //endregion

    public AppMenu() {

    }

    //region Fields
    public long AppMenuID;
    public int MenuType;
    public String Name;
    public String Desc;
    public String Icon;
    public int ActType;
    public String Url;
    public int SNO;
    public int GSNO;
    //endregion

    public long getAppMenuID() {
        return AppMenuID;
    }

    public void setAppMenuID(long app_menu_id) {
        this.AppMenuID = app_menu_id;
    }

    public int getMenuType() {
        return MenuType;
    }

    public void setMenuType(int menu_type) {
        this.MenuType = menu_type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        this.Icon = icon;
    }

    public int getActType() {
        return ActType;
    }

    public void setActType(int act_type) {
        this.ActType = act_type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int sno) {
        this.SNO = sno;
    }

    public int getGSNO() {
        return GSNO;
    }

    public void setGSNO(int gsno) {
        this.GSNO = gsno;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getMenuDisplayDefaultIcon() {
        // The fallback icon's resource id does not depend on any field, so every AppMenu returns
        // the same value.
        return R.drawable.skin_ph_subapp;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public String getMenuDisplayIcon() {
        // Icon is returned unchanged, so a null or empty value passes straight to the caller.
        return Icon;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public String getMenuDisplayName() {
        return Name;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getMenuDisplayGSno() {
        // GSNO and SNO come out here as plain ints with no default applied, so an unset menu
        // reports 0 for both.
        return GSNO;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getMenuDisplaySno() {
        return SNO;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public String getMenuDisplayDesc() {
        return Desc;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public String getMenuDisplayExtraDesc() {
        // Only ActType 8 yields text: the version name AMApk reads for the LibApp instance,
        // computed on each call rather than stored. Any other ActType returns null, including the
        // 0 left by the no-arg constructor.
        return ActType == 8 ? AMApk.getVersionName(LibApp.instance()) : null;
    }

    /**
     * Both TwoSnoCpt values are fixed at 0, so two AppMenus never differ by them. SNO and GSNO
     * reach callers only through the MenuDisplay getters.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getFirstSnoValue() {
        return 0;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getSecondSnoValue() {
        return 0;
    }
}
