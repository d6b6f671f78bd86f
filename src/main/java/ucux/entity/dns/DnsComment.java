/*
 * Represents a comment whose public fields are set from JSON keys of the same names, and exposes
 * it to topic comment lists through TopicCommentDisplay. Each display getter is marked so that
 * fastjson neither writes it as an extra key nor tries to set it. The comment id serves both as
 * the display id and as the order number.
 */
package ucux.entity.dns;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.content.BaseContent;
import ucux.impl.TopicCommentDisplay;

/**
 * A comment on a topic of a science group, with the comment it replies to (PCommID, PUID, PUName).
 */
public class DnsComment implements TopicCommentDisplay {

    public long CommID;
    public long GID;
    public long UID;
    public String UName;
    public String UPic;
    public int ContentType;
    public String Content;
    public long BID;
    public long BUID;
    public long PCommID;
    public long PUID;
    public String PUName;
    public String PDesc;
    public Date Date;

    public DnsComment() {
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public long getDisplayId() {
        return CommID;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public long getDisplayGid() {
        return GID;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public long getDisplayUid() {
        return UID;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getDisplayUserName() {
        // A null name or content becomes an empty string, so display code needs no null checks.
        return UName == null ? "" : UName;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getDisplayText() {
        // The stored Content is turned into a content object first, and its description is shown
        // instead of the raw string.
        return Content == null ? "" : BaseContent.toRealContent(Content).getDesc();
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public long getDisplaySno() {
        return CommID;
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public Date getDisplayDate() {
        return Date;
    }
}
