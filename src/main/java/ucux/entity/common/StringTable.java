/*
 * Row made of an Id, an int Type and a Val string; it implements ISingleLine so a list can show
 * Val as its title.
 */
package ucux.entity.common;

import ucux.impl.ISingleLine;

public class StringTable implements ISingleLine {

    private Long Id;

    private int Type;
    private String Val;

    public StringTable() {
    }

    /**
     * Id may be passed as null, and getPrimaryKey then reports it as 0.
     */
    public StringTable(Long Id, int Type, String Val) {
        this.Id = Id;
        this.Type = Type;
        this.Val = Val;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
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

    /** The row shows the value. */
    @Override
    public String getTitle() {
        return Val;
    }

    /** An entry not yet saved has no id and gives 0. */
    @Override
    public long getPrimaryKey() {
        // Unboxing a null Id directly would throw NullPointerException, which is why the null
        // check comes first.
        return Id == null ? 0 : Id;
    }
}
