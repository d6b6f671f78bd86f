package ucux.impl;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One row of a contact book list: its name, avatar, sort keys and the styles that its adapter applies.
 */
public interface IContactBook extends IStickHeader {

    default int sourceType() {
        return 0;
    }

    long getPrimaryKey();

    String getHead();

    int getDefResId();

    String getMainName();

    String getRemarkName();

    /** Rows are sorted by their pinyin key alone unless they give the first two keys. */
    @JSONField(serialize = false)
    default int getSortFieldOne() {
        return 0;
    }

    @JSONField(serialize = false)
    default int getSortFieldTwo() {
        return 0;
    }

    @JSONField(serialize = false)
    default String getSortFieldThree() {
        return getPYCode();
    }

    boolean isSelected();

    void setSelected(boolean isSelected);

    /** Rows show no arrow unless they say so. */
    default boolean isShowArrow() {
        return false;
    }

    /** Rows keep the adapter's default style unless they say otherwise. */
    default void setOtherViewStyle(View v) {
    }

    default void setOtherView2Style(TextView v) {
    }

    default void setStickHeaderStyle(IStickHeader headerStyle) {
    }

    default void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {
    }
}
