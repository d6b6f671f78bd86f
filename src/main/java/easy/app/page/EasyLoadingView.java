package easy.app.page;

import android.content.Context;

/** The loading page: a spinner over the text {@code R.id.evLoadingText}. */
public class EasyLoadingView extends EasyPageView {

    public static final int PAGE_TYPE_LOADING = 1;

    public EasyLoadingView(Context context) {
        super(context, ucux.app.R.layout.easy_loading_view, false, PAGE_TYPE_LOADING);
    }
}
