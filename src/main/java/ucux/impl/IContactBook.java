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

    boolean isShowArrow();

    void setOtherViewStyle(View v);

    void setOtherView2Style(TextView v);

    void setStickHeaderStyle(IStickHeader headerStyle);

    void setAdapterStyle(IContactBookAdapterStyle adapterStyle);
}
