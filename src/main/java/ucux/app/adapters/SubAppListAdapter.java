/*
 * Lists sub-apps as rows of icon and name, and also builds the swipe menus that a
 * SwipeMenuListView attaches to each row. Row data lives in one list that changeDatas and remove
 * edit. getView inflates a row once, reuses it through a ViewHolder tag and binds the icon and
 * name in bindValues. createMenuLayout wraps a row view together with a menu from createMenuView;
 * that menu reports clicks back to onItemClick, which forwards them with the row position to the
 * listener set through setOnMenuItemClickListener.
 */
package ucux.app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuLayout;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;
import com.supluo.refreshswip.swiplistview.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.ISubAppView;

public class SubAppListAdapter extends BaseAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener{
    public final static String TAG = "SwipeMenuAdapter";
    private List<ISubAppView> datas ;
    private Context mContext;
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;
    public SubAppListAdapter(Context context) {
        this(context, new ArrayList<ISubAppView>());
    }
    public SubAppListAdapter(Context context, List<ISubAppView> dat) {
        this.mContext = context;
        // The given list is used directly rather than copied, so changes the caller makes to it
        // show in the adapter.
        datas = dat == null ? new ArrayList<ISubAppView>() : dat;
    }

    public <T extends ISubAppView> void changeDatas(List<T> data){
        // Copying before clearing keeps the data when the argument is the same list object as
        // datas, which clear() would otherwise empty first. This method sends no change
        // notification.
        List<ISubAppView> copy = data==null? new ArrayList<ISubAppView>() : new ArrayList<ISubAppView>(data);
        datas.clear();
        datas.addAll(copy);
    }
    public boolean remove(int position) {
        // Positions outside 0 to size-1 leave the list unchanged and return false; only an actual
        // removal notifies the list view.
        if (position<0 || position > datas.size() -1) {
            return false;
        }
        datas.remove(position);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_subapp_common, null);

            holder.appImage = (RoundImageView) convertView.findViewById(R.id.app_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.app_name);

            holder.checkBox = (AppCompatCheckBox)convertView.findViewById(R.id.check_box);
            // The check box in the shared layout is always hidden in this list.
            holder.checkBox.setVisibility(View.GONE);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        bindValues(holder, datas.get(position));
        return convertView;
    }

    private static class ViewHolder{

        public RoundImageView appImage;
        public TextView nameText;
        public AppCompatCheckBox  checkBox;

        public SwipeMenuLayout swipeMenuLayout;
    }

    private void bindValues(ViewHolder vh, ISubAppView subApp){

        // A default icon of 0 means none was given, so skin_ph_subapp is used as the placeholder
        // while the icon URL loads.
        int resId = subApp.getDefaultIcon() == 0? R.drawable.skin_ph_subapp : subApp.getDefaultIcon();
        ImageLoader.load(subApp.getIcon(), vh.appImage, resId);

        vh.nameText.setText(subApp.getName());
    }


    /**
     * parent must be a SwipeMenuListView, because it is cast to one to borrow its open and close
     * interpolators for the new layout.
     */
    public SwipeMenuLayout createMenuLayout(int position, View convertView, ViewGroup parent,int viewType) {
        SwipeMenuView menuView = createMenuView(parent,position);
        SwipeMenuListView listView = (SwipeMenuListView) parent;
        SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(convertView, menuView,
                listView.getCloseInterpolator(),
                listView.getOpenInterpolator());

        swipeMenuLayout.setPosition(position);
        swipeMenuLayout.setMenuViewType(viewType);

        return swipeMenuLayout;
    }

    public SwipeMenuView createMenuView(ViewGroup parent,int position) {
        SwipeMenu menu = new SwipeMenu(mContext);
        // The menu carries the row's view type, so items of different types can get different
        // menus.
        menu.setViewType(this.getItemViewType(position));
        SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
        // The adapter listens to every menu it creates, which routes menu clicks through
        // onItemClick below.
        menuView.setOnSwipeItemClickListener(this);
        return menuView;
    }
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        // Clicks are forwarded only when a listener is set and the list's static isOpen() reports
        // false.
        if (onMenuItemClickListener != null && !SwipeMenuListView.isOpen()) {
            onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return this;
    }
}
