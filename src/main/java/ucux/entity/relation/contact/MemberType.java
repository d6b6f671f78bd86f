/*
 * Holds one member type: its MTypeID and Name, the GTypeID it belongs to, a NoCache flag and a
 * boxed Long id that, unlike the others, can be null. It is Serializable, so it can travel whole
 * in a Bundle, and NoCache is public besides having a getter and setter.
 */
package ucux.entity.relation.contact;

import java.io.Serializable;

public class MemberType implements Serializable {

    private Long id;

    private long MTypeID;
    private String Name;
    public boolean NoCache;
    private long GTypeID;

    public MemberType() {
    }

    public long getMTypeID() {
        return MTypeID;
    }

    public void setMTypeID(long MTypeID) {
        this.MTypeID = MTypeID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isNoCache() {
        return NoCache;
    }

    public void setNoCache(boolean NoCache) {
        this.NoCache = NoCache;
    }

    public long getGTypeID() {
        return GTypeID;
    }

    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
