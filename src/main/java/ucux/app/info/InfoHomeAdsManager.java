/*
 * Shows a full-width advert carousel on an AutoScrollViewPager that turns pages on its own, with
 * each advert drawn as a clickable image. The outer manager sizes the pager once at construction,
 * sets the scroll interval, and shows or hides it depending on whether `setAds` gets any adverts.
 * The nested adapter holds the advert list and builds one ImageView per page. When an image is
 * tapped, the adapter opens the advert's URL through UriResolver and records an advert event.
 * Callers start and stop the automatic scrolling with `startUpdate` and `stopUpdate`.
 */
package ucux.app.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.AD;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.configs.UiConfig;

public class InfoHomeAdsManager {

    Context context;
    AutoScrollViewPager adsViewPager;
    InfoHomeAdsViewPagerAdapter adapter;

    /**
     * Delay between automatic page turns, in milliseconds. It is pushed to the pager in the
     * constructor and again by `setIntervalTime`.
     */
    private int autoIntervalMilSec = 5000;


    public InfoHomeAdsManager(Context context, AutoScrollViewPager viewPager) {
        this.context = context;
        adsViewPager = viewPager;

        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = adsViewPager.getLayoutParams();
        layoutParams.width = width;
        // The height keeps a 2.5:1 aspect ratio to the screen width. For example, a screen 1080 px
        // wide gives a height of 432 px. The adapter uses the same ratio for each page.
        layoutParams.height = (int) (width / 2.5f);
        adsViewPager.setLayoutParams(layoutParams);

        adsViewPager.setInterval(autoIntervalMilSec);
    }

    public void setIntervalTime(int time) {
        this.autoIntervalMilSec = time;
        adsViewPager.setInterval(autoIntervalMilSec);
    }

    public void startUpdate() {
        adsViewPager.startAutoScroll();
    }

    public void stopUpdate() {
        adsViewPager.stopAutoScroll();
    }

    /**
     * A null or empty list hides the pager but is still passed on, so the adapter ends up with an
     * empty list and zero pages instead of keeping the old adverts.
     */
    public void setAds(List<AD> result) {
        if (result != null && result.size() > 0) {
            showView();
        } else {
            hideView();
        }
        setViewPagerView(result);
    }


    public void hideView() {
        adsViewPager.setVisibility(View.GONE);
    }

    public void showView() {
        adsViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is created on the first call and reused afterwards. Later calls only swap its
     * data, so the pager keeps the same adapter instance.
     */
    private void setViewPagerView(List<AD> adsDatas) {
        if (adapter == null) {
            adapter = new InfoHomeAdsViewPagerAdapter(context, adsDatas);
            adsViewPager.setAdapter(adapter);
        } else {
            adapter.changeDatas(adsDatas);
        }
    }

    private static class InfoHomeAdsViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private Context context;
        private List<AD> adsDatas;
        private int itemWidth;
        private int itemHeight;

        /**
         * Value that `getItemPosition` returns for every page. It is POSITION_UNCHANGED normally,
         * and POSITION_NONE from a data change until the last page has been built again.
         */
        private int dataChangeFlag = PagerAdapter.POSITION_UNCHANGED;

        private float scale = 2.5f;

        public InfoHomeAdsViewPagerAdapter(Context context, List<AD> adsDatas) {
            this.context = context;
            this.adsDatas = adsDatas == null ? new ArrayList<>() : adsDatas;

            int width = context.getResources().getDisplayMetrics().widthPixels;
            itemWidth = width;
            itemHeight = (int) (width / scale);
        }

        public void changeDatas(List<AD> adsDatas) {
            this.adsDatas = adsDatas == null ? new ArrayList<>() : adsDatas;
            // POSITION_NONE makes ViewPager treat every existing page as gone during
            // notifyDataSetChanged, so all images are rebuilt from the new list instead of keeping
            // stale adverts.
            dataChangeFlag = POSITION_NONE;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.adsDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);

            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            imageView.setLayoutParams(params);

            ImageLoader.load(adsDatas.get(position).getThumb(), imageView, UiConfig.imagePlaceHolder);
            imageView.setTag(R.id.tag_data, adsDatas.get(position));
            imageView.setOnClickListener(this);

            // Once the last position is built again after a change, the flag goes back to
            // UNCHANGED so later layout passes keep their pages.
            if (position == getCount() - 1) dataChangeFlag = POSITION_UNCHANGED;

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return dataChangeFlag;
        }

        @Override
        public void onClick(View view) {
            try {
                AD ad = (AD) view.getTag(R.id.tag_data);
                String url = ad.getUrl();
                // An advert with no URL does nothing when tapped, and no event is tracked for it.
                // Any exception from resolving or tracking is shown to the user instead of being
                // thrown.
                if (TextUtils.isEmpty(url))
                    return;
                UriResolver.INSTANCE.resolver(view.getContext(), url);
                MtaManager.INSTANCE.trackADEvent(context, ad);
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(view.getContext(), ex);
            }
        }
    }
}
