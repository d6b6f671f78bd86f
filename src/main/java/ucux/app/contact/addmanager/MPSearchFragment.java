/*
 * Searches subscription accounts by the keyword stored in the fragment arguments and shows the
 * results in a pull-to-refresh list that can be paged. The view is inflated once and reused, and
 * the list starts in its refreshing state. A pull down asks for page 1 and replaces the adapter's
 * data. A pull up asks for the page after the last one the server reported and appends to the
 * data. Pages hold 20 items, and a short page turns pull-up off. Tapping a row opens that
 * account's detail screen.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.mp.MPAccount;
import ucux.frame.api.MpApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

public class MPSearchFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * Kept across view recreations, so onCreateView inflates and wires the list only once and
     * afterwards just detaches this view from its old parent.
     */
    private View mView = null;
    private PullToRefreshListView mListView;
    private TextView emptyView;
    private MPAccountAdapter adapter;
    /**
     * Page index the server reported in its last successful reply; a pull up requests this value
     * plus one.
     */
    int pageIndex;
    int totalPage;
    private String keyWords;
    /**
     * Android recreates fragments through a public no-argument constructor, so the keyword has to
     * travel in the arguments Bundle rather than as a field.
     */
    public MPSearchFragment() {
    }
    public static MPSearchFragment getMpFragment(String keyWords) {
        MPSearchFragment content = new MPSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_data", keyWords);
        content.setArguments(bundle);
        return content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle savedData = getArguments();
        // Requires the fragment to be built by getMpFragment; with no arguments getArguments
        // returns null and this line throws.
        keyWords = savedData.getString("extra_data");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup vg = (ViewGroup) mView.getParent();
            if (vg != null) {
                vg.removeView(mView);
            }
        } else {
            // Inflated with no parent so the same view can later be attached to whatever container
            // is current.
            mView = inflater.inflate(R.layout.fragment_pulltorefresh_listview, null);
            mListView = (PullToRefreshListView) mView.findViewById(R.id.list_view);
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setOnRefreshListener(this);
            emptyView = (TextView) mView.findViewById(R.id.empty_view);
            adapter = new MPAccountAdapter(getActivity());
            mListView.setAdapter(adapter);
            mListView.setEmptyView(emptyView);
            mListView.setOnItemClickListener(this);
            // Starts the list in its refreshing state; no other call in this fragment starts the
            // first search.
            mListView.setRefreshing(true);
        }
        return mView;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh always restarts from page 1, and load is false so the reply replaces the rows
        // instead of adding to them.
        getMPAccountByKeyWord(keyWords,1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMPAccountByKeyWord(keyWords,pageIndex + 1, true);
    }
    private void getMPAccountByKeyWord(String keyWords,final int pIndex, final boolean load) {
        // Asks for 20 items per page; the check on the result size in onNext uses the same 20.
        MpApi.getMPAccountByKeyWord(keyWords,20, pIndex)
                .compose(new ApiScheduler<PageViewModel<MPAccount>>())
                .subscribe(new DefaultSubscriber<PageViewModel<MPAccount>>() {
                    @Override
                    public void onError(Throwable e) {
                        emptyView.setText("获取订阅号失败，原因："+ ContentsKt.getFriendlyMessage(e));
                        mListView.onRefreshComplete();
                        AppUtil.showTostMsg(getActivity(),e);
                    }

                    @Override
                    public void onNext(PageViewModel<MPAccount> pageViewModel) {
                        emptyView.setText("未搜索到相关订阅号信息。");
                        mListView.onRefreshComplete();
                        // Taken from the reply rather than from pIndex, so a later pull up follows
                        // the page the server actually returned.
                        pageIndex = pageViewModel.getPageIndex();
                        totalPage = pageViewModel.getPages();
                        List<MPAccount> list = pageViewModel.getViewModelList();
                        if (load)
                            adapter.addDatas(list);
                        else
                            adapter.changeDatas(list);

                        // Example: a pull up from page 2 asks for page 3; if 13 accounts come
                        // back, the mode drops to pull from start only and no further page can be
                        // requested until a refresh returns a full page.
                        if ((list != null && list.size() >= 20)) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onStart() {
                        emptyView.setText("正在获取请稍后...");
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
        try {
            // Subtracts the list's header rows so the position matches the adapter index;
            // positions outside the adapter are ignored.
            int index = location - mListView.getHeaderViewsCount();
            if(index < 0 || index > adapter.getCount()-1)
                return;
            MPAccount subscription = (MPAccount)adapter.getItem(index);
            IntentUtil.runSubscriAttribute(getActivity(),subscription.getAccountID(),null);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }
}
