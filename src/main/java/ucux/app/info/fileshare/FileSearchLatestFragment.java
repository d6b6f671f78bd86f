/*
 * Shows the host's recent file-search keywords in a three-column grid, or an empty-record message
 * when there are none, and hands a tapped keyword back to the host. The host must implement
 * IFragmentContainer. The keyword list is read from the host when the view is set up and again
 * every time the fragment becomes visible, so the grid follows changes made while it was hidden.
 * KeywordAdapter holds its own list, which is refilled by replace, and each row's click calls
 * setSearchKeyword on the host.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;

/**
 * 近期搜索关键字Fragment
 */
public class FileSearchLatestFragment extends BaseFragment {

    /**
     * Wraps the grid and is toggled against mTvEmptyRecord so that only one of the two is visible.
     */
    private View mLayoutSearchLatest;
    private TextView mTvEmptyRecord;
    private KeywordAdapter mAdapter;
    private IFragmentContainer mContainer;

    public static FileSearchLatestFragment newInstance() {
        FileSearchLatestFragment fragment = new FileSearchLatestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_search_latest, container, false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        RecyclerView rvSearchLatest = view.findViewById(R.id.recycler_search_latest);
        mLayoutSearchLatest = view.findViewById(R.id.layout_search_latest);
        mTvEmptyRecord = view.findViewById(R.id.tv_empty_record);

        // Lays the keywords out in three columns, filled row by row.
        rvSearchLatest.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new KeywordAdapter();
        rvSearchLatest.setAdapter(mAdapter);

        displayLatestKeywords();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment that is hidden and shown keeps its view, so initViews does not run again
            // and the list is refreshed here instead.
            displayLatestKeywords();
        }
    }

    private void displayLatestKeywords() {
        // A null or an empty list both show the empty state; the adapter keeps its old rows in
        // that case, but their container is hidden.
        List<String> keywords = mContainer.getLatestFileSearchKeywords();
        if (CollectionsKm.isNullOrEmptyJava(keywords)) {
            mLayoutSearchLatest.setVisibility(View.GONE);
            mTvEmptyRecord.setVisibility(View.VISIBLE);
        } else {
            mLayoutSearchLatest.setVisibility(View.VISIBLE);
            mTvEmptyRecord.setVisibility(View.GONE);
            mAdapter.replace(keywords);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragmentContainer) {
            mContainer = (IFragmentContainer) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the row click handlers dereference it, so taps only work while the
        // fragment is attached.
        mContainer = null;
    }

    /**
     * 将此 fragment 对该activity的请求，通过该接口告诉该activity
     */
    interface IFragmentContainer {
        List<String> getLatestFileSearchKeywords();

        /**
         * Called with the tapped keyword.
         */
        void setSearchKeyword(String keyword);
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {

        /**
         * The adapter's own list; replace copies the new elements into it, so later changes to the
         * host's list do not appear until the next replace.
         */
        private List<String> mKeywords = new ArrayList<>();

        @Override
        public KeywordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_file_keyword, parent, false));
        }

        @Override
        public void onBindViewHolder(KeywordAdapter.ViewHolder holder, int position) {
            holder.bindValue(mKeywords.get(position));
        }

        /**
         * Clears first, so a null or empty argument leaves the adapter empty, then notifies once
         * for the whole change.
         */
        public void replace(@Nullable List<String> newKeywords) {
            mKeywords.clear();
            if (newKeywords != null && !newKeywords.isEmpty()) {
                mKeywords.addAll(newKeywords);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mKeywords.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView mTvKeyword;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvKeyword = itemView.findViewById(R.id.tv_keyword);
            }

            public void bindValue(final String keyword) {
                mTvKeyword.setText(keyword);
                // The listener is set again on every bind because holders are recycled across
                // positions, and each one must capture the keyword of its current position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContainer.setSearchKeyword(keyword);
                    }
                });
            }
        }
    }
}
