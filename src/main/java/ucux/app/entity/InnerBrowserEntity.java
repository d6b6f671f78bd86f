/*
 * Describes one in-app browser launch and passes between screens as a Parcelable. Both public
 * constructors set a non-null start address; the WebPageContent one also keeps that content as the
 * page to share. The parcel constructor reads the fields back in the order writeToParcel writes
 * them.
 */
package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import ucux.entity.content.WebPageContent;

/**
 * What the in-app browser opens: its start address, the page it shares, and scripts run before
 * and after the first page load.
 */
public class InnerBrowserEntity implements Parcelable {

    private String homeUrl;
    private WebPageContent webPageContent;
    private String jsLoadBefore;
    private String jsLoadAfter;
    private boolean nestedScroll;

    public InnerBrowserEntity(String homeUrl) {
        // A null address becomes "" so the start address is non-null after construction.
        this.homeUrl = homeUrl == null ? "" : homeUrl;
    }

    public InnerBrowserEntity(WebPageContent content) {
        // Takes the content's address, or "" when there is no content.
        this(content == null ? null : content.getUrl());
        this.webPageContent = content;
    }

    /**
     * Reads must follow writeToParcel's order exactly, or later fields get the wrong values.
     */
    protected InnerBrowserEntity(Parcel in) {
        homeUrl = in.readString();
        // The content's own class loader lets the nested Parcelable be rebuilt.
        webPageContent = in.readParcelable(WebPageContent.class.getClassLoader());
        jsLoadBefore = in.readString();
        jsLoadAfter = in.readString();
        nestedScroll = in.readByte() != 0;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public WebPageContent getWebPageContent() {
        return webPageContent;
    }

    public void setWebPageContent(WebPageContent webPageContent) {
        this.webPageContent = webPageContent;
    }

    public String getJsLoadBefore() {
        return jsLoadBefore;
    }

    public void setJsLoadBefore(String jsLoadBefore) {
        this.jsLoadBefore = jsLoadBefore;
    }

    public String getJsLoadAfter() {
        return jsLoadAfter;
    }

    public void setJsLoadAfter(String jsLoadAfter) {
        this.jsLoadAfter = jsLoadAfter;
    }

    public boolean isNestedScroll() {
        return nestedScroll;
    }

    public void setNestedScroll(boolean nestedScroll) {
        this.nestedScroll = nestedScroll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeUrl);
        dest.writeParcelable(webPageContent, flags);
        dest.writeString(jsLoadBefore);
        dest.writeString(jsLoadAfter);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (nestedScroll ? 1 : 0));
    }

    public static final Creator<InnerBrowserEntity> CREATOR = new Creator<InnerBrowserEntity>() {
        @Override
        public InnerBrowserEntity createFromParcel(Parcel in) {
            return new InnerBrowserEntity(in);
        }

        @Override
        public InnerBrowserEntity[] newArray(int size) {
            return new InnerBrowserEntity[size];
        }
    };
}
