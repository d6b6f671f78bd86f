package easy.widget;

import android.app.Activity;
import android.view.View;

import andme.core.AMCore;

/** Status bar colouring for screens that do not use the skin's status bar. */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) return;
        AMCore.getSystemUIAM().setStatusBarColor(activity, color);
    }

    /**
     * Lets an image run under a transparent status bar: the content is laid out under the bar and
     * [navBar] (the title bar over the image) is pushed down by the bar's height.
     */
    public static void setTransparentBarForImage(Activity activity, View imageView, View navBar) {
        if (activity == null) return;
        AMCore.getSystemUIAM().setImmersiveStatusBar(activity);
        if (navBar == null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        navBar.setPadding(navBar.getPaddingLeft(), navBar.getPaddingTop() + height, navBar.getPaddingRight(), navBar.getPaddingBottom());
    }
}
