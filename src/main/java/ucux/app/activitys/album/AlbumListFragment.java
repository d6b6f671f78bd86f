/*
 * Lists every album of a group for one album type and reports the tapped album to the host
 * activity. The group id and type come from the fragment arguments, and the host activity must
 * implement IAlbumListListener. Once the views exist, getDataAsync fetches page 1 and then each
 * following page in turn. It joins them into one list, which replaces the adapter contents in a
 * single step. Each row shows the cover, title and photo count of an AlbumDisplay.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbum;
import ucux.pb.PageViewModel;

public class AlbumListFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    long mGid;
    int mAlbumType;
    ListView mListView;
    MyAlbumListAdapter mAdapter;
    IAlbumListListener mListener;

    public interface IAlbumListListener {
        void onAlbumItemClick(AlbumDisplay item);
    }

    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static AlbumListFragment newInstance(long gid, int albumType) {

        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", gid);
        args.putInt("extra_data2", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields keep their default of 0; with arguments but no type, the
        // type becomes 1.
        if (getArguments() != null) {
            mGid = getArguments().getLong("extra_data");
            mAlbumType = getArguments().getInt("extra_data2", 1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to any other activity throws, so a listener is always set while the fragment
        // is attached.
        if (activity instanceof IAlbumListListener) {
            mListener = (IAlbumListListener) activity;
        }else{
            throw new RuntimeException("Activity must implement IAlbumListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the detached activity.
        mListener = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.view_list_view, null);

        return root;
    }


    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {

        mListView = (ListView) contentView.findViewById(R.id.lv_content);
        mAdapter = new MyAlbumListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Loading starts only after the adapter exists, because the results are written into it.
        getDataAsync();
    }

    // 递归加载所有分页并合并为一个列表
    private void getDataAsync() {

        // Page numbering starts at 1 here.
        AlbumApi.getGroupAlbumsAsync(mGid, mAlbumType, 1)
                .flatMap(new Func1<PageViewModel<AlbumDisplay>,
                        Observable<List<AlbumDisplay>>>() {

                    @Override
                    public Observable<List<AlbumDisplay>> call(
                            PageViewModel<AlbumDisplay> pageViewModel) {

                        // With three pages, page 1 requests page 2, whose own flatMap requests
                        // page 3, so the pages load one after another.
                        boolean hasMore = pageViewModel.getPageIndex() < pageViewModel.getPages();
                        if (hasMore) {

                            Observable<List<AlbumDisplay>> nextPageList = AlbumApi
                                    .getGroupAlbumsAsync(mGid, mAlbumType, pageViewModel.getPageIndex() + 1)
                                    .flatMap(this);

                            // zip puts this page's list before everything the later pages produce,
                            // so three pages come out in the order page 1, page 2, page 3.
                            return Observable.zip(Observable.just(pageViewModel.getViewModelList()),
                                    nextPageList,
                                    new Func2<List<AlbumDisplay>, List<AlbumDisplay>, List<AlbumDisplay>>() {

                                        @Override
                                        public List<AlbumDisplay> call(List<AlbumDisplay> list1, List<AlbumDisplay> list2) {

                                            // A new list is built and null or empty pages are
                                            // skipped, so a page with no items adds nothing.
                                            List<AlbumDisplay> result = new ArrayList<>();
                                            if (list1 != null && list1.size() > 0) {
                                                result.addAll(list1);
                                            }
                                            if (list2 != null && list2.size() > 0) {
                                                result.addAll(list2);
                                            }

                                            return result;
                                        }
                                    });
                        }

                        // The last page's list is emitted unchanged and may be null, which onNext
                        // handles.
                        return Observable.just(pageViewModel.getViewModelList());
                    }
                })
                .map(new Func1<List<AlbumDisplay>, List<AlbumDisplay>>() {

                    @Override
                    public List<AlbumDisplay> call(List<AlbumDisplay> albums) {
                        return albums;
                    }
                })
                .compose(new ApiScheduler<List<AlbumDisplay>>())
                .subscribe(new Subscriber<List<AlbumDisplay>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is shown only while the fragment is attached to an activity.
                        if (getActivity() != null) {
                            AppUtil.showExceptionMsg(getActivity(), e);
                        }
                    }

                    @Override
                    public void onNext(List<AlbumDisplay> albumDisplays) {

                        // A null result clears the list instead of failing.
                        mAdapter.replaceAll(albumDisplays == null ? new ArrayList<>() : albumDisplays);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {

            // ListView positions include header views, so these are subtracted to get the adapter
            // index; an out-of-range index or a failing conversion is caught and shown as a
            // message.
            int _position = position - mListView.getHeaderViewsCount();
            IAlbum item = mAdapter.getItem(_position);
            mListener.onAlbumItemClick(AlbumUtil.toAlbumModel(item));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    class MyAlbumListAdapter extends QuickAdapter<AlbumDisplay, MVHolder> {


        public MyAlbumListAdapter(Context context) {
            super(context);
        }

        public MyAlbumListAdapter(Context context, List<AlbumDisplay> items) {
            super(context, items);
        }

        @Override
        public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one row layout for each holder, which bindValue then fills from its album.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_album_list_item, null);
            return new MVHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MVHolder holder, int position) {

            holder.bindValue(getItem(position));
        }
    }

    class MVHolder extends QuickAdapter.ViewHolder {

        public ImageView ivCover;
        public TextView tvName, tvDesc;

        public MVHolder(View v) {
            super(v);

            ivCover = (ImageView) v.findViewById(R.id.iv_cover);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDesc = (TextView) v.findViewById(R.id.tv_desc);
        }

        public void bindValue(AlbumDisplay item) {

            ImageLoader.load(item.getAlbumCoverUrl(), ivCover, R.drawable.ph_square_img);
            tvName.setText(item.getAlbumTitle());
            // The photo count is followed by the Chinese measure word for photos.
            tvDesc.setText(item.getAlbumCount() + "张");
        }
    }
}
