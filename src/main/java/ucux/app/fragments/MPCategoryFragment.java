/*
 * Shows a paged, pull-to-refresh list of subscription accounts for one tag, which getMpFragment
 * puts in the arguments bundle and onCreate reads back. The view is inflated once and reused when
 * the fragment's view is re-created. Pull-down reloads page 1 and replaces the adapter data, while
 * pull-up asks for the page after the last one returned and appends it. After each response the
 * list enables pull-up only when a full page of 20 arrived, and tapping a row opens that account's
 * detail screen.
 */
package ucux.app.fragments;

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
import ucux.app.contact.addmanager.MPAccountAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPTag;
import ucux.frame.api.MpApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

public class MPCategoryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
          AdapterView.OnItemClickListener{

    private View mView = null;
    private PullToRefreshListView mListView;
    private TextView emptyView;
    private MPAccountAdapter adapter;
    private MPTag mpTag;
    /**
     * Page index reported by the last successful response; pull-up requests this value plus one.
     */
    int pageIndex;

    public static MPCategoryFragment getMpFragment(MPTag mpTag){

        MPCategoryFragment mpFragment = new MPCategoryFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this same key, so the tag survives fragment re-creation through the
        // arguments bundle.
        bundle.putParcelable("extra_data",mpTag);
        mpFragment.setArguments(bundle);

        return mpFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mpTag = getArguments().getParcelable("extra_data");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached view may still be attached to the container of an earlier onCreateView call,
        // so it is detached first to avoid giving one view two parents.
        if(mView!= null){
            if(mView.getParent() != null)
            {
                ViewGroup group = (ViewGroup)mView.getParent();
                group.removeView(mView);
            }
        }else{
            mView = inflater.inflate(R.layout.fragment_pulltorefresh_listview, null);
            mListView = mView.findViewById(R.id.list_view);
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setOnRefreshListener(this);
            emptyView = mView.findViewById(R.id.empty_view);


            emptyView.setText("无此类订阅号信息。");
            adapter = new MPAccountAdapter(getActivity());
            mListView.setAdapter(adapter);
            mListView.setEmptyView(emptyView);
            mListView.setOnItemClickListener(this);

            // The fragment never calls the loader directly; the first page is requested only
            // through the refresh callbacks below.
            mListView.setRefreshing(true);
        }

        return mView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        getMPAccountsByTag(mpTag.getTagID(), 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

        // Example: if the last response reported page 2, this requests page 3 and appends it.
        getMPAccountsByTag(mpTag.getTagID(), 1 + pageIndex, true);
    }

    private void getMPAccountsByTag(final long tagId, final int pageIndex,final boolean isLoadMore) {

        // The page size of 20 here must match the full-page check in onNext.
        MpApi.getMPAccountsByTag(tagId, 20, pageIndex)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<PageViewModel<MPAccount>>() {
                    @Override
                    public void onStart() {
                        emptyView.setText("正在获取订阅号信息，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        emptyView.setText("获取订阅号信息失败，原因：" + ContentsKt.getFriendlyMessage(e));
                        mListView.onRefreshComplete();
                        AppUtil.showTostMsg(getActivity(),e);
                    }

                    @Override
                    public void onNext(PageViewModel<MPAccount> pageViewModel) {

                        emptyView.setText("无此类订阅号信息。");
                        mListView.onRefreshComplete();
                        // Taken from the server reply rather than from the requested index, so the
                        // next pull-up continues from what was actually returned.
                        MPCategoryFragment.this.pageIndex = pageViewModel.getPageIndex();
                        List<MPAccount> mps = pageViewModel.getViewModelList();
                        if(isLoadMore){
                            adapter.addDatas(mps);
                        }else{
                            adapter.changeDatas(mps);
                        }

                        // Fewer than 20 items, or a null list, means the last page was reached.
                        // For example, 7 items leave only pull-down enabled, while exactly 20 keep
                        // pull-up on.
                        if(mps == null || mps.size() < 20){
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            return;
                        }

                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // The list position includes header views, so with one header, position 1 maps to
            // adapter item 0. Any index outside the adapter's range is ignored.
            int i = position - this.mListView.getHeaderViewsCount();

            if(i < 0 || i > adapter.getCount() -1){
                return;
            }
            MPAccount temp = (MPAccount) this.adapter.getItem(i);
            IntentUtil.runSubscriAttribute(getActivity(),temp.getAccountID(),temp);
        }
        catch (Exception ex){
            AppUtil.showExceptionMsg(getActivity(),ex);
        }
    }
}
