/*
 * Shows a swipeable full-screen gallery of the images held by a ScanEntity read from the intent. A
 * "current/total" indicator follows the pager through onPageSelected. The nested ScanPagerAdapter
 * builds one zoomable PhotoView page per ScanItem, and a tap on any page closes the screen. When
 * the entity allows it, a delete button removes the current item after confirmation. A more button
 * or a long press opens a list dialog of the entity's action labels, and a background QR check may
 * append an extra entry to that dialog while it is open.
 */
package ucux.app.activitys;

import andme.lang.StringsKm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import halo.android.permission.request.PermissionListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.frame.imagescan.HackyViewPager;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.arch.content.AlertBuilder;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiSchedulerKt;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.integration.imageloader.ImageLoaderListener;
import ucux.core.mgr.FileManager;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.core.ui.qrcode.ImageScanQrCodeHelper;
import ucux.core.widget.ListDialog;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.configs.UiConfig;

public class ImageScanActivity extends BaseActivityWithSkin implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Tag under which the action list dialog is shown, so later code can find it again to dismiss
     * it or to append a menu item.
     */
    private static final String LIST_DIALOG_TAG = "MoreListDialog";
    @Deprecated
    public static final String IMAGE_SCAN_SAVE= "保存图片到本地";

    HackyViewPager mPager;
    TextView indiText;
    ScanPagerAdapter adapter;
    Handler mHandler;
    /**
     * Created with the activity instance; serves both the background QR check behind the more menu
     * and the QR resolve when that menu item is picked.
     */
    private ImageScanQrCodeHelper mQrHelper = new ImageScanQrCodeHelper(ImageScanActivity.this);

    /**
     * Read from the intent in initViews and handed to the adapter, which removes items from this
     * entity's list on delete.
     */
    ScanEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure while inflating or reading the extras goes to screenLoadError instead of
        // escaping; an intent without a ScanEntity lands here too, since initViews dereferences
        // it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_scaner);
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    private void initViews() {
        // 列表
        mPager = (HackyViewPager) findViewById(R.id.view_pager);
        mPager.setOnPageChangeListener(this);
        indiText = (TextView) findViewById(R.id.indic_text);
        entity = getIntent().getParcelableExtra("extra_data");

        if (entity.isCanDel()) {
            ImageButton delbtn = (ImageButton) findViewById(R.id.del_btn);
            delbtn.setOnClickListener(this);
            delbtn.setVisibility(View.VISIBLE);
        }

        if (entity.enableActions()) {
            ImageButton morebtn = (ImageButton) findViewById(R.id.more_btn);
            morebtn.setOnClickListener(this);
            morebtn.setVisibility(View.VISIBLE);
        }

        // Only with actions enabled does a long press on a page open the same dialog as the more
        // button; true consumes the press, and false is returned if opening the dialog threw.
        if (entity.enableActions()) {
            adapter = new ScanPagerAdapter(entity,
                    new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        onMoreClick();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } else {
            adapter = new ScanPagerAdapter(entity);
        }

        mPager.setAdapter(adapter);
        // Moving to a non-zero start page fires onPageSelected, which fills in the indicator;
        // starting at 0 changes nothing, so that case sets the text directly below.
        mPager.setCurrentItem(entity.getFirstPosition());
        //默认选中的下标+1
        if (entity.getFirstPosition() == 0) {
            setIndicatorText(entity.getFirstPosition());
        }
    }

    private void setIndicatorText(int position) {
        // Converts the zero-based page to one-based text: position 2 with 5 items shows 3/5.
        indiText.setText(String.format("%d/%d", position + 1, adapter.getCount()));
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.del_btn) {
                onDelClick();
            } else if (id == R.id.more_btn) {
                onMoreClick();
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Runs right after the action dialog is shown. It asks the helper on the API scheduler whether
     * the current thumbnail holds a QR code, appends the recognise entry on a non-empty result and
     * only prints errors. It is skipped while no page has been made primary.
     */
    private void preResolveQrCode() {
        if (adapter.getCurView() == null) return;
        //提前检测当前图片是否含二维码，是则追加识别菜单
        ApiSchedulerKt.apiScheduler(mQrHelper.requestCheckIsQrCodeImage(
                ImageScanActivity.this, getCurrentImageThumbUrl(), Integer.MIN_VALUE, Integer.MIN_VALUE))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (!StringsKm.isNullOrEmptyJava(s))
                            addResolveQrCodeMenu();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void onMoreClick() {
        // The action labels become the dialog rows, and the chosen label text is what
        // onItemClickImpl compares against.
        String[] strs = new String[entity.getActions().size()];
        strs = entity.getActions().toArray(strs);
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fra = fm.findFragmentByTag(LIST_DIALOG_TAG);
        // Dismissing a dialog already shown under the tag keeps a repeated press or long press
        // from stacking two menus.
        if (null != fra && fra instanceof ListDialog) {
            ((ListDialog) fra).dismiss();
        }

        AlertBuilder.createListDialog(strs, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                onItemClickImpl(s);

                return null;
            }
        }).show(fm, LIST_DIALOG_TAG);

        preResolveQrCode();
    }

    private void addResolveQrCodeMenu() {
        Fragment fra = getSupportFragmentManager().findFragmentByTag(LIST_DIALOG_TAG);
        if (null != fra && fra instanceof ListDialog) {
            ListDialog listDialog = (ListDialog) fra;
            // The QR check finishes asynchronously, so the entry is added only while the dialog is
            // still attached and not being removed; if it was closed meanwhile nothing happens.
            if (listDialog.isAdded() && !listDialog.isRemoving())
                listDialog.addItemDynamic("识别图中二维码");
        }

    }

    private void onItemClickImpl(String item) {
        try {
            if (IMAGE_SCAN_SAVE.equals(item)) {
                saveImageToFile();
            } else if ("识别图中二维码".equals(item)) {
                // Requires a primary page, because the URL is read from the pager's current item.
                if (adapter.getCurView() == null) return;

                String url = getCurrentImageThumbUrl();
                mQrHelper.tryResolveQrCodeImmediately(mActivity, url, Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(ImageScanActivity.this, e);
        }
    }

    private void onDelClick() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setContentText("确定移除当前图片？")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            // Removes the item under the current page from the shared list; when
                            // none are left the screen closes.
                            int pos = mPager.getCurrentItem();
                            adapter.delItem(pos);
                            if (adapter.getCount() <= 0) {
                                finish();
                            } else {
                                if (mHandler == null) {
                                    mHandler = new Handler();
                                }
                                // The indicator is refreshed 100 ms later rather than at once, so
                                // the pager's current item is read after it has handled the data
                                // change.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setIndicatorText(mPager.getCurrentItem());
                                    }
                                }, 100);
                            }
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(ImageScanActivity.this, e);
                        } finally {
                            // The confirm dialog is dismissed whether or not the removal threw.
                            sweetAlertDialog.dismiss();
                        }
                    }
                })
                .show();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setIndicatorText(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private String getCurrentImageThumbUrl() {
        int pos = mPager.getCurrentItem();
        ScanItem item = adapter.getItem(pos);
        // The small image is what both the QR check and the QR resolve work on.
        return item.getSmallData();
    }

    private String getCurrentImageLargeOrThumbUrl() {
        int pos = mPager.getCurrentItem();
        ScanItem item = adapter.getItem(pos);
        String url = item.getLargeData();
        // Falls back to the small image when the large one is null or empty.
        if (StringsKm.isNullOrEmptyJava(item.getLargeData())) {
            url = item.getSmallData();
        }
        return url;
    }

    private void saveImageToFile() {
        final String url = getCurrentImageLargeOrThumbUrl();

        // Only values starting with http are downloaded, after external storage permission is
        // granted. Any other value is treated as a path already on the device and just shown in a
        // message, and a denied request does nothing.
        if (url.startsWith("http")) {
            CorePerm.requestExternalStorage(this, new PermissionListener() {
                @Override
                public void onPermissionGrand(List<String> list) {
                    FileManager.downloadImage(ImageScanActivity.this, mActivity, url);
                }

                @Override
                public void onPermissionDenied(List<String> list) {

                }
            });
        } else {
            AppUtil.showTostMsg(this, String.format("图片保存在%s路径下", url));
        }
    }

    /**
     * Builds pages from the shared ScanEntity list. getCount reads its size live, so deletions
     * through delItem shrink the pager.
     */
    static class ScanPagerAdapter extends PagerAdapter implements OnPhotoTapListener {

        private ScanEntity scanEntity;

        /** WARN 缓存当前的View */
        private PhotoView curView;
        /**
         * Null when actions are off or the one-argument constructor was used; pages then get no
         * long-press handler.
         */
        View.OnLongClickListener mItemLongClickListener;

        public ScanPagerAdapter(ScanEntity data) {
            this(data, null);
        }

        public ScanPagerAdapter(ScanEntity data, View.OnLongClickListener lis) {
            scanEntity = data;
            mItemLongClickListener = lis;
        }

        @Override
        public int getCount() {
            return scanEntity.getItems().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 删除
         */
        public void delItem(int pos) {
            // Out-of-range positions are ignored. The item's small image value is posted under the
            // IMAGE_DELETE tag before removal, while the item can still be read.
            if (pos >= 0 && pos <= scanEntity.getItems().size() - 1) {
                EventBus.getDefault().post(scanEntity.getItems().get(pos).getSmallData(), "IMAGE_DELETE");
                scanEntity.getItems().remove(pos);
                this.notifyDataSetChanged();
            }
        }

        /**
         * 获取
         */
        public ScanItem getItem(int pos) {
            return scanEntity.getItems().get(pos);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // 使用Lay0ut的话，必须自己设置LayoutParams
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_image_scan_item, null);
            PhotoView imageView = (PhotoView) v.findViewById(R.id.pv_content);
            imageView.setOnPhotoTapListener(this);
            // The long-press listener is attached only when the entity allows actions and a
            // listener was given.
            if (scanEntity.enableActions()) {
                if (mItemLongClickListener != null) {
                    imageView.setOnLongClickListener(mItemLongClickListener);
                }
            }

            final FrameLayout loadingLayout = v.findViewById(R.id.lot_loading);
            container.addView(v);
            // The loading overlay stays visible until the loader reports completion for this page.
            loadingLayout.setVisibility(View.VISIBLE);
            ScanItem item = scanEntity.getItems().get(position);
            ImageLoader.load(
                    item.getSmallData(),
                    item.getLargeData(),
                    imageView,
                    UiConfig.imagePlaceHolder,
                    new ImageLoaderListener() {

                        @Override
                        public void onMSImageLoadFinish() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });

            // Stores the page index on the photo view under tag_data.
            imageView.setTag(R.id.tag_data, Integer.valueOf(position));
            return v;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Called by the pager as a page becomes current; getCurView returns this view, and the
            // activity treats null as no page ready yet.
            this.curView = container.findViewById(R.id.pv_content);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public PhotoView getCurView() {
            return curView;
        }

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // 触摸任意位置让图片消失
            try {
                // A tap anywhere on the photo closes the hosting activity; errors are passed to
                // uploadError instead of being thrown.
                if (view.getContext() instanceof Activity)
                    ((Activity) view.getContext()).finish();
            } catch (Exception e) {
                AppUtil.uploadError(view.getContext(),e);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so a deleted item's page does not linger and the remaining
            // pages show the shifted items.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
