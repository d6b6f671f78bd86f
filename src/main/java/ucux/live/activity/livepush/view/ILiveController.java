package ucux.live.activity.livepush.view;

import android.view.View;
import android.widget.ImageButton;

import java.util.List;

/**
 * The screen a live controller bar sits on: it closes the screen, handles the right button, gives
 * the buttons of the middle of the bar and, where it can, casts to a TV.
 */
public interface ILiveController {

    void onCloseButtonClick();

    void onRightButtonClick(View view);

    List<ImageButton> getMidControllerMenus();

    /** Screens that cannot cast leave this empty. */
    default void onScreenCastClick(View view) {
    }
}
