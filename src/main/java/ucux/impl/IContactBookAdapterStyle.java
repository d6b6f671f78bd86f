package ucux.impl;

import android.view.View;
import android.widget.TextView;

/**
 * How a contact row shows the data that it wraps.
 */
public interface IContactBookAdapterStyle {

    String getMainName(Object data);

    String getRemarkName(Object data);

    int getDefResId();

    boolean isShowArrow();

    void setOtherViewStyle(View view);

    void setOtherView2Style(TextView textView);
}
