package ucux.entity.dns;

public class UserGroup {

    private String GPic;
    private String GName;

    public UserGroup() {
    }

    public String getGPic() {
        return GPic;
    }

    public void setGPic(String GPic) {
        this.GPic = GPic;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }
}
