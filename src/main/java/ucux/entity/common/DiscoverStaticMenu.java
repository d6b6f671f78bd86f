/*
 * A built-in discover menu entry, given to display code through DiscoverMenuBase, that needs no
 * server record. It carries an icon resource, a name and a MenuType. The interface getters return
 * these fields, fixed constants, or the id and ordering values set later through setters.
 */
package ucux.entity.common;

import ucux.impl.DiscoverMenuBase;

/**
 * 兜底Menu。
 */
public class DiscoverStaticMenu implements DiscoverMenuBase {
    /**
     * Negative short group numbers, -404 to -402, set apart for these static menus. The class
     * itself never assigns them to GNO.
     */
    final public static short StaticGroupNo1 = -404;
    final public static short StaticGroupNo2 = -403;
    final public static short StaticGroupNo3 = -402;

    //region MenuType
    public enum MenuType {
        Unknow(-1),
        NearPep(0),
        ReadZone(1),
        ClassTable(2),
        ScoreTable(3),
        TwoDimonCode(4),
        HDZone(5),
        FDShop(6),
        SZYZone(7);

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        MenuType(int val) {
            this.value = val;
        }

        /**
         * The lookup goes by code through an explicit switch rather than by ordinal. Only 0
         * through 4 resolve to a named constant, and every other int returns Unknow.
         */
        public static MenuType valueOf(int val) {
            switch (val) {
                case 0:
                    return NearPep;
                case 1:
                    return ReadZone;
                case 2:
                    return ClassTable;
                case 3:
                    return ScoreTable;
                case 4:
                    return TwoDimonCode;
                default:
                    return Unknow;
            }

        }
    }

    private MenuType menuType;
    //endregion

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    private int menuIcon;

    //region Constructors
    public DiscoverStaticMenu(int menuIcon, String name, MenuType menuType) {
        // Only icon, name and type are set, so menuID, GNO and SNO stay 0 and isNew stays false
        // until their setters run. There is no no-arg constructor.
        this.menuIcon = menuIcon;
        this.name = name;
        this.menuType = menuType;
    }
    //endregion

    protected long menuID;
    protected short GNO;
    protected short SNO;
    protected String name;
    protected boolean isNew;

    @Override
    public long getMenuID() {
        return menuID;
    }

    @Override
    public void setMenuID(long menuID) {
        this.menuID = menuID;
    }

    @Override
    public short getGNO() {
        return GNO;
    }

    @Override
    public void setGNO(short GNO) {
        this.GNO = GNO;
    }

    @Override
    public short getSNO() {
        return SNO;
    }

    @Override
    public void setSNO(short SNO) {
        this.SNO = SNO;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean getIsNew() {
        return isNew;
    }

    @Override
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public int getDefResID() {
        // getDefResID and getPrimaryKey return menuIcon and menuID under the interface's names.
        return menuIcon;
    }

    @Override
    public long getPrimaryKey() {
        return menuID;
    }

    @Override
    public String getSubTitle() {
        // Subtitle, picture URL and title are always null, the right arrow always shows, and the
        // description is capped at one line, whatever the fields hold.
        return null;
    }

    @Override
    public String getPicUrl() {
        return null;
    }

    @Override
    public boolean showRightArrow() {
        return true;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getDescMaxLines() {
        return 1;
    }
}
