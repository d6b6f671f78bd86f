package ucux.entity.relation.user;

import java.util.List;

/**
 * One group of the address book matches, such as the friends to add or the people to invite.
 */
public class UserMatchCategory {

    public int sort;
    public String desc;
    public List<UserAddrBookMatchModel> userMatchList;

    public UserMatchCategory() {
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<UserAddrBookMatchModel> getUserMatchList() {
        return userMatchList;
    }

    public void setUserMatchList(List<UserAddrBookMatchModel> userMatchList) {
        this.userMatchList = userMatchList;
    }
}
