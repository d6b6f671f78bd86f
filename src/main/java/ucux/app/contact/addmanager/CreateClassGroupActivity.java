/*
 * Adapts the shared school-group creation screen for classes. It hides the group-name row,
 * retitles the screen and wires the phase, group-name and jyjd rows. Before posting it checks the
 * chosen phase, grade and class and the typed class name.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ucux.app.biz.GroupBiz;
import ucux.arch.exception.UxException;

public class CreateClassGroupActivity extends CreateSchooleGroupBaseActivity
        implements View.OnClickListener, GradeAndClassDialog.OnSelectListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //I.Inits
    @Override
    protected void initViews() {
        super.initViews();
        // This row is hidden here; the class name comes from gNameET instead.
        tGroupNameLayout.setVisibility(View.GONE);
        titleText.setText("创建班级");
        phaseLayout.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        jyjdLayout.setOnClickListener(this);
    }

    @Override
    protected void initViewsByGroup() {
        super.initViewsByGroup();
    }

    @Override
    protected void onCreateClick() throws UxException {
        // Checks run in order: phase, then grade and class together, then name. The first failure
        // throws UxException with its prompt, and nothing is posted.
        if (phaseModel == null)
            throw new UxException("请选择教育阶段！");
        if (classModel == null || gradeModel == null)
            throw new UxException("请选择班级！");

        String gname = gNameET.getText().toString().trim();
        if (TextUtils.isEmpty(gname))
            throw new UxException("请输入班级名");
        // With no parent group, 0L is sent as the parent id.
        createAsync(GroupBiz.createPostClassGroup(parentGroup != null ? parentGroup.getGID() : 0L,
                gradeModel.getVal(), classModel.getVal(), phaseModel.getVal(), gname), adminStr);
    }
}
