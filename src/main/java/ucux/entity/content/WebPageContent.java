/*
 * Represents a shared web page link (content type 7) with title, description, thumbnail, author,
 * URL and source URL. It is mapped to JSON through fastjson and passed between Android components
 * as a Parcelable. toWebPageContent turns types 8 and 12 into this form through their own
 * converters.
 */
package ucux.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class WebPageContent extends BaseContent implements Parcelable {

    private String author;
    private String sourceUrl;
    private String url;

    public WebPageContent() {
        // Matches case 7 in toWebPageContent, so an instance built here is returned there as is.
        Type = 7;
    }

    @JSONField(name = "Author")
    public String getAuthor() {
        return author;
    }

    @JSONField(name = "Author")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JSONField(name = "Url")
    public String getUrl() {
        return url;
    }

    @JSONField(name = "Url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(name = "SourceUrl")
    public String getSourceUrl() {
        return sourceUrl;
    }

    @JSONField(name = "SourceUrl")
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in createFromParcel. The type is written last
        // and read back only to be skipped; the constructor restores 7.
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(sourceUrl);
        dest.writeString(author);
        dest.writeString(thumbImg);
        dest.writeString(url);
        dest.writeInt(getType());
    }

    /**
     * Chooses by getType and then casts, so the type number must match the class. Type 7 returns
     * the same instance without copying; 8 and 12 delegate to their converters. Any other type
     * throws ClassCastException with a fixed message, which callers must catch.
     */
    public static WebPageContent toWebPageContent(BaseContent t) {
        WebPageContent content = null;
        switch (t.getType()) {
            case 7:
                content = (WebPageContent) t;
                break;

            case 8:
                MultiWebPageContent multiWebContent = (MultiWebPageContent) t;
                content = multiWebContent.ToWebPageContent();
                break;

            case 12:
                SingleWebPageContent singleWeb = (SingleWebPageContent) t;
                content = singleWeb.toWebPageContent();
                break;
            default:
                throw new ClassCastException("此链接已过期");
        }

        return content;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<WebPageContent> CREATOR = new Creator<WebPageContent>() {

        @Override
        public WebPageContent createFromParcel(Parcel source) {
            // The trailing type int written by writeToParcel is read and skipped here.
            WebPageContent content = new WebPageContent();
            content.title = source.readString();
            content.desc = source.readString();
            content.sourceUrl = source.readString();
            content.author = source.readString();
            content.thumbImg = source.readString();
            content.url = source.readString();
            source.readInt();
            return content;
        }

        @Override
        public WebPageContent[] newArray(int size) {
            return new WebPageContent[size];
        }
    };
}
