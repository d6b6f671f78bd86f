/*
 * Shows a horizontal ad carousel at the top of the circle home screen and keeps a row of dot
 * indicators in step with it. initAdsHeader must run first: it finds the pager and the dot
 * container inside the given view, sizes the pager and registers this object as the page listener.
 * setAds then feeds the nested adapter and rebuilds the dots, reusing the ImageViews kept in the
 * indicators list across calls. oldPosition and currentPosition are shared between the dot rebuild
 * and onPageSelected, which moves the enabled state from the old dot to the new one.
 */
package ucux.app.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.app.R;
import ucux.entity.common.AD;
import ucux.lib.configs.UiConfig;
import ucux.mdl.common.ad.ADImageView;

public class CircleHomeAdsManager implements ViewPager.OnPageChangeListener {

    Context context;
    View adsLayoutView;
    AutoScrollViewPager adsViewPager;
    RelativeLayout adsIndicatorLayout;
    LinearLayout adsIndicatorContainer;
    LinearLayout.LayoutParams indiLp;
    /**
     * Dot views cached across setAds calls; entries are only ever added, never removed.
     */
    List<ImageView> indicators;
    CircleHomeAdsViewPagerAdapter adapter;
    /**
     * Index of the dot that is currently enabled, so onPageSelected knows which one to switch off.
     */
    private int oldPosition = 0;
    private int currentPosition = 0;
    /**
     * Auto-scroll delay in milliseconds, kept so setInicatorViews can pass it again whenever it
     * restarts scrolling.
     */
    private int autoIntervalMilSec = 5000;


    public CircleHomeAdsManager(Context context){
        this.context = context;
    }


    /**
     * Must run before any other method that touches the pager, because each of them dereferences
     * adsViewPager or the dot container found here. Height is the width divided by 2.5, so a
     * 1080-pixel-wide screen gives a 1080 by 432 pager.
     */
    public void initAdsHeader(View view){
        adsLayoutView = view.findViewById(R.id.lot_circle_ads);
        adsViewPager = (AutoScrollViewPager) adsLayoutView.findViewById(R.id.adsViewPager);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                screenWidth, (int) (screenWidth / 2.5f));
        adsViewPager.setLayoutParams(Params);
        adsViewPager.setInterval(autoIntervalMilSec);
        adsViewPager.addOnPageChangeListener(this);

        adsIndicatorLayout = (RelativeLayout)adsLayoutView.findViewById(R.id.ads_indicator_layout);
        adsIndicatorContainer = (LinearLayout)adsLayoutView.findViewById(R.id.ads_container);
    }

    public ViewPager getViewPager(){
        return adsViewPager;
    }

    public View getContentView(){
        return adsLayoutView;
    }

    /**
     * Stores the new delay and applies it at once; later setAds calls reuse it when they restart
     * scrolling.
     */
    public void setIntervalTime(int timeMilSec){
        autoIntervalMilSec = timeMilSec;
        adsViewPager.setInterval(autoIntervalMilSec);
    }

    public void startUpdate() {
        // With no adapter or a single ad there is nothing to scroll to, so the count must exceed
        // one.
        if (adapter != null && adapter.getCount() > 1) {
            adsViewPager.startAutoScroll();
        }
    }

    public void stopUpdate() {
        if (adapter != null && adapter.getCount() > 1) {
            adsViewPager.stopAutoScroll();
        }
    }


    /**
     * The pager is updated first, then the dots. The dot step takes the positions from the pager's
     * current page and starts or stops scrolling from the new count.
     */
    public void setAds(List<AD> adsDatas) {
        setViewPagerView( adsDatas );
        setInicatorViews(adsDatas);
    }


    /**
     * Creates the adapter on the first non-empty list and afterwards only swaps its data, so the
     * pager keeps one adapter for its lifetime. A null or empty list hides the pager but keeps the
     * adapter.
     */
    private void setViewPagerView(List<AD> adsDatas) {
        if(adsDatas != null && adsDatas.size() > 0) {
            showView();
            if(adapter == null) {
                adapter = new CircleHomeAdsViewPagerAdapter(context, adsDatas);
                adsViewPager.setAdapter(adapter);
                // Records the page the pager shows once the adapter is attached.
                currentPosition = adsViewPager.getCurrentItem();
            }
            else {
                adapter.changeDatas(adsDatas);
            }
        }
        else {
            hideView();
            // The adapter's data is replaced with an empty list and scrolling stops.
            if(adapter != null && adapter.adsDatas != null){
                adapter.changeDatas(null);
            }
            adsViewPager.stopAutoScroll();
        }
    }

    public void hideView(){
        adsViewPager.setVisibility(View.GONE);
    }

    public void showView(){
        adsViewPager.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the dot row: the container is emptied, the cached list grows to at least one dot
     * per ad, and the first adsDatas.size() dots are added back in order. With 2 cached dots and 4
     * ads, 2 new dots are created first and dots 0 to 3 are added.
     */
    private void setInicatorViews(List<AD> adsDatas) {
        // Lazy setup on the first call; indiLp is shared by every dot created later and gives each
        // a 5-pixel right margin.
        if(indicators == null) {
            indicators = new ArrayList<>();
            indiLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indiLp.rightMargin = 5;
        }

        // Emptying first is needed because the same ImageViews are added again below, and adding a
        // view that still has a parent throws.
        adsIndicatorContainer.removeAllViews();
        if (adsDatas == null || adsDatas.size() == 0){
            adsIndicatorContainer.setVisibility(View.GONE);
            return;
        }
        adsIndicatorContainer.setVisibility(View.VISIBLE);

        if(adsDatas.size() > indicators.size()) {
            int difCount = adsDatas.size() - indicators.size();
            for (int i = 0; i < difCount; i++) {
                // New dots use a selector drawable whose look follows the enabled state, so
                // setEnabled is what marks the current page.
                ImageView indicatorV = new ImageView(context);
                indicatorV.setBackgroundResource(R.drawable.slt_point_indicator_enable);
                indicatorV.setEnabled(false);
                indicatorV.setLayoutParams(indiLp);
                indicators.add(indicatorV);
            }
        }
        else {
            for(int i = indicators.size() - adsDatas.size(); i < indicators.size(); ++i) {
                ImageView indicatorV = indicators.get(i);
                indicatorV.setVisibility(View.GONE);
            }
        }

        // Every dot starts disabled. Only the current page's dot is enabled below, and only when
        // there is more than one ad.
        for(int i = 0; i < adsDatas.size(); ++i ){
            ImageView indicatorVisible = indicators.get(i);
            indicatorVisible.setVisibility(View.VISIBLE);
            indicatorVisible.setEnabled(false);
            adsIndicatorContainer.addView(indicatorVisible );
        }

        // Reads the pager's page so the lit dot matches it, and syncs oldPosition so the next
        // onPageSelected turns off the right dot.
        if(adsDatas.size() > 1){
            currentPosition = adsViewPager.getCurrentItem();
            oldPosition = currentPosition;
            indicators.get(currentPosition).setEnabled(true);
            adsIndicatorContainer.setVisibility(View.VISIBLE);
            adsViewPager.startAutoScroll(autoIntervalMilSec);
        }
        else {
            adsIndicatorContainer.setVisibility(View.GONE);
            adsViewPager.stopAutoScroll();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition is wrapped by the ad count, so position 7 with 5 ads gives 2.
        currentPosition = position % adapter.getCount();
        // Turns off the previously lit dot, lights the dot at position, then remembers position
        // for the next change.
        adsIndicatorContainer.getChildAt(oldPosition).setEnabled(false);
        adsIndicatorContainer.getChildAt(position).setEnabled(true);
        oldPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }



    /**
     * Builds one ADImageView per ad on demand and removes it on destroy. getItemPosition returns
     * dataChangeFlag for every page; -1 is PagerAdapter's POSITION_UNCHANGED and -2 its
     * POSITION_NONE, so after changeDatas the pager discards each existing page and instantiates
     * it again.
     */
    private static class CircleHomeAdsViewPagerAdapter extends PagerAdapter {

        private Context context;
        private List<AD> adsDatas;
        private int itemWidth, itemHeight;
        private int dataChangeFlag = -1;
        /**
         * Width-to-height ratio, the same 2.5 the manager uses to size the pager.
         */
        private float scale = 2.5f;

        public CircleHomeAdsViewPagerAdapter( Context context, List<AD> adsDatas ){
            this.context = context;
            this.adsDatas = adsDatas;
            itemWidth = context.getResources().getDisplayMetrics().widthPixels;
            itemHeight = (int)(itemWidth / scale);
        }

        /**
         * A null list becomes an empty one so getCount never has to handle null.
         */
        public void changeDatas(List<AD> adsDatas){
            if(adsDatas == null){
                adsDatas = new ArrayList<>();
            }

            this.adsDatas = adsDatas;
            // POSITION_NONE until the last page is rebuilt, so all pages are recreated
            dataChangeFlag = -2;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return adsDatas.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ADImageView imageView = new ADImageView(context);
            imageView.setIsAttachToViewPager(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);

            imageView.setADData(adsDatas.get(position), UiConfig.imagePlaceHolder);

            // Once the last index is built the flag goes back to unchanged, so ordinary scrolling
            // afterwards keeps existing pages.
            if( position == getCount() - 1){
                dataChangeFlag = -1;
            }

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned; isViewFromObject uses that same view
            // as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return dataChangeFlag;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


}
