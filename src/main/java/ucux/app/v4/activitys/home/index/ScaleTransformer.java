/*
 * Scales ViewPager pages so the centred card is full size and its neighbours shrink toward a
 * minimum scale. transformPage first shifts the position by paddingLeft / client width, so 0 means
 * the card sits at the start of the padded area. The minimum scale is computed once, from the
 * first view transformed, and kept in mMinScale, where -1 means not yet computed.
 */
package ucux.app.v4.activitys.home.index;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {
    private float mMinScale = -1;
    private ViewPager mViewPager;

    public ScaleTransformer(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }


    private float getClientWidth() {
        return mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
    }

    /**
     * 1. 实现接口并监听指定的ViewPager
     * 2. 计算出每次滚动变换时需要的position偏移补充, 即基于(左/右两边的)可见/实际卡片的占比position值的增减
     * 3. 计算出最小缩放尺寸: 基于paddingLeft值预计算出最小缩放比例
     * 4. 在transformPage方法中, 分别对滚动至卡片中间(左->右)和卡片中间(左<-右)的情况分别进行缩放处理.
     */
    @Override
    public void transformPage(View view, float position) {
        // Example: padding 60 on each side of a 720px pager gives a client width of 600, so every
        // position is shifted by 0.1.
        position = position - mViewPager.getPaddingLeft() / getClientWidth();
        if (mMinScale == -1) {
            mMinScale = calcMinScale(view, mViewPager.getPaddingLeft());
            // Capped at 1 so side pages never grow larger than the centred card.
            if (mMinScale > 1) mMinScale = 1;
            Log.e("minScale", String.valueOf(mMinScale));
        }
        // Inside [-1, 1] the scale drops linearly from 1 at 0 to mMinScale at ±1; example with
        // mMinScale 0.8 at position -0.5: 1 + 0.2 × -0.5 = 0.9. Beyond that range pages stay at
        // mMinScale.
        if (!(position < -1) && !(position > 1)) {
            if (position <= 1) {
                if (position < 0) {
                    float scaleFactor = 1 + (1 - mMinScale) * position;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                } else {
                    float scaleFactor = 1 - (1 - mMinScale) * position;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                }
            }
        } else {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }

    private float calcMinScale(View view, int paddingLeft) {
        // Example: padding 60 and a view width of 600 give 1 - 120 / 1800 ≈ 0.933.
        return 1 - ((paddingLeft * 2f) / (view.getWidth() * 3f));
    }
}
