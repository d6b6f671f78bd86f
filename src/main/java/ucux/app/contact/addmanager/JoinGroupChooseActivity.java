/*
 * Entry screen for joining a school group, a class or another kind of group. The launching URI's
 * query can hide each join option; with no URI or no parameters, everything stays visible. Tapping
 * a school option starts JoinSchoolGroupActivity with a join type and two search scenes, and the
 * other option opens JoinOtherGroupActivity. Page tracking begins in onCreate and ends in
 * onDestroy under the same page id.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.utils.AppUtil;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;

/**
 *        "hideparent"  boolean true/false 是否隐藏家长加群
 *        "hidestudent" boolean true/false 是否隐藏学生加群
 *        "hideteacher" boolean true/false 是否隐藏教师加群
 *        "hideother"   boolean true/false 是否隐藏其他方式加群
 */
public class JoinGroupChooseActivity extends BaseActivityWithSkin implements
        View.OnClickListener {

    /**
     * getBooleanQueryParameter reads "false" or "0" as false and any other present value as true;
     * an absent parameter gives the supplied default of false.
     */
    private static final String PARAM_HIDE_PARENT = "hideparent";
    private static final String PARAM_HIDE_STUDENT = "hidestudent";
    private static final String PARAM_HIDE_TEACHER = "hideteacher";
    private static final String PARAM_HIDE_OTHER = "hideother";

    /**
     * Join types sent to JoinSchoolGroupActivity in extra_data.
     */
    public static final int STUDENT_JOIN = 1;
    public static final int TEACHER_JOIN = 2;
    public static final int PARENT_JOIN = 3;
    public static final int SOCIAL_JOIN = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_join_choose);
            applyThemeColorStatusBar();
            initViews();

            MtaManager.trackBeginPage(this,getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    public String getPageId(){
        return "2014";
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this,getPageId());
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("加入群组/班级");

        // For example, a URI ending in "?hideparent=1&hidestudent=true&hideteacher=yes" hides all
        // three school rows and therefore the first header, while the other section stays visible.
        Uri uri = getIntent().getData();
        boolean hideParent = false;
        boolean hideStudent = false;
        boolean hideTeacher = false;
        boolean hideOther = false;
        if(uri!=null)
        {
            hideParent = uri.getBooleanQueryParameter(PARAM_HIDE_PARENT, false);
            hideStudent = uri.getBooleanQueryParameter(PARAM_HIDE_STUDENT,false);
            hideTeacher = uri.getBooleanQueryParameter(PARAM_HIDE_TEACHER,false);
            hideOther = uri.getBooleanQueryParameter(PARAM_HIDE_OTHER,false);
        }
        View sectionTitle1 = findViewById(ucux.app.R.id.sectionTitle1);
        View parentlayout = findViewById(ucux.app.R.id.parent_layout);
        View studentlayout = findViewById(ucux.app.R.id.student_layout);
        View teacherlayout = findViewById(ucux.app.R.id.teacher_layout);
        View sectionTitle2 = findViewById(ucux.app.R.id.sectionTitle2);
        View otherlayout = findViewById(ucux.app.R.id.other_layout);

        if(hideParent)
        {
            parentlayout.setVisibility(View.GONE);
        }

        if(hideStudent)
        {
            studentlayout.setVisibility(View.GONE);
        }

        if(hideTeacher)
        {
            teacherlayout.setVisibility(View.GONE);
        }

        // The first header is hidden only when no school row is left under it; if even one row is
        // visible, the header stays.
        if(hideParent && hideStudent && hideTeacher)
        {
            sectionTitle1.setVisibility(View.GONE);
        }

        // The other section has a single row, so its header is hidden together with it.
        if(hideOther)
        {
            sectionTitle2.setVisibility(View.GONE);
            otherlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parent and student joins search school classes, teacher joins search school groups, and all
     * three use SchoolAndClass as the search scene. Any other id is ignored.
     */
    public void onLayoutClick(View view) {
        try {
            int id = view.getId();
            if (id==ucux.app.R.id.parent_layout) {
                joinSchoolGroup(PARENT_JOIN,
                        SearchGroupScene.SchoolAndClass,
                        SearchGroupScene.SchoolClasses);
            } else if (id==ucux.app.R.id.student_layout) {
                joinSchoolGroup(STUDENT_JOIN,
                        SearchGroupScene.SchoolAndClass,
                        SearchGroupScene.SchoolClasses);
            } else if (id==ucux.app.R.id.teacher_layout) {
                joinSchoolGroup(TEACHER_JOIN,
                        SearchGroupScene.SchoolAndClass,
                        SearchGroupScene.SchoolGroups);
            } else if (id==ucux.app.R.id.other_layout) {
                Intent intent = new Intent(this, JoinOtherGroupActivity.class);
                startActivity(intent);
                AppUtil.startActivityAnim(this);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * searchScene goes in "extra_integer" and subGroupScene in "extra_type", both as their int
     * values.
     */
    private void joinSchoolGroup(int joinType, SearchGroupScene searchScene,SearchGroupScene subGroupScene){
        Intent intent = new Intent(this, JoinSchoolGroupActivity.class);
        intent.putExtra("extra_data",joinType);
        intent.putExtra("extra_integer",searchScene.getValue());
        intent.putExtra("extra_type", subGroupScene.getValue());
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
