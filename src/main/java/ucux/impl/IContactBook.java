package ucux.impl;

import android.view.View;
import android.widget.TextView;

/**
 * One row of a contact book list: its name, avatar, sort keys and the styles that its adapter applies.
 */
public interface IContactBook extends IStickHeader {

    int sourceType();

    long getPrimaryKey();

    String getHead();

    int getDefResId();

    String getMainName();

    String getRemarkName();

    int getSortFieldOne();

    int getSortFieldTwo();

    String getSortFieldThree();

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
