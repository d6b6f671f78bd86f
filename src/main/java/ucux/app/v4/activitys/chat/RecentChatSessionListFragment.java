/*
 * Lists the sessions returned by SDBiz.getPMGroupSdsWithoutMP, loaded once in initViews with no
 * later refresh. A tapped row is passed to the host activity's OnSessionItemClickListener. The
 * listener is held from onAttach until onDetach. An empty view shows text when there are no
 * sessions.
 */
package ucux.app.v4.activitys.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.biz.SDBiz;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.impl.OnSessionItemClickListener;
import ucux.app.v4.content.MSessionBuilder;
import ucux.app.v4.content.MSessionDescDecoration;
import ucux.app.v4.content.MSessionListAdapter;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.session.sd.AppSD;

public class RecentChatSessionListFragment extends BaseFragment {

    ListView mListView;

    MSessionListAdapter mAdapter;

    OnSessionItemClickListener mSessionListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the listener stays null and taps do
        // nothing.
        if (activity instanceof OnSessionItemClickListener) {
            mSessionListener = (OnSessionItemClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so that no click reaches an activity the fragment has left.
        mSessionListener = null;
    }

    public static RecentChatSessionListFragment newInstance() {
        return new RecentChatSessionListFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listview, container, false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mListView = (ListView) view.findViewById(ucux.live.R.id.listView);
        ((TextView) view.findViewById(R.id.empty_view)).setText("无最近聊天记录");
        mListView.setEmptyView(view.findViewById(R.id.empty_view));
        // Loaded once here; sessions that change while the fragment is visible are not picked up.
        List<AppSD> sds = SDBiz.getPMGroupSdsWithoutMP();
        mAdapter = MSessionBuilder.INSTANCE.createListAdapter(getActivity(), sds, new MSessionDescDecoration(getActivity(), 1, false));
        mListView.setAdapter(mAdapter);
        // The listener field below is set at construction, before initViews runs, so it is
        // non-null here.
        mListView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Header rows shift positions, so with one header a tap at position 1 maps to item
                // 0, and a tap on the header (position 0) gives -1 and is ignored.
                int i = position - mListView.getHeaderViewsCount();
                if (i < 0 || i > (mAdapter.getCount() - 1)) {
                    return;
                }
                // The cast relies on every adapter item being an AppSD; a ClassCastException would
                // land in the catch below.
                AppSD sd = (AppSD) mAdapter.getItem(i);
                if (mSessionListener != null) mSessionListener.onSessionItemClick(sd);
            } catch (Exception e) {
                // Errors are shown to the user through AppUtil rather than crashing the list.
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };
}
