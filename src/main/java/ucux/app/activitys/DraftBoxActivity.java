/*
 * Lists saved drafts of one type, taken from the "extra_type" extra with a default of 1, and
 * reloads them on every resume. Tapping a draft parses its JSON value according to its type ID: 1
 * becomes an Info and 2 becomes a Topic. It then opens the matching send screen and deletes the
 * draft. Each row also has a swipe menu whose single delete item removes the draft from storage
 * and from the adapter.
 */
package ucux.app.activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import halo.common.android.Util_dimenKt;

import ucux.app.R;
import ucux.app.adapters.DraftBoxAdapter;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.common.DraftBox;
import ucux.entity.session.sd.Info;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.lib.convert.FastJsonKt;
import ucux.model.sns.fblog.Topic;

public class DraftBoxActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener
        , SwipeMenuCreator,SwipeMenuListView.OnMenuItemClickListener {

    // region 变量

    SwipeMenuListView mListView;
    DraftBoxAdapter mAdapter;
    /**
     * Chooses which drafts DraftBoxBiz.getDrafts returns. It is read once in initViews.
     */
    int typeId;
    /**
     * Built lazily on the first request and then shared by every row.
     */
    SwipeMenu menu ;
    // endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported through AppUtil.screenLoadError instead of
        // crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_swiplistview_morebtn);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {       //初始化 views 和 listView
        typeId = getIntent().getIntExtra("extra_type",1);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("草稿箱");
        mListView = (SwipeMenuListView) findViewById(ucux.live.R.id.listView);
            mListView.setMenuCreator(this);
            mListView.setOnMenuItemClickListener(this);
            TextView emptyView = (TextView) findViewById(R.id.empty_view);
            mListView.setEmptyView(emptyView);
            emptyView.setText("没有相关草稿信息");
            // Starts with no data. onResume supplies the drafts.
            mAdapter =new DraftBoxAdapter(this,null);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means drafts deleted on open, or saved while another screen was
        // in front, show up correctly when the user returns.
        mAdapter.changeDatas(DraftBoxBiz.getDrafts(typeId));
    }

    /**
     * Only navBack registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            DraftBox draft = (DraftBox)mAdapter.getItem(position);
            String data = draft.getValue();
            // Choosing the send mode: if GID > 0 and the local AppSd table has that group, the
            // mode is 1. If the group is missing, GID is reset to 0 and the mode is 2. If GID is 0
            // or less, the mode is 2. For example, GID 15 with no local record opens as GID 0 in
            // mode 2.
            if (draft.getTypeID() == 1 ) {

                Info info = FastJsonKt.toObject(data, Info.class);
                if(info.getGID() > 0)
                {
                    if(DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(info.getGID()) == null)
                    {
                        info.setGID(0);
                        IntentUtil.runInfoSendActy(this, info, 2);
                    }
                    else
                        IntentUtil.runInfoSendActy(this, info, 1);
                }
                else
                    IntentUtil.runInfoSendActy(this, info, 2);

                // The draft is deleted right after its content is handed to the send screen.
                // Drafts whose type ID is neither 1 nor 2 are neither opened nor deleted.
                DraftBoxBiz.delete(draft.getId());
            } else if (draft.getTypeID()  == 2) {
                IntentUtil.runSendCircleActy(this, FastJsonKt.toObject(data, Topic.class));
                DraftBoxBiz.delete(draft.getId());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }

    }


    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        if(menu == null) {
            menu = new SwipeMenu(this);
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    this);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(Util_dimenKt.dip(this, 90));
            // set item title
            deleteItem.setTitle("删除");
            // onMenuItemClick does not check the index, and this delete item is the only one in
            // the menu.
            deleteItem.setId(1);
            // set item title fontsize
            deleteItem.setTitleSize(14);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }

        return menu;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            DraftBox btnValue = (DraftBox) mAdapter.getItem(position);
            DraftBoxBiz.delete(btnValue.getId());
            // The draft is removed from storage first, then from the adapter, so the list only
            // changes after the delete call returns without an exception.
            mAdapter.removeItem(position);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
        return false;
    }

    @Override
    public int getMenuItemViewType(int layoutPosition) {
        // All rows use one menu view type, which fits the single shared menu instance.
        return 1;
    }

    @Override
    public int getMenuViewTypeCount() {
        return 1;
    }

}
