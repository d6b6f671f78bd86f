/*
 * A system message record whose flat fields come from fastjson or the constructor, exposed through
 * SystemMessageData. getBaseContent turns it into a content object once and caches it.
 * getContentType reports the type that goes with that object. Both decide on the same test:
 * whether Cont is null or empty.
 */
package ucux.entity.base;

import andme.lang.StringsKm;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.content.BaseContent;
import ucux.entity.content.SysMsgContent;

/**
 * 系统消息
 */
public class SysMsg implements SystemMessageData {
    //region Constructors
    public SysMsg(long msg_id, long u_id, String pic, String title, String desc, String desc_ext, int cmd_type, String url, Date date, int type, String cont) {
        this.MsgID = msg_id;
        this.UID = u_id;
        this.Pic = pic;
        this.Title = title;
        this.Desc = desc;
        this.DescExt = desc_ext;
        this.CmdType = cmd_type;
        this.Url = url;
        this.Date = date;
        this.Type = type;
        this.Cont = cont;
    }

    public SysMsg() {

    }
    //endregion

    //region Fields
    public long MsgID;
    public long UID;
    public String Pic;
    public String Title;
    public String Desc;
    public String DescExt;
    public int CmdType;
    public String Url;
    public Date Date;
    public int Type;
    public String Cont;
    /**
     * This is the cache for getBaseContent. It is kept out of JSON in both directions, so it never
     * travels with the message, and it starts null and is filled on first read.
     */
    @JSONField(serialize = false, deserialize = false)
    private BaseContent baseContent;
    //endregion

    @Override
    public long getMsgID() {
        return MsgID;
    }

    public void setMsgID(long msgID) {
        MsgID = msgID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getDescExt() {
        return DescExt;
    }

    public void setDescExt(String descExt) {
        DescExt = descExt;
    }

    public int getCmdType() {
        return CmdType;
    }

    public void setCmdType(int cmdType) {
        CmdType = cmdType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        Date = date;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String cont) {
        Cont = cont;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public BaseContent getBaseContent() {
        // The content is built only once, so fields changed after the first call, such as Cont or
        // Title, do not reach the cached object.
        if (baseContent == null) {
            if (StringsKm.isNullOrEmptyJava(Cont)) {
                // With no Cont, a new SysMsgContent is built from the message's own Title, Desc,
                // Date, DescExt and Url, with Pic as the thumbnail image.
                SysMsgContent cont = new SysMsgContent();
                cont.setTitle(Title);
                cont.setDesc(Desc);
                cont.setDate(Date);
                cont.setDescExt(DescExt);
                cont.setThumbImg(Pic);
                cont.setUrl(Url);
                baseContent = cont;
            } else {
                // Otherwise BaseContent.toRealContent parses Cont according to Type. No exception
                // is caught here, so a failure propagates to the caller and leaves the cache null
                // for the next call to retry.
                baseContent = BaseContent.toRealContent(Type, Cont);
            }
        }
        return baseContent;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getContentType() {
        // This returns 17 in exactly the case where getBaseContent takes the SysMsgContent branch,
        // and Type otherwise, so the two getters branch on the same emptiness test.
        return StringsKm.isNullOrEmptyJava(Cont) ? 17 : Type;
    }
}
