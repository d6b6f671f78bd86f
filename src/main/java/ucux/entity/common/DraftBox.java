/*
 * Record with a boxed Id, a String Value, a TypeID and a TypeKey, a UUID, Tag, Desc, Name, an int
 * Status and a CreateDate, each with a getter and setter.
 */
package ucux.entity.common;

import java.util.Date;
import java.util.List;

public class DraftBox {

    /**
     * Value is a single String; any structure inside it is left to callers to encode and decode.
     */
    private String Value;
    private long TypeID;
    /**
     * Id is a boxed Long and can be null until it is assigned, while TypeID is a primitive long
     * that reads 0 when unset.
     */
    private Long Id;
    /**
     * CreateDate is returned by reference, so changing the returned Date changes the record.
     */
    private Date CreateDate;
    private String UUID;
    private String TypeKey;
    private String Tag;
    private String Desc;
    private String Name;
    /**
     * Status is a plain int with no range check here, and a new DraftBox has Status 0.
     */
    private int Status;

    public DraftBox() {
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public long getTypeID() {
        return TypeID;
    }

    public void setTypeID(long TypeID) {
        this.TypeID = TypeID;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getTypeKey() {
        return TypeKey;
    }

    public void setTypeKey(String TypeKey) {
        this.TypeKey = TypeKey;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
