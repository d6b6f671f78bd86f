/*
 * Adapts a pending group request so it can appear as an entry in a contact list through
 * IContactBook. It stores the group's ID, name and picture, the requesting Member and the request
 * ID. Everything visual is passed to two optional styles set from outside, adapterStyle and
 * stickHeaderStyle. When a style is missing, or the header style throws, fixed fallback values are
 * returned instead.
 */
package ucux.entity.relation;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.entity.relation.contact.Member;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

public class GroupRequest implements IContactBook {
    private long GID;
    private String GName;
    private String GPic;
    private Member member;
    private long requestID;

    public long getGID() {
        return GID;
    }

    public void setGID(long gID) {
        GID = gID;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String gName) {
        GName = gName;
    }

    public String getGPic() {
        return GPic;
    }

    public void setGPic(String gPic) {
        GPic = gPic;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public long getRequestID() {
        return requestID;
    }

    public void setRequestID(long requestID) {
        this.requestID = requestID;
    }

    @JSONField(serialize = false)
    @Override
    public int getDefResId() {
        // Without an adapter style the group placeholder image is used.
        return adapterStyle != null ? adapterStyle.getDefResId() : R.drawable.placeholder_group;
    }

    @Override
    public long getPrimaryKey() {
        // Keyed by request rather than group, so two requests to the same group with different
        // request IDs get different keys.
        return requestID;
    }

    @Override
    public String getHead() {
        return GPic;
    }

    @Override
    public String getSortFieldThree() {
        return GName;
    }

    @JSONField(serialize = false)
    @Override
    public String getRemarkName() {
        return "";
    }

    @JSONField(serialize = false)
    @Override
    public String getMainName() {
        return GName;
    }

    @Override
    public int getSortFieldOne() {
        // Both numeric sort fields are fixed at 0, so among the sort fields only the group name
        // differs between entries.
        return 0;
    }

    @Override
    public int getSortFieldTwo() {
        return 0;
    }

    @Override
    public boolean isSelected() {
        // Selection is not stored: isSelected is always false and setSelected ignores its
        // argument.
        return false;
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @JSONField(serialize = false)
    @Override
    public String getPYCode() {
        // Falls back to a single space when no header style is set.
        return stickHeaderStyle != null ? stickHeaderStyle.getPYCode() : " ";
    }

    @JSONField(serialize = false)
    @Override
    public String getFirstChar() {
        // Any exception from the header style yields the "未分类" fallback text instead of failing
        // the list.
        try {
            return stickHeaderStyle != null ? stickHeaderStyle.getFirstChar() : " ";
        } catch (Exception e) {
            return "未分类";
        }
    }

    @JSONField(serialize = false)
    @Override
    public String getHeaderString() {
        try {
            // Unlike getFirstChar, a failure here falls back to a single space.
            return stickHeaderStyle != null ? stickHeaderStyle.getHeaderString() : " ";
        } catch (Exception e) {
            return " ";
        }
    }

    @JSONField(serialize = false)
    @Override
    public boolean isShowArrow() {
        return adapterStyle != null && adapterStyle.isShowArrow();
    }

    @Override
    public void setOtherViewStyle(View v) {
        if (adapterStyle != null) {
            adapterStyle.setOtherViewStyle(v);
        }
    }

    @Override
    public void setOtherView2Style(TextView v) {
        if (adapterStyle != null) {
            adapterStyle.setOtherView2Style(v);
        }
    }

    @Override
    public void setAdapterStyle(IContactBookAdapterStyle style) {
        this.adapterStyle = style;
    }

    /**
     * Both styles are null until their setters run, which is why every use checks for null first.
     */
    IContactBookAdapterStyle adapterStyle;
    IStickHeader stickHeaderStyle;

    @Override
    public void setStickHeaderStyle(IStickHeader style) {
        this.stickHeaderStyle = style;
    }

    @Override
    public int sourceType() {
        // Always reports source type 0.
        return 0;
    }
}
