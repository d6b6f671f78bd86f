/*
 * Holds one address book match: the phone Tel and the matched user's FUID, Name, Desc and Pic,
 * plus the Act, Sort and Status ints and a boxed Long id that can be null. Relation is public as
 * well as reachable through its getter and setter. Its value is the code that
 * UserAddrBookMatchExtApiModel.Relations uses to group and title matches.
 */
package ucux.entity.relation.user;

public class UserAddrBookMatchModel {

    public int Relation;

    private Long id;

    private int Act;
    private int Sort;
    private String Tel;
    private int Status;
    private long FUID;
    private String Name;
    private String Desc;
    private String Pic;

    public UserAddrBookMatchModel() {
    }

    public int getAct() {
        return Act;
    }

    public void setAct(int Act) {
        this.Act = Act;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public long getFUID() {
        return FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRelation() {
        return Relation;
    }

    public void setRelation(int Relation) {
        this.Relation = Relation;
    }
}
