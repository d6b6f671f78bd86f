package easy.app.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page of a {@link MultiStateView}: a layout shown for one state (content, loading, ...),
 * told apart by its page type.
 */
public class EasyPageView {

    protected final Context mContext;
    protected View mContentView;
    private final int layoutId;
    private final int pageViewType;

    /**
     * @param lazy when true the layout is inflated the first time the page shows
     * @param pageViewType the type that {@link MultiStateView#showPageViewView} shows it by
     */
    public EasyPageView(Context context, int layoutId, boolean lazy, int pageViewType) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.pageViewType = pageViewType;
        if (!lazy) getContentView();
    }

    public View getContentView() {
        if (mContentView == null) mContentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        return mContentView;
    }

    public int getPageViewType() {
        return pageViewType;
    }

    public void showPageView() {
        getContentView().setVisibility(View.VISIBLE);
    }

    public void hidePageView() {
        if (mContentView != null) mContentView.setVisibility(View.GONE);
    }
}
