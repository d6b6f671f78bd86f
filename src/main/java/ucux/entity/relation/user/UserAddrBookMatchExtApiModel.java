package ucux.entity.relation.user;

public class UserAddrBookMatchExtApiModel {

    private String Pic;
    private String Relations;

    public UserAddrBookMatchExtApiModel() {
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getRelations() {
        return Relations;
    }

    public void setRelations(String Relations) {
        this.Relations = Relations;
    }
}
