/*
 * Lets a user build the sections of a course passed in as a CourseSave, then saves the whole
 * course to the server. Sections live in a working list that the add and edit screens change
 * through activity results, and the list view shows one text row per entry in the same order.
 * Saving copies the list into the course and picks one of three request chains: update when the
 * course has an id, plain create when it has no local cover, or cover upload followed by create.
 * The server's answer goes back to the caller as JSON and the activity finishes.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionSave;
import ucux.lib.convert.FastJsonKt;

/**
 * The sections of a course being created or edited: add one, tap one to edit it, then save the
 * course. A new course is created (its cover uploaded first), an existing one updated; the saved
 * course goes back as JSON under "extra_data".
 */
public class SectionManagerActivity extends BaseActivityWithSkin {

    /**
     * Request codes that tell onActivityResult whether a returned section replaces an existing one
     * or is appended.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_EDIT = 2;

    private CourseSave mCourse;
    /**
     * Working copy of the sections: adapter row N shows entry N. It reaches mCourse only when
     * saving, so leaving with back drops every change.
     */
    private final List<CourseSectionSave> mSections = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Lets the anonymous listeners below pass the activity, since this inside them is the
     * listener.
     */
    private final Activity mActivity = this;

    public static Intent newIntent(Context context, CourseSave course) {
        Intent intent = new Intent(context, SectionManagerActivity.class);
        intent.putExtra("extra_data", course);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while loading, including a missing course extra that makes the Sections read
        // throw, goes to AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_section_manager);
            applyThemeColorStatusBar();
            mCourse = (CourseSave) getIntent().getSerializableExtra("extra_data");
            if (mCourse.Sections != null) mSections.addAll(mCourse.Sections);
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private boolean isChargeCourse() {
        // A price of 0 or less counts as free; the flag goes to the section editor in both the add
        // and edit cases.
        return mCourse.Price > 0;
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navTitle)).setText("章节管理");
        findViewById(R.id.navBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView save = findViewById(R.id.navMore);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        findViewById(R.id.btn_add_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggested title numbers the new section after the current ones: with two
                // sections it is "第3节".
                startActivityForResult(CreateSectionActivity.newIntent(mActivity, isChargeCourse(),
                        "第" + (mSections.size() + 1) + "节"), REQUEST_ADD);
            }
        });
        ListView listView = findViewById(R.id.lv_section);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is also the index in mSections, because refreshList builds rows in
                // list order; it goes to the editor and comes back with the result.
                CourseSectionSave section = mSections.get(position);
                startActivityForResult(CreateSectionActivity.newIntent(mActivity, section.Title,
                        isChargeCourse(), section, position), REQUEST_EDIT);
            }
        });
        refreshList();
    }

    private void refreshList() {
        // Rebuilds every row from mSections, adding a suffix to charged sections, so rows and list
        // never drift apart.
        mAdapter.clear();
        for (CourseSectionSave section : mSections) {
            mAdapter.add(section.IsCharge ? section.Title + "（收费）" : section.Title);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        CourseSectionSave section = (CourseSectionSave) data.getSerializableExtra("extra_data");
        if (section == null) return;
        // The editor returns the index it was given, or -1 when absent. An edit whose index is out
        // of range changes nothing; an add ignores the index and appends.
        int position = data.getIntExtra("extra_integer", -1);
        if (requestCode == REQUEST_EDIT && position >= 0 && position < mSections.size()) {
            mSections.set(position, section);
        } else if (requestCode == REQUEST_ADD) {
            mSections.add(section);
        }
        refreshList();
    }

    private void onSaveClick() {
        if (mSections.isEmpty()) {
            AppUtil.showToast(this, "请至少添加一个章节");
            return;
        }
        // A fresh list, so later changes to mSections do not reach the course being sent.
        mCourse.Sections = new ArrayList<>(mSections);
        final CourseSave course = mCourse;
        Observable<CourseSave> observable;
        // An id other than 0 means the course exists on the server, so it is updated without a
        // cover upload.
        if (course.CourseID != 0) {
            observable = LiveApi.updateCourseAsync(course);
        } else if (TextUtils.isEmpty(course.PicLocalPath)) {
            observable = add(course);
        } else {
            File file = new File(course.PicLocalPath);
            // The upload runs first and its URL is written into Pic before the create request is
            // built; an upload error skips the create and reaches onError.
            observable = BaseApi.uploadFileAsync(Scence.Course.name(), file.getName(), file)
                    .flatMap(new Func1<AttachmentApi, Observable<CourseSave>>() {
                        @Override
                        public Observable<CourseSave> call(AttachmentApi attachment) {
                            course.Pic = attachment.getUrl();
                            return add(course);
                        }
                    });
        }
        observable.compose(new ApiScheduler<CourseSave>()).subscribe(new Subscriber<CourseSave>() {
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when subscribing, before any result arrives, so the loading dialog
                // covers the whole chain.
                dialog = AppUtil.showLoading(mActivity, "正在保存,请稍后...");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(CourseSave saved) {
                dialog.dismiss();
                Intent intent = new Intent();
                // The caller gets the saved course as a JSON string, not as the Serializable it
                // passed in.
                intent.putExtra("extra_data", FastJsonKt.toJson(saved));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /** Creates the course; the answer names the new course, whose id goes into the saved copy. */
    private static Observable<CourseSave> add(final CourseSave course) {
        return LiveApi.addCourseAsync(course).map(new Func1<ucux.live.bean.CourseDisplay, CourseSave>() {
            @Override
            public CourseSave call(ucux.live.bean.CourseDisplay created) {
                // If the answer is null, CourseID stays 0 and the course is still passed on.
                if (created != null) course.CourseID = created.CourseID;
                return course;
            }
        });
    }
}
