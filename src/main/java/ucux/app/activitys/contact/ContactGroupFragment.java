/*
 * Shows the child groups of one contact group, which arrives as a parcelable under the
 * "extra_data" argument and is held in attachData. Children are loaded from the local group DAO,
 * and event-bus events re-run the refresh. A refresh closes the host activity if the group has
 * vanished from the database. Taps on a child row go to the host activity through
 * IContactGroupFragmentCallBack. The "more" button opens a popup with group details and, for
 * organisation managers only, a create-teacher-group entry, and radio tabs can filter the children
 * by member type.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import halo.common.util.HaloUtilKt;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactGroupFragmentCallBack;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.GroupBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.FragmentBiz;
import ucux.app.contact.addmanager.CreateSchooleGroupBaseActivity;
import ucux.app.contact.addmanager.CreateTeacherGroupActivity;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.util.LogUtil;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.MemberType;
import ucux.enums.CreateGroupScene;
import ucux.frame.db.DaoMaster;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IContactBook;

public class ContactGroupFragment extends BaseContactListFragment<Groups> implements View.OnClickListener
        ,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Header container placed above the list rows; initTabGroup puts the member-type radio group
     * into it, and it shifts every list position by the header count.
     */
    LinearLayout tabContainer;
    RadioGroup menuGroup;
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;

    /**
     * Set only when the host activity implements the callback interface; while it is null,
     * onItemClick returns without doing anything.
     */
    IContactGroupFragmentCallBack mCallBack;

    /**
     * The menu labels also serve as identifiers: onMoreMenuClick compares the tapped item's name
     * against these constants to decide the action.
     */
    private static final String menu1 = "群组详情";
    private static final String menu2 = "创建部门/教师组";

    /**
     * Stores the group under "extra_data"; onCreate reads it back into attachData, and
     * doRefreshData writes newer data to the same key.
     */
    public static ContactGroupFragment instance(Groups groups) {
        ContactGroupFragment fragment = new ContactGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", groups);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IContactGroupFragmentCallBack) {
            mCallBack = (IContactGroupFragmentCallBack) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments (the fragment was not built through instance) attachData is left as it
        // is.
        if (getArguments() != null)
            attachData = getArguments().getParcelable("extra_data");



        // Registering here and unregistering in onDestroy keeps the subscriber methods below
        // receiving bus events for the fragment's whole life, not just while its view exists.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initViews(View layoutView, Bundle savedInstanceState) {
        super.initViews(layoutView, savedInstanceState);
        navBack.setOnClickListener(this);
        // The length filter also applies to text set from code, so group names are cut to 10
        // characters; the ellipsis covers names that are still too wide for the bar.
        navTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        navTitle.setSingleLine();
        navTitle.setEllipsize(TextUtils.TruncateAt.END);
        navMore.setImageResource(R.drawable.ic_more);
        navMore.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void setListViewAdapter() {
        // The header is added before setAdapter, which older ListView implementations require.
        tabContainer = new LinearLayout(getActivity());
        mListView.addHeaderView(tabContainer);

        mAdapter = new ContactAdapter(getActivity());
        mAdapter.setEmptyView(true, "暂无群组/班级");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected List<IContactBook> getDataList(Groups groups) {
        // Loads the direct children of the given group's GID and widens the list's element type to
        // IContactBook for the shared adapter.
        return HaloUtilKt.toSuperList(DaoMaster.INSTANCE.getGroupDao().querySubGroups(groups.getGID()), IContactBook.class);
    }

    /**
     * Tabs appear only when there are at least two member types; with one type or none, the header
     * stays empty.
     */
    void initTabGroup(List<MemberType> typeList) {
        if (typeList != null && typeList.size() > 1) {
            if (menuGroup == null) {
                menuGroup = FragmentBiz.createGroupTabGroup(tabContainer.getContext());
            } else {
                // On reuse the radio group is emptied and detached first, because addView below
                // throws if the view still has a parent.
                menuGroup.removeAllViews();
                tabContainer.removeView(menuGroup);
            }
            FragmentBiz.createGroupTabItems(tabContainer.getContext(), menuGroup, typeList, this,getSkinDelegate());

            tabContainer.addView(menuGroup);
        }
    }

    @Override
    public void doRefreshData(Groups data) {
        this.attachData = data;
        if (this.attachData == null) {
            getActivity().finish();
            LogUtil.i("刷新群组通讯录失败:数据为空.");
            return;
        }
        if (!DaoMaster.INSTANCE.getGroupDao().isExist(attachData.getGID())) {
            //不存在,准备销毁..  首先设置有效刷新标志..
            this.flagRefreshData = false;
            getActivity().finish();
            return;
        }
        // Writing the latest group back into the arguments means a recreated fragment starts from
        // the refreshed data in onCreate.
        getArguments().putParcelable("extra_data", attachData);
        navTitle.setText(attachData.getMainName());
        super.doRefreshData(data);
    }

    @Subscriber(tag = "CONTACT_GROUP_LIST_UPDATED")
    public void reloadDataEvent(int flag) {
        try {
            tryRefreshData((Groups) attachData);
        } catch (Exception e) {
            e.printStackTrace();
            this.flagRefreshData = true;
        }
    }

    @Subscriber(tag = "UPDATE_CONTACT")
    public void updateContactEvent(int min) {
        // UPDATE_CONTACT is handled exactly like a group-list update; the value passed on is not
        // used.
        reloadDataEvent(min);
    }

    @Subscriber(tag = "CONTACT_GROUP_UPDATED")
    public void updateByGroupChangedEvent(Groups changedGroup) {
        try {
            long gid1 = changedGroup.getGID();
            long gid2 = ((Groups) attachData).getGID();
            if (gid1 == gid2 || changedGroup.getPGID() == gid2) {
                tryRefreshData(gid1 == gid2 ? changedGroup : (Groups) attachData);
            }
        } catch (Exception e) {
            this.flagRefreshData = true;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ucux.bl.R.id.navBack) {
                onNavBackClick();
            } else if (view.getId() == R.id.navMore) {
                onMoreClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onNavBackClick() {
        getActivity().finish();
    }

    private void onMoreClick() {
        // The popup and its item listener are built once, on the first tap. Its width is 40% of
        // the screen width, so a 1080 px wide screen gives 432 px.
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(getActivity());
            int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
            popWinUtil.create(itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    11,
                    itemWidth,
                    indexBar.getHeight()
            );
            popWinUtil.getListView().setOnItemClickListener(moreMenuItemClickListener);
        }

        // The item list is rebuilt on every tap, so the manager-only entry follows the current
        // result of isOrganManager for this group.
        List<MoreMenuAdapter.IMoreMenuAdapterItem> items = new ArrayList<>(2);
        items.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.personal_default_pm));
        if (ContactsBiz.isOrganManager(attachData.getGID())) {
            items.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.personal_more_delfriend));
        }

        // The adapter is created once and attached to the popup list; later taps only swap its
        // items through changeBeans.
        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(getActivity(), items);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else popAdapter.changeBeans(items);
        // The popup is updated after the item change and then dropped down from the more button,
        // offset by -2 and 2.
        popWinUtil.update();
        popWinUtil.showAsDropDown(navMore, -2, 2);
    }

    private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            try {
                // Resolves the tapped entry through popAdapter and dispatches on its name; the
                // finally block hides the popup even when the dispatch throws.
                MoreMenuAdapter.IMoreMenuAdapterItem bean = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                onMoreMenuClick(bean.getName());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                popWinUtil.hide();
            }
        }
    };

    private void onMoreMenuClick(String text) {
        try {
            if (menu1.equals(text)) {
                ContactDetailMgr.runOrganDetailActy(getActivity(), (Groups) attachData);
            } else if (menu2.equals(text)) {
                // Opens teacher-group creation under the current group, with the TeacherGroup
                // scene, the create-with-school type and the boolean flag true.
                Intent intent = new Intent(getActivity(), CreateTeacherGroupActivity.class);
                intent.putExtra("extra_integer", CreateGroupScene.TeacherGroup.getValue());
                intent.putExtra("extra_type", CreateSchooleGroupBaseActivity.TYPE_CREATE_WITH_SCHOOL);
                intent.putExtra("extra_data", attachData);
                intent.putExtra("extra_boolean", true);
                startActivity(intent);
                AppUtil.startActivityAnim(getActivity());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts the list position to an adapter index. With one header, a tap at position 1
            // becomes index 0; a tap on the header gives -1 and is ignored.
            position = position - mListView.getHeaderViewsCount();
            if (position < 0) return;
            // The adapter's empty-placeholder row is not a contact, so it is not passed on.
            if (mAdapter.isEmptyView(position)) return;
            if (mCallBack == null) return;
            IContactBook tag = (IContactBook) mAdapter.getItem(position);
            mCallBack.onSubGroupClick(tag);
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio-group switch fires for the button being unchecked and the one being checked;
        // only the newly checked one triggers filtering, so each switch filters once.
        if (!isChecked) return;
        try {
            // The member type is read from the button's tag.
            MemberType selectedType = (MemberType) buttonView.getTag();
            filterByGtypeId(selectedType.getMTypeID());
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
    /**
     * Fetches the current group's children that have the given type id and pushes them into both
     * the adapter and the index bar.
     */
    private void filterByGtypeId(long gtypeId) {
        List<Groups> groups = GroupBiz.getSubGroups(attachData.getGID(), gtypeId);
        FragmentBiz.refreshDatas(getActivity(),mAdapter,indexBar, groups);
    }
}
