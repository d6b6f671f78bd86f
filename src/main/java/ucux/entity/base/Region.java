/*
 * Region record with RID, Name, Type, FName, PName and PRID; it implements ISingleLine, where
 * getTitle gives Name and getPrimaryKey gives RID, so a single-line list can show and key it.
 */
package ucux.entity.base;

import ucux.impl.ISingleLine;

public class Region implements ISingleLine {

    private long RID;
    private String Name;
    /**
     * Type is a byte, so it holds values from -128 to 127.
     */
    private byte Type;
    private String FName;
    private String PName;
    private long PRID;

    public Region() {
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public byte getType() {
        return Type;
    }

    public void setType(byte Type) {
        this.Type = Type;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public long getPRID() {
        return PRID;
    }

    public void setPRID(long PRID) {
        this.PRID = PRID;
    }

    /**
     * The "whole country" entry at the top of the province list: RID 0 searches without a region filter.
     */
    public static Region createAllRegion() {
        // Each call builds a new Region, so a caller may change the result without affecting other
        // callers.
        Region region = new Region();
        region.setRID(0);
        // Only RID, Type and Name are set here, so FName and PName stay null and PRID stays 0.
        region.setType((byte) 1);
        region.setName("全国");
        return region;
    }

    @Override
    public String getTitle() {
        return Name;
    }

    @Override
    public long getPrimaryKey() {
        return RID;
    }
}
