/*
 * Runs a shared form for creating or editing a course: a cropped cover image, a name, categories,
 * a price, free-text info and labels. onCreate binds the views, sizes the cover and then calls the
 * subclass's prepareScence. Each row click opens a picker for result, and onActivityResult stores
 * what comes back in mTags, mLabels or mInfo and refreshes the matching text. onNextButtonClick
 * checks the required fields before passing control to the subclass's onNextClickWithCheckParams.
 * Subclasses build the request body with genCourseSaveBen.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import halo.android.pig.content.media.PigImageCrop;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import ucux.core.ContentsKt;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.frame.util.FrameIntentUtil;
import ucux.lib.convert.FastJsonKt;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.temp.CourseCtgTag;
import ucux.live.bean.temp.CourseExtTag;
import ucux.live.bean.temp.CourseSave;
import ucux.live.util.IntentUtl;
import ucux.mdl.personal.share.tag.TagEditActivity;

public abstract class BaseCreateOrUpdateCourseActivity extends BaseActivityWithSkin {

    /**
     * Each code is matched in onActivityResult, so the values must differ from one another and
     * from the crop-process codes handled in its default branch.
     */
    static final int REQUEST_CODE_LABEL = 100;
    static final int REQUEST_CODE_CATEGORY = 200;
    static final int REQUEST_CODE_INFO = 300;
    static final int REQUEST_CODE_SECTION = 400;

    /**
     * Set only by the crop callback in onImageCoverClick, so it stays null until the user has
     * cropped a cover in this session.
     */
    protected Uri imgUri;

    @BindView(R.id.navTitle)
    protected TextView navTitle;
    @BindView(R.id.navMore)
    protected ImageView navMore;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_cover)
    protected ImageView ivCover;
    @BindView(R.id.et_name)
    protected EditText etName;
    @BindView(R.id.tv_category)
    protected TextView tvCategory;
    @BindView(R.id.et_price)
    protected EditText etPrice;
    @BindView(R.id.tv_info)
    protected TextView tvInfo;
    @BindView(R.id.tv_tag)
    protected TextView tvTag;
    @BindView(R.id.grp_cover)
    protected LinearLayout grpAddCover;

    @BindView(R.id.grp_section)
    protected RelativeLayout grpSection;
    @BindView(R.id.tv_section)
    TextView tvSection;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.grp_course_heart_tip)
    RelativeLayout grpState;

    /**
     * Lets the anonymous crop listener reach the activity, since `this` inside that listener is
     * the listener itself.
     */
    protected Activity mActivity = this;
    /**
     * Null until the first category result arrives. After that it is cleared and refilled in
     * place, so it can be empty without being null.
     */
    protected List<CourseCtgTag> mTags;
    /**
     * Reset to null whenever the label editor returns no names.
     */
    protected List<CourseExtTag> mLabels;
    /**
     * Holds the last text returned by the info editor and is passed back in as the starting text
     * the next time the editor opens.
     */
    protected String mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks views up in that layout.
        // initViews needs ivCover bound, and prepareScence runs last so subclasses see bound
        // views. Any exception here goes to onActivityLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_create_new_course);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            initViews();
            prepareScence();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void initViews() {
        // cover spans the screen width with a 0.6 height ratio
        ViewGroup.LayoutParams lpCover = ivCover.getLayoutParams();
        lpCover.width = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen gives a 648 px tall cover.
        lpCover.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        ivCover.setLayoutParams(lpCover);
    }

    protected abstract void prepareScence();


    @OnClick(R.id.grp_course_label)
    void onCourseLabelClick(View v) {
        try {
            // Stays null when there are no labels, so the editor opens with nothing filled in.
            String[] labels = null;
            if (mLabels != null && mLabels.size() > 0) {
                labels = new String[mLabels.size()];
                for (int i = 0; i < mLabels.size(); i++) {
                    labels[i] = mLabels.get(i).Name;
                }
            }
            startActivityForResult(TagEditActivity.newIntent(this, labels), REQUEST_CODE_LABEL);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    @OnClick(R.id.grp_course_category)
    void onCategoryClick(View v) {
        try {
            // Sends the current TagIDs, or null when none are chosen. The picker's answer comes
            // back under REQUEST_CODE_CATEGORY as a JSON string.
            long[] tags = null;
            if (mTags != null && mTags.size() > 0) {
                tags = new long[mTags.size()];
                for (int i = 0; i < mTags.size(); i++) {
                    tags[i] = mTags.get(i).TagID;
                }
            }
            IntentUtl.selectNewCourseCategoryActivity(this, tags, REQUEST_CODE_CATEGORY);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    @OnClick(R.id.grp_course_info)
    void onInfoClick(View v) {
        try {
            // The edited text comes back under REQUEST_CODE_INFO with the key "extra_string".
            FrameIntentUtil.runChangeMultiStrActivity(this, REQUEST_CODE_INFO, "课程信息", mInfo, 500);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), e);
        }
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }

    @OnClick({R.id.iv_cover, R.id.grp_cover})
    protected void onImageCoverClick(View view) {
        try {
            // The process is created on the first click and then reused. onActivityResult forwards
            // the crop request codes to this same instance.
            if (mAvatarProcess == null) {
                mAvatarProcess = ImageProcess.newProcess(this, 5, 3, 300, 180,
                        new PigImageCrop.OnImageCropResultListener() {
                            @Override
                            public void onImageCropResult(Uri uri) {
                                try {
                                    // After the crop, the image is shown and the "add cover" group
                                    // is hidden so it no longer covers the picture.
                                    imgUri = uri;
                                    Glide.with(mActivity).load(imgUri)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .placeholder(R.drawable.ph_square_img)
                                            .error(R.drawable.ph_square_img)
                                            .dontAnimate()
                                            .into(ivCover);
                                    grpAddCover.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtil.showExceptionMsg(mActivity, ContentsKt.getFriendlyMessage(e));
                                }
                            }
                        });
            }
            mAvatarProcess.invoke();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Null until the cover is clicked for the first time.
     */
    private ImageForCropProcess mAvatarProcess;

    @OnClick(R.id.grp_section)
    void onSectionClick(View v) {
    }

    @OnClick(R.id.btn_next)
    void onNextButtonClick(View v) {
        try {
            // The checks run in order, and the first failure shows a toast and returns. For
            // example, a 21-character name is rejected. The price is only checked for being
            // non-empty here; it is parsed later in genCourseSaveBen. Info is checked through
            // tvInfo's text rather than mInfo.
            if (TextUtils.isEmpty(etName.getText().toString())) {
                AppUtil.showToast(this, "请输入课程名称.");
                return;
            }

            if (etName.getText().toString().length() > 20) {
                AppUtil.showToast(this, String.format("课程名称不能超过%d个字", 20));
                return;
            }

            if (mTags == null || mTags.size() == 0) {
                AppUtil.showToast(this, "请选择课程分类.");
                return;
            }

            if (TextUtils.isEmpty(etPrice.getText().toString())) {
                AppUtil.showToast(this, "请输入课程价格.");
                return;
            }

            if (TextUtils.isEmpty(tvInfo.getText().toString())) {
                AppUtil.showToast(this, "请输入课程信息.");
                return;
            }

            // Reached only when every check above has passed.
            onNextClickWithCheckParams();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }


    @OnClick(R.id.navMore)
    void onNavMoreClick(View v) {

    }

    protected abstract void onNextClickWithCheckParams();

    protected void setCourseTagText(List<CourseCtgTag> tags) {
        // Names are joined by single spaces with no leading space, so ["A","B"] gives "A B". A
        // null or empty list clears the view.
        String tag = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    sb.append(" ");
                }
                sb.append(tags.get(i).Name);
            }
            tag = sb.toString();
        }
        tvCategory.setText(tag);
    }


    protected void setLabelText(List<CourseExtTag> labels) {
        // Each name gets a space in front of it, so ["A","B"] gives " A B", with a leading space.
        String tag = "";
        if (labels != null && labels.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (CourseExtTag lab : labels) {
                sb.append(" " + lab.Name);
            }
            tag = sb.toString();
        }
        tvTag.setText(tag);
    }

    /**
     * Hook for request codes this class does not handle. By default it does nothing.
     */
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result returns before any state changes, so the previous choice is
        // kept.
        if (resultCode != RESULT_OK) {
            return;
        }

        try {
            switch (requestCode) {
                case REQUEST_CODE_LABEL:
                    // A missing or empty label array resets mLabels to null, which clears the
                    // label text.
                    if (data != null && data.getExtras().containsKey("extra_data")) {
                        String[] labels = data.getStringArrayExtra("extra_data");
                        if (labels != null && labels.length > 0) {
                            mLabels = new ArrayList<>(labels.length);
                            for (String lab : labels) {
                                CourseExtTag tag = new CourseExtTag();
                                tag.Name = lab;
                                mLabels.add(tag);
                            }
                        } else {
                            mLabels = null;
                        }
                    } else {
                        mLabels = null;
                    }
                    setLabelText(mLabels);
                    break;

                case REQUEST_CODE_CATEGORY:
                    // The list is cleared before the result is read. An empty result therefore
                    // leaves mTags empty, and the next click on Next asks for a category again.
                    if (mTags != null) {
                        mTags.clear();
                    }
                    if (data != null && data.getExtras().containsKey("extra_data")) {
                        String tags = data.getStringExtra("extra_data");
                        if (!TextUtils.isEmpty(tags)) {
                            // The JSON string is parsed into a list of CourseTag and appended to
                            // mTags.
                            List tmp = FastJsonKt.toObjectList(tags, CourseTag.class);
                            if (mTags == null) {
                                mTags = new ArrayList<>();
                            }
                            mTags.addAll(tmp);
                        }
                    }
                    setCourseTagText(mTags);
                    break;

                case REQUEST_CODE_INFO:
                    // mInfo and the view change only when the key is present; otherwise the old
                    // text stays.
                    if (data != null && data.getExtras().containsKey("extra_string")) {
                        mInfo = data.getStringExtra("extra_string");
                        tvInfo.setText(mInfo);
                    }
                    break;

                default:
                    switch (requestCode) {
                        // request codes used by the image pick / crop process
                        case 49153:
                        case 49154:
                        case 49155:
                            mAvatarProcess.onActivityResult(requestCode, resultCode, data);
                            break;
                        default:
                            onActivityOtherResult(requestCode, resultCode, data);
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * When editing, the ID, type, status, reject message, sections and local picture path are
     * carried over from oldBen. The form fields always overwrite the rest. Tags and ExtTags refer
     * to the same lists as mTags and mLabels. A price that is not a number, such as "abc", makes
     * parseDouble throw NumberFormatException to the caller.
     */
    protected CourseSave genCourseSaveBen(CourseSave oldBen, String imgUrl) {
        CourseSave ben = new CourseSave();
        if (oldBen != null) {
            ben.CourseID = oldBen.CourseID;
            ben.Type = oldBen.Type;
            ben.ST = oldBen.ST;
            ben.RejectMsg = oldBen.RejectMsg;
            ben.Sections = oldBen.Sections;
            ben.PicLocalPath = oldBen.PicLocalPath;
        }

        ben.Desc = tvInfo.getText().toString();
        ben.Title = etName.getText().toString();
        ben.Price = Double.parseDouble(etPrice.getText().toString());
        ben.Tags = mTags;
        ben.ExtTags = mLabels;
        ben.Pic = imgUrl;
        return ben;
    }


    /**
     * Builds the body with no old bean, so no ID or status is carried over, and passes it to
     * LiveApi.addCourseAsync.
     */
    private Observable<CourseDisplay> genObservable(String imgUrl) {
        final CourseSave ben = genCourseSaveBen(null, imgUrl);
        return LiveApi.addCourseAsync(ben);
    }


}
