/*
 * Shows one lecturer's profile and course grid, loaded from the server when the screen opens.
 * onCreate reads the lecturer id from the "lid" query parameter of the launching URI, binds the
 * views and calls initViews. initViews attaches the course adapter and starts getDataAsync, whose
 * subscriber shows a loading dialog and passes the result to setUiValue. If the request fails, the
 * subscriber shows an error dialog that closes the screen. Any exception during creation is handed
 * to AppUtil.onActivityLoadError instead of crashing.
 */
package ucux.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import easy.widget.StatusBarCompat;

import ms.view.CircleImageView;
import ms.view.ExpandedGridView;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.SkinRes;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.Lecturer;
import ucux.live.bean.LecturerDetail;

public class LectureDetailActivity3 extends BaseActivityWithSkin {

    @BindView(R2.id.navTitle)
    TextView tvTitle;
    @BindView(R2.id.gv_course)
    ExpandedGridView gvCourse;
    @BindView(R2.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R2.id.tv_lecture_name)
    TextView tvName;
    @BindView(R2.id.tv_lecture_desc)
    TextView tvDesc;
    @BindView(R2.id.tv_more_hot_course)
    TextView tvMoreCourse;
    Activity mActivity = this;
    long lectureId;
    CourseGridAdapter mAdapter;
    LecturerDetail mDetail;

    /**
     * Builds a router intent from a URI rather than an explicit class intent, so the screen is
     * reached through URI routing, and onCreate reads the id back from the URI's "lid" parameter.
     */
    public static Intent newIntent(Lecturer model) {
        return UxRouter.toUxIntent(UriBiz.genLectureDetailUri(model.LecturerID));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup, including super.onCreate, sits in one try so that a missing URI, a bad
        // id or a missing view all end in onActivityLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_detail3);
            StatusBarCompat.setTransparentBarForImage(this, findViewById(R.id.grp_lecture_top), findViewById(R.id.navBar));

            Uri uri = getIntent().getData();
            if (uri == null) {
                // Without a data URI there is no id to load, so the launch is treated as a load
                // error.
                throw new RuntimeException("数据获取错误.");
            }
            // If "lid" is absent (null) or not numeric, e.g. "lid=abc", parseLong throws
            // NumberFormatException, which the catch below handles.
            lectureId = Long.parseLong(uri.getQueryParameter("lid"));

            // Binding has to follow setContentView, because the views must exist, and precede
            // initViews, which uses the bound fields.
            ButterKnife.bind(this);

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        SkinRes.applyUserTopBgSkinAttr(this, (ImageView) findViewById(R.id.top_bg_image), true);

        tvTitle.setText("讲师简介");

        mAdapter = new CourseGridAdapter(this);

        gvCourse.setAdapter(mAdapter);

        // Gives the avatar initial focus when the screen opens.
        ivAvatar.setFocusable(true);
        ivAvatar.setFocusableInTouchMode(true);
        ivAvatar.requestFocus();

        // The request starts only after mAdapter is created and attached, because setUiValue
        // writes into it.
        getDataAsync();
    }

    /**
     * Keeps the detail in mDetail and fills the views from detail.Lecturer, falling back to a
     * fixed text when the description is null or empty. A null course list clears the grid instead
     * of leaving old items. The "more" link depends on the adapter count after the update: 8
     * courses show it, 7 hide it.
     */
    private void setUiValue(LecturerDetail detail) {
        mDetail = detail;
        tvName.setText(detail.Lecturer.Name);
        ImageLoader.loadProfile(detail.Lecturer.Pic, ivAvatar);
        if (TextUtils.isEmpty(detail.Lecturer.Desc)) {
            tvDesc.setText("暂无任何相关描述");
        } else {
            tvDesc.setText(detail.Lecturer.Desc);
        }
        if (detail.LecturerCourses != null) {
            mAdapter.replaceAll(detail.LecturerCourses);
        } else {
            mAdapter.clear();
        }

        if (mAdapter.getCount() >= 8) {
            tvMoreCourse.setVisibility(View.VISIBLE);
        } else {
            tvMoreCourse.setVisibility(View.GONE);
        }

    }

    /**
     * The subscription is registered through addSubscription, and ApiScheduler is composed onto
     * the request before subscribing.
     */
    private void getDataAsync() {
        addSubscription(LiveApi.getLecturerDetailAsync(lectureId)
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<LecturerDetail>() {

                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();

                        // onStart runs before any other callback, so the dialog exists by the time
                        // onCompleted or onError uses it.
                        dialog = AppUtil.showLoading(mActivity, "正在初始化,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is turned into the error message. Confirming it
                        // finishes the activity, since the screen has nothing to show without
                        // data.
                        AppUtil.toError(dialog, "获取数据失败:" + ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mActivity.finish();
                            }
                        }, "确定", false);
                    }

                    @Override
                    public void onNext(LecturerDetail detail) {
                        setUiValue(detail);
                    }
                }));
    }

    @OnClick(R2.id.tv_more_hot_course)
    void onMoreCourseClick(View v) {
        try {
            // The same lectureId is passed on, so the list screen shows this lecturer's courses.
            startActivity(LectureMoreCourseActivity.newIntent(this, lectureId));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @OnClick(R2.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }

    @Override
    public void onSkinChanged() {

    }

}
