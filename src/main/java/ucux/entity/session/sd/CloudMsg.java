/*
 * Presents one stored cloud-session message as SystemMessageData, using CloudMsgID as the message
 * id and Type as the content type. The parsed content sits in a field that fastjson neither writes
 * nor fills, so JSON round trips carry only the raw Cont.
 */
package ucux.entity.session.sd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.base.SystemMessageData;
import ucux.entity.content.BaseContent;

/** A message of a cloud session: its content is stored as the JSON text Cont of content type Type. */
public class CloudMsg implements SystemMessageData {

    private long SDID;

    private Date Date;

    public long CloudMsgID;

    public int Type;

    public String Cont;

    @JSONField(serialize = false, deserialize = false)
    private BaseContent baseContent;


    public CloudMsg() {
    }

    public long getCloudMsgID() {
        return CloudMsgID;
    }

    public void setCloudMsgID(long CloudMsgID) {
        this.CloudMsgID = CloudMsgID;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }

    /**
     * Excluded from JSON so the id is not written a second time under another name.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public long getMsgID() {
        return CloudMsgID;
    }

    /** Parsed once from Cont and kept. */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public BaseContent getBaseContent() {
        // setCont and setType do not clear the cache, so edits made after the first call are not
        // seen. A null result from toRealContent is parsed again on the next call.
        if (baseContent == null)
            baseContent = BaseContent.toRealContent(Type, Cont);
        return baseContent;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getContentType() {
        return Type;
    }
}
