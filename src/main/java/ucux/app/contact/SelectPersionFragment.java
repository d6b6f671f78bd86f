/*
 * Lists the members of one group so the user can select people, and reloads the list whenever the
 * group or the member type changes. The group arrives as a Parcelable under "extra_data", and
 * setUiValue chooses between a fixed member-type filter and a lookup of the group type's member
 * types. That lookup yields a tab strip when there are several types, one list with permission
 * entries when there is exactly one, or plain members when there are none. Every load passes the
 * list through SelectManager.updateDataStatus before FragmentBiz.refreshDatas, so checked states
 * match the shared selection. Clicks either toggle a checkbox, report a Member to the host, or
 * open ContactPersonNoCacheActivity for grouped entries.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import easy.skin.base.BaseSkinFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.activitys.contact.ContactPersonNoCacheActivity;
import ucux.app.biz.MemberBiz;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.db.DaoMaster;
import ucux.impl.IContactBook;
import ucux.lib.convert.FastJsonKt;

public class SelectPersionFragment extends BaseSkinFragment implements IIndexBarFilter, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The group is stored under "extra_data"; findViews reads it, and refreshData overwrites it
     * when the group changes.
     */
    public static SelectPersionFragment getInstance(Groups groups) {
        SelectPersionFragment fragment = new SelectPersionFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_data", groups);
        fragment.setArguments(args);
        return fragment;
    }

    SelectManager.ISelectInterAction mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // SelectManager.ISelectInterAction.
        mListener = (SelectManager.ISelectInterAction) activity;
        EventCenter.registerEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtil.unregistEventBus(this);
    }

    /**
     * Bottom-bar removal unchecks that contact in the current list.
     */
    @Subscriber(tag = "EVENT_BOTTOM_DELETE_CONTACT")
    public void onBottomDelItem(IContactBook iContactBook) {
        adapter.unSelectItem(iContactBook);
    }

    /**
     * The payload is unused; every entry is unchecked.
     */
    @Subscriber(tag = "EVENT_BOTTOM_CLEAR")
    public void onBottomClear(String empty) {
        adapter.unSelectAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // parentGroup is assigned in findViews during onCreateView, which runs before onResume.
        // The main name is used alone when the type name is empty; otherwise the two are joined
        // with one space.
        if(TextUtils.isEmpty(parentGroup.getMtypeName())) {
            mListener.setTitle(parentGroup.getMainName());
        } else {
            mListener.setTitle(parentGroup.getMainName() + " " + parentGroup.getMtypeName());
        }
    }

    StickyListHeadersListView mListView;
    IndexBarView indexBar;
    TextView floatText;
    ContactAdapter adapter;
    RadioGroup menuGroup;
    View mRootView;
    /**
     * Request code for the single-choice pick in ContactPersonNoCacheActivity; onActivityResult
     * acts only on this code.
     */
    static final int REQUEST_FOR_MEMBER_RESULT = 0x11;
    /**
     * The group currently shown; refreshData replaces it.
     */
    Groups parentGroup;
    /**
     * List header that holds the member-type tabs; setUiValue empties it before each rebuild.
     */
    LinearLayout tabContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built once; on reuse it is detached from its old parent, since a View cannot
        // have two parents.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_contact_content, null);
            findViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void findViews() {
        mListView = mRootView.findViewById(R.id.list_view);
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());
        mListView.setOnItemClickListener(this);
        // An empty container is always added as a header, so the header count stays 1 whether or
        // not tabs are shown, and index and click positions are offset by it.
        tabContainer = new LinearLayout(getActivity());
        mListView.addHeaderView(tabContainer);

        indexBar = mRootView.findViewById(R.id.index_bar);
        indexBar.setIndexBarFilter(this);

        floatText = mRootView.findViewById(R.id.floating_textview);

        // Starts with an empty list; setUiValue loads the real data into this adapter.
        adapter = new ContactAdapter(getActivity(), new ArrayList<>(), mListener.isSingleChoice() ? ContactAdapter
                .AdapterState.Normal : ContactAdapter.AdapterState.Edit);
        adapter.setEmptyView(true, "没有可选的人员");
        mListView.setAdapter(adapter);
        // Read after the adapter exists so setUiValue can load into it; getArguments is
        // dereferenced, so the fragment must carry arguments, as getInstance supplies.
        parentGroup = getArguments().getParcelable( "extra_data" );
        setUiValue();
    }

    public void refreshData(Groups group){
        // Same group id and member-type id: only the checked states of the current rows are
        // resynced and redrawn. Otherwise the new group is saved into the arguments, so a
        // recreated fragment uses it, and the list is rebuilt. A null group fails in either
        // branch.
        if(parentGroup != null && parentGroup.getGID() == group.getGID() && parentGroup.getMtypeId() == group.getMtypeId()) {
            SelectManager.getInstance().updateDataStatus(adapter.getDatas());
            adapter.notifyDataSetChanged();
        } else {
            getArguments().putParcelable("extra_data", group);
            parentGroup = group;
            setUiValue();
        }
    }

    private void setUiValue(){
        if(TextUtils.isEmpty(parentGroup.getMtypeName())) {
            mListener.setTitle(parentGroup.getMainName());
        } else {
            mListener.setTitle(parentGroup.getMainName() + " " + parentGroup.getMtypeName());
        }
        // These scenes, and any group whose PGID is 0, choose content from the member types of the
        // group type; all other groups use the group's own MtypeId.
        if(mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerGroup || mListener.getSceneDataType() == ContactSceneDataType.AddInnerGroup
                || parentGroup.getPGID() == 0){
            // Old tabs are removed from the container, and the reused tab group is emptied after
            // its children are passed to removeAllSkinView.
            tabContainer.removeAllViews();
            if (menuGroup != null) {
                removeAllSkinView(menuGroup);
                menuGroup.removeAllViews();
            }
            List<MemberType> list= DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(parentGroup.getGTypeID());
            // With two or more types only tabs are built here; the list is loaded when a tab
            // becomes checked and onCheckedChanged runs.
            if (list != null && list.size() > 1) {
                initTabGroup(list);
            } else if (list != null && list.size() == 1) {
                // The flag is true only for the SendInfoInnerGroup scene.
                List<IContactBook> data = MemberBiz.getMembersAndGrpPermission( parentGroup, list.get(0), mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerGroup);
                SelectManager.getInstance().updateDataStatus(data);
                FragmentBiz.refreshDatas( getActivity(), adapter, indexBar, data);
            } else {
                List<Member> members = MemberBiz.getMembers(parentGroup);
                List<IContactBook> data;
                // A null or empty result becomes an empty list, so the adapter shows its empty
                // row.
                if(members == null || members.size() <= 0) {
                    data = new ArrayList<>();
                } else {
                    // Copies the members into a list typed as IContactBook for the adapter.
                    data = new ArrayList<IContactBook>(members);
                }
                SelectManager.getInstance().updateDataStatus(data);
                FragmentBiz.refreshDatas( getActivity(), adapter, indexBar, data);
            }
        }else {
            tabContainer.removeAllViews();
            // The fixed member type of the group filters the list, and no tabs are shown.
            filterByMtypeId(parentGroup.getMtypeId());
        }
    }

    /**
     * The tab group is created once and refilled on later calls; it can be added again because
     * setUiValue emptied tabContainer first. This fragment is passed in for the tab callbacks.
     */
    void initTabGroup( List<MemberType> list ) {
        if ( list != null && list.size() > 1 ) {
            if ( menuGroup == null ) {
                menuGroup = FragmentBiz.createGroupTabGroup( tabContainer.getContext() );
            }
            FragmentBiz.createGroupTabItemsForSelect( tabContainer.getContext(), menuGroup, list, this, this );
            tabContainer.addView( menuGroup );
        }
    }

    @Override
    public void filterList(float ratio, int index, String letter, boolean isTouching) {
        try {
            // Adds the header count to the section's adapter position; exceptions here are
            // silently ignored.
            int position = adapter.getPositionForSection(index);
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The tab container is always a header, so a raw position of 0 becomes -1 and is
            // ignored.
            position = position - mListView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            if (adapter.isEmptyView(position)) {
                return;
            }
            IContactBook mem = (IContactBook) adapter.getItem(position);
            // Grouped entries open ContactPersonNoCacheActivity with the group id, the entry's
            // type id and its title. Single choice passes 1 and waits for a result; multi choice
            // passes 2 and expects none.
            if(mem instanceof MemberBiz.SpecIContactBook){
                MemberBiz.SpecIContactBook member = (MemberBiz.SpecIContactBook) mem;
                if(mListener.isSingleChoice()) {
                    Intent intent = ContactPersonNoCacheActivity.Companion.newIntent( getActivity(), parentGroup.getGID(), member.mTypeId,
                            1, member.title);
                    startActivityForResult(intent, REQUEST_FOR_MEMBER_RESULT);
                }else{
                    Intent intent = ContactPersonNoCacheActivity.Companion.newIntent( getActivity(), parentGroup.getGID(),
                       member.mTypeId, 2, member.title);
                    startActivity(intent);
                }
            }else {
                if(!mListener.isSingleChoice()) {
                    // Relies on the row's tag being a ContactAdapter.ViewHolder; performClick lets
                    // the checkbox's own handler change the selection.
                    ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder) view.getTag();
                    holder.mCheckBox.performClick();
                } else{
                    // In single choice only Member entries reach the host; other entry kinds are
                    // ignored.
                    if(mem instanceof Member) {
                        mListener.onMemberClick((Member )mem);
                    }
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FOR_MEMBER_RESULT) {
            try {
                // The picked member comes back as JSON under "extra_data"; a missing extra or a
                // parse error is only printed.
                Member member = FastJsonKt.toObject(data.getStringExtra("extra_data"), Member.class);
                mListener.onMemberClick(member);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In a radio group, switching tabs also fires an unchecked event for the old tab; only the
        // checked one triggers a load, so the data loads once.
        if (isChecked) {
            try {
                MemberType type = (MemberType) buttonView.getTag();
                filterByMtype(type);
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }
    }

    private void filterByMtypeId(long id) {
        // Loads plain members of one type, without the permission entries that filterByMtype can
        // add.
        List<Member> members = MemberBiz.getMembers(parentGroup, id);
        SelectManager.getInstance().updateDataStatus(members);
        FragmentBiz.refreshDatas( getActivity(), adapter, indexBar, members);
    }

    private void filterByMtype(MemberType type){
        // Same query as the single-type case in setUiValue, with the flag true only for the
        // SendInfoInnerGroup scene.
        List<IContactBook> data = MemberBiz.getMembersAndGrpPermission(parentGroup, type,
                  mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerGroup);
        SelectManager.getInstance().updateDataStatus(data);
        FragmentBiz.refreshDatas( getActivity(), adapter, indexBar, data );
    }
}
