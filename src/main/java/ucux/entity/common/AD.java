/*
 * Advert record implementing ADData, with getters and setters for every field; getDeeplinkUrl
 * returns DeeplinkUrl and getLinkUrl returns Url, so callers that use ADData get both links from
 * it.
 */
package ucux.entity.common;

import java.util.Date;

import ucux.impl.ADData;

public class AD implements ADData {

    /**
     * SNO is declared apart from the other fields but is reached the same way, through getSNO and
     * setSNO.
     */
    private int SNO;

    /**
     * ADID, ADSpaceID, Thumb and ViewUrl are public, so they can be written directly or through
     * setters, and both routes change the same field.
     */
    public long ADID;
    public long ADSpaceID;
    /**
     * AutoCloseTime is an int and reads 0 when the data leaves it out.
     */
    private int AutoCloseTime;
    public String Thumb;
    private String ClickUrl;
    private String Title;
    /**
     * Url backs both getUrl and getLinkUrl, so setUrl changes what both of them return.
     */
    private String Url;
    /**
     * TypeID is a plain int, and this class does not limit its values.
     */
    private int TypeID;
    /** JSON array of the URLs that report an exposure of the ad. */
    public String ViewUrl;
    private String DeeplinkUrl;
    /**
     * Start and End are java.util.Date objects returned by reference, so mutating a returned Date
     * changes this AD. Nothing in this class compares them with the current time.
     */
    private Date Start;
    private Date End;

    public AD() {
    }

    public long getADID() {
        return ADID;
    }

    public void setADID(long ADID) {
        this.ADID = ADID;
    }

    public long getADSpaceID() {
        return ADSpaceID;
    }

    public void setADSpaceID(long ADSpaceID) {
        this.ADSpaceID = ADSpaceID;
    }

    public int getAutoCloseTime() {
        return AutoCloseTime;
    }

    public void setAutoCloseTime(int AutoCloseTime) {
        this.AutoCloseTime = AutoCloseTime;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String Thumb) {
        this.Thumb = Thumb;
    }

    public String getClickUrl() {
        return ClickUrl;
    }

    public void setClickUrl(String ClickUrl) {
        this.ClickUrl = ClickUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public String getViewUrl() {
        return ViewUrl;
    }

    public void setViewUrl(String ViewUrl) {
        this.ViewUrl = ViewUrl;
    }

    @Override
    public String getDeeplinkUrl() {
        return DeeplinkUrl;
    }

    public void setDeeplinkUrl(String DeeplinkUrl) {
        this.DeeplinkUrl = DeeplinkUrl;
    }

    /** The web page a click opens when no deep link starts. */
    @Override
    public String getLinkUrl() {
        return Url;
    }

    public Date getStart() {
        return Start;
    }

    public void setStart(Date Start) {
        this.Start = Start;
    }

    public Date getEnd() {
        return End;
    }

    public void setEnd(Date End) {
        this.End = End;
    }
}
