/*
 * Shows one group's albums in a grid, optionally with a leading "add" cell that opens album
 * creation. Loading requests page 1 of the album list from AlbumApi and follows every further
 * page, then concatenates them into one list that replaces the adapter's data. A load runs from
 * onResume while needRefreshData is set, which is true at first, or at once from tryRefreshData
 * when the fragment is visible. Click handling, counting and binding all shift grid positions by
 * one when the add cell is present.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import halo.common.util.HaloUtilKt;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbum;
import ucux.mgr.cache.AppDataCache;
import ucux.pb.PageViewModel;

/**
 * 圈相册fragment
 */
public class AlbumGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    GridView mGridView;
   AlbumGridAdapter mAdapter;
   /**
    * Placeholder shown by the grid when the adapter is empty. It is detached while a load runs and
    * reattached when the load ends.
    */
   View emptyView;

    /**
     * Owner id passed to newInstance. initViews also compares it with the current user's UID.
     */
    private long mGid;
    /**
     * Defaults to 1 when the argument is missing. The value 2 makes the add cell show the
     * video-album label.
     */
    private int mAlbumType = 1;
    /**
     * Starts true so that the first onResume performs the initial load.
     */
    boolean needRefreshData = true;


    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static AlbumGridFragment newInstance(long gid, int albumType) {
        AlbumGridFragment fragment = new AlbumGridFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", gid);
        args.putInt("extra_data2", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGid = getArguments().getLong("extra_data");
            mAlbumType = getArguments().getInt("extra_data2", 1);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_grid,container,false);
    }

    @Override
    protected void initViews(View parent, Bundle savedInstanceState) {
        emptyView = parent.findViewById(R.id.v_empty);
        mGridView = parent.findViewById(R.id.gv_album);

        // The add cell is offered when the owner id equals the current user's UID, or when
        // ContactsBiz says the user is a manager or teacher for this id.
        boolean isAddItemEnable = (mGid == AppDataCache.instance().getUID()) || ContactsBiz.isGroupManagerOrTeacher(mGid);
        mAdapter = new AlbumGridAdapter(getActivity(), isAddItemEnable);

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Returns null while the list is empty. It needs initViews to have run first, because mAdapter
     * is created there.
     */
    public AlbumDisplay getFirstAlbumDisplay() {
        return mAdapter.getFirstAlbumDisplay();
    }

    /**
     * When the fragment is hidden it only sets the flag, and the next onResume performs the load.
     */
    public void tryRefreshData() {
        if (isVisible())
            loadData();
        else
            needRefreshData = true;
    }


    private void loadData() {
        // Detaching the empty view keeps the placeholder from flashing while data is still
        // loading.
        mGridView.setEmptyView(null);
        emptyView.setVisibility(View.GONE);
        //请求第一页相册
        AlbumApi.getGroupAlbumsAsync(mGid, mAlbumType, 1).flatMap(new Func1<PageViewModel<AlbumDisplay>, Observable<List<AlbumDisplay>>>() {
            // The same function is applied again to the next page's request, so the result for
            // page N is page N plus all later pages. With 3 pages: page 1 is zipped with f(page
            // 2), page 2 is zipped with f(page 3), and page 3 is returned alone, giving p1+p2+p3.
            // Each request starts only after the previous response arrives.
            public Observable<List<AlbumDisplay>> call(final PageViewModel<AlbumDisplay> page) {
                // More pages remain while the current index is below the page count. Indexes start
                // at 1, matching the first request.
                if (page.getPageIndex() < page.getPages()) {
                    Observable<List<AlbumDisplay>> next = AlbumApi.getGroupAlbumsAsync(mGid, mAlbumType, page.getPageIndex() + 1).flatMap(this);
                    return Observable.zip(Observable.just(page.getViewModelList()), next, new Func2<List<AlbumDisplay>, List<AlbumDisplay>, List<AlbumDisplay>>() {
                        @Override
                        public List<AlbumDisplay> call(List<AlbumDisplay> pageModel, List<AlbumDisplay> allModel) {
                            // Null or empty lists are skipped, so a page without items adds
                            // nothing to the merged list.
                            List<AlbumDisplay> list = new ArrayList<AlbumDisplay>();
                            if (pageModel != null && pageModel.size() > 0)
                                list.addAll(pageModel);
                            if (allModel != null && allModel.size() > 0)
                                list.addAll(allModel);
                            return list;
                        }
                    });
                } else {
                    // On the last page the list is emitted unchanged, and it may be null. onNext
                    // handles a null list.
                    return Observable.just(page.getViewModelList());
                }
            }
        })
        .map(new Func1<List<AlbumDisplay>, List<AlbumDisplay>>() {
            public List<AlbumDisplay> call(List<AlbumDisplay> lstAlbum) {
                return lstAlbum;
            }
        })
        .compose(new ApiScheduler<List<AlbumDisplay>>())
        .subscribe(new Subscriber<List<AlbumDisplay>>() {

            // Created in onStart and dismissed in both onCompleted and onError.
            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(getActivity(), "正在加载,请稍后...");
            }

            @Override
            public void onCompleted() {
                dialog.dismiss();
                // Reattaching the empty view after success means the placeholder appears only when
                // the final list is empty.
                mGridView.setEmptyView(emptyView);
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                if (getActivity() != null) {
                    AppUtil.showExceptionMsg(getActivity(), e);
                }
                mGridView.setEmptyView(emptyView);
            }

            @Override
            public void onNext(List<AlbumDisplay> albumDisplays) {
                // A null result is replaced by an empty list, so the adapter is cleared instead of
                // keeping stale albums.
                List<IAlbum> iAlbums = HaloUtilKt.toSuperList(albumDisplays, IAlbum.class);
                mAdapter.replaceAll(iAlbums ==null?new ArrayList<IAlbum>(): iAlbums);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshData) {
            // The flag is cleared before loading, so later resumes do not reload unless
            // tryRefreshData sets it again.
            needRefreshData = false;
            loadData();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (mAdapter.isAddItemEnable()) {
                // Grid position 0 is the add cell.
                if (position == 0) {//add项
                    Intent intent = AlbumCreateOrEditActivity.newIntent(getContext(), mGid,mAlbumType);
                    startActivity(intent);
                    return;
                } else {
                    // With the add cell shown, tapping grid position 3 opens data item 2.
                    position -= 1;
                }
            }
            IAlbum album = mAdapter.getItem(position);
            AlbumDisplay albumDisplay = AlbumUtil.toAlbumModel(album);
            Intent intent = AlbumPhotoActivity.newIntent(getContext(), albumDisplay);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }

    }

    /**
     * Adapter that puts an optional add cell before the data list. It reads the enclosing
     * fragment's mAlbumType to choose the add cell's label.
     */
    class AlbumGridAdapter extends QuickAdapter<IAlbum, AlbumGridViewHolder> {
        static final int VIEW_TYPE_ADD = 0;
        static final int VIEW_TYPE_ITEM = 1;

        private boolean showAddItem = false;

        public AlbumGridAdapter(Context context, List<IAlbum> list, boolean showAddItem) {
            super(context, list);
            this.showAddItem = showAddItem;
        }


        AlbumGridAdapter(Context context, boolean showAddItem) {
            super(context);
            this.showAddItem = showAddItem;
        }

        /**
         * Reads mDatas directly, so the result is the first album and never the add cell.
         */
        AlbumDisplay getFirstAlbumDisplay() {
            if (mDatas.size() > 0) {
                return AlbumUtil.toAlbumModel(mDatas.get(0));
            }
            return null;
        }

        @Override
        public int getCount() {
            // Five albums with the add cell enabled give six cells.
            return showAddItem ? super.getCount() + 1 : super.getCount();
        }

        boolean isAddItemEnable() {
            return showAddItem;
        }

        public void setAddItemEnable(boolean isAddItemEnable) {
            // Nothing is redrawn when the value does not change.
            if (showAddItem == isAddItemEnable) return;
            showAddItem = isAddItemEnable;
            notifyDataSetChanged();
        }

        public List<IAlbum> getDataList() {
            return mDatas;
        }

        @Override
        public AlbumGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AlbumGridViewHolder holder;
            if (getItemViewType(viewType) == VIEW_TYPE_ADD) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_gridview_add, null);
                holder = new AddVHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_gridview, null);
                holder = new MyVHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(AlbumGridViewHolder holder, int position) {
            if (showAddItem) {
                // Data index is position minus one, because position 0 holds the add cell.
                if (position > 0) {
                    IAlbum model = (IAlbum) getItem(position - 1);
                    ((MyVHolder) holder).bindValue(model);
                } else {
                    ((AddVHolder) holder).bindValue(mAlbumType == 2 ? "新建视频相册" : "新建相册");
                }
            } else {
                IAlbum model = (IAlbum) getItem(position);
                ((MyVHolder) holder).bindValue(model);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the add cell, and only while it is enabled.
            if (showAddItem && position == 0)
                return VIEW_TYPE_ADD;
            else
                return VIEW_TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the grid keep add-cell views and album views in separate recycle
            // pools, so the casts in onBindViewHolder meet the matching holder class.
            return 2;
        }
    }




}
