/*
 * Holds the extra text, url and date of a system message on top of the fields it inherits. The
 * constructor fixes the type code at 17.
 */
package ucux.entity.content;

import java.util.Date;

/**
 * A system message: title, text, extra text, icon, link and date.
 */
public class SysMsgContent extends BaseContent {

    private String descExt;
    private String url;
    /**
     * Null until setDate is called. The setter keeps the given Date object itself, so later
     * changes to that object show up here.
     */
    private Date date;

    public SysMsgContent() {
        Type = 17;
    }

    public String getDescExt() {
        return descExt;
    }

    public void setDescExt(String descExt) {
        this.descExt = descExt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
