package easy.app.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds pages by type and shows one of them at a time. */
public class MultiStateView extends FrameLayout {

    private final SparseArray<EasyPageView> pages = new SparseArray<>();
    private int current = -1;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds [page], replacing a page of the same type. */
    public void addPageView(EasyPageView page) {
        EasyPageView old = pages.get(page.getPageViewType());
        if (old != null && old.mContentView != null) removeView(old.mContentView);
        pages.put(page.getPageViewType(), page);
        page.hidePageView();
    }

    public int getCurrentPageViewType() {
        return current;
    }

    /** Shows the page of [type]; with [hideOthers] the other pages are hidden. */
    public void showPageViewView(int type, boolean hideOthers) {
        EasyPageView page = pages.get(type);
        if (page == null) return;
        View v = page.getContentView();
        if (v.getParent() != this) {
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (hideOthers) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.keyAt(i) != type) pages.valueAt(i).hidePageView();
            }
        }
        page.showPageView();
        current = type;
    }
}
