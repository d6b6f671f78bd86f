package ucux.entity.relation.user;

import java.util.ArrayList;
import java.util.List;

/**
 * What the new friends screen shows: a background picture and the groups of matches.
 */
public class UserMatchDisplay {

    public String picUrl;
    public List<UserMatchCategory> categoryList = new ArrayList<>();

    public UserMatchDisplay() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<UserMatchCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<UserMatchCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
