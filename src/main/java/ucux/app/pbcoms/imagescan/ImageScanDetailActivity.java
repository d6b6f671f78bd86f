/*
 * Full-screen paged image viewer. The activity takes its data model from the
 * ImageScanSingleInstance session and hosts an ImageScanFragment whose ViewPager shows the images.
 * It also keeps a toolbar with a position indicator, a detail toggle, a menu button and a delete
 * button. It implements IImageScanActivity by delegating every data call to that model, and the
 * fragment and pager adapter call back through this interface, so page changes reach
 * onScanItemSelected and taps reach onScanItemClick. The model must be in the session before
 * onCreate runs, and currentPosition is the state that deletion reads.
 */
package ucux.app.pbcoms.imagescan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.TimeUnit;

import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;
import ms.frame.imagescan.ImageScanSingleInstance;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * Description:
 * <p>
 * 图片查看详情界面 分页图片查看
 */
public class ImageScanDetailActivity extends BaseActivityWithSkin implements View.OnClickListener, IImageScanActivity
{
    /**
     * Menu label compared against the chosen menu entry; only an entry equal to this exact text
     * triggers saving, so a model that wants the save action must return this string among its
     * menus.
     */
    public static final String IMAGE_SCAN_MENU_SAVE = "保存图片到本地";
    ImageButton btnMore;
    ImageButton btnDetail;
    ImageButton btnDelete;
    TextView tvIndicator;
    LinearLayout grpImageDesc;
    TextView tvImageTitle;
    TextView tvImageDesc;
    /**
     * Index of the page last reported as selected; starts at 0 and changes only through
     * setIndicatorText.
     */
    int currentPosition;
    /**
     * Self-references used inside the anonymous listeners below; mListener routes toolbar logic
     * through the same interface the fragment and adapter use.
     */
    Activity mActivity = this;
    IImageScanModel mModelListener;
    IImageScanActivity mListener = this;
    ImageScanFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_scan_detail);
            // Every data method of this activity delegates to this model, so it must be set before
            // initViews asks for menus and delete permission.
            mModelListener = ImageScanSingleInstance.getSession().getModelListener();
            initViews();
        }
        catch (Exception e)
        {
            // Any failure during setup, including a missing model, is passed to screenLoadError
            // instead of crashing the activity.
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Configures the toolbar buttons from what the model allows, then installs the pager fragment
     * and fills the texts for the starting position.
     */
    protected void initViews()
    {
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        btnDetail = (ImageButton) findViewById(R.id.btn_detail);
        btnMore = (ImageButton) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        String[] ms=mListener.getScanMoreButtonMenus();
        // Hides the menu button when the model supplies no menu entries, whether null or an empty
        // array.
        if(ms==null || ms.length==0)
            btnMore.setVisibility(View.GONE);
        btnDetail.setOnClickListener(this);
        btnDelete = (ImageButton) findViewById(R.id.btn_delete);
        if (mListener.canDeleteItem())
        {
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(this);
        }
        else
        {
            btnDelete.setVisibility(View.GONE);
        }
        grpImageDesc = (LinearLayout) findViewById(R.id.grp_image_desc);
        // The title and description panel starts hidden; only the detail button toggles it.
        grpImageDesc.setVisibility(View.GONE);
        tvImageDesc = (TextView) findViewById(R.id.tv_image_desc);
        tvImageTitle = (TextView) findViewById(R.id.tv_image_title);
        mFragment=ImageScanFragment.newInstance();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.grp_content, mFragment);
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved.
        trans.commitAllowingStateLoss();
        // Fills the indicator and detail texts for position 0 straight away, before the pager
        // reports any page.
        onScanItemSelected(currentPosition);
    }

    protected void setIndicatorText(int position)
    {
        // Storing the position here is what lets a later delete act on the page being shown.
        // Example: position 2 with 5 images shows "3/5".
        currentPosition = position;
        int index = position + 1;
        int count = getScanCount();
        tvIndicator.setText(String.format("%d/%d", index, count));
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            int id = view.getId();
            if (id == R.id.btn_detail)
            {
                onDetailButtonClick();
            }
            else if (id == R.id.btn_more)
            {
                onMoreButtonClick();
            }
            else if (id == R.id.btn_delete)
            {
                onDeleteButtonClick();
            }
        }
        catch (Exception e)
        {
            // Errors from any button handler are shown as a message rather than propagated.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onDetailButtonClick()
    {
        if (grpImageDesc.getVisibility() == View.VISIBLE)
        {
            grpImageDesc.setVisibility(View.GONE);
        }
        else
        {
            grpImageDesc.setVisibility(View.VISIBLE);
        }
    }

    private void onMoreButtonClick()
    {
        // The activity theme is switched to the action-sheet style before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        String[] menus = mListener.getScanMoreButtonMenus();
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menus)
                .setCancelableOnTouchOutside(true)
                .setListener(actionSheetListener).show();
    }

    /**
     * Nothing is removed until the user confirms; the confirm listener below does the deletion.
     */
    private void onDeleteButtonClick()
    {
        (new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setContentText("确定移除当前图片？")
                .setConfirmClickListener(deleteClickListener))
                .show();
    }

    private SweetAlertDialog.OnSweetClickListener deleteClickListener = new SweetAlertDialog.OnSweetClickListener()
    {
        @Override
        public void onClick(SweetAlertDialog dialog)
        {
            try
            {
                // The model decides whether removal succeeded; on false nothing is refreshed and
                // the dialog just closes.
                if (mListener.deleteScanItem(currentPosition))
                {
                    // Rebuilds the pager pages from the smaller model before the position is
                    // recomputed.
                    mFragment.refreshAdapter();
                    if (mListener.getScanCount() <= 0)
                    {
                        // Closes the viewer once the last image has been removed.
                        mActivity.finish();
                    }
                    else
                    {
                        // The 100 ms delay lets the refreshed pager settle before the indicator and
                        // details are redrawn. The count then reflects the removal, so deleting one of 5
                        // images shows "k/4".
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .compose(new ApiScheduler<Long>())
                                .subscribe(new Action1<Long>()
                                {
                                    @Override
                                    public void call(Long aLong)
                                    {
                                        // Clamps to the new last index: deleting the last of 5
                                        // images at position 4 leaves a count of 4, so min(4, 3)
                                        // selects position 3 and shows "4/4".
                                        onScanItemSelected(Math.min(currentPosition, getScanCount() - 1));
                                    }
                                });
                    }
                }
            }
            catch (Exception e)
            {
                AppUtil.showExceptionMsg(ImageScanDetailActivity.this, e);
            }
            finally
            {
                // The dialog is dismissed whether deletion succeeded, failed or threw.
                dialog.dismiss();
            }
        }
    };

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener()
    {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index)
        {
            try
            {
                String[] menus = mListener.getScanMoreButtonMenus();
                // The sheet's index is applied to the menu array re-read from the model, the same
                // list that was shown.
                String menu = menus[index];
                if (menu.equals(IMAGE_SCAN_MENU_SAVE))
                {
                    mFragment.saveCurrentImage();
                }
            }
            catch (Exception e)
            {
                AppUtil.showTostMsg(mActivity, e);
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) { }
    };
    @Override
    public int getScanFirstPosition()
    {
        return mModelListener.getScanFirstPosition();
    }
    @Override
    public int getScanCount()
    {
        return mModelListener.getScanCount();
    }
    @Override
    public IImageScanItem getScanItem(int position)
    {
        return mModelListener.getScanItem(position);
    }
    @Override
    public boolean canDeleteItem()
    {
        return mModelListener.canDeleteItem();
    }
    @Override
    public void onScanItemClick(int position)
    {
        // A tap on an image closes the viewer.
        finish();
    }
    @Override
    public void onScanItemSelected(int position)
    {
        setIndicatorText(position);
        IImageScanItem item = getScanItem(position);
        // A null item is treated like one without details: the detail button is hidden and both
        // texts are cleared.
        if (item != null ? item.showDetailButton() : false)
        {
            btnDetail.setVisibility(View.VISIBLE);
            tvImageTitle.setText(item.getImageScanTitle());
            tvImageDesc.setText(item.getImageScanDesc());
        }
        else
        {
            btnDetail.setVisibility(View.GONE);
            tvImageTitle.setText("");
            tvImageDesc.setText("");
        }
    }
    @Override
    public boolean deleteScanItem(int position)
    {
        return mModelListener.deleteScanItem(position);
    }
    @Override
    public String[] getScanMoreButtonMenus()
    {
        return mModelListener.getScanMoreButtonMenus();
    }
    @Override
    public boolean showMoreButton()
    {
        return mModelListener.showMoreButton();
    }
}
