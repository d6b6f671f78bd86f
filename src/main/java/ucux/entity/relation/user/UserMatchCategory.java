package ucux.entity.relation.user;

public class UserMatchCategory {

    private String Act;
    private int Sort;
    private String UserMatchList;
    private String Desc;

    public UserMatchCategory() {
    }

    public String getAct() {
        return Act;
    }

    public void setAct(String Act) {
        this.Act = Act;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public String getUserMatchList() {
        return UserMatchList;
    }

    public void setUserMatchList(String UserMatchList) {
        this.UserMatchList = UserMatchList;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }
}
