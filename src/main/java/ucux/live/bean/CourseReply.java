package ucux.live.bean;

import java.util.Date;

import ucux.entity.content.InfoContent;
import ucux.lib.convert.FastJsonKt;

/**
 * A reply to a course comment (PCommID) or to another reply; Cont holds an InfoContent as JSON
 * when ContType is 101.
 */
public class CourseReply {
    public long CommID;
    public long PCommID;
    public long BRID;
    public long BID;
    public long BUID;
    public long UID;
    public String UName;
    public long PUID;
    public String PUName;
    public int ContType;
    public String Cont;
    public Date Date;

    public InfoContent getInfoContent() {
        InfoContent content = Cont == null ? null : FastJsonKt.toObject(Cont, InfoContent.class);
        return content == null ? new InfoContent() : content;
    }
}
