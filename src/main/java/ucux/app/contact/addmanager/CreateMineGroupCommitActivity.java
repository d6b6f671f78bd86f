/*
 * Second step of creating a personal group. It shows the name and category passed from the first
 * step and lets the user choose either a parent organization (category 1 only) or a region. It
 * then posts a new Groups through GroupBiz.addGroupAsync. With a parent chosen, the post is a
 * StaffGroup carrying the parent's GID and zero region; otherwise a region is required and the
 * scene is SocialGroup. The two pickers reply through onActivityResult under request codes 200 and
 * REQUEST_CODE_REGION, and success sets RESULT_OK so the first step finishes too.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.activitys.SelectRegionActivity;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.PBBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.base.ApiResponseErrorListener;

public class CreateMineGroupCommitActivity extends BaseActivityWithSkin implements View.OnClickListener {
    ImageView headImg;
    TextView nameText;
    RelativeLayout upOrganLayout;
    TextView upJgText;
    TextView typeText;
    SwitchButton tjCheck;

    RelativeLayout regionLayout;
    TextView regionText;
    /**
     * 0 means no region selected; onCommitClick refuses that unless a parent group is set.
     */
    long regionId;

    TextView rightText;
    String groupName;
    int typeId;

    /**
     * Set only from the organization-search result under request code 200.
     */
    Groups parentGroup;
    /**
     * Passed unchanged to addGroupAsync; nothing in this class assigns it.
     */
    String adminStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_create_mine2);

            applyThemeColorStatusBar();
            // Extras are read first because initByType uses groupName and typeId.
            initExtras();
            initViews();
            initByType();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    //I.Inits
    private void initExtras() {
        Intent intent = getIntent();
        groupName = intent.getStringExtra("extra_string");
        // A missing type gives 0, which initByType treats like any value other than 1, as an
        // interest group.
        typeId = intent.getIntExtra("extra_type", 0);
    }

    /**
     * Adds the exit animation to every finish call on this activity.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView titleTV = (TextView)findViewById(ucux.bl.R.id.navTitle);
        titleTV.setText("创建群组");

        rightText = (TextView) findViewById(ucux.app.R.id.navMore);
        rightText.setOnClickListener(this);
        rightText.setText("完成");

        headImg = (ImageView) findViewById(com.ucuxin.ucuxin.R.id.head_img);
        nameText = (TextView) findViewById(com.ucuxin.ucuxin.R.id.name_text);
        typeText = (TextView) findViewById(ucux.app.R.id.type_text);
        upJgText = (TextView) findViewById(ucux.app.R.id.up_jg_text);
        tjCheck = (SwitchButton) findViewById(ucux.app.R.id.tj_check);

        upOrganLayout = (RelativeLayout) findViewById(ucux.app.R.id.lot_up_organ);
        upOrganLayout.setOnClickListener(this);

        regionLayout = (RelativeLayout) findViewById(ucux.app.R.id.r_lot_region);
        regionLayout.setOnClickListener(this);
        regionText = (TextView) findViewById(ucux.app.R.id.region_text);
    }

    private void initByType(){
        nameText.setText(groupName);
        // Only category 1 shows the parent-organization row, so other groups can only pick a
        // region.
        if(typeId == 1){
            headImg.setImageResource(ucux.app.R.drawable.skin_ph_home_company);
            typeText.setText("企业");
            upOrganLayout.setVisibility(View.VISIBLE);
        }else {
            headImg.setImageResource(ucux.app.R.drawable.placeholder_group);
            typeText.setText("兴趣群");
            upOrganLayout.setVisibility(View.GONE);
        }
    }

    //II.Actions
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.lot_up_organ) {
                // Request code 200 is matched in onActivityResult to store the chosen parent
                // group.
                IntentUtil.runSearchSchoolByCreateActy(this, CreateGroupScene.StaffGroup,
                        SearchGroupScene.Company, 200);
            }else if(id == ucux.app.R.id.navMore) {//完成
                onCommitClick();
            }else if(id == ucux.app.R.id.r_lot_region){//省市区
                IntentUtil.runSelectRegionActy(this,SelectRegionActivity.REQUEST_CODE_REGION);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onCommitClick() throws UxException {
        long pgid = 0;
        // With a parent, the region is cleared so the post carries RID 0 and an empty RName.
        // Without one, a zero regionId throws and nothing is sent.
        if(parentGroup != null){
            pgid = parentGroup.getGID();
            regionId = 0;
            regionText.setText("");
        }else {
            if(regionId == 0){
                throw new UxException("请选择所在区域。");
            }
        }
        Groups post = new Groups();
        post.setPGID(pgid);
        post.setName(groupName);
        post.setRecommend(tjCheck.isChecked());
        post.setRID(regionId);
        post.setRName(regionText.getText().toString());

        final SweetAlertDialog sad = AppUtil.showLoading(this, "正在提交信息，请稍后...");
        // The scene follows pgid: any positive parent id gives StaffGroup, and 0 gives
        // SocialGroup.
        GroupBiz.addGroupAsync(pgid > 0? CreateGroupScene.StaffGroup : CreateGroupScene.SocialGroup
                , post, adminStr,
                new PBBiz.OnBizSuccessNotify() {
                    @Override
                    public void OnSuccessNotify() {
                        // The result is set before finishing so the first step's onActivityResult
                        // sees RESULT_OK and closes as well.
                        setResult(RESULT_OK);
                        AppUtil.toSuccessAndFinish(CreateMineGroupCommitActivity.this, sad, "创建成功！");
                    }
                }, new ApiResponseErrorListener() {
                    @Override
                    public void onApiResponseError(Throwable ex) {
                        // On failure the loading dialog shows the error and the screen stays open
                        // for another try.
                        AppUtil.toError(sad, ex);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        try {
            switch (requestCode) {
                case 200:
                    parentGroup = data.getParcelableExtra("extra_data");
                    upJgText.setText(parentGroup.getMainName());
                    // Once a parent is chosen the region row is hidden, because commit ignores
                    // region for grouped posts.
                    regionLayout.setVisibility(View.GONE);
                    break;
                case SelectRegionActivity.REQUEST_CODE_REGION://省市区县
                    String region = data.getStringExtra("extra_string2");
                    // A missing id gives 0, which leaves commit blocked until a region is chosen.
                    regionId = data.getLongExtra("extra_data",0);
                    regionText.setText(region);
                    break;
            }
        } catch (Exception ex) {}
    }
}
