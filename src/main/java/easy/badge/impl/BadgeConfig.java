package easy.badge.impl;

/** Where a badge sits on its view and how large its text is. */
public interface BadgeConfig {

    /** {@link android.view.Gravity#LEFT}, {@link android.view.Gravity#RIGHT} or centred otherwise. */
    void setBadgeHorizontalGravity(int gravity);

    /** 0 for the top, 1 for the middle, 2 for the bottom. */
    void setBadgeVerticalGravity(int gravity);

    void setBadgeHorizontalMarginDp(int marginDp);

    void setBadgeVerticalMarginDp(int marginDp);

    void setBadgeTextSizeSp(int sizeSp);

    void setBadgeBgColor(int color);

    void setBadgeTextColor(int color);
}
