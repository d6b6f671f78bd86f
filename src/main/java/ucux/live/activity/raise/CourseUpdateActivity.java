/*
 * Loads an existing course by the id in the intent, fills the shared create/edit form with it, and
 * lets the user save changes, delete the course or open the section manager. prepareScence reads
 * the id and fetches the editable course, and setValues stores it in mCourseSave and copies it
 * into the fields. Saving compares each field with mCourseSave and closes the screen with no
 * request if nothing differs. Otherwise it uploads a newly picked cover first if there is one,
 * then sends the update and posts a course-changed event. Results from the section manager replace
 * mCourseSave entirely, so every later step works on that copy.
 */
package ucux.live.activity.raise;

import quateria.core.net.AMUri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.AttachmentApi;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.lib.convert.FastJsonKt;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseCtgTag;
import ucux.live.bean.temp.CourseSave;
import ucux.live.manager.LiveEvent;

/**
 * <p>描述: 更新课程
 */
public class CourseUpdateActivity extends BaseCreateOrUpdateCourseActivity {

    /**
     * Course as last loaded, saved or returned by the section manager; the baseline the save step
     * compares against and the source of CourseID and Sections, so it must be set before saving,
     * deleting or opening sections.
     */
    CourseSave mCourseSave;
    /**
     * Taken from the "extra_data" extra, or 0 when that extra is absent.
     */
    long courseId;

    /**
     * The id is stored under "extra_data", the same key prepareScence reads it back from.
     */
    public static Intent newInstance(Context context, long courseId) {
        Intent intent = new Intent(context, CourseUpdateActivity.class);
        intent.putExtra("extra_data", courseId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void prepareScence() {

        courseId = getIntent().getLongExtra("extra_data", 0);

        navTitle.setText("课程属性");
        btnNext.setText("保存");
        grpSection.setVisibility(View.VISIBLE);
        navMore.setVisibility(View.VISIBLE);

        // A loading dialog covers the request and success fills the form through setValues. A
        // failure turns that dialog into an error whose only button closes the activity, because
        // the form cannot work without the loaded course.
        LiveApi.getCourseForEditAsync(courseId)
                .compose(new ApiScheduler<CourseSave>())
                .subscribe(new Subscriber<CourseSave>() {
                    // Created in onStart so that onCompleted and onError act on the same dialog.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog s) {
                                s.dismiss();
                                mActivity.finish();
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(CourseSave result) {
                        setValues(result);
                    }
                });
    }

    @Override
    void onSectionClick(View v) {
        try {
            // Relies on mCourseSave having loaded, since both the bean and its stored Pic URL come
            // from it; any exception is shown as a message rather than thrown.
            super.onSectionClick(v);

            // The bean built from the current form is passed to the section manager.
            // REQUEST_CODE_SECTION is matched in onActivityOtherResult.
            startActivityForResult(SectionManagerActivity.newIntent(
                    CourseUpdateActivity.this
                    , genCourseSaveBen(mCourseSave, mCourseSave.Pic)),
                    REQUEST_CODE_SECTION);

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }

    /**
     * Built on the first menu click and reused for every later opening.
     */
    RTPopWinUtil popWinUtil;

    @Override
    void onNavMoreClick(View v) {
        try {
            super.onNavMoreClick(v);

            // The window is set up only once. For example, a 1080 px wide screen gives a width of
            // 432 px, and that same value is passed as the horizontal offset.
            if (null == popWinUtil) {
                popWinUtil = new RTPopWinUtil(this);

                int displayWidth = getResources().getDisplayMetrics().widthPixels;

                //popwindow 宽度，同时用作水平偏移
                int width = (int) (displayWidth * 0.4);

                //创建PopupWindow
                popWinUtil.create(width, WindowManager.LayoutParams.WRAP_CONTENT, 11
                        , width, mScrollView.getHeight());

                //Popwindow 单击监听
                popWinUtil.getListView().setOnItemClickListener(moreMenuItemClickListener);
            }

            // The list is rebuilt on every opening with the single delete entry, then either given
            // to a new adapter or swapped into the existing one.
            List<MoreMenuAdapter.IMoreMenuAdapterItem> beans = new ArrayList<>(1);

            beans.add(new MoreMenuAdapter.MoreMenuItem("删除课程", R.drawable.delete_icon));

            if (null == popAdapter) {
                popAdapter = new MoreMenuAdapter(this, beans);
                popWinUtil.getListView().setAdapter(popAdapter);
            } else {
                popAdapter.changeBeans(beans);
            }

            //update
            popWinUtil.update();

            //show
            popWinUtil.showAsDropDown(navMore, -2, 2);

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }

    /**
     * Shared across menu openings so that only the first one attaches an adapter to the list.
     */
    MoreMenuAdapter popAdapter;
    /**
     * PopWin ListView single click
     */
    private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        // Any row opens the delete confirmation, because the menu holds only the delete entry.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                deleteCourseAlert();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, e);
            }
        }
    };

    /**
     * Confirming hands this same dialog to deleteCourseAsync, which turns it into the progress
     * view instead of opening a second dialog.
     */
    private void deleteCourseAlert() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

        pDialog.setContentText("确定删除该课程?");
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setConfirmText("确定");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                deleteCourseAsync(sDialog);
            }
        }).setCancelText("取消");
        pDialog.show();
    }

    /**
     * The confirmation dialog becomes a progress dialog that cannot be cancelled while the removal
     * runs. On success it shows the success state and finishes the activity with the delay value
     * 1000, then posts the change event; on failure it shows the error.
     */
    private void deleteCourseAsync(final SweetAlertDialog sweetAlertDialog) {
        try {

            sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.setContentText("正在处理,请稍后...");
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCanceledOnTouchOutside(false);

            LiveApi.removeCourseAsync(mCourseSave.CourseID)
                    .compose(new ApiScheduler<>())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object obj) {

                            AppUtil.toSuccessAndFinish(mActivity, sweetAlertDialog, "删除成功.", 1000);

                            /*
                             *课程信息改变，发布事件
                             */
                            LiveEvent.postCourseInfoChanged(mCourseSave);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            AppUtil.toError(sweetAlertDialog, e);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    /**
     * Compares tag lists by Name, position by position. The same reference, including both null,
     * counts as equal, while a single null or a size difference counts as unequal. For example,
     * [A, B] against [B, A] gives false.
     */
    static boolean equals(List<? extends CourseCtgTag> list1, List<? extends CourseCtgTag> list2) {

        if (list1 == list2) {
            return true;
        }

        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }

        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).Name.equals(list2.get(i).Name)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Once one change is found, the title, price and description checks are skipped, but the tag
     * and label checks still run. Any change leads to a request, otherwise the screen just closes.
     */
    @Override
    protected void onNextClickWithCheckParams() {

        boolean isChange = false;

        // A picked cover counts as a change by itself, whatever the other fields hold.
        if ((null != imgUri)) {
            isChange = true;
        }

        String name = etName.getText().toString();
        if (!isChange) {
            if (!name.equals(mCourseSave.Title)) {
                isChange = true;
            }
        }

        // A null mTags always counts as changed; the size check runs before the element
        // comparison.
        if (mTags != null) {
            if (mTags.size() != mCourseSave.Tags.size() || !equals(mTags, mCourseSave.Tags)) {
                isChange = true;
            }
        } else {
            isChange = true;
        }

        String price = etPrice.getText().toString();
        if (!isChange) {
            // Price is compared as text with String.valueOf(Price), so text that formats
            // differently counts as a change even if it means the same amount.
            if (!price.equals(String.valueOf(mCourseSave.Price))) {
                isChange = true;
            }
        }

        String info = tvInfo.getText().toString();
        if (!isChange) {
            if (!info.equals(mCourseSave.Desc)) {
                isChange = true;
            }
        }

        // Labels count as changed whenever either list is null, even when both are null.
        if (mCourseSave.ExtTags != null && mLabels != null) {
            if (mCourseSave.ExtTags.size() != mLabels.size() || !equals(mCourseSave.ExtTags, mLabels)) {
                isChange = true;
            }
        } else {
            isChange = true;
        }

        if (!isChange) {
            mActivity.finish();
            return;
        }

        Observable<CourseSave> observable;

        // With no new cover the stored Pic URL is kept. Otherwise the picked image is resolved to
        // a file and uploaded under the Course scene, and flatMap feeds the returned URL into the
        // update, so the update runs only after the upload succeeds.
        if (null == imgUri) {
            observable = LiveApi.updateCourseAsync(genCourseSaveBen(mCourseSave, mCourseSave.Pic));
        } else {
            String destPath = AMUri.getRealPath(imgUri, mActivity);

            File file = new File(destPath);

            observable = BaseApi.uploadFileAsync(Scence.Course.name(), file.getName(), file)
                    .flatMap(new Func1<AttachmentApi, Observable<CourseSave>>() {
                        @Override
                        public Observable<CourseSave> call(AttachmentApi attachmentBen) {
                            return LiveApi.updateCourseAsync(genCourseSaveBen(mCourseSave, attachmentBen.getUrl()));
                        }
                    });
        }

        observable.compose(new ApiScheduler<CourseSave>())
                .subscribe(new Subscriber<CourseSave>() {
                               SweetAlertDialog dialog = null;

                               @Override
                               public void onStart() {
                                   super.onStart();
                                   dialog = AppUtil.showLoading(mActivity, "正在修改,请稍后...");
                               }

                               // Left empty; the dialog is handled in onNext and onError.
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   AppUtil.toError(dialog, e);
                               }

                               @Override
                               public void onNext(CourseSave result) {
                                   // The response gets the locally held Sections before it
                                   // replaces mCourseSave, so the section list and count stay as
                                   // they were on this screen.
                                   result.Sections = mCourseSave.Sections;
                                   mCourseSave = result;
                                   LiveEvent.postCourseInfoChanged(mCourseSave);
                                   AppUtil.toSuccess(dialog, "修改成功.");
                               }
                           }
                );
    }

    /**
     * Makes courseSave the comparison baseline and copies its fields into the form. mTags is a
     * fresh copy, so editing it leaves courseSave.Tags untouched, whereas mLabels is the same list
     * object as ExtTags.
     */
    void setValues(CourseSave courseSave) {

        mCourseSave = courseSave;

        // The add-cover placeholder is hidden only when the course already has a cover URL.
        if (!TextUtils.isEmpty(courseSave.Pic)) {
            ImageLoader.load(courseSave.Pic, ivCover, R.drawable.bg_create_source_top);
            grpAddCover.setVisibility(View.GONE);
        }

        etName.setText(courseSave.Title);

        mTags = new ArrayList<>();
        mTags.addAll(courseSave.Tags);

        setCourseTagText(mTags);

        etPrice.setText(String.valueOf(courseSave.Price));

        mInfo = courseSave.Desc;
        tvInfo.setText(mInfo);

        mLabels = courseSave.ExtTags;
        setLabelText(mLabels);

        // For example, a course with 3 sections shows "共3章节".
        tvSection.setText(String.format("共%d章节", courseSave.Sections.size()));

        // A non-empty RejectMsg shows the state row with that text; otherwise the row is hidden
        // and its text cleared.
        if (!TextUtils.isEmpty(courseSave.RejectMsg)) {
            grpState.setVisibility(View.VISIBLE);
            tvState.setText(courseSave.RejectMsg);
        } else {
            grpState.setVisibility(View.GONE);
            tvState.setText("");
        }
    }

    /**
     * Only RESULT_OK from the section request is handled. The whole course comes back as JSON
     * under "extra_data", replaces mCourseSave and refreshes the section count.
     */
    @Override
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {
        super.onActivityOtherResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SECTION:
                mCourseSave = FastJsonKt.toObject(data.getStringExtra("extra_data"), CourseSave.class);
                tvSection.setText(String.format("共%d章节", mCourseSave.Sections.size()));
                break;
        }
    }

}
