/*
 * Lists a group's members in a sticky-header list with an alphabet index bar, hosted in a single
 * fragment. The activity reads the Groups from "extra_data" and adds the fragment only on first
 * creation. The fragment rebuilds its content when an event-bus update for the same group id
 * arrives. If the group's type defines more than one member type, a radio tab row is put in the
 * list header, and checking a tab reloads the list with only that type. Otherwise all members are
 * shown at once. Group managers also get an add button that opens the add-member flow.
 */
package ucux.app.contact;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;

public class GroupMemeberListActivity extends BaseActivityWithSkin {

    Groups groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_layout_only_group_item);
            applyThemeColorStatusBar();
            groups = getIntent().getParcelableExtra("extra_data");
            // A missing group is turned into a UxException, so the catch shows the load-error
            // screen instead of an empty list.
            if (groups == null){
                throw new UxException("获取数据失败");
            }
            // On recreation the fragment manager restores the existing fragment. Adding it again
            // would stack a second copy.
            if (savedInstanceState == null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.guidContent, MemeberFragment.getInstance(groups));
                ft.commit();
            }
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Handles clicks on the navigation bar, index-bar jumps, item taps and tab checks. It keeps
     * the group in its arguments so the group survives recreation.
     */
    public static class MemeberFragment extends Fragment implements View.OnClickListener,
        IIndexBarFilter, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{

        StickyListHeadersListView mListView;
        IndexBarView indexBar;
        TextView floatText;
        TextView titleText;
        LinearLayout tabContainer;
        RadioGroup menuGroup;

        Groups parentGroup;
        ContactAdapter adapter;

        public static MemeberFragment getInstance(Groups parentGroup){
            MemeberFragment f = new MemeberFragment();
            Bundle b = new Bundle();
            b.putParcelable("extra_data", parentGroup);
            f.setArguments(b);
            return f;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Registration lasts from attach to detach, so updateMember can fire while no view
            // exists yet.
            AppUtil.registEventBus(this);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            AppUtil.unregistEventBus(this);
        }


        @Subscriber(tag = "CONTACT_MEMBER_LIST_UPDATED")
        public void updateMember(Long group) {
            try {
                // Reacts only to updates for this fragment's group id. A null id, or a parentGroup
                // not yet read in findViews, throws, and the exception is only logged.
                if (group.longValue() == parentGroup.getGID()) {
                    setUiValue();
                }
            } catch (Exception e) {
                Log.d("群成员列表异常", ContentsKt.getFriendlyMessage(e));
            }
        }

        /**
         * The root view is inflated once and reused across view recreation. Before reuse it is
         * detached from its old parent, because a view can have only one parent.
         */
        View mRootView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.activity_sticky_index_list, container, false);
                findViews();
            } else {
                if (mRootView.getParent() != null) {
                    ((ViewGroup) mRootView.getParent()).removeView(mRootView);
                }
            }
            return mRootView;
        }

        private void findViews() {
            // parentGroup is first set here, so every method that uses it depends on findViews
            // having run.
            parentGroup = getArguments().getParcelable("extra_data");
            View backView = mRootView.findViewById(ucux.bl.R.id.navBack);
            backView.setOnClickListener(this);

            titleText = (TextView)mRootView.findViewById(ucux.bl.R.id.navTitle);
            titleText.setText("群成员");

            View moreView = mRootView.findViewById(R.id.navMore);
            if(moreView instanceof TextView){
                TextView moreText = (TextView)moreView;
                // Only group managers see the add action. For everyone else it is hidden and has
                // no listener.
                if(ContactsBiz.isGroupManager(parentGroup.getGID())){
                    moreText.setVisibility(View.VISIBLE);
                    moreText.setText("添加");
                    moreText.setOnClickListener(this);
                }else{
                    moreText.setVisibility(View.GONE);
                }
            }

            mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.list_view);
            mListView.setOnItemClickListener(this);

            // This empty container is a list header that later holds the tab row. Headers shift
            // list positions, which is why filterList and onItemClick adjust by
            // getHeaderViewsCount.
            tabContainer = new LinearLayout(getActivity());
            mListView.addHeaderView(tabContainer);

            indexBar = (IndexBarView) mRootView.findViewById(R.id.index_bar);
            indexBar.setIndexBarFilter(this);

            floatText = (TextView) mRootView.findViewById(R.id.floating_textview);

            adapter = new ContactAdapter(getActivity());
            mListView.setAdapter(adapter);
            setUiValue();
        }

        /**
         * Rebuilds the content from scratch. It clears the header, removes the old radio group
         * from the activity's skin tracking, then empties the group before any tabs are added
         * again. With more than one member type only the tabs are rebuilt here, and the list is
         * refilled through onCheckedChanged.
         */
        private void setUiValue() {
            long gTypeId = parentGroup.getGTypeID();
            List<MemberType> types = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId);
            tabContainer.removeAllViews();
            if (menuGroup != null) {
                if (getActivity() instanceof BaseActivityWithSkin) {
                    ((BaseActivityWithSkin) getActivity()).removeAllSkinView(menuGroup);
                }
                menuGroup.removeAllViews();
            }
            if (types != null && types.size() > 1) {
                initTabGroup(types);
            } else {
                List<Member> members = MemberBiz.getMembers(parentGroup);
                FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, members);
            }
        }

        /**
         * The RadioGroup is created once and reused on later refreshes. Its items are recreated
         * each time, and the activity is passed for skinning only when it is a
         * BaseActivityWithSkin.
         */
        void initTabGroup(List<MemberType> types) {
            if (types != null && types.size() > 1) {
                if (menuGroup == null) {
                    menuGroup = FragmentBiz.createGroupTabGroup(tabContainer.getContext());
                }

                if (getActivity() instanceof BaseActivityWithSkin) {
                    FragmentBiz.createGroupTabItems(tabContainer.getContext(), menuGroup, types, this, ((BaseActivityWithSkin) getActivity()));
                } else {
                    FragmentBiz.createGroupTabItems(tabContainer.getContext(), menuGroup, types, this, null);
                }

                tabContainer.addView(menuGroup);
            }

        }

        @Override
        public void filterList(float ratio, int sectionIndex, String sectionTitle, boolean isScrolling) {
            try {
                // Turns the index-bar section into an adapter position, then adds the header count
                // to get the list position. For example, with one header, section start 5 scrolls
                // to row 6. Failures are ignored.
                int section = adapter.getPositionForSection(sectionIndex);
                mListView.setSelection(section + mListView.getHeaderViewsCount());
            } catch (Exception e) {

            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == ucux.bl.R.id.navBack) {
                    getActivity().finish();
                }else if (v.getId() == R.id.navMore) {
                    IntentUtil.runGroupAddMemberActivity(getActivity(), parentGroup);
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Turns the list position into an adapter position. A negative result means the
                // header was tapped, so nothing opens.
                position -= mListView.getHeaderViewsCount();
                if (position < 0) return;
                Member m = (Member) adapter.getItem(position);
                ContactDetailMgr.runMemberDetailActy(getActivity(),m.getGID(), m.getUID(), m.getMID());
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each tab carries its MemberType as the view tag. Only the newly checked tab triggers
            // a reload, which ignores the uncheck call for the previous tab.
            if (isChecked) {
                try {
                    long mtypeId = ((MemberType) buttonView.getTag()).getMTypeID();
                    filterByMtypeId(mtypeId);
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(this, e);
                }
            }
        }

        private void filterByMtypeId(long mtypeId) {
            List<Member> members = MemberBiz.getMembers(parentGroup, mtypeId);
            FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, members);
        }
    }
}
