/*
 * Base for contact list screens. It inflates a shared layout with a sticky-header list, an empty
 * view and an alphabet index bar, and subclasses supply the contacts for attached data of type T.
 * flagRefreshData defers refreshing: initViews sets it, tryRefreshData either refreshes at once
 * when visible or stores the data and sets it, and onResume runs the pending refresh if
 * enabledFlagRefresh allows. Touching the index bar calls filterList, which scrolls to the touched
 * letter's section.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.FragmentBiz;
import ucux.frame.activity.base.impl.UxFragment;
import ucux.impl.IContactBook;

public abstract class BaseContactListFragment<T> extends UxFragment implements IIndexBarFilter {

    protected StickyListHeadersListView mListView;
    protected TextView vEmpty;
    protected IndexBarView indexBar;
    protected TextView floatText;
    protected View fakeStatusBar;
    protected TextView navBack;
    protected TextView navTitle;
    protected ImageView navMore;

    protected ContactAdapter mAdapter;
    protected T attachData;
    /**
     * Marks a pending refresh. It is set by initViews and by tryRefreshData while the fragment is
     * hidden, and cleared by every doRefreshData.
     */
    boolean flagRefreshData = false;
    /**
     * Subclasses may set this false so onResume never refreshes; tryRefreshData still refreshes at
     * once while visible.
     */
    protected boolean enabledFlagRefresh = true;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_contact_list, null);
    }

    private void findViews(View rootView) {
        fakeStatusBar = rootView.findViewById(R.id.fake_status_bar);
        // The fake status bar is always hidden in this base layout.
        fakeStatusBar.setVisibility(View.GONE);

        navBack = (TextView) rootView.findViewById(ucux.bl.R.id.navBack);
        navTitle = (TextView) rootView.findViewById(ucux.bl.R.id.navTitle);
        navMore = (ImageView) rootView.findViewById(R.id.navMore);

        mListView = (StickyListHeadersListView) rootView.findViewById(R.id.list_view);

        vEmpty = (TextView) rootView.findViewById(R.id.empty_view);

        indexBar = (IndexBarView) rootView.findViewById(R.id.index_bar);

        floatText = (TextView) rootView.findViewById(R.id.floating_textview);
    }

    /**
     * Overridable so a subclass can install its own ContactAdapter; doRefreshData and filterList
     * use whatever mAdapter holds then.
     */
    protected void setListViewAdapter() {
        mAdapter = new ContactAdapter(getActivity());
        mAdapter.setEmptyView(true, "无联系人");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        findViews(rootView);

        mListView.setEmptyView(vEmpty);
        vEmpty.setText("你还没有任何联系人信息哦。");

        setListViewAdapter();

        indexBar.setIndexBarFilter(this);

        // The first load waits for onResume, where attachData is still null unless tryRefreshData
        // stored a value before it.
        flagRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enabledFlagRefresh && flagRefreshData) {
            doRefreshData(attachData);
        }
    }

    protected abstract List<IContactBook> getDataList(T attachData);

    protected void doRefreshData(T attachData) {
        // getDataList gets the argument passed in. From onResume that is the stored field; from
        // tryRefreshData while visible it is the new value, which is not saved to the field.
        FragmentBiz.refreshDatas(getActivity(), mAdapter, indexBar, getDataList(attachData));
        flagRefreshData = false;
    }

    protected void tryRefreshData(T attachData) {
        if (isVisible()) {
            doRefreshData(attachData);
        } else {
            this.attachData = attachData;
            flagRefreshData = true;
        }
    }

    @Override
    public void filterList(float ratio, int index, String letter, boolean isTouching) {
        try {
            int position = mAdapter.getPositionForSection(index);
            // Adds the list's header count, so section position 10 with one header selects row 11.
            // Errors such as an unknown section are printed and ignored.
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
