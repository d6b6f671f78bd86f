/*
 * Renders a ChartContent model as a card: a row of up to three titles, an optional description
 * line, a rate area with either a ring chart or a plain colored circle plus rate texts, a one-row
 * grid of rate items, a list of links and a row of bottom buttons. The layout is inflated once in
 * the constructor path and its child views are kept in fields. bindValue stores the model and runs
 * the populate steps; each step reads the stored model and sets visibility, text, color and click
 * handling for its own section. Clickable parts pass their action string to CoreApp's function
 * delegate through resolveUrl. Color strings go through parseColor, which falls back to
 * colorPrimary, and percent strings through parseValue, which falls back to zero.
 */
package ucux.core.widget.contentview.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.CircleImageView;
import ms.widget.QuickAdapter;

import ucux.core.R;
import ucux.core.app.CoreApp;
import ucux.entity.content.ChartContent;
import ucux.entity.content.ChartContent.ChartContentBase;
import ucux.entity.content.ChartContent.ChartContentRate;

/**
 * 图表内容自定义控件
 */
public class ChartContentView extends FrameLayout {

    /**
     * 图表区
     */
    private View mLayoutRate;
    private PieChartView mChartPie;
    private TextView mTvTitleLeft;
    private TextView mTvTitleRight;
    private TextView mTvTitleMiddle;
    /**
     * One-row grid of rate items; populateRateItems resets its span count to the item count on
     * each bind.
     */
    private RecyclerView mLayoutItems;
    private LinearLayout mLayoutButtons;
    private ListView mLvLinks;
    /**
     * Shown instead of mChartPie when the rate has no circle segments; setCircleColor sets its
     * border and fill from the rate's colors.
     */
    private CircleImageView mIvCircle;
    private TextView mTvRate;
    private TextView mTvRateDesc;
    private TextView mTvChartDesc;

    /**
     * Root of the inflated layout and the only child this FrameLayout adds itself; every field
     * above is looked up inside it.
     */
    private View mContentView;
    /**
     * Model from the latest bindValue call; every populate step reads it, so those steps run only
     * after it has been set to a non-null value.
     */
    private ChartContent mChartContent;

    /**
     * Created on the first bind that has rate items and reused afterwards by swapping its list.
     */
    private ItemAdapter mItemAdapter;
    /**
     * Created on the first bind and kept; later binds push the new links into it instead of
     * replacing it.
     */
    private LinkAdapter mLinkAdapter;

    public ChartContentView(Context context) {
        super(context);
        initial();
    }

    public ChartContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public ChartContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    /**
     * Inflating with this view as root but attachToRoot false builds the layout params from the
     * XML, and the following addView attaches the root with those params.
     */
    private void initial() {
        mContentView = LayoutInflater.from(getContext())
                .inflate(R.layout.core_content_view_chart_content, this, false);
        mLayoutRate = mContentView.findViewById(R.id.layout_rate);
        mChartPie = (PieChartView) mContentView.findViewById(R.id.chart_pie);
        mTvTitleLeft = (TextView) mContentView.findViewById(R.id.tv_title_left);
        mTvTitleRight = (TextView) mContentView.findViewById(R.id.tv_title_right);
        mTvTitleMiddle = (TextView) mContentView.findViewById(R.id.tv_title_mid);
        mLayoutItems = (RecyclerView) mContentView.findViewById(R.id.layout_items);
        mLayoutButtons = (LinearLayout) mContentView.findViewById(R.id.layout_buttons);
        mLvLinks = (ListView) mContentView.findViewById(R.id.lv_links);
        mIvCircle = (CircleImageView) mContentView.findViewById(R.id.iv_circle);
        mTvRate = (TextView) mContentView.findViewById(R.id.tv_rate);
        mTvRateDesc = (TextView) mContentView.findViewById(R.id.tv_rate_desc);
        mTvChartDesc = (TextView) mContentView.findViewById(R.id.tv_chart_desc);
        addView(mContentView);
    }

    /**
     * A null model hides the whole view with GONE so it takes no space. Otherwise the view becomes
     * visible and every section is refilled, since the same view may be bound again with different
     * content.
     */
    public void bindValue(ChartContent value) {
        mChartContent = value;

        if (mChartContent == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        populateChartContent();
    }

    /**
     * Each step reads mChartContent directly, so this runs only from bindValue after the null
     * check.
     */
    private void populateChartContent() {
        populateTitle();
        populateChartDesc();
        populateRate();
        populateLinks();
        populateBottomButtons();
    }

    /**
     * 填充链接列表
     */
    private void populateLinks() {
        // The first bind hands the list to a new adapter. Later binds clear the existing adapter
        // when CollectionsKm.isNullOrEmptyJava holds for the list, and otherwise replace its
        // contents.
        List<ChartContentBase> links = mChartContent.getLinks();

        if (mLinkAdapter == null) {
            mLinkAdapter = new LinkAdapter(getContext(), links);
            mLvLinks.setAdapter(mLinkAdapter);
        } else {
            if (CollectionsKm.isNullOrEmptyJava(links))
                mLinkAdapter.clear();
            else
                mLinkAdapter.replaceAll(links);
        }

        // The listener is set again on each bind. It looks the item up in the adapter at click
        // time, so it follows whatever list the adapter then holds; a link with an empty action
        // does nothing.
        mLvLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChartContentBase link = mLinkAdapter.getItem(position);

                if (!TextUtils.isEmpty(link.getAction())) {
                    CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), link.getAction());
                }
            }
        });
    }

    /**
     * 解析标题
     */
    private void populateTitle() {
        // Titles are placed by count: one goes left, two go left and right, three go left, middle
        // and right. Unused slots become INVISIBLE so the others keep their positions. A list
        // longer than three matches no branch and leaves the three views as the previous bind set
        // them.
        List<ChartContentBase> titles = mChartContent.getTitles();

        if (CollectionsKm.isNullOrEmptyJava(titles)) {
            mTvTitleLeft.setVisibility(INVISIBLE);
            mTvTitleMiddle.setVisibility(INVISIBLE);
            mTvTitleRight.setVisibility(INVISIBLE);
        } else if (titles.size() == 1) {
            setTitleAction(mTvTitleLeft, titles.get(0));
            mTvTitleMiddle.setVisibility(INVISIBLE);
            mTvTitleRight.setVisibility(INVISIBLE);
        } else if (titles.size() == 2) {
            setTitleAction(mTvTitleLeft, titles.get(0));
            setTitleAction(mTvTitleRight, titles.get(1));
            mTvTitleMiddle.setVisibility(INVISIBLE);
        } else if (titles.size() == 3) {
            setTitleAction(mTvTitleLeft, titles.get(0));
            setTitleAction(mTvTitleMiddle, titles.get(1));
            setTitleAction(mTvTitleRight, titles.get(2));
        }
    }

    /**
     * Views are reused across binds, so each call resets visibility and the click listener.
     * setOnClickListener makes a view clickable even when given a null listener, which is why
     * setClickable(false) follows it when there is no action.
     */
    private void setTitleAction(TextView title, final ChartContentBase content) {
        if (content == null || TextUtils.isEmpty(content.getTitle())) {
            title.setVisibility(INVISIBLE);
            return;
        } else {
            title.setVisibility(VISIBLE);
        }

        title.setText(content.getTitle());
        setTextColor(title, content.getTitleColor());

        if (!TextUtils.isEmpty(content.getAction())) {
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), content.getAction());
                }
            });
        } else {
            title.setOnClickListener(null);
            title.setClickable(false);
        }
    }

    /**
     * 图表描述
     */
    private void populateChartDesc() {
        // Unlike the titles, an empty description is GONE rather than INVISIBLE, so the line gives
        // up its space. The listener is reset the same way as in setTitleAction.
        final ChartContentBase contentBase = mChartContent.getChartDesc();

        if (contentBase == null || TextUtils.isEmpty(contentBase.getTitle())) {
            mTvChartDesc.setVisibility(GONE);
            return;
        } else {
            mTvChartDesc.setVisibility(VISIBLE);
        }

        mTvChartDesc.setText(contentBase.getTitle());
        setTextColor(mTvChartDesc, contentBase.getTitleColor());

        if (!TextUtils.isEmpty(contentBase.getAction())) {
            mTvChartDesc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), contentBase.getAction());
                }
            });
        } else {
            mTvChartDesc.setOnClickListener(null);
            mTvChartDesc.setClickable(false);
        }
    }

    /**
     * Each segment takes its value from its title text and its color from titleColor. A title of
     * "40" with color "ff9800" gives a segment of value 40.0; a non-numeric title gives a
     * zero-value segment. setData on the chart then works out the angles.
     */
    private List<PieData> createPieData(List<ChartContentBase> contents) {
        List<PieData> datas = new ArrayList<>();

        for (int i = 0; i < contents.size(); i++) {
            datas.add(new PieData(parseValue(contents.get(i).getTitle()),
                    parseColor(contents.get(i).getTitleColor())));
        }

        return datas;
    }

    /**
     * 填充图表区域
     */
    private void populateRate() {
        // Without a rate, both the rate area and the item grid are hidden. With one, a non-empty
        // circel list draws a ring chart from its segments, and an empty or null list shows the
        // plain circle image instead. Either view resolves the rate's action on click, and a click
        // with an empty action does nothing.
        final ChartContentRate rate = mChartContent.getRate();

        if (rate == null) {
            mLayoutRate.setVisibility(GONE);
            mLayoutItems.setVisibility(GONE);
            return;
        }

        mLayoutRate.setVisibility(VISIBLE);
        mLayoutItems.setVisibility(VISIBLE);

        if (CollectionsKm.isNullOrEmptyJava(rate.getCircel())) {
            mChartPie.setVisibility(GONE);
            mIvCircle.setVisibility(VISIBLE);
            mIvCircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(rate.getAction())) {
                        CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), rate.getAction());
                    }
                }
            });
        } else {
            mChartPie.setVisibility(VISIBLE);
            mIvCircle.setVisibility(GONE);
            mChartPie.setData(createPieData(rate.getCircel()));
            mChartPie.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(rate.getAction())) {
                        CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), rate.getAction());
                    }
                }
            });
        }

        // Circle colors are applied in both branches, so the plain circle already has its colors
        // when a later bind switches back to it.
        setCircleColor(rate);
        mTvRate.setText(rate.getRate());
        setTextColor(mTvRate, rate.getRateColor());
        mTvRateDesc.setText(rate.getDesc());
        setTextColor(mTvRateDesc, rate.getDescColor());

        // This runs after mLayoutItems was made VISIBLE above, so populateRateItems can still hide
        // it when the rate has no items.
        populateRateItems(rate.getItems());
    }

    /**
     * An empty border or back color leaves the circle's current value in place, while a malformed
     * one becomes colorPrimary through parseColor.
     */
    private void setCircleColor(ChartContentRate item) {
        try {
            if (!TextUtils.isEmpty(item.getBorderColor())) {
                mIvCircle.setBorderColor(parseColor(item.getBorderColor()));
            }

            if (!TextUtils.isEmpty(item.getBackColor())) {
                mIvCircle.setImageDrawable(new ColorDrawable(parseColor(item.getBackColor())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateBottomButtons() {
        // Old buttons are removed first so repeated binds do not stack new buttons onto the
        // previous ones; a null or empty list leaves the row empty.
        mLayoutButtons.removeAllViews();

        List<ChartContentBase> buttons = mChartContent.getButtons();

        if (buttons == null || buttons.isEmpty()) {
            return;
        }

        for (final ChartContentBase item : buttons) {
            mLayoutButtons.addView(createBottomButton(item));
        }
    }

    /**
     * Width 0 with weight 1 splits the row evenly, so three buttons each get a third of it. The
     * text starts in the chart_content_button color, and a non-empty titleColor replaces it. A
     * button without an action gets no listener.
     */
    private View createBottomButton(final ChartContentBase btnInfo) {
        Button button = new Button(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setMinHeight(Util_dimenKt.dip(getContext(), 40));
        button.setText(btnInfo.getTitle());
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.chart_content_button, null));
        button.setBackgroundResource(R.drawable.selector_border_top_white_gray);
        setTextColor(button, btnInfo.getTitleColor());

        if (!TextUtils.isEmpty(btnInfo.getAction())) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApp.instance().getFuncDelegate().resolveUrl(getContext(), btnInfo.getAction());
                }
            });
        }

        return button;
    }

    /**
     * 横向填充条目
     */
    private void populateRateItems(List<ChartContentBase> items) {
        // Null or empty items hide the grid and return, so no items of the last bind are shown.
        if (items == null || items.isEmpty()) {
            mLayoutItems.setVisibility(GONE);
            return;
        }

        // Using the item count as the span count puts every item in one row of equal columns; four
        // items give four columns a quarter wide. A new layout manager is made on each bind
        // because the count can change.
        int spanCount = items.size();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        mLayoutItems.setLayoutManager(layoutManager);

        if (mItemAdapter == null) {
            mItemAdapter = new ItemAdapter(items);
            mLayoutItems.setAdapter(mItemAdapter);
        } else {
            // The existing adapter takes the new list by reference and redraws every row.
            mItemAdapter.setList(items);
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty color leaves the view's current color. Anything else goes through
     * parseColor, so a malformed string yields colorPrimary.
     */
    private void setTextColor(TextView textView, String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                textView.setTextColor(parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After trimming, a missing '#' is added, so " 3F51B5 " becomes "#3F51B5" before
     * Color.parseColor. A null string fails at trim and an unknown format fails in
     * Color.parseColor; both are caught, and the app's colorPrimary is returned instead.
     */
    private int parseColor(String color) {
        try {
            color = color.trim();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }

            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getContext().getResources().getColor(R.color.colorPrimary);
    }

    /**
     * "37.5" gives 37.5f, while null, "37.5%" or any other text that Float.parseFloat rejects
     * gives 0.
     */
    private float parseValue(String percent) {
        try {
            return Float.parseFloat(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0.0f;
    }

    /**
     * Supplies the rate item cells; a null list counts as zero rows.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        private List<ChartContentBase> mList;

        public ItemAdapter(List<ChartContentBase> list) {
            mList = list;
        }

        public void setList(List<ChartContentBase> mList) {
            this.mList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.core_content_view_chart_content_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindValue(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private final TextView mTvItemTop;
            private final TextView mTvItemBottom;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvItemTop = (TextView) itemView.findViewById(R.id.tv_item_top);
                mTvItemBottom = (TextView) itemView.findViewById(R.id.tv_item_bottom);
            }

            public void bindValue(ChartContentBase item) {
                mTvItemTop.setText(item.getTitle());
                mTvItemBottom.setText(item.getDesc());
                setTextColor(mTvItemTop, item.getTitleColor());
                setTextColor(mTvItemBottom, item.getDescColor());
            }
        }
    }

    /**
     * Supplies the link rows of mLvLinks; the list storage and getItem come from QuickAdapter.
     */
    private class LinkAdapter extends QuickAdapter<ChartContentBase, LinkAdapter.ViewHolder> {

        public LinkAdapter(Context context, List<ChartContentBase> data) {
            super(context, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                    View.inflate(mContext, R.layout.core_content_view_chart_content_link, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            ChartContentBase item = getItem(position);
            viewHolder.bindValue(position, item);
        }

        class ViewHolder extends QuickAdapter.ViewHolder {

            public final TextView tvLinkTitle;
            public final TextView tvLinkDesc;
            public final View divider;

            public ViewHolder(View itemView) {
                super(itemView);
                tvLinkTitle = (TextView) itemView.findViewById(R.id.tv_link_title);
                tvLinkDesc = (TextView) itemView.findViewById(R.id.tv_link_desc);
                divider = itemView.findViewById(R.id.divider);
            }

            public void bindValue(int position, ChartContentBase base) {
                // Only the first row shows its divider.
                divider.setVisibility(position == 0 ? VISIBLE : GONE);
                tvLinkTitle.setText(base.getTitle());
                setTextColor(tvLinkTitle, base.getTitleColor());
                tvLinkDesc.setText(base.getDesc());
                setTextColor(tvLinkDesc, base.getDescColor());
            }
        }
    }
}
