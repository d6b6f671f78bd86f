/*
 * Teacher-group variant of the create screen. It shows only the teacher-group name field and hides
 * the phase, class and class-name rows. On done it checks that the trimmed name is not blank and
 * is at most 20 characters, then submits a teacher group under the parent group.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ucux.app.biz.GroupBiz;
import ucux.app.contact.SelectManager;
import ucux.arch.exception.UxException;

public class CreateTeacherGroupActivity extends CreateSchooleGroupBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared `SelectManager` selection on leaving, since the base class reads the
        // admin picks from it.
        SelectManager.getInstance().clearAll();
    }

    @Override
    protected void initViews(){
        super.initViews();
        tGroupNameLayout.setVisibility(View.VISIBLE);

        jyjdLayout.setVisibility(View.GONE);
        phaseLayout.setVisibility(View.GONE);
        groupNameLayout.setVisibility(View.GONE);
        titleText.setText("创建教师组");
        cetTGroupName.setHint("请输入部门/教师组名称");
    }

    @Override
    protected void initViewsByGroup(){
        super.initViewsByGroup();
    }

    @Override
    protected void onCreateClick()throws UxException {
        String gname=cetTGroupName.getText().toString().trim();
        if(TextUtils.isEmpty(gname))
            throw new UxException("请输入教师组名称");
        if(gname.length()>20)
            throw new UxException("教师组/部门名字不能超过20个字符。");

        // The parent GID is 0 when no parent group was given, as in direct mode.
        createAsync(GroupBiz.createPostTeacherGroup(parentGroup != null ? parentGroup.getGID() : 0, gname), adminStr);
    }

}
