/*
 * Shows the members of one group who hold a special role, either the right to send notices (type
 * 1) or group admin (type 2), as stored locally and read through MemberBiz. onCreate reads the
 * group and the type from the intent, binds the views and fills the list; for type 1 it also pulls
 * the permission list from the server, stores it and refreshes. Group managers add a member
 * through the nav button, which opens the contact picker and comes back in onActivityResult, and
 * remove one through the swipe menu. Each server change saves the returned members and re-runs
 * initData, which rebuilds the list from storage.
 */
package ucux.app.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ms.view.alert.ActionSheet;

import rx.Observable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.biz.GroupsBeanBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.pb.PageViewModel;

/*
*指定成员权限的成员列表
 */
public class GroupSpecialMemeberListActivity extends BaseActivityWithSkin implements View.OnClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Values of the "extra_type" intent extra kept in type; when the extra is missing, initExtras
     * falls back to TYPE_ADMIN_MEMBER.
     */
    public static final int TYPE_GROUP_CAN_SEND_INFO_MEMBER = 1;
    public static final int TYPE_ADMIN_MEMBER = 2;
    /**
     * Request code for the contact picker; onActivityResult only handles results that carry this
     * code.
     */
    private static final int REQUEST_CODE_ADD_MEMBER = 1;
    TextView mTitleText;
    TextView mEmptyView;
    SwipeMenuListView mListView;
    ImageButton rightImgBtn;

    /**
     * Created on the first initData call and reused after that, so later refreshes replace its
     * data instead of building a new adapter.
     */
    SpecialMemberAdapter mAdapter;

    int type;//1：可以发送通知的成员,2：指定为管理的

    Groups mGroups;
    long gid;
    /**
     * Decided once in initExtras; it controls both the add button in findViews and whether the
     * swipe menu gets a delete item.
     */
    boolean isGroupAdmin = false;
    /**
     * Set by the class action sheet and read in onActivityResult only for class groups; it keeps
     * its last value until the sheet is used again.
     */
    boolean isAddClassMaster = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, such as a missing "extra_data" group that makes getGID throw,
        // is reported through screenLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_swiplistview_morebtn);
            applyThemeColorStatusBar();

            // Order matters: findViews reads isGroupAdmin set by initExtras, and initData writes
            // to mTitleText and mListView bound by findViews.
            initExtras();
            findViews();

            initData();
            initDataAsync();
        } catch (Exception exp) {
            AppUtil.screenLoadError(this, exp);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        type = getIntent().getIntExtra("extra_type", TYPE_ADMIN_MEMBER);
        mGroups = getIntent().getParcelableExtra("extra_data");
        gid = mGroups.getGID();
        // Manager status depends only on the group id and gates every add and remove action on
        // this screen.
        isGroupAdmin = ContactsBiz.isGroupManager(gid);
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        mTitleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        rightImgBtn = (ImageButton) findViewById(ucux.app.R.id.navMore);
        // Non-managers get no add button, so they can only view the list.
        if (isGroupAdmin) {
            rightImgBtn.setVisibility(View.VISIBLE);
            rightImgBtn.setImageResource(ucux.app.R.drawable.ic_nav_add);
            rightImgBtn.setOnClickListener(this);
        } else {
            rightImgBtn.setVisibility(View.GONE);
        }

        mListView = (SwipeMenuListView) findViewById(ucux.live.R.id.listView);
        mEmptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        // The activity supplies the swipe menu itself through getSwipeMenu and handles its clicks
        // in onMenuItemClick.
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);
    }

    //列表刷新
    private void initData() {

        // For any type other than 1 or 2, result stays null, the title is left unset and the
        // adapter shows an empty list.
        List<Member> result = null;
        if (type == TYPE_GROUP_CAN_SEND_INFO_MEMBER) {
            result = MemberBiz.getGroupCanSendInfoMemebers(gid);
            mTitleText.setText("通知发送权限");
        } else if (type == TYPE_ADMIN_MEMBER) {
            result = MemberBiz.getGroupAdminMemebers(gid);
            mTitleText.setText("管理员");
        }

        // The first call attaches a new adapter; later calls, made after server responses, swap
        // the data in place through changeDatas.
        if (mAdapter == null) {
            mAdapter = new SpecialMemberAdapter(this, result);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(result);
        }
    }


    private void initDataAsync() {
        // The admin list is read only from local storage; every other type also refreshes from the
        // server.
        if (type != TYPE_ADMIN_MEMBER) {
            initSubGroupMemberAsync();
        }
    }


    private void initSubGroupMemberAsync() {

        // Paged query of the "AllowSendInfo" permission for this group, with 50 members per page
        // and page numbering starting at 1 as returned by getOriginalIndex.
        final PageRequest<Member> pageRequest = new PageRequest<Member>() {
            @Override
            public Observable<PageViewModel<Member>> genApiRequest(int page, int pageSize) {
                return SnsApi.getSubGroupMemberPermissions(
                        gid,
                        "AllowSendInfo",
                        pageSize,
                        page);
            }

            @Override
            public int getPageSize() {
                return 50;
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }
        };

        PageRequestCreator.create(pageRequest)
                .compose(new ApiScheduler<List<Member>>())
                .subscribe(new ApiSubscriber<List<Member>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Only the base subscriber handles errors, so the list already loaded from
                        // storage stays on screen.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<Member> members) {
                        // The response is saved first and the list is then reloaded from storage,
                        // so the screen always mirrors the store rather than the raw response.
                        MemberBiz.saveMembersOneByOne(members);
                        initData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        try {
            // Both nav ids come from the same shared layout; any other view id is ignored.
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.navMore) {
                onRightClick();
            }
        } catch (Exception exp) {
            AppUtil.showExceptionMsg(this, exp);
        }
    }

    /**
     * Picks the contact picker scene: adding an admin to a company or school group uses
     * AddInnerOrgan, a class group asks first through an action sheet, and every other case,
     * including any type 1 add, uses AddInnerGroup.
     */
    private void onRightClick() {
        if (type == TYPE_ADMIN_MEMBER) {
            if (GroupsBeanBiz.isCompanyOrSchool(mGroups)) {
                runSelectContact(ContactSceneDataType.AddInnerOrgan);
            } else if (mGroups.getGTypeID() == GroupsBeanBiz.GROUP_TYPE_CLASS) {
                onRightClickWhenAddClassAdmin();
            } else {
                runSelectContact(ContactSceneDataType.AddInnerGroup);
            }
        } else {
            runSelectContact(ContactSceneDataType.AddInnerGroup);
        }
    }

    private void onRightClickWhenAddClassAdmin() {
        // The theme is set before the sheet is built so that the sheet picks up the iOS7 style.
        setTheme(ucux.app.R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("添加管理员", "添加班主任")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 1 is the second button title, which marks the pick as a
                        // class-master add; index 0 clears the flag.
                        isAddClassMaster = index == 1 ? true : false;
                        runSelectContact(ContactSceneDataType.AddInnerGroup);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    /**
     * Single selection with the selection cleared first, scoped to this group through setPGID; the
     * result comes back to onActivityResult under REQUEST_CODE_ADD_MEMBER.
     */
    private void runSelectContact(ContactSceneDataType sceneType) {
        ContactScene scene = new ContactScene();
        scene.setActionType(ContactSceneActionType.Return);
        scene.setClearSelected(true);
        scene.setCloneSelected(false);
        scene.setMultiSelection(false);
        scene.setPGID(gid);
        scene.setSceneType(sceneType);
        PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_ADD_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result that is not OK, ends here without changes.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_ADD_MEMBER) {
            try {
                // The chosen contact is read from the SelectManager singleton, not from the result
                // intent; only the first entry is used because selection is single, and the store
                // is then cleared so the next pick starts empty. An empty list makes get(0) throw,
                // which showExceptionMsg reports.
                List<IContactBook> list = SelectManager.getInstance().getBooks();
                final IContactBook contactBook = list.get(0);
                SelectManager.getInstance().clearAll();
                // Picked entries that are not members are ignored.
                if (contactBook instanceof Member) {
                    long memberId = ((Member) contactBook).getMID();
                    if (type == TYPE_GROUP_CAN_SEND_INFO_MEMBER) {
                        setMemberPermissionAsync(memberId, true);
                    } else if (type == TYPE_ADMIN_MEMBER) {
                        // The class-master flag is sent only for class groups; other groups always
                        // send false, even if the flag was left true from an earlier pick.
                        if (mGroups.getGTypeID() == GroupsBeanBiz.GROUP_TYPE_CLASS) {
                            addGroupAdminAsync(memberId, isAddClassMaster);
                        } else {
                            addGroupAdminAsync(memberId, false);
                        }
                    }
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            Member member = (Member) mAdapter.getItem(position);
            // Swiping on the admin list revokes admin rights; on any other type it withdraws the
            // send-notice permission by passing isSelect false.
            if (type == TYPE_ADMIN_MEMBER) {
                removeGroupAdminAsync(member.getMID());
            } else {
                setMemberPermissionAsync(member.getMID(), false);
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void removeGroupAdminAsync(long memberId) {

        // On success the returned member, carrying its updated role, is saved and the list is
        // reloaded from storage, which drops the member from the admin query.
        SnsApi.removeGroupAdm(
                gid,
                memberId)
                .compose(new ApiScheduler<Member>())
                .subscribe(new DefaultSubscriber<Member>() {
                    // One dialog per request, created in onStart and then closed by onError
                    // through toError or by onNext.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "处理中，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Member member) {
                        dialog.dismiss();
                        MemberBiz.saveMember(member);
                        initData();
                    }
                });
    }

    /**
     * The isAddClassMaster parameter shadows the field; onActivityResult passes either the field
     * or false.
     */
    private void addGroupAdminAsync(long memberId, boolean isAddClassMaster) {
        SnsApi.addGroupAdm(
                gid,
                memberId,
                isAddClassMaster)
                .compose(new ApiScheduler<Member>())
                .subscribe(new DefaultSubscriber<Member>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "处理中，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Member member) {
                        DialogUtil.hideDialog(dialog);
                        MemberBiz.saveMember(member);
                        initData();
                    }
                });
    }

    private void setMemberPermissionAsync(long memberId, boolean isSelect) {

        // The API takes a list of ids, so the single id is wrapped in one.
        ArrayList<Long> memberIds = new ArrayList<>(1);
        memberIds.add(memberId);
        // The same call both grants (isSelect true, from the picker) and revokes (false, from the
        // swipe menu) the permission named by getPermissionKey.
        SnsApi
                .setMemberPermission(
                        gid,
                        getPermissionKey(),
                        isSelect,
                        memberIds)
                .compose(new ApiScheduler<List<Member>>())
                .subscribe(new DefaultSubscriber<List<Member>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "处理中，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(List<Member> response) {
                        // Storage is updated before the reload so that initData sees the new
                        // permission; the dialog closes only after the list is rebuilt.
                        MemberBiz.saveMembersOneByOne(response);
                        initData();
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    String getPermissionKey() {
        // Only type 1 maps to a permission key; any other type yields an empty key.
        return type == TYPE_GROUP_CAN_SEND_INFO_MEMBER ? "AllowSendInfo" : "";
    }

    // ListView adapter
    private class SpecialMemberAdapter extends BaseAdapter {

        protected Context context;
        protected List<Member> datas;//绑定通讯录

        public SpecialMemberAdapter(Context context, List<Member> groups) {
            this.context = context;
            // A null list becomes an empty one, so getCount and getView never dereference null; a
            // non-null list is kept by reference, not copied.
            this.datas = groups == null ? new ArrayList<Member>() : groups;
        }

        public void changeDatas(List<Member> groups) {
            this.datas = groups == null ? new ArrayList<Member>() : groups;
            this.notifyDataSetChanged();
        }

        public void addItem(Member contact) {
            if (contact == null)
                return;
            datas.add(contact);
            this.notifyDataSetChanged();
        }

        public void removeItem(Member contact) {
            if (contact == null)
                return;
            // A row matches only when both GID and MID are equal; only the first match is removed,
            // and if nothing matches the list and view stay unchanged.
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                Member item = datas.get(i);
                if (item.getGID() == contact.getGID() && item.getMID() == contact.getMID()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                datas.remove(index);
                this.notifyDataSetChanged();
            }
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
            // The row position doubles as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Member contact = datas.get(position);
            ViewHolder holder;
            // The row layout is inflated only for fresh rows; recycled rows reuse the ViewHolder
            // stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ucux.app.R.layout.adapter_img_2text_arrow, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(com.ucuxin.ucuxin.R.id.head_img);
                holder.titleTv = (TextView) convertView.findViewById(ucux.app.R.id.tv_name);
                holder.descTv = (TextView) convertView.findViewById(ucux.app.R.id.tv_remark);
                holder.arrow = (ImageView) convertView.findViewById(com.ucuxin.ucuxin.R.id.arrow);

                holder.descTv.setSingleLine(true);
                holder.descTv.setEllipsize(TextUtils.TruncateAt.END);
                // The arrow in the shared row layout never shows on this list.
                holder.arrow.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.load(contact.getPic(), holder.imageView, contact.getDefResId());
            holder.titleTv.setText(contact.getMainName());
            // The description is made visible again here because a recycled row may have been
            // hidden by the last branch below.
            holder.descTv.setVisibility(View.VISIBLE);
            // The description falls back in order from Title to GTitle to MTypeName; for example,
            // an empty Title with GTitle "x" shows "x", and if all three are empty the line is
            // hidden.
            if (!TextUtils.isEmpty(contact.getTitle())) {
                holder.descTv.setText(contact.getTitle());
            } else if (!TextUtils.isEmpty(contact.getGTitle())) {
                holder.descTv.setText(contact.getGTitle());
            } else if (!TextUtils.isEmpty(contact.getMTypeName())) {
                holder.descTv.setText(contact.getMTypeName());
            } else {
                holder.descTv.setText("");
                holder.descTv.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
            public TextView titleTv;
            public TextView descTv;
            public ImageView arrow;
        }

    }

    /**
     * Built once and shared by every row, since getSwipeMenu ignores the position; non-managers
     * get a menu with no items.
     */
    SwipeMenu swipeMenu;

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        if (swipeMenu == null) {
            swipeMenu = new SwipeMenu(this);
            if (isGroupAdmin) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // 90 dp is converted to pixels for the current screen density.
                deleteItem.setWidth(Util_dimenKt.dip(this, 90));
                deleteItem.setTitle("删除");
                // The id is set, but onMenuItemClick acts on the row without checking it.
                deleteItem.setId(1);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                swipeMenu.addMenuItem(deleteItem);
            }
        }
        return swipeMenu;
    }

    @Override
    public int getMenuItemViewType(int position) {
        // A single menu view type matches the single shared menu returned for every row.
        return 1;
    }

    @Override
    public int getMenuViewTypeCount() {
        return 1;
    }
}
