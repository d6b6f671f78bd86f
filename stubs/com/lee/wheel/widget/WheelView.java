// Stand-in for the wheel picker library (com.lee.wheel.widget): the wheel picker.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends TosGallery {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
