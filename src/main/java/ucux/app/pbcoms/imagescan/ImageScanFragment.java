/*
 * Hosts the ViewPager for the image viewer. It uses its host activity as the IImageScanActivity
 * data source, builds an ImageScanPagerAdapter over it, opens at the model's first position and
 * forwards each page selection back to the activity. It also saves the image on the current page,
 * downloading remote ones.
 */
package ucux.app.pbcoms.imagescan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import ms.frame.imagescan.HackyViewPager;
import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.core.mgr.FileManager;
import ucux.core.ui.base.BaseFragment;

public class ImageScanFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    HackyViewPager mPager;
    IImageScanActivity mListener;
    ImageScanPagerAdapter mAdapter;

    public static ImageScanFragment newInstance() {
        return new ImageScanFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IImageScanActivity) {
            mListener = (IImageScanActivity) activity;
        } else {
            // Attaching to a host that does not implement the interface fails at once, since every
            // page reads its data through it.
            throw new RuntimeException("activity must implements IImageScanActivity");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_scan, container, false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mPager = (HackyViewPager) view.findViewById(R.id.view_pager);
        mAdapter = new ImageScanPagerAdapter(mListener);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(mListener.getScanFirstPosition());
    }

    public void refreshAdapter() {
        // Does nothing if called before initViews has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void saveCurrentImage() {
        int position = mPager.getCurrentItem();
        mAdapter.getCurrentItemView();
        IImageScanItem item = mListener.getScanItem(position);
        String path = item.getThumbImageUrl();
        // The large URL takes precedence over the thumbnail whenever it is non-empty.
        if (!TextUtils.isEmpty(item.getLargeImageUrl())) {
            path = item.getLargeImageUrl();
        }
        // Paths starting with http are downloaded; any other path is shown to the user as the
        // place where the image is saved.
        if (path.startsWith("http")) {
            FileManager.downloadImage(this, this, path);
        } else {
            AppUtil.showTostMsg(getActivity(), String.format("图片保存在%s路径下", path));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page selection updates the activity's indicator and detail texts.
        mListener.onScanItemSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
