/*
 * Shows system messages in a list and picks one of three content views for each message from its
 * content type. getItemViewType maps the type code to a view type. createViewHolder builds the
 * matching view only when no recycled view is given, and bindViewHolder then pushes the message
 * content into it through the SysMsgVH wrapper stored as the view's tag. The message list may be
 * null, which is what clear() sets, and getCount and getItem then treat it as empty.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ucux.core.widget.contentview.SysMsgContentView;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.core.widget.contentview.chart.ChartContentView;
import ucux.entity.base.SysMsg;
import ucux.entity.base.SystemMessageData;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.SysMsgContent;

public class SysMsgAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and replaced as a whole; null means there are no messages.
     */
    private List<SystemMessageData> mList;

    private final static int VIEW_TYPE_SYSMSG_CONTENT  = 0;
    private final static int VIEW_TYPE_CHART_CONTENT   = 1;
    private final static int VIEW_TYPE_INVALID         = 2;
    private final static int VIEW_TYPE_COUNT           = 3;

    public SysMsgAdapter(Context context){
        this.mContext = context;
    }
    public SysMsgAdapter(Context context, List<SystemMessageData> data){
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SystemMessageData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own ID rather than its position as the row id.
        return mList.get(position).getMsgID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        SysMsgVH vh = null;

        if (convertView == null) {
            vh = createViewHolder(position);
            view = vh.getView();
            view.setTag(vh);

        } else {
            view = convertView;
            vh = (SysMsgVH) view.getTag();
        }
        bindViewHolder(vh, position);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Code 0x0011 maps to the system-message view, 0x0010 to the chart view, and every other
        // code falls to the web-page view.
        int type = mList.get(position).getContentType();
        switch (type){
            case 0x0011:
                return VIEW_TYPE_SYSMSG_CONTENT;
            case 0x0010:
                return VIEW_TYPE_CHART_CONTENT;
            default:
                return VIEW_TYPE_INVALID;
        }
    }

    public SysMsgVH createViewHolder(int position) {
        SysMsgVH vh = null;
        // Called only for new rows. Because getViewTypeCount reports three types, the list hands
        // back only recycled views of the same type, so the holder found in the tag matches what
        // bindViewHolder expects.
        if(getItemViewType(position) == VIEW_TYPE_SYSMSG_CONTENT) {
            vh = new SysMsgVH(new SysMsgContentView(mContext));
        }else if(getItemViewType(position) == VIEW_TYPE_CHART_CONTENT){
            vh = new SysMsgVH(new ChartContentView(mContext));
        }else{
            vh = new SysMsgVH(WebPageContentView.newCommonStyleInstance(mContext));
        }
        return vh;
    }

    public void bindViewHolder(SysMsgVH vh, int position) {
        SystemMessageData msg = getItem(position);
        if(getItemViewType(position) == VIEW_TYPE_SYSMSG_CONTENT) {
            // The content is bound only if it really is a SysMsgContent; otherwise the row keeps
            // whatever it showed before.
            if(msg.getBaseContent() instanceof SysMsgContent) {
                SysMsgContent content = (SysMsgContent) msg.getBaseContent();
                vh.bindSysMsgContent(content);
            }
        }else if(getItemViewType(position) == VIEW_TYPE_CHART_CONTENT){
            // The chart branch casts without a check, so a chart-type message must carry
            // ChartContent.
            vh.bindChartContent((ChartContent) msg.getBaseContent());
        }else if(getItemViewType(position) == VIEW_TYPE_INVALID){
            vh.bindBaseContent(msg.getBaseContent());
        }
    }
    /* API ------------------------------------------------------------------*/

    public void clear() {
        // Setting the list to null rather than emptying it leaves the caller's list untouched.
        this.mList = null;
        notifyDataSetChanged();

    }

    public void replaceAll(List<SystemMessageData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of VIEW_TYPE values that getItemViewType returns, all of
        // which lie below it.
        return VIEW_TYPE_COUNT;
    }

    /* Nested Classes -------------------------------------------------------*/

    static class SysMsgVH {
        private View mView;

        public SysMsgVH(View v) {
            mView = v;
        }
        public View getView() {
            return mView;
        }
        /**
         * Each bind method acts only when the wrapped view is of the matching class and otherwise
         * does nothing.
         */
        public void bindSysMsgContent(SysMsgContent content) {
            if(mView instanceof SysMsgContentView){
                ((SysMsgContentView) mView).bindValue(content);
            }

        }
        public void bindSysMsgHistoryContent(SysMsg content) {
            if(mView instanceof SysMsgContentView){
                ((SysMsgContentView) mView).bindHistoryValue(content);
            }

        }
        public void bindChartContent(ChartContent content) {
            if(mView instanceof ChartContentView){
                ((ChartContentView) mView).bindValue(content);
            }

        }
        public void bindBaseContent(BaseContent content) {
            if(mView instanceof WebPageContentView){
                ((WebPageContentView) mView).bindValue(content);
            }

        }

    }
}
