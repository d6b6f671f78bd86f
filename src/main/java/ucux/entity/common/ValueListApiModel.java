package ucux.entity.common;

public class ValueListApiModel {

    private String Name;
    private int Val;
    private Long Id;
    private int TypeID;

    public ValueListApiModel() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getVal() {
        return Val;
    }

    public void setVal(int Val) {
        this.Val = Val;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }
}
