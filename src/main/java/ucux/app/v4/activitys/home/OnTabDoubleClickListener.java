package ucux.app.v4.activitys.home;

/**
 * Implemented by a home tab's fragment that reacts when its tab is tapped twice in a row.
 */
public interface OnTabDoubleClickListener {
    void onTabDoubleClick();
}
