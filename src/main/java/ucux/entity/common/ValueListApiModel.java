package ucux.entity.common;

public class ValueListApiModel {

    private String Name;
    private String Val;
    private Long Id;
    private long TypeID;

    public ValueListApiModel() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String Val) {
        this.Val = Val;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public long getTypeID() {
        return TypeID;
    }

    public void setTypeID(long TypeID) {
        this.TypeID = TypeID;
    }
}
