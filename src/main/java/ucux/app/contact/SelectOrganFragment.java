/*
 * Shows the host's organization contact books as an indexed, sticky-header list that the user
 * picks from, with the host activity acting as the source of data and the receiver of choices.
 * onAttach casts the activity to SelectManager.ISelectInterActionWithPM and registers on the event
 * bus, so findViews (run from onCreateView) can read the selection mode and books from it.
 * Bottom-bar events uncheck entries in the adapter. When built with the flag set, an extra header
 * row forwards clicks to the host's recent-session handler. The header shifts every list position
 * by one, so the index bar and item clicks correct for it.
 */
package ucux.app.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IContactBook;

public class SelectOrganFragment extends Fragment implements IIndexBarFilter, AdapterView.OnItemClickListener {

    /**
     * Read from the arguments in onCreate; decides whether the recent-session header row exists
     * and which title onResume sets.
     */
    boolean containsRecentSession;
    /**
     * Holds the host activity cast in onAttach; the cast throws ClassCastException if the host
     * does not implement the interface.
     */
    SelectManager.ISelectInterActionWithPM mListener;

    /**
     * The flag travels in the arguments Bundle under "extra_boolean", so a fragment the framework
     * recreates keeps the same value.
     */
    public static SelectOrganFragment newInstance(boolean containsRecentSession) {
        SelectOrganFragment fragment = new SelectOrganFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_boolean", containsRecentSession);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to false, meaning no header row.
            containsRecentSession = bundle.getBoolean("extra_boolean", false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (SelectManager.ISelectInterActionWithPM) activity;
        EventCenter.registerEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any exception from unregistering is printed and swallowed, so detach still completes.
        try {
            AppUtil.unregistEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on every resume, so it is restored whenever this fragment comes
        // back to the front.
        if(containsRecentSession){
            mListener.setTitle("发起聊天");
        } else {
            mListener.setTitle("通讯录");
        }
    }

    /**
     * Bottom-bar removal of a contact clears that contact's checked state in this list.
     */
    @Subscriber(tag = "EVENT_BOTTOM_DELETE_CONTACT")
    public void onBottomDelItem(IContactBook iContactBook) {
        adapter.unSelectItem(iContactBook);
    }

    /**
     * The String payload is not used; every entry is unchecked.
     */
    @Subscriber(tag = "EVENT_BOTTOM_CLEAR")
    public void onBottomClear(String empty) {
        adapter.unSelectAll();
    }

    StickyListHeadersListView mListView;
    IndexBarView indexBar;
    TextView floatText;
    ContactAdapter adapter;
    View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused; on later calls it is detached from its old
        // parent first, since a View with a parent cannot be attached again.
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
        prepareHeader();

        indexBar = mRootView.findViewById(R.id.index_bar);
        indexBar.setIndexBarFilter(this);

        floatText = mRootView.findViewById(R.id.floating_textview);
        TextView textView = mRootView.findViewById(R.id.empty_view);
        mListView.setEmptyView(textView);
        textView.setText("你还没有任何联系人信息哦。");

        ContactAdapter.AdapterState sceneState;
        // Single choice gives Normal state; otherwise the AllButGroup scene gives EditButNoGroup,
        // and every other scene gives Edit.
        if (mListener.isSingleChoice()) {
            sceneState = ContactAdapter.AdapterState.Normal;
        } else if (mListener.getSceneDataType() == ContactSceneDataType.AllButGroup) {
            sceneState = ContactAdapter.AdapterState.EditButNoGroup;
        } else {
            sceneState = ContactAdapter.AdapterState.Edit;
        }
        adapter = new ContactAdapter(getActivity(), mListener.getOrganBooks(),sceneState);
        adapter.setEmptyView(true, "无联系人信息");
        mListView.setAdapter(adapter);

        // Rebuilds the index bar's letters from the sections the adapter now holds.
        FragmentBiz.refreshIndexBar(adapter, indexBar);
    }

    /**
     * Reuses the contact row layout for a fixed navigation row and adds it as a list header; it is
     * skipped unless containsRecentSession is true.
     */
    private void prepareHeader() {
        if(!containsRecentSession) {
            return;
        }
        final ContactAdapter.ViewHolder viewHolder = new ContactAdapter.ViewHolder();
        View mContainer = getActivity().getLayoutInflater().inflate( R.layout.adapter_contact_list, null );
        viewHolder.bindViews(mContainer);
        mListView.addHeaderView(mContainer);
        // Hides the checkbox and detail views and shows the icon and arrow, so the row cannot be
        // selected like a contact.
        viewHolder.mCheckBox.setVisibility(View.GONE);
        viewHolder.mCheckBox.setOnClickListener(null);
        viewHolder.mHeadImg.setVisibility(View.VISIBLE);
        viewHolder.mHeadImg.setImageResource(R.drawable.skin_mine_msg);
        viewHolder.mNameText.setText("最近聊天");
        viewHolder.mOtherText.setVisibility(View.GONE);
        viewHolder.mOtherText2.setVisibility(View.GONE);
        viewHolder.mDevStateImg.setVisibility(View.GONE);
        viewHolder.mRemarkText.setVisibility(View.GONE);
        viewHolder.mRightArrow.setVisibility(View.VISIBLE);

        // The row handles its own click; onItemClick ignores it because its adjusted position is
        // negative.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRecentSessionClick();
            }
        });
    }

    @Override
    public void filterList(float ratio, int index, String letter, boolean isTouching) {
        try {
            // Adapter positions exclude headers, so the header count is added. Example: with the
            // recent row present and a section starting at adapter position 5, setSelection(6) is
            // called.
            int position = adapter.getPositionForSection(index);
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts to an adapter position. Example: a click on the recent row arrives as 0 and
            // becomes -1, so the method returns.
            position = position - mListView.getHeaderViewsCount();
            if(position < 0){
                return ;
            }
            // The placeholder row shown for an empty list is not a contact.
            if(adapter.isEmptyView(position)){
                return;
            }
            IContactBook iContactBook = (IContactBook) adapter.getItem(position);
            mListener.onOrganClick(iContactBook);
        } catch (Exception ex) {
            // Failures, including a failed cast of the item, are shown to the user rather than
            // thrown.
            ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

}
