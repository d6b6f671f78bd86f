package ucux.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A pop-up menu: a list in a PopupWindow, shown below or beside an anchor view.
 */
public class RTPopWinUtil {

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private ListView mListView;

    public RTPopWinUtil(Context context) {
        mContext = context;
    }

    /**
     * @param listWidth  width of the list
     * @param listHeight height of the list
     * @param textSize   text size (sp) the list items use
     * @param popWidth   width of the window
     * @param popHeight  height of the window
     */
    public void create(int listWidth, int listHeight, int textSize, int popWidth, int popHeight) {
        mListView = new ListView(mContext);
        mListView.setLayoutParams(new ListView.LayoutParams(listWidth, listHeight));
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setTag(textSize);
        mPopupWindow = new PopupWindow(mListView, popWidth, popHeight, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ListView getListView() {
        return mListView;
    }

    public void update() {
        if (mPopupWindow != null) mPopupWindow.update();
    }

    public void show(View parent, int x, int y, int gravity) {
        if (mPopupWindow != null) mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow != null) mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Shown at gravity within the window of parent, over a dimmed background.
     */
    public void showHalfPopAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) return;
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }
}
