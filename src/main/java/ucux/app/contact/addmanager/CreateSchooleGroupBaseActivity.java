/*
 * Abstract base screen for creating a group, either directly (with a school name and a region) or
 * under a parent group passed in the intent; `curType` picks the branch. `onCreate` reads the
 * extras, binds the views and then lets `initViews` configure them. When a parent group exists, an
 * admin row also opens a contact picker. Phase, grade and class picks fill `phaseModel`,
 * `gradeModel` and `classModel`. Their names are joined into a suggested group name unless the
 * user typed one (`flagAutoGName`). Subclasses implement `onCreateClick` and pass the built group
 * plus the comma-joined admin ids to `createAsync`, which submits it behind a loading dialog.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.SelectRegionActivity;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.PBBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.exception.UxException;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.enums.CreateGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.base.ApiResponseErrorListener;
import ucux.impl.IContactBook;

public abstract class CreateSchooleGroupBaseActivity extends BaseActivityWithSkin
        implements View.OnClickListener,
        GradeAndClassDialog.OnSelectListener {

    /**
     * Request codes for the screens this activity starts. The region picker uses
     * SelectRegionActivity.REQUEST_CODE_REGION, in onClick and in onActivityResult.
     */
    private static final int REQUEST_CODE_JYJD = 1;
    private static final int REQUEST_CODE_GNAME = 2;
    private static final int REQUEST_CODE_SELECT_ADMIN = 3001;
    //两个类型通用
    protected TextView titleText;
    protected EditText gNameET;
    protected TextView classText;
    protected TextView jyjdText;
    protected TextView regionText;

    //group所在类型
    protected TextView remarkLabel;//直属Group名称
    protected ClearableEditText cetRemark;//直属Group,String

    //-----直属Group时使用
    public static final int TYPE_CREATE_WITH_SCHOOL = 1;
    public static final int TYPE_CREATE_DIRECT = 2;

    /**
     * Read from "extra_type" and defaults to TYPE_CREATE_WITH_SCHOOL. Any value other than
     * TYPE_CREATE_DIRECT takes the school/parent-group branch in initViews.
     */
    protected int curType;//1为学校，2为直属
    ContactScene scene;
    ValueListApiModel phaseModel,gradeModel,classModel;
    boolean flagAutoGName=true;
    long regionId;

    RelativeLayout topLayout;//有父Group
    protected Groups parentGroup;//没有则为null
    ImageView headImg;
    TextView nameText;
    TextView descText;
    TextView adminText;
    protected CreateGroupScene createScene;

    RelativeLayout adminLayout;//学校教师组设置管理员
    String adminStr;
    String adminName;

    RelativeLayout remarkLayout;
    RelativeLayout tGroupNameLayout;
    protected ClearableEditText cetTGroupName;//教师组名称
    RelativeLayout phaseLayout;//年级班级
    RelativeLayout groupNameLayout;//班级名称
    RelativeLayout regionLayout;//所在区域
    RelativeLayout jyjdLayout;//教育阶段
    /**
     * `adminStr` starts empty, so a subclass that submits before any admin is picked passes ""
     * rather than null to `createAsync`.
     */
    public CreateSchooleGroupBaseActivity()
    {
        adminStr="";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_create_class);

            applyThemeColorStatusBar();

            // The order matters: `initViews` reads `curType` from `initExtras` and the layouts
            // from `findViews`, and the admin block below reads the `parentGroup` that
            // `initViewsByGroup` sets.
            initExtras();
            findViews();
            initViews();

            // `parentGroup` is only assigned in `initViewsByGroup`, so in direct mode it stays
            // null and the admin row is never wired up or made visible here.
            if (parentGroup != null) {
                adminLayout = (RelativeLayout) findViewById(ucux.app.R.id.admin_layout);
                adminText = (TextView) findViewById(ucux.app.R.id.admin_text);
                adminLayout.setVisibility(View.VISIBLE);
                adminLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The contact scene is built on the first tap and reused on later
                            // taps, scoped to the parent group's GID. The picked contacts come
                            // back under `REQUEST_CODE_SELECT_ADMIN`.
                            if(scene==null){
                                scene = new ContactScene();
                                scene.setMultiSelection(true);
                                scene.setClearSelected(false);
                                scene.setCloneSelected(true);
                                scene.setActionType(ContactSceneActionType.Return);
                                scene.setSceneType(ContactSceneDataType.AddInnerOrganButGroup);
                                scene.setPGID(parentGroup.getGID());
                            }

                            PBIntentUtl.runSelectContact(CreateSchooleGroupBaseActivity.this,
                                    scene, REQUEST_CODE_SELECT_ADMIN);
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(CreateSchooleGroupBaseActivity.this,e);
                        }
                    }
                });
            }

        }catch (Exception e){
            AppUtil.screenLoadError(this,e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras(){
        // With no "extra_integer" extra the scene falls back to `CreateGroupScene.Other`, and with
        // no "extra_type" extra the screen runs in with-school mode.
        createScene=CreateGroupScene.valueOf(getIntent().getIntExtra("extra_integer",CreateGroupScene.Other.getValue()));
        curType=getIntent().getIntExtra("extra_type",TYPE_CREATE_WITH_SCHOOL);
    }

    private void findViews(){
        // Only back, done and region get this activity as their click listener here.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView navMore=(TextView)findViewById(ucux.app.R.id.navMore);
        titleText=(TextView)findViewById(ucux.bl.R.id.navTitle);
        navMore.setText("完成");
        navMore.setOnClickListener(this);

        topLayout=(RelativeLayout)findViewById(ucux.app.R.id.top_layout);

        remarkLayout=(RelativeLayout)findViewById(ucux.app.R.id.lot_remark);
        jyjdLayout=(RelativeLayout)findViewById(ucux.app.R.id.jyjd_layout);
        phaseLayout=(RelativeLayout)findViewById(ucux.app.R.id.phase_layout);

        groupNameLayout =(RelativeLayout)findViewById(ucux.app.R.id.group_name_layout);
        tGroupNameLayout=(RelativeLayout)findViewById(ucux.app.R.id.lot_t_group_name_layout);

        remarkLabel=(TextView)findViewById(ucux.app.R.id.tv_remark_label);
        cetRemark=(ClearableEditText)findViewById(ucux.app.R.id.cet_remark);
        cetTGroupName=(ClearableEditText)findViewById(ucux.app.R.id.cet_t_group_name);

        regionLayout=(RelativeLayout)findViewById(ucux.app.R.id.r_lot_region);
        regionLayout.setOnClickListener(this);
        regionText=(TextView)findViewById(ucux.app.R.id.region_text);
    }


    /**
     * Subclasses override this and call super first, so the branch setup and the three text views
     * are bound before they adjust visibility.
     */
    protected void initViews(){
        if(curType == TYPE_CREATE_DIRECT){
            initViewsByDirect();
        }else{
            // The region row is hidden in school mode, so `regionId` stays 0 there. `createAsync`
            // only demands a region in direct mode.
            regionLayout.setVisibility(View.GONE);
            initViewsByGroup();
        }
        jyjdText=(TextView)findViewById(ucux.app.R.id.jyjd_text);
        classText=(TextView)findViewById(ucux.app.R.id.class_text);
        gNameET =(EditText)findViewById(ucux.app.R.id.et_group_name);
    }

    protected void initViewsByDirect(){
            remarkLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            // The school name is prefilled from the "EXTRA_EXTRA" string and stays editable;
            // `createAsync` later copies it into the group description.
            String remark = getIntent().getStringExtra("EXTRA_EXTRA");
            remarkLabel.setText("学校名称");
            cetRemark.setText(remark);
            cetRemark.setHint("请输入学校名称");
    }

    protected void initViewsByGroup(){
            remarkLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            // `setGroupValue` dereferences the group, so this branch needs a `Groups` parcelable
            // under "extra_data".
            parentGroup = getIntent().getParcelableExtra("extra_data");
            setGroupValue(parentGroup);
    }

    private void setGroupValue(Groups group){
        headImg =(ImageView)findViewById(com.ucuxin.ucuxin.R.id.head_img);
        nameText=(TextView)findViewById(com.ucuxin.ucuxin.R.id.name_text);
        descText=(TextView)findViewById(ucux.app.R.id.desc_text);

        ImageLoader.load(group.getHead(), headImg,group.getDefResId());
        nameText.setText(group.getMainName());
        // The description line is hidden when the group has no region name, and shows that name
        // otherwise.
        if(TextUtils.isEmpty(group.getRName()))
            descText.setVisibility(View.GONE);
        else
            descText.setText(group.getRName());

    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View view) {
        try {
            int id=view.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.navMore) {
                onCreateClick();
            } else if (id == ucux.app.R.id.jyjd_layout) {
                onJYJDClick();
            } else if (id == ucux.app.R.id.phase_layout) {
                onClassClick();
            } else if (id == ucux.app.R.id.group_name_layout) {
                onGroupNameClick();
            }else if (id == ucux.app.R.id.r_lot_region) {
                IntentUtil.runSelectRegionActy(this, SelectRegionActivity.REQUEST_CODE_REGION);
            }
        } catch (Exception e){
            // Exceptions from any handler, including the `UxException` validation errors thrown by
            // `onCreateClick`, are shown as a message rather than crashing the screen.
            AppUtil.showExceptionMsg(this,e);
        }
    }

    /**
     * Implementations validate their input, throw `UxException` with the text to show, and
     * otherwise build a group and call `createAsync`.
     */
    protected abstract void onCreateClick() throws UxException;

    private void onGroupNameClick(){
        // The name screen opens with the current title and the current group name as its starting
        // text; its result comes back as `REQUEST_CODE_GNAME`.
        IntentUtil.runGetStringActy(this,REQUEST_CODE_GNAME,
                titleText.getText().toString(),"班级名称","请输入班级名称",gNameET.getText().toString(),true,"确定");
    }

    private void onClassClick(){
        // The previous grade and class are passed in so the wheels start on them. Each wheel
        // change comes back through `onGradeSelected` or `onClassSelected`.
        GradeAndClassDialog dialog= new GradeAndClassDialog(this,this);
        dialog.setInitialGrade(gradeModel);
        dialog.setInitialClass(classModel);
        dialog.show();
    }

    private void onJYJDClick(){
        Intent intent=new Intent(this, PhaseActivity.class);
        // The parent group's phase is handed to the phase screen as its starting value; the chosen
        // phase returns under `REQUEST_CODE_JYJD`.
        if(parentGroup!=null)
            intent.putExtra("extra_data", parentGroup.getPhase());
        startActivityForResult(intent, REQUEST_CODE_JYJD);
        AppUtil.startActivityAnim(this);
    }

    @Override
    public void onGradeSelected(ValueListApiModel gradeModel) {
        this.gradeModel=gradeModel;
        onSelected();
    }

    @Override
    public void onClassSelected(ValueListApiModel classModel) {
        this.classModel=classModel;
        onSelected();
    }

    /**
     * Joins whichever parts are set, treating a missing part as "". For example, phase "P", grade
     * "G" and no class give "PG". The group name follows this text while `flagAutoGName` is true.
     * After a custom name it is only refilled when the field is blank, which also turns
     * auto-naming back on.
     */
    private void onSelected(){
        String gname=String.format("%s%s%s",
                phaseModel==null?"":phaseModel.getName(),
                gradeModel==null?"":gradeModel.getName(),
                classModel==null?"":classModel.getName());
        classText.setText(gname);
        if(flagAutoGName){
            gNameET.setText(gname);
        }else{
            if(gNameET.getText().toString().trim().length()==0){
                gNameET.setText(gname);
                flagAutoGName=true;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the earlier picks and the name stay as they
        // were.
        if (resultCode != RESULT_OK)
            return;

        try {
            switch (requestCode) {
                case REQUEST_CODE_JYJD:
                    phaseModel=data.getParcelableExtra("extra_data");
                    jyjdText.setText(phaseModel.getName());

                    // Same naming rule as `onSelected`, but `classText` is not refreshed here,
                    // only the phase label and the group name.
                    String gname=String.format("%s%s%s",
                            phaseModel==null?"":phaseModel.getName(),
                            gradeModel==null?"":gradeModel.getName(),
                            classModel==null?"":classModel.getName());

                    if(flagAutoGName){
                        gNameET.setText(gname);
                    }else{
                        if(gNameET.getText().toString().trim().length()==0){
                            gNameET.setText(gname);
                            flagAutoGName=true;
                        }
                    }

                    break;
                case REQUEST_CODE_GNAME:
                    // A name typed on the name screen switches auto-naming off, so later grade,
                    // class or phase picks leave it alone unless the field is emptied.
                    flagAutoGName=false;
                    gNameET.setText(data.getStringExtra("extra_string"));
                    break;
                case REQUEST_CODE_SELECT_ADMIN:
                    // The picked contacts are read from the shared `SelectManager` singleton
                    // rather than from the result intent.
                    List<IContactBook> listFriends = SelectManager.getInstance().getBooks();
                    adminStr="";
                    adminName="";
                    // Builds comma-separated names and MIDs, then strips the trailing comma:
                    // members with MIDs 5 and 9 give `adminStr` "5,9". An empty selection leaves
                    // both strings "" and clears the admin label.
                    if (listFriends != null && listFriends.size() > 0) {
                        for (IContactBook book : listFriends) {
                            // Every returned book must be a `Member`; any other type throws a
                            // `ClassCastException`, which is shown by the handler below.
                            Member user = (Member) book;
                            adminName += user.getName() + ",";
                            adminStr += user.getMID() + ",";

                        }
                        adminName = adminName.substring(0, adminName.length() - 1);
                        adminStr = adminStr.substring(0, adminStr.length() - 1);
                    }
                    adminText.setText(adminName);

                    break;
                case SelectRegionActivity.REQUEST_CODE_REGION://选择区域
                    String regionName=data.getStringExtra("extra_string2");
                    // A missing "extra_data" gives a `regionId` of 0, which `createAsync` treats
                    // as no region chosen.
                    regionId=data.getLongExtra("extra_data",0);
                    regionText.setText(regionName);

                    break;
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }


    /**
     * In direct mode the school name becomes the description and a region is required. The
     * `UxException` is thrown before any loading dialog appears. Region id and name are copied in
     * both modes; in school mode the id is still 0.
     */
    protected void createAsync(Groups group,String adminStr)throws UxException{
        if(curType==TYPE_CREATE_DIRECT)
        {
            group.setDesc(cetRemark.getText().toString());
            if(regionId==0)
                throw new UxException("请选择所在区域");
        }
        group.setRID(regionId);
        group.setRName(regionText.getText().toString());

        // The same dialog is handed to both callbacks. On success it turns into a success notice
        // and the screen finishes. On an API error it shows the error and the screen stays open.
        final SweetAlertDialog sad = AppUtil.showLoading(this, "正在提交信息，请稍后...");
        GroupBiz.addGroupAsync(createScene,
                group,
                adminStr,
                new PBBiz.OnBizSuccessNotify() {
                    @Override
                    public void OnSuccessNotify() {
                        AppUtil.toSuccessAndFinish(CreateSchooleGroupBaseActivity.this,
                                sad, "创建成功！");
                    }
                },
                new ApiResponseErrorListener() {
                    @Override
                    public void onApiResponseError(Throwable throwable) {
                        AppUtil.toError(sad, throwable);
                    }
                });
    }
}
