/*
 * Adapts a listed course to ICourseDisplay, so rows and cards read its cover, title, lecturer,
 * time, price and state badge through one interface, with PlayST choosing both the badge text and
 * its colour.
 */
package ucux.live.bean;

import java.util.Date;

import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;
import pritaria.util.DatesKm;

/**
 * A course in lists. PlayST: 1 live not begun, 2 on air, 3 and 4 recorded. Price is in yuan.
 */
public class CourseDisplay implements ICourseDisplay, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public long CourseID;
    public long DefaultSctID;
    public String Title;
    public String Pic;
    public String LecturerName;
    public Date Date;
    public int Price;
    public boolean IsCharge;
    public int PlayST;
    public int PlayCnt;
    public int SaleCnt;
    public int FollowCnt;

    @Override
    public String getCoverUrl() {
        return Pic;
    }

    @Override
    public int getConverDefault() {
        return R.drawable.ph_img_loading;
    }

    @Override
    public String getTitleText() {
        return Title;
    }

    @Override
    public String getAutorNameText() {
        return LecturerName;
    }

    /**
     * A null Date gives an empty string; otherwise month, day and 24-hour time, so 3 May at 14:05
     * gives "05-03 14:05".
     */
    @Override
    public String getTimeText() {
        return Date == null ? "" : DatesKm.format(Date, "MM-dd HH:mm");
    }

    @Override
    public int getPrice() {
        return Price;
    }

    /**
     * Price is an int, so the text has no decimals: Price 30 gives "¥30".
     */
    @Override
    public String getPriceText() {
        return "¥" + Price;
    }

    /**
     * Only PlayST 1 and 2 get their own labels; 3, 4 and any unknown value all fall to the
     * recorded label.
     */
    @Override
    public String getStateText() {
        switch (PlayST) {
            case 1:
                return "预告";
            case 2:
                return "直播中";
            default:
                return "回放";
        }
    }

    /**
     * Uses the same cases as getStateText, so a badge's text and colour always match; the result
     * is a colour resource id, not a colour value.
     */
    @Override
    public int getStateBgColor() {
        switch (PlayST) {
            case 1:
                return R.color.live_state_notice;
            case 2:
                return R.color.live_state_on_air;
            default:
                return R.color.live_state_record;
        }
    }
}
