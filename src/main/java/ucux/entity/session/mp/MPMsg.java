/*
 * Serializable record of one message: boxed ids and sender, a content string with its type code, a
 * date, a display pic and name, and an int status. Each boxed Long and Integer field may be null.
 * getBaseContent turns the stored content string into a BaseContent through
 * BaseContent.toRealContent.
 */
package ucux.entity.session.mp;

import java.io.Serializable;
import java.util.Date;

import ucux.entity.content.BaseContent;

public class MPMsg implements Serializable {
    /**
     * Fixed stream id for Java serialization. Changing it breaks reading of instances serialized
     * before.
     */
    private static final long serialVersionUID = 4636933420758502071L;

    /**
     * Boxed wrappers let each value be null when unset. Unboxing a null getter result into a long
     * or int throws NullPointerException.
     */
    private Long LOCALID;
    public Long getLOCALID() {
        return LOCALID;
    }
    public void setLOCALID(Long value) {
        LOCALID = value;
    }

    private Long MPAccountID;
    public Long getMPAccountID() {
        return MPAccountID;
    }
    public void setMPAccountID(Long value) {
        MPAccountID = value;
    }

    private Long MPMsgID;
    public Long getMPMsgID() {
        return MPMsgID;
    }
    public void setMPMsgID(Long value) {
        MPMsgID = value;
    }

    private Integer Sender;
    public Integer getSender() {
        return Sender;
    }
    public void setSender(Integer value) {
        Sender = value;
    }

    private Long BID;
    public Long getBID() {
        return BID;
    }
    public void setBID(Long value) {
        BID = value;
    }

    private String Pic;
    public String getPic() {
        return Pic;
    }
    public void setPic(String value) {
        Pic = value;
    }

    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String value){
        Name=value;
    }

    private String Cont;
    public String getCont() {
        return Cont;
    }
    public void setCont(String value) {
        Cont = value;
    }

    private Integer ContType;
    public Integer getContType() {
        return ContType;
    }
    public void setContType(Integer value) {
        ContType = value;
    }

    private Date Date;
    public Date getDate() {
        return Date;
    }
    public void setDate(Date value) {
        Date = value;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Converts Cont on every call with no caching. A null Cont gives null without calling the
     * converter.
     */
    public BaseContent getBaseContent(){
        if(Cont!=null)
            return BaseContent.toRealContent(Cont);
        return null;
    }

    /**
     * The argument order differs from field order: Sender comes before MPAccountID, and Pic, Name
     * and status follow Date. Positional calls must match this signature, not the field list.
     */
    public MPMsg(Long localID, Integer Sender, Long MPAccountID,
                 Long MPMsgID, Long BID, String Cont,
                 Integer ContType, Date Date,String Pic,
                 String Name,int status) {

        this.LOCALID = localID;
        this.Sender = Sender;
        this.MPAccountID = MPAccountID;
        this.MPMsgID = MPMsgID;
        this.BID = BID;
        this.Cont = Cont;
        this.ContType = ContType;
        this.Date = Date;
        this.Pic=Pic;
        this.Name=Name;
        this.status=status;
    }

    /**
     * Leaves the boxed fields null and status 0.
     */
    public MPMsg(){}

}
