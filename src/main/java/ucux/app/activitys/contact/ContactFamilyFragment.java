/*
 * Loads the user's family members from SnsApi and groups them into one row per child for a
 * ContactFamilyAdapter. The adapter calls back into this fragment for adding, deleting and
 * clicking parents. Only one load runs at a time: loadFamilies cancels the previous subscription
 * before it starts another, and onDestroyView cancels the last one. onDestroyView also unregisters
 * from the event bus joined in onCreateView. The empty view's text follows the load state:
 * loading, nothing found, or failed.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.entity.ContactRelationDisplay;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.util.AppUtil;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.contact.content.ContactEvent;

/**
 * The user's family from the server, one row per child with the child's parents (the members whose
 * ChildMID is the child's MID). Adding a parent opens AddGuardianParent for the child, and the list
 * loads again when a member list changes; a long press on a parent removes it after asking; a click
 * opens the parent's details.
 */
public class ContactFamilyFragment extends Fragment implements ContactFamilyAdapter.ContactFamilyOpListener {

    private ContactFamilyAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * The running family load, kept so a newer load or onDestroyView can cancel it; it stays null
     * until the first load.
     */
    private Subscription mSubscription;

    public static ContactFamilyFragment newInstance() {
        return new ContactFamilyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_family, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        mEmptyView = (TextView) view.findViewById(R.id.empty_view);
        listView.setEmptyView(mEmptyView);
        mAdapter = new ContactFamilyAdapter(getContext());
        mAdapter.setContactFamilyOpListener(this);
        listView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so member-list events only trigger
        // reloads while the view exists.
        EventCenter.registerEventBus(this);
        loadFamilies();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventCenter.unregisterEventBus(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Every member-list update reloads the whole family list, whatever group ID it carries.
     */
    @Subscriber(tag = ContactEvent.EVENT_CONTACT_MEMBER_LIST_UPDATED)
    private void onMemberListUpdated(Long gid) {
        loadFamilies();
    }

    private void loadFamilies() {
        mEmptyView.setText("正在加载...");
        // Cancelling first stops a slow earlier response from arriving after a newer one and
        // overwriting its rows.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = SnsApi.getUserFamiliesAsync()
                .compose(new ApiScheduler<List<UserFamilyMember>>())
                .subscribe(new ApiSubscriber<List<UserFamilyMember>>() {
                    @Override
                    public void onNext(List<UserFamilyMember> members) {
                        mEmptyView.setText("暂无家属");
                        // replaceAll swaps in the whole row list; the text set just before only
                        // shows, as the ListView's empty view, when that list is empty.
                        mAdapter.replaceAll(toRows(members));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmptyView.setText("加载失败");
                        AppUtil.showExceptionMsg(getContext(), e);
                    }
                });
    }

    /**
     * A member with ChildMID 0 is taken as a child, and every member whose ChildMID equals that
     * child's MID becomes one of its parents. Example: A(MID 5, ChildMID 0), B(MID 7, ChildMID 5)
     * and C(MID 8, ChildMID 5) give one row, child A with parents B and C. A member whose ChildMID
     * matches no child's MID appears in no row.
     */
    private static List<ContactRelationDisplay> toRows(List<UserFamilyMember> members) {
        List<ContactRelationDisplay> rows = new ArrayList<>();
        // A null response gives no rows, so the list shows its empty view.
        if (members == null) {
            return rows;
        }
        for (UserFamilyMember child : members) {
            if (child.getChildMID() != 0) {
                continue;
            }
            List<UserFamilyMember> parents = new ArrayList<>();
            for (UserFamilyMember member : members) {
                if (member.getChildMID() == child.getMID()) {
                    parents.add(member);
                }
            }
            rows.add(new ContactRelationDisplay(child, parents));
        }
        return rows;
    }

    @Override
    public void onAddParent(UserFamilyMember contact) {
        // AddGuardianParent reads the child as a Member (its GID and MID) from the JSON.
        startActivity(new Intent(getContext(), AddGuardianParent.class)
                .putExtra("extra_data", FastJsonKt.toJson(contact)));
    }

    /**
     * Only asks; the removal itself runs in deleteParent after the user taps the confirm button.
     */
    @Override
    public void onPreDeleteParent(final UserFamilyMember child, final UserFamilyMember parent) {
        AppUtil.showPromptMsg(getContext(), "删除家长",
                String.format("确定将%s从%s的家长中删除？", parent.getName(), child.getName()),
                "取消", "删除", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        deleteParent(child, parent);
                    }
                });
    }

    /**
     * On success the loading dialog closes and only the adapter drops the parent, with no reload
     * from the server; on error the dialog and exception go to AppUtil.toError.
     */
    private void deleteParent(UserFamilyMember child, final UserFamilyMember parent) {
        final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在处理,请稍后...");
        SnsApi.removeParentAsync(parent.getMID(), child.getMID())
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        dialog.dismiss();
                        mAdapter.deleteParent(parent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }
                });
    }

    @Override
    public void onParentClick(UserFamilyMember parent) {
        // The parent's GID, UID and MID together choose which member's details open.
        ContactDetailMgr.runMemberDetailActy(getContext(), parent.getGID(), parent.getUID(), parent.getMID());
    }
}
