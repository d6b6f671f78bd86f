package ucux.entity.relation.user;

public class UserMatchDisplay {

    private String PicUrl;
    private String CategoryList;

    public UserMatchDisplay() {
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(String CategoryList) {
        this.CategoryList = CategoryList;
    }
}
