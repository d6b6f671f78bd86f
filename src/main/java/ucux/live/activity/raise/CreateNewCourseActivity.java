/*
 * Starts a new course on the shared course form, with the section row and more button hidden. The
 * next button requires a cover image, builds a fresh course bean holding the cover's local file
 * path, and passes it to the section manager. Only a RESULT_OK return from there finishes this
 * screen; any other result leaves the form open for more edits.
 */
package ucux.live.activity.raise;

import quateria.core.net.AMUri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ucux.frame.util.AppUtil;
import ucux.live.bean.temp.CourseSave;

/**
 * <p>描述: 创建新课程
 */
public class CreateNewCourseActivity extends BaseCreateOrUpdateCourseActivity {

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, CreateNewCourseActivity.class);
        intent.putExtra("extra_type", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void prepareScence() {
        navTitle.setText("创建新课程");

        grpSection.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the button's space in the title bar.
        navMore.setVisibility(View.INVISIBLE);

        btnNext.setText("下一步");
    }

    @Override
    protected void onNextClickWithCheckParams() {
        if (null == imgUri) {
            AppUtil.showToast(mActivity, "请设置课程封面.");
            return;
        }

        // Both arguments are null because there is no stored course or uploaded cover URL yet; the
        // local path is set on the next line.
        CourseSave courseSave = genCourseSaveBen(null, null);

        courseSave.PicLocalPath = AMUri.getRealPath(imgUri, this);

        startActivityForResult(SectionManagerActivity.newIntent(
                CreateNewCourseActivity.this, courseSave), REQUEST_CODE_SECTION);
    }

    @Override
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {
        super.onActivityOtherResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SECTION:
                finish();
                break;
        }
    }
}
