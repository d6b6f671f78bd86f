/*
 * Serves album photos to an image viewer and fetches more pages of them as the viewer asks for
 * items. The constructor sets the item list, the reported count and the more-button flag from a
 * preloaded list and a PageViewModel. Each getScanItem call runs checkPageListener, which asks the
 * listener for the page after the model's current one. Fetched photos are appended to ImageItems,
 * and the stored PageViewModel and TotalItem are replaced. isGetPendingData lets only one check or
 * request run at a time, and items cannot be deleted.
 */
package ucux.app.activitys.album;

import quateria.core.util.AMDevice;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;

import rx.Observable;
import rx.Subscriber;

import ucux.app.UXApp;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumPhoto;
import ucux.pb.PageViewModel;

public class AlbumImageScanModel implements IImageScanModel {
    static final String TAG = "AlbumImageScanModel";
    PageViewModel<AlbumPhoto> mPageViewModel;
    protected int FirstPosition;//初始显示的页面索引，不可修改
    protected int TotalItem;//总数量，可修改
    protected boolean showMoreButton;
    protected String[] MoreMenus;//更多按钮的菜单项，不可修改
    protected List<IImageScanItem> ImageItems;//所有扫描项
    OnAlbumImageScanPageListener mPageListener;
    public AlbumImageScanModel(int firstPosition,
                               String[] moreMenus,
                               List<IImageScanItem> foreachItems,
                               PageViewModel<AlbumPhoto> mPageViewModel,
                               OnAlbumImageScanPageListener pageListener) {
        this.FirstPosition = firstPosition;
        this.MoreMenus = moreMenus;
        this.mPageListener = pageListener;
        this.mPageViewModel = mPageViewModel;

        // The count is the larger of the server total and the preloaded size, so a total of 30
        // with 35 preloaded gives 35; the else branch reads mPageViewModel even when foreachItems
        // is null, so the model must never be null.
        if (foreachItems != null && this.mPageViewModel.getTotalRecords() < foreachItems.size()) {
            this.TotalItem = foreachItems.size();
        } else {
            this.TotalItem = (int) this.mPageViewModel.getTotalRecords();
        }

        if (foreachItems != null && foreachItems.size() != 0) {
            this.showMoreButton = true;
            // The caller's list is kept rather than copied, so pages appended later also appear in
            // it.
            this.ImageItems = foreachItems;
        } else {
            this.showMoreButton = false;
            this.ImageItems = new ArrayList();
        }
    }
    @Override
    public int getScanFirstPosition() {
        return FirstPosition;
    }

    @Override
    public int getScanCount() {
        return TotalItem;
    }

    @Override
    public IImageScanItem getScanItem(int position) {
        // The page check runs before the range check, so even a position past the loaded items can
        // start the next fetch; that position returns null until its page arrives, e.g. with 20 of
        // 50 loaded, position 30 gives null.
        this.checkPageListener(position);
        if (position < 0 || position > this.ImageItems.size() - 1) {
            return null;
        }
        return this.ImageItems.get(position);

    }


    @Override
    public String[] getScanMoreButtonMenus() {
        return MoreMenus;
    }

    @Override
    public boolean showMoreButton() {
        return showMoreButton;
    }

    @Override
    public boolean canDeleteItem() {
        return false;
    }

    @Override
    public boolean deleteScanItem(int position) {
        return false;
    }

    /**
     * Stays true from the start of a check until it returns early or the request ends, so repeated
     * getScanItem calls do not start a second fetch.
     */
    boolean isGetPendingData = false;
    //按需加载下一页数据
    private void checkPageListener(final int position) {
        Log.i(TAG,"checkPageListener");
        if (this.isGetPendingData) {
            Log.i(TAG,"isGetPendingData:"+this.isGetPendingData);
            return;
        }
        // Set before the checks, so every early return below has to clear it again.
        isGetPendingData=true;
        Log.i(TAG,this.mPageViewModel.getPageIndex()+"="+this.mPageViewModel.getPages());

        // The model already holds the last page, so there is nothing left to fetch.
        if (this.mPageViewModel.getPageIndex() == this.mPageViewModel.getPages()) {
            isGetPendingData=false;
            return;
        }
        // Maps the position to a page: with page size 20, position 25 gives 1.25 and so page 2,
        // position 5 gives page 1, and position 0 is raised to 1; any position on or after the
        // current page leads to a fetch of the next one.
        double positionInPages = position *1.0d / mPageViewModel.getPageSize();
        final int currentPageIndexForPosition = Math.max((int)Math.ceil(positionInPages), 1);
        if (currentPageIndexForPosition < this.mPageViewModel.getPageIndex()) {
            isGetPendingData=false;
            Log.i(TAG,"currentPageIndexForPosition="+currentPageIndexForPosition+"  mPageViewModel.getPageIndex="+this.mPageViewModel.getPageIndex());
            return;
        }
        // Without a network connection no request is made and the flag is cleared.
        if (!AMDevice.isNetworkConnected(UXApp.instance())) {
            isGetPendingData=false;
            return;
        }

        int pageIndex = this.mPageViewModel.getPageIndex();
        // The flag stays set until onCompleted or onError runs.
        this.mPageListener.getPageObservable(pageIndex + 1).compose(new ApiScheduler<PageViewModel<AlbumPhoto>>()).subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
            public void onCompleted() {
                isGetPendingData=false;
                Log.i(TAG,"onCompleted");
            }

            public void onError(Throwable throwable) {
                isGetPendingData=false;
                Log.i(TAG,"onError:"+throwable.getMessage());
            }
            public void onNext(PageViewModel<AlbumPhoto> vm) {
                // Replacing the model moves its page index forward, so the next check asks for the
                // page after this one.
                mPageViewModel = vm;
                TotalItem = (int)mPageViewModel.getTotalRecords();
                if (mPageViewModel.getViewModelList() != null && mPageViewModel.getViewModelList().size() > 0) {
                    ImageItems.addAll(vm.getViewModelList());
                } else {
                    // An empty page shrinks the count to the items already loaded, so the viewer
                    // stops at the last real item.
                    TotalItem = ImageItems.size();
                }
            }
        });
    }


    /**
     * Returns the request for the given page; the model passes its current page index plus one.
     */
    public interface OnAlbumImageScanPageListener {
        Observable<PageViewModel<AlbumPhoto>> getPageObservable(int pageIndex);
    }
}
