/*
 * Shows a screen about notification send permissions, with rows for all staff and all parents and
 * labels for their counts. initViews reads the Groups from "extra_data", sets the title and wires
 * click listeners on the back button and both rows. onClick acts only on the back button, which
 * closes the screen.
 */
package ucux.app.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class GroupSpecialAllMemeberActivity extends BaseActivityWithSkin implements View.OnClickListener {

    TextView  staffCnt;
    TextView studentCnt;
    Groups mGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_all_special_send);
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

    /**
     * The group is read before the views are bound. It is null if the caller did not pass one
     * under "extra_data".
     */
    private void initViews() {
        mGroups = getIntent().getParcelableExtra("extra_data");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView title = (TextView) findViewById(ucux.bl.R.id.navTitle);
        title.setText("通知发送权限");

        findViewById(R.id.r_lot_all_staff).setOnClickListener(this);
        findViewById(R.id.r_lot_all_parent).setOnClickListener(this);
        staffCnt = (TextView) findViewById(R.id.tv_all_staff_cnt);
        studentCnt = (TextView) findViewById(R.id.tv_all_student_cnt);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        try {
            // Clicks on the staff and parent rows also arrive here but match no branch.
            if(v.getId() == ucux.bl.R.id.navBack){
                this.finish();
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

}
