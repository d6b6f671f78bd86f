/*
 * Loads the members of one group chat and lists their names. The member objects are kept in
 * mMembers at the same positions as the names in the adapter. A tap maps the row position back to
 * mMembers. Only when the screen was opened to pick a member does the tap return that member and
 * close. An empty view shows whenever no members are held after a load or a failed load.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.pm.PMSMembers;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.util.AppUtil;

/**
 * The members of a group chat ("PMSID"). Opened with "SEMDMEMBER", a tapped member is handed back
 * (for an @ mention) as "GroupMemberUID" and "GroupMemberName" with RESULT_OK.
 */
public class GroupNumberListActivity extends BaseActivityWithSkin implements AdapterView.OnItemClickListener {

    long mPmsId;
    boolean mSendMember;
    ListView mListView;
    View emptyView;
    /**
     * Runs in step with the adapter's items: index i here is the member whose name is row i, and
     * onItemClick relies on that.
     */
    final List<PMSMembers> mMembers = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup goes to AppUtil.onActivityLoadError instead of crashing the
        // activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_number_list);
            applyThemeColorStatusBar();
            // The group id is 0 when the extra is absent. The key "SEMDMEMBER" is read with that
            // spelling and must match the caller's key.
            mPmsId = getIntent().getLongExtra("PMSID", 0L);
            mSendMember = getIntent().getBooleanExtra("SEMDMEMBER", false);

            findViewById(ucux.bl.R.id.navBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText(mSendMember ? "选择提醒的人" : "群成员");
            mListView = findViewById(R.id.lv_member);
            emptyView = findViewById(R.id.v_empty);
            // Starts empty; rows arrive only in onNext.
            mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            loadMembers();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void loadMembers() {
        addSubscription(PmApi.getGrpPMSMembers(mPmsId, 0L)
                .compose(new ApiScheduler<List<PMSMembers>>())
                .subscribe(new Subscriber<List<PMSMembers>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed load the empty view shows only if nothing was loaded
                        // before, so earlier rows stay visible alongside the error message.
                        emptyView.setVisibility(mMembers.isEmpty() ? View.VISIBLE : View.GONE);
                        AppUtil.showExceptionMsg(GroupNumberListActivity.this, e);
                    }

                    @Override
                    public void onNext(List<PMSMembers> members) {
                        // Both lists are cleared together, so each result replaces the last and
                        // the two stay aligned. A null result leaves the list empty.
                        mMembers.clear();
                        mAdapter.clear();
                        if (members != null) {
                            for (PMSMembers member : members) {
                                mMembers.add(member);
                                mAdapter.add(member.getName());
                            }
                        }
                        emptyView.setVisibility(mMembers.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In plain viewing mode a tap does nothing.
        if (!mSendMember) {
            return;
        }
        // No header views are added to this list, so position indexes mMembers directly.
        PMSMembers member = mMembers.get(position);
        Intent data = new Intent();
        // The user id is sent as a string.
        data.putExtra("GroupMemberUID", String.valueOf(member.getUID()));
        data.putExtra("GroupMemberName", member.getName());
        setResult(RESULT_OK, data);
        finish();
    }
}
