package ucux.impl;

import ucux.enums.SDType;

/**
 * A row of the session list, with the fields its clicks and menus read and change.
 */
public interface ISessionAdapter {

    long getBID();

    int getSNO();

    void setSNO(short SNO);

    int getCmdType();

    String getCmd();

    int getFollowST();

    int getSDType();

    SDType getSessionType();

    void setDesc(String desc);

    void setUnReadCnt(int unReadCnt);
}
