package easy.badge.impl;

/** Told when the user drags a badge away to dismiss it. */
public interface OnBadgeDragDismissListener {
    void onBadgeDragDismiss(BadgeView badgeView);
}
