/*
 * Carries a fixed entry's id, label, default image and badge state, and answers the contact book's
 * sort, display and styling queries with constants or these fields. The unread count and tip level
 * are the only values set after construction besides the selection, and setOtherViewStyle reads
 * both to draw the badge. Sorting keys are fixed: TOP for the pinyin and first letter, then 0,
 * localId and name as the three sort fields.
 */
package ucux.app.entity;

import android.view.View;
import android.widget.TextView;

import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

/**
 * A fixed entry at the top of the contact book (new friends, group chats, subscriptions,
 * family), with the unread badge it may carry.
 */
public class ContactLocalModel implements IContactBook {

    /** Sorts before every letter. */
    private static final String TOP = "↑";

    /**
     * Serves both as the primary key and, cast to int, as the second sort field.
     */
    private final long localId;
    private final String name;
    private final int defResId;
    /**
     * Set from outside; 0 or less hides the badge.
     */
    private int unreadCnt;
    /**
     * Chooses between a dot (0) and the number.
     */
    private int tipLevel;
    private boolean selected;

    public ContactLocalModel(long localId, String name, int defResId) {
        this.localId = localId;
        this.name = name;
        this.defResId = defResId;
    }

    public long getLocalId() {
        return localId;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public int getTipLevel() {
        return tipLevel;
    }

    public void setTipLevel(int tipLevel) {
        this.tipLevel = tipLevel;
    }

    @Override
    public int sourceType() {
        return 0;
    }

    @Override
    public long getPrimaryKey() {
        return localId;
    }

    @Override
    public String getHead() {
        // No avatar address; only the default resource is returned.
        return null;
    }

    @Override
    public int getDefResId() {
        return defResId;
    }

    @Override
    public String getMainName() {
        return name;
    }

    @Override
    public String getRemarkName() {
        return "";
    }

    @Override
    public int getSortFieldOne() {
        return 0;
    }

    @Override
    public int getSortFieldTwo() {
        return (int) localId;
    }

    @Override
    public String getSortFieldThree() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    @Override
    public boolean isShowArrow() {
        return true;
    }

    /**
     * The badge: the unread count, or a dot (tip level 0) when there is something new.
     */
    @Override
    public void setOtherViewStyle(View v) {
        // Hides the badge when there is nothing unread, whatever the tip level.
        if (unreadCnt <= 0) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        // Only a TextView gets text: e.g. unread 5 shows "5" at tip level 2 and a dot at tip level
        // 0.
        if (v instanceof TextView)
            ((TextView) v).setText(tipLevel == 0 ? "●" : String.valueOf(unreadCnt));
    }

    @Override
    public void setOtherView2Style(TextView v) {
        // The second side view is always hidden for these entries.
        v.setVisibility(View.GONE);
    }

    @Override
    public void setStickHeaderStyle(IStickHeader headerStyle) {
    }

    @Override
    public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {
    }

    @Override
    public String getPYCode() {
        return TOP;
    }

    @Override
    public String getFirstChar() {
        return TOP;
    }

    @Override
    public String getHeaderString() {
        // Empty, so these entries carry no section title of their own.
        return "";
    }
}
