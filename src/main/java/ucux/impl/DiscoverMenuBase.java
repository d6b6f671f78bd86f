/*
 * Getters and setters for a discover page menu entry, on top of IMenuWithImg, plus a default
 * resource id and a primary key.
 */
package ucux.impl;

/**
 * A menu of the discover page.
 */
public interface DiscoverMenuBase extends IMenuWithImg {

    long getMenuID();

    void setMenuID(long menuID);

    short getGNO();

    void setGNO(short GNO);

    short getSNO();

    void setSNO(short SNO);

    String getName();

    void setName(String name);

    boolean getIsNew();

    void setIsNew(boolean isNew);

    int getDefResID();

    long getPrimaryKey();
}
