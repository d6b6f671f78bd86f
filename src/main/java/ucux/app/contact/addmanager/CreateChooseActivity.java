/*
 * Shows a chooser for creating a class, a teacher group or school department, or a personal group,
 * and sends each tap to the matching creation screen. The launching URI may carry three boolean
 * query flags that hide entries when the views are built. A section header is hidden once every
 * entry under it is hidden. Class and teacher taps first check school-group membership through
 * ContactsBiz, then show an alert, open a school search, or start a direct-create screen through
 * createDirectory. Page tracking begins in onCreate and ends in onDestroy, both using getPageId.
 */
package ucux.app.contact.addmanager;

import quateria.core.text.AMText;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.biz.ContactsBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.content.rout.UxRouter;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.lib.configs.AppConfigs;

public class CreateChooseActivity extends BaseActivityWithSkin  implements View.OnClickListener {
    /**
     * Query parameter names read in initViews; a value parsed as true hides the matching entry.
     */
    private static final String PARAM_HIDE_COMPANY = "hidecompany";
    private static final String PARAM_HIDE_GROUP = "hidegroup";
    private static final String PARAM_HIDE_CLASS = "hideclass";

    /**
     * The hide flags are read from this URI's query, so whatever query the router URI carries
     * decides which entries appear.
     */
    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getAddGroupUri());
    }

    /**
     * The tag is a substring of the prompt, and AMText.toHighLight colors that part of the text
     * orange.
     */
    private final String classTextString = "我是班主任，我要创建班级";
    private final String classTagString = "班主任";

    private final String teacherTextString = "我是校管理员，我要创建教师组或学校部门";
    private final String teacherTagString = "校管理员";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during inflation or view setup is sent to screenLoadError instead of
        // escaping onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_create_choose);

            applyThemeColorStatusBar();
            initViews();
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    //I.Init
    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("创建班级/群组");

        View layout1 = (View) findViewById(ucux.app.R.id.sectionTitle1);
        View mClassLayout = findViewById(ucux.app.R.id.create_class_layout);
        View mTeacherLayout = findViewById(ucux.app.R.id.create_teacher_layout);
        View layout2 = (View) findViewById(ucux.app.R.id.sectionTitle2);
        View mGroupLayout = findViewById(ucux.app.R.id.create_group_layout);

        int orangeColor = getResources().getColor(ucux.app.R.color.orange_text);

        // All three flags default to false, so with no URI data or absent parameters every entry
        // is shown. getBooleanQueryParameter treats "false" or "0" as false and any other value as
        // true, so "?hideclass=1" hides the class entry.
        boolean hideClass = false, hideGroup = false, hideCompany = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            hideClass = uri.getBooleanQueryParameter(PARAM_HIDE_CLASS, false);
            hideGroup = uri.getBooleanQueryParameter(PARAM_HIDE_GROUP, false);
            hideCompany = uri.getBooleanQueryParameter(PARAM_HIDE_COMPANY,false);
        }

        if (hideClass) {
            mClassLayout.setVisibility(View.GONE);
        } else {
            // The click listener and highlighted text are attached only to entries that stay
            // visible.
            mClassLayout.setOnClickListener(this);
            TextView mClassText = (TextView) findViewById(ucux.app.R.id.create_class_text);
            mClassText.setText(AMText.toHighLight(classTextString, classTagString, orangeColor));
        }

        if (hideGroup) {
            mTeacherLayout.setVisibility(View.GONE);
        } else {
            mTeacherLayout.setOnClickListener(this);
            TextView mTeacherText = (TextView) findViewById(ucux.app.R.id.create_teacher_text);
            mTeacherText.setText(AMText.toHighLight(teacherTextString, teacherTagString, orangeColor));
        }

        // The first header sits over both the class and teacher entries, so it is hidden only when
        // both are hidden.
        if (hideClass && hideGroup){
            layout1.setVisibility(View.GONE);
        }

        if(hideCompany){
            layout2.setVisibility(View.GONE);
            mGroupLayout.setVisibility(View.GONE);
        }else {
            mGroupLayout.setOnClickListener(this);
        }
    }

//II.Actions
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.create_class_layout) {
                // Inside a school group, class creation is refused with an alert; otherwise the
                // class screen opens directly.
                if (ContactsBiz.isInSchoolGroup())
                    AppUtil.showAlertMsg(this, "认证学校的班级由管理员在后台添加。");
                else
                    createDirectory(CreateGroupScene.Class);
            } else if (id == ucux.app.R.id.create_teacher_layout) {
                // Teacher entry: school managers (checked with 0L) go to a school search,
                // non-managers in a school get an alert with the app name, and users outside a
                // school group create directly.
                if (ContactsBiz.isInSchoolGroup()) {
                    if (ContactsBiz.isSchoolManager(0L)) {
                        IntentUtil.runSearchSchoolByCreateActy(this, CreateGroupScene.TeacherGroup, SearchGroupScene.School);
                    } else {
                        AppUtil.showAlertMsg(this, String.format("您的学校已经统一使用%s，请联系管理员老师在后台创建教师组。", AppConfigs.appName));
                    }
                } else {
                    createDirectory(CreateGroupScene.TeacherGroup);
                }
            } else if (id == ucux.app.R.id.create_group_layout) {
                startActivity(new Intent(this,CreateMineGroupActivity.class));
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

//III.Helper
    private void createDirectory(CreateGroupScene scene) {
        Intent intent;
        // Class goes to CreateClassGroupActivity, and every other scene goes to
        // CreateTeacherGroupActivity. Both get the scene value, the direct-create type and an
        // empty string extra.
        if (scene == CreateGroupScene.Class) {
            intent = new Intent(this, CreateClassGroupActivity.class);
        } else {
            intent = new Intent(this, CreateTeacherGroupActivity.class);
        }
        intent.putExtra("extra_integer", scene.getValue());
        intent.putExtra("extra_type", CreateSchooleGroupBaseActivity.TYPE_CREATE_DIRECT);
        intent.putExtra("EXTRA_EXTRA", "");
        startActivity(intent);
    }

    public String getPageId() {
        return "2013";
    }
}
