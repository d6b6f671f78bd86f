package easy.badge.impl;

import android.graphics.Bitmap;

/**
 * Package-private. Outside code reaches these methods through BadgeControl or BadgeViewHelper,
 * which both extend it.
 */
interface BadgeOperations {

    /**
     *  显示圆点小红点
     */
    void showCirclePointBadge();

    /**
     *  显示文字小红点
     * @param content 小红点上显示的内容
     */
    void showTextBadge(String content);


    /**
     *  显示任意图形小红点
     * @param drawable 小红点上显示的内容
     */
    void showDrawableBadge(Bitmap drawable);


    /**
     * 隐藏小红点
     */
    void hiddenBadge();

    /**
     * 小红点是否显示
     */
    boolean isBadgeShow();

    /**
     * 设置小红点拖拽监听；当小红点被拖拽足够距离、松手之后、回调此监听器
     * @param listener 小红点拖拽监听器
     */
    void setOnDragDismissListener(OnBadgeDragDismissListener listener);

}
