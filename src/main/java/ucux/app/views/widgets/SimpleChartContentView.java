/*
 * Renders a chart summary: up to three clickable titles across the top, a colored circle with a
 * rate and a description, and a row of items in a RecyclerView. bindValue stores the content and
 * hides the whole view when it is null; otherwise populateTitle and populateRate fill the children
 * from mChartContent. Colors arrive as strings and are parsed with Color.parseColor. A parse
 * failure is printed and the previous color is kept. Clicking a title or the circle opens its
 * action string through UriResolver. Items are laid out in one grid row whose column count equals
 * the item count, using one ItemAdapter that is reused across bindings.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.CircleImageView;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.content.ChartContent;
import ucux.entity.content.ChartContent.ChartContentBase;
import ucux.entity.content.ChartContent.ChartContentRate;

public class SimpleChartContentView extends FrameLayout {
    private ItemAdapter mItemAdapter;
    private View  mContentView;
    private TextView  mTvTitleLeft, mTvTitleRight, mTvTitleMiddle, mTvRate, mTvRateDesc;
    private CircleImageView mIvCircle;
    private View mLayoutRate;
    private RecyclerView mLayoutItems;
    private ChartContent mChartContent;

    public SimpleChartContentView(Context context) {
        super(context);
        initial();
    }

    public SimpleChartContentView( Context context,  AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public SimpleChartContentView( Context context,  AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        // Inflated with attachToRoot false and then added explicitly, so mContentView holds the
        // layout's root view rather than this view.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_chart_content_simple, this, false);
        mLayoutRate = mContentView.findViewById(R.id.layout_rate);
        mTvTitleLeft = mContentView.findViewById(R.id.tv_title_left);
        mTvTitleRight = mContentView.findViewById(R.id.tv_title_right);
        mTvTitleMiddle = mContentView.findViewById(R.id.tv_title_mid);
        mLayoutItems = mContentView.findViewById(R.id.layout_items);
        mIvCircle = mContentView.findViewById(R.id.iv_circle);
        mTvRate = mContentView.findViewById(R.id.tv_rate);
        mTvRateDesc = mContentView.findViewById(R.id.tv_rate_desc);
        addView(mContentView);
    }

    public void bindValue(ChartContent chartContent) {
        // Stored before the null check. The populate methods read this field and expect it to be
        // non-null, which the early return guarantees.
        this.mChartContent = chartContent;
        if (chartContent == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        populateChartContent();
    }

    /**
     * 加载统计内容
     */
    private void populateChartContent() {
        populateTitle();
        populateRate();
    }

    private void populateTitle() {
        List<ChartContentBase> titles = mChartContent.getTitles();
        // The title count picks the slots. One title fills left; two fill left and right; three
        // fill left, middle and right. Unused slots become INVISIBLE so the others keep their
        // positions. More than three titles matches no branch, and the title views stay as they
        // were.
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

    private void setTitleAction(final TextView tvTitle, final ChartContentBase title) {
        // A null title or empty title text hides the slot but keeps its space.
        if (title == null || TextUtils.isEmpty(title.getTitle())) {
            tvTitle.setVisibility(INVISIBLE);
            return;
        }
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title.getTitle());
        setTextColor(tvTitle, title.getTitleColor());
        if (!TextUtils.isEmpty(title.getAction())) {
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriResolver.INSTANCE.resolver(getContext(), title.getAction());
                }
            });
        } else {
            // Clears any listener left from an earlier binding, since the view can be rebound with
            // a title that has no action.
            tvTitle.setOnClickListener(null);
        }
    }

    /**
     * 加载成绩
     */
    private void populateRate() {
        final ChartContentRate rate = mChartContent.getRate();
        if (rate != null) {
            mLayoutRate.setVisibility(VISIBLE);
            mLayoutItems.setVisibility(VISIBLE);
            setCircleColor(rate);
            mTvRate.setText(rate.getRate());
            setTextColor(mTvRate, rate.getRateColor());
            mTvRateDesc.setText(rate.getDesc());
            setTextColor(mTvRateDesc, rate.getDescColor());
            // The action is checked only at click time. The circle always gets a listener, and a
            // click does nothing when the action is empty.
            mIvCircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(rate.getAction())) {
                        UriResolver.INSTANCE.resolver(getContext(), rate.getAction());
                    }
                }
            });
            populateRateItems(rate.getItems());
        } else {
            mLayoutRate.setVisibility(GONE);
            mLayoutItems.setVisibility(GONE);
        }
    }

    /**
     * Each color is applied only when non-empty. Both share one try block, so if the border color
     * fails to parse, the background is skipped too.
     */
    private void setCircleColor(ChartContentRate rate) {
        try {
            if (!TextUtils.isEmpty(rate.getBorderColor())) {
                mIvCircle.setBorderColor(Color.parseColor(rate.getBorderColor()));
            }
            if (!TextUtils.isEmpty(rate.getBackColor())) {
                mIvCircle.setImageDrawable(new ColorDrawable(Color.parseColor(rate.getBackColor())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateRateItems(List<ChartContentBase> items) {
        // With no items, an existing adapter is given the empty or null list so that old items
        // disappear. The layout manager is left as it was, and getItemCount treats null as zero.
        if (items == null || items.isEmpty()) {
            if (mItemAdapter != null) {
                mItemAdapter.setList(items);
                mItemAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The span count equals the item count, so all items share one row in equal columns; for
        // example, 4 items give 4 columns. The empty check above ensures the count is at least 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), items.size());
        mLayoutItems.setLayoutManager(layoutManager);
        // The adapter is created once and reused. Later bindings swap its list and refresh all
        // rows.
        if (mItemAdapter == null) {
            mItemAdapter = new ItemAdapter(items);
            mLayoutItems.setAdapter(mItemAdapter);
        } else {
            mItemAdapter.setList(items);
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * parseColor throws IllegalArgumentException on an unknown color string. The exception is
     * caught, so the TextView keeps its current color.
     */
    private void setTextColor(TextView tv, String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                tv.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so it can use getContext and the outer setTextColor.
     */
    private class ItemAdapter extends RecyclerView.Adapter<SimpleChartContentView.ItemAdapter.ViewHolder> {

        private List<ChartContentBase> mList;

        public ItemAdapter(List<ChartContentBase> list) {
            mList = list;
        }

        public void setList(List<ChartContentBase> list) {
            mList = list;
        }

        @Override
        public SimpleChartContentView.ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied.
            View itemView = View.inflate(getContext(), R.layout.core_content_view_chart_content_item, null);
            return new SimpleChartContentView.ItemAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SimpleChartContentView.ItemAdapter.ViewHolder holder, int position) {
            holder.bindValue(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView mTvItemTop;
            private final TextView mTvItemBottom;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvItemTop = itemView.findViewById(R.id.tv_item_top);
                mTvItemBottom = itemView.findViewById(R.id.tv_item_bottom);
            }

            public void bindValue(ChartContentBase item) {
                mTvItemTop.setText(item.getTitle());
                mTvItemBottom.setText(item.getDesc());
                setTextColor(mTvItemTop, item.getTitleColor());
                setTextColor(mTvItemBottom, item.getDescColor());
            }
        }
    }
}
