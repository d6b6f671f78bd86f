package ucux.entity.relation.user;

public class UserBook {

    private Long Id;
    private String Tel;
    private String Name;
    private int ST;
    private boolean IsSelected;
    private long UID;
    private String MainName;
    private boolean IsUserFriend;

    public UserBook() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public boolean isIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean IsSelected) {
        this.IsSelected = IsSelected;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getMainName() {
        return MainName;
    }

    public void setMainName(String MainName) {
        this.MainName = MainName;
    }

    public boolean isIsUserFriend() {
        return IsUserFriend;
    }

    public void setIsUserFriend(boolean IsUserFriend) {
        this.IsUserFriend = IsUserFriend;
    }
}
