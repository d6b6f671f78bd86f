/*
 * Offers the ways to pick files: local files, the personal file cabinet, and one row per group
 * loaded from the server, each opening the matching picker. The group list loads automatically
 * shortly after the view is set up and again on every pull-to-refresh. Pickers are started through
 * the activity, not the fragment, so their results go to the host activity's onActivityResult. The
 * current selection and the maximum count are read from the host when it implements
 * ISupportFileSelect, at the moment of each click, and passed to the picker.
 */
package ucux.app.info.fileshare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.UFGroup;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.util.ViewUtil;

public class FileSelectWayFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Results for this code are delivered to the host activity, because every picker is started
     * with getActivity().startActivityForResult.
     */
    private static final int REQUEST_CODE = 1000;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GroupFileAdapter mAdapter;

    public static FileSelectWayFragment newInstance() {
        Bundle args = new Bundle();
        FileSelectWayFragment fragment = new FileSelectWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_choice_way, container, false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        view.findViewById(R.id.layout_file_local).setOnClickListener(this);
        view.findViewById(R.id.layout_file_personal).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GroupFileAdapter();
        recyclerView.setAdapter(mAdapter);

        // The first load runs automatically instead of waiting for the user to pull.
        autoRefresh();
    }

    private void autoRefresh() {
        // After 300 ms the spinner is turned on and onRefresh is called directly, because
        // setRefreshing(true) by itself does not invoke the refresh listener.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        getUFGroup();
    }

    private void getUFGroup() {
        // The query runs on the io scheduler and results arrive on the main thread; the spinner is
        // switched off on both success and error so that it never stays spinning.
        addSubscription(PublicApi.getUFGroupsByUIDAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<UFGroup>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<UFGroup> ufGroups) {
                        super.onNext(ufGroups);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Replaces all group rows with the server's list.
                        mAdapter.replace(ufGroups);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_file_local) {
            // The local picker receives the current selection and maximum count, and its result
            // returns to the host under REQUEST_CODE.
            getActivity().startActivityForResult(FileLocalListActivity.newIntent(getContext(), true, getSelectedList(), getSelectMaxCount()), REQUEST_CODE);
        } else if (id == R.id.layout_file_personal) {
            String title = getString(R.string.file_nav_title_cabinet_personal);
            // The personal cabinet opens the same screen as a group row does, but with a pid of 0L
            // and the personal-cabinet title.
            getActivity().startActivityForResult(FileCabinetActivity.newIntent(getActivity(), title, 0L, true, getSelectedList(), getSelectMaxCount()), REQUEST_CODE);
        }
    }

    private int getSelectMaxCount() {
        if (getActivity() instanceof ISupportFileSelect) {
            return ((ISupportFileSelect) getActivity()).getSelectMaxCount();
        }

        // With no host cap, the count is effectively unlimited.
        return Integer.MAX_VALUE;
    }

    private List<GroupFile> getSelectedList() {
        if (getActivity() instanceof ISupportFileSelect) {
            return ((ISupportFileSelect) getActivity()).getSelectedList();
        }

        // Hosts without select support yield null, which is passed on to the pickers as it is.
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    private class GroupFileAdapter extends RecyclerView.Adapter<GroupFileAdapter.ViewHolder> {

        List<UFGroup> mGroupList = new ArrayList<>();

        public void replace(List<UFGroup> groupList) {
            mGroupList.clear();
            mGroupList.addAll(groupList);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_file_choice_way, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.bindValue(mGroupList.get(position));
        }

        @Override
        public int getItemCount() {
            return mGroupList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvGroupName;

            public ViewHolder(View itemView) {
                super(itemView);

                mTvGroupName = itemView.findViewById(R.id.tv_group_name);
            }

            public void bindValue(final UFGroup group){
                // String.valueOf turns a null group name into the text "null" instead of failing.
                mTvGroupName.setText(String.valueOf(group.getName()));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the cabinet scoped to this group's pid and titled with its name;
                        // the selection and cap are read when the row is clicked, so they reflect
                        // the host's current state.
                        getActivity().startActivityForResult(FileCabinetActivity.newIntent(getActivity(), group.getName(), group.getPid(), true, getSelectedList(), getSelectMaxCount()), REQUEST_CODE);
                    }
                });
            }
        }
    }
}
