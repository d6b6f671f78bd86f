/*
 * Drives a header banner of course ads: a full-width auto-scrolling pager of images, a row of dot
 * indicators and a title line. The caller constructs it, calls setup with the header view to bind
 * the views, then passes ad lists to setDatas. setDatas refills the pager adapter, rebuilds the
 * dots and selects the first page. Page changes come back through onPageSelected, which moves the
 * enabled dot and updates the title, and clicking an image hands its link to DelegateManager.
 * startUpdate and stopUpdate resume or pause scrolling only while ads are shown.
 */
package ucux.live.activity.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;
import ucux.live.R2;

class CourseHomeAdManager implements ViewPager.OnPageChangeListener {
    Context mContext;
    ViewGroup parentView;
    @BindView(R2.id.vp_course_ad)
    AutoScrollViewPager mAdViewPager;
    @BindView(R2.id.grp_ad_indicator)
    LinearLayout mGrpIndicator;
    @BindView(R2.id.tv_course_ad_title)
    TextView mTvTitle;

    List<ImageView> indicators;
    LinearLayout.LayoutParams indiLp;

    private int oldPosition = 0;
    private int currentPosition = 0;
    private int autoIntervalMilSec = 5000;
    private float scale = 1.8f;
    boolean isShowAd;
    private int itemWidth;
    private int itemHeight;

    AdViewPagerAdapter mAdPagerAdapter;

    /**
     * Pages span the screen width and keep a 1.8 width-to-height ratio; a screen 1080 px wide
     * gives pages 1080 / 1.8 = 600 px tall.
     */
    public CourseHomeAdManager(Context context) {
        this.mContext = context;

        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemHeight = (int) (itemWidth / (float) scale);
    }

    /**
     * Must run before setDatas, because it binds the pager, indicator group and title from
     * parentView. The header is later shown or hidden through parentView as well.
     */
    public void setup(ViewGroup parentView) {
        this.parentView = parentView;

        //绑定控件
        ButterKnife.bind(this, parentView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        mAdViewPager.setLayoutParams(params);
        mAdViewPager.setOnPageChangeListener(this);
        // Once started, auto-scroll advances every 5000 ms.
        mAdViewPager.setInterval(autoIntervalMilSec);
    }

    public void setDatas(List<ICourseHomeAd> datas) {
        setViewPagerView(datas);
        setIndicatorViews(datas);
        if (datas != null && datas.size() > 0) {
            mAdViewPager.setCurrentItem(0, false);
            // Called directly so the title and first dot are set even if the pager reports no
            // selection while it stays on page 0.
            onPageSelected(0);//选中第一个
        } else {
            currentPosition = 0;
            oldPosition = 0;
            mTvTitle.setText("");
        }
    }

    /**
     * A non-empty list shows the header and feeds the adapter, creating the adapter on first use.
     * A null or empty list hides the header and empties an existing adapter.
     */
    public void setViewPagerView(List<ICourseHomeAd> adsDatas) {
        if (adsDatas != null && adsDatas.size() != 0) {
            showHeader();
            if (mAdPagerAdapter == null) {
                mAdPagerAdapter = new AdViewPagerAdapter(mContext, adsDatas, itemWidth, itemHeight);
                mAdViewPager.setAdapter(mAdPagerAdapter);
            } else {
                mAdPagerAdapter.changeDatas(adsDatas);
            }
        } else {
            hideHeader();
            if (mAdPagerAdapter != null && mAdPagerAdapter.getCount() > 0) {
                mAdPagerAdapter.clear();
            }
        }
    }

    /**
     * Dot ImageViews are pooled in indicators and reused across calls. The pool grows when more
     * ads arrive and never shrinks, and only the first adsDatas.size() dots are added back to the
     * group, each starting disabled.
     */
    private void setIndicatorViews(List<ICourseHomeAd> adsDatas) {
        if (indicators == null) {
            indicators = new ArrayList<>();
        }
        if (indiLp == null) {
            indiLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indiLp.rightMargin = 5;
        }
        mGrpIndicator.removeAllViews();
        if (adsDatas == null || adsDatas.size() == 0){
            mGrpIndicator.setVisibility(View.GONE);
            mAdViewPager.stopAutoScroll();
            return;
        }
        mGrpIndicator.setVisibility(View.VISIBLE);
        if (adsDatas.size() > indicators.size()) {
            //不够的添加
            int count = adsDatas.size() - indicators.size();
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(mContext);
                img.setBackgroundResource(R.drawable.slt_point_indicator_enable);
                img.setEnabled(false);
                img.setLayoutParams(indiLp);
                indicators.add(img);
            }
        } else {
            for (int i = indicators.size() - adsDatas.size(); i < indicators.size(); i++) {
                indicators.get(i).setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < adsDatas.size(); i++) {
            ImageView img = indicators.get(i);
            img.setVisibility(View.VISIBLE);
            img.setEnabled(false);
            mGrpIndicator.addView(img);
        }
        // A single ad gets no dots and no auto-scroll; with two or more ads, the first dot is
        // enabled and scrolling starts.
        if (adsDatas.size() > 1) {
            indicators.get(0).setEnabled(true);
            currentPosition = 0;
            oldPosition = 0;
            mGrpIndicator.setVisibility(View.VISIBLE);
            mAdViewPager.startAutoScroll();
        } else {
            mGrpIndicator.setVisibility(View.GONE);
            mAdViewPager.stopAutoScroll();
        }
    }

    private void showHeader() {
        parentView.setVisibility(View.VISIBLE);
        isShowAd = true;
    }

    private void hideHeader() {
        parentView.setVisibility(View.GONE);
        isShowAd = false;
    }

    public void startUpdate() {
        if (isShowAd) {
            mAdViewPager.startAutoScroll();
        }
    }

    public void stopUpdate() {
        if (isShowAd) {
            mAdViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any exception here, such as a missing dot for the position, is printed and ignored, so a
        // page change cannot crash the banner.
        try {
            currentPosition = position % mAdPagerAdapter.getCount();
            View oldIndicator = mGrpIndicator.getChildAt(oldPosition);
            if (oldIndicator != null)
                oldIndicator.setEnabled(false);
            mGrpIndicator.getChildAt(position).setEnabled(true);
            oldPosition = position;
            mTvTitle.setText(mAdPagerAdapter.getPageTitle(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one full-size ImageView per ad on demand and removes it when the pager destroys it.
     * Each view carries its ad in the tag_data tag so the shared click listener can find it.
     */
    class AdViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

        /**
         * Holds the getItemPosition result: POSITION_UNCHANGED or POSITION_NONE.
         */
        private int dataChangeFlag = POSITION_UNCHANGED;
        private Context context;
        private List<ICourseHomeAd> adsDatas;

        int itemWidth;
        int itemHeight;

        public AdViewPagerAdapter(Context context, List<ICourseHomeAd> datas, int itemWidth, int itemHeight) {
            this.context = context;
            this.adsDatas = datas;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as gone and build them again for
         * the new list; a null list becomes an empty one.
         */
        public void changeDatas(List<ICourseHomeAd> allDatas) {
            this.adsDatas = allDatas == null ? new ArrayList<ICourseHomeAd>() : allDatas;
            dataChangeFlag = POSITION_NONE;
            notifyDataSetChanged();
        }

        /**
         * Empties in place the list held by the adapter, which is the same list object that was
         * passed in.
         */
        public void clear() {
            if (this.adsDatas != null && this.adsDatas.size() > 0) {
                this.adsDatas.clear();
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return adsDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            ImageLoader.load(adsDatas.get(position).getConverUrl(), imageView, R.drawable.ph_img_loading);
            imageView.setTag(R.id.tag_data, adsDatas.get(position));
            imageView.setOnClickListener(this);
            // Once the last page has been built after a data change, later pager checks get
            // POSITION_UNCHANGED again and keep their pages.
            if (position == this.getCount() - 1)
                dataChangeFlag = POSITION_UNCHANGED;
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adsDatas.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            return dataChangeFlag;
        }

        /**
         * Opens the ad's url through handleQRResult when the url is non-empty. Any failure,
         * including a view without an ad tag, is shown as an exception message.
         */
        @Override
        public void onClick(View v) {
            try {
                ICourseHomeAd ad = (ICourseHomeAd) v.getTag(R.id.tag_data);
                String url = ad.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    DelegateManager.instance().handleQRResult(v.getContext(), url);
                }
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }
    }
}
