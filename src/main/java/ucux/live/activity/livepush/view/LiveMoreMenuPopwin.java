/*
 * A popup that lists LiveMoreMenu entries in a ListView and reports taps. The constructor inflates
 * the layout and lets ButterKnife fill `mListView` and wire `onMenuItemClick`. It then sizes the
 * window from the item count and installs a MenuAdapter over the same list. A tap goes to the
 * listener if one was given, and otherwise shows the item's text as a toast. `getWidth` and
 * `getHeight` return the computed size.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import halo.common.android.Util_dimenKt;

import java.util.List;

import ms.widget.QuickAdapter;

import ucux.frame.util.AppUtil;
import ucux.live.R;

public class LiveMoreMenuPopwin extends PopupWindow {

    Context mContext;
    View mView;
    List<LiveMoreMenu> mMenus;
    OnLiveMoreMenuClickListener mListener;
    MenuAdapter mAdapter;
    int mWidth;
    int mHeight;

    @BindView(R.id.lv)
    ListView mListView;

    /**
     * `position` indexes the adapter's list, which is `menus`. Any exception from the lookup or
     * the listener is caught and shown to the user instead of crashing the tap.
     */
    @OnItemClick(R.id.lv)
    void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LiveMoreMenu item = mAdapter.getItem(position);
            if (mListener != null)
                mListener.onLiveMoreMenuClick(this, item);
            else
                AppUtil.showToast(mContext, item.text);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    /**
     * Caches the icon and name views once per inflated row, so `bindValue` only sets the icon and
     * text.
     */
    class MenuVH extends QuickAdapter.ViewHolder
    {
        LiveMoreMenu mMenu;
        View mView;
        ImageView ivIcon;
        TextView tvName;
        public MenuVH(View itemView) {
            super(itemView);
            mView = itemView;
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bindValue(LiveMoreMenu menu){
            mMenu = menu;
            ivIcon.setImageResource(menu.drawableId);
            tvName.setText(menu.text);
        }
    }

    class MenuAdapter  extends QuickAdapter<LiveMoreMenu, MenuVH> {

        public MenuAdapter(Context context) {
            super(context);
        }

        public MenuAdapter(Context context, List<LiveMoreMenu> data) {
            super(context, data);
        }

        @Override
        public MenuVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuVH(LayoutInflater.from(mContext).inflate(R.layout.holder_live_pop_more_menu_item, null));
        }

        @Override
        public void onBindViewHolder(MenuVH holder, int position) {
            holder.bindValue(getItem(position));
        }
    }


    public LiveMoreMenuPopwin(Context context,List<LiveMoreMenu> menus,OnLiveMoreMenuClickListener listener) {
        super(context);
        mContext = context;
        mMenus = menus;
        mListener = listener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.popup_live_more_menu, null);
        setContentView(mView);
        // Must come before `mListView.setAdapter` below, because `mListView` stays null until
        // binding runs.
        ButterKnife.bind(this, mView);

        // height: 32dp per item plus 8dp between items
        int SIZE = menus.size();
        mWidth = Util_dimenKt.dip(mContext,120);
        // With three menus this gives 32*3 + 8*2 = 112dp. With one menu the gap term is zero,
        // giving 32dp.
        mHeight = Util_dimenKt.dip(mContext,32) * SIZE + Util_dimenKt.dip(mContext,8) * (SIZE - 1);
        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background lets outside touches dismiss the focusable popup without
        // drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mAdapter = new MenuAdapter(mContext, menus);
        mListView.setAdapter(mAdapter);
    }


    public interface OnLiveMoreMenuClickListener
    {
        void onLiveMoreMenuClick(LiveMoreMenuPopwin popwin, LiveMoreMenu menu);
    }

    /**
     * Returns the height computed in the constructor rather than the value PopupWindow holds, so
     * callers get the item-based size.
     */
    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }
}
