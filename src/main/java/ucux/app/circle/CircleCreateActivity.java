/*
 * Runs the form for creating a circle, a Room, and submits it. Two switches are kept mutually
 * exclusive and pick public or private mode; each mode shows its own sections and fills different
 * Room fields. A commit click validates the inputs, builds postRoom in preparePost, then uploads
 * the cropped avatar if one exists before createAsync sends the Room, saves the result and closes
 * the screen. The join-type, tag-choice and image screens report back through onActivityResult,
 * which updates followType, invCode, circleTags or the avatar. Three text watchers keep a
 * character-count tip under the name, description and remark inputs.
 */
package ucux.app.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;
import halo.common.android.listener.LiteTextWatcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Request;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.biz.FBlogBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.managers.InputChecker;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.entity.base.AttachmentApi;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.SkinRes;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.convert.FastJsonKt;

/**
 * 圈子创建界面
 */
public class CircleCreateActivity extends BaseActivityWithSkin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen goes to screenLoadError. findViews must run before
        // initViews, because initViews uses the switches and labels that findViews looks up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_circle_create);
            applyThemeColorStatusBar();
            findViews();
            initViews();
            circleTags = new ArrayList<>();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    EditText nameInput;
    EditText descInput;
    ImageView headImg;
    SwitchButton privateCheck;
    SwitchButton publicCheck;
    TextView circleType;
    TextView commitText;
    TextView allowTypeText;
    EditText remarkInput;
    LinearLayout remarkLayout;
    LinearLayout typeLayout;
    EditText contactNameInput;
    EditText contactTelInput;
    RelativeLayout allowTypeLayout;

    ArrayList<Tag> circleTags;
    Room postRoom;

    /**
     * Stays null until a crop result arrives. While it is non-null, onCommitClick uploads it
     * before creating the room.
     */
    Bitmap bitmap;//头像

    /**
     * Shared by the description and remark watchers. The name watcher uses a literal limit of 20.
     */
    private static final int MAX_DESC_CNT = 60;
    TextView tvNameCntTip;
    /**
     * One span instance is handed to all three watchers for the count tips.
     */
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(SkinRes.getThemeTextColor());
    TextView tvDescCntTip;
    TextView tvRemarkCntTip;
    /**
     * Only used when the private switch is on. It starts as ByAdmPermit and is replaced by the
     * join-type screen's result.
     */
    private RoomFollowPolicyType followType;
    /**
     * Holds the code returned from the join-type screen. preparePost sends it only for the
     * ByInvCode policy.
     */
    String invCode = "";

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("创建圈子");
        nameInput = (EditText) findViewById(ucux.app.R.id.input_name);
        tvNameCntTip = (TextView) findViewById(ucux.app.R.id.tv_name_cnt_tip);
        nameInput.addTextChangedListener(nameWatcher);
        // Called by hand so the count tip appears before any typing. The watcher reads the field's
        // own text, so the dummy arguments do not matter.
        nameWatcher.onTextChanged("", 0, 0, 0);

        descInput = (EditText) findViewById(ucux.app.R.id.input_desc);
        tvDescCntTip = (TextView) findViewById(ucux.app.R.id.tv_desc_cnt_tip);
        descInput.addTextChangedListener(descWatcher);
        descWatcher.onTextChanged("", 0, 0, 0);
        remarkInput = (EditText) findViewById(ucux.app.R.id.input_remark);
        tvRemarkCntTip = (TextView) findViewById(ucux.app.R.id.tv_remark_cnt_tip);
        remarkInput.addTextChangedListener(remarkWatcher);
        remarkWatcher.onTextChanged("",0,0,0);
        headImg = (ImageView) findViewById(com.ucuxin.ucuxin.R.id.head_img);
        headImg.setOnClickListener(this);
        publicCheck = (SwitchButton) findViewById(ucux.app.R.id.pb_check);
        publicCheck.setOnCheckedChangeListener(this);
        privateCheck = (SwitchButton) findViewById(ucux.app.R.id.private_check);
        privateCheck.setOnCheckedChangeListener(this);
        typeLayout = (LinearLayout) findViewById(ucux.app.R.id.type_layout);
        remarkLayout = (LinearLayout) findViewById(ucux.app.R.id.remark_layout);
        circleType = (TextView) findViewById(ucux.app.R.id.circle_type);
        circleType.setOnClickListener(this);
        commitText = (TextView) findViewById(ucux.app.R.id.commit_text);
        commitText.setOnClickListener(this);
        allowTypeText = (TextView) findViewById(ucux.app.R.id.allow_type_text);
        allowTypeLayout = (RelativeLayout) findViewById(ucux.app.R.id.allow_type_layout);
        allowTypeLayout.setOnClickListener(this);
        contactNameInput = (EditText) findViewById(ucux.app.R.id.input_contact_name);
        contactTelInput = (EditText) findViewById(ucux.app.R.id.input_contact_tel);

    }

    private void initViews() {
        followType = RoomFollowPolicyType.ByAdmPermit;
        // Private mode with admin review is the starting state. onCheckedChanged is the code that
        // shows or hides each mode's sections.
        privateCheck.setChecked(true);
        setAllowTypeText();
    }

    /**
     * A followType outside these three branches, such as AutoAllowed, leaves the label's previous
     * text in place.
     */
    private void setAllowTypeText() {
        if (followType == RoomFollowPolicyType.NeverAllowed) {
            allowTypeText.setText("管理员手动添加");
        } else if (followType == RoomFollowPolicyType.ByInvCode) {
            allowTypeText.setText(String.format("邀请码加入(%s)", invCode));
        } else if (followType == RoomFollowPolicyType.ByAdmPermit) {
            allowTypeText.setText("管理员审核");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == ucux.app.R.id.commit_text) {
                onCommitClick();
            } else if (v.getId() == ucux.app.R.id.allow_type_layout) {
                // Passes the current policy value and code so the chooser can open on the present
                // choice. The answer returns under REQUEST_CODE_ALLOW_TYPE.
                IntentUtil.runChoiceCircleJoineTypeActivity(this, followType.getValue(), invCode, CircleJoinTypeActivity.REQUEST_CODE_ALLOW_TYPE);
            } else if (v.getId() == ucux.app.R.id.circle_type) {
                IntentUtil.runChoiceCircleTypeActivity(this, circleTags, CircleTagChoiceActivity.REQUEST_CODE_CIRCLE_TYPE);
            } else if (v.getId() == com.ucuxin.ucuxin.R.id.head_img) {
                onAvatarClick();
            }
        } catch (Exception e) {
            // Errors from any handler, including the UxException that preparePost throws for a
            // public circle with no tags, are shown to the user here.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 触摸点是否落在输入框之外
     */
    public boolean isClickEt(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // box. For a field at left 40, top 200, width 300, height 80, a touch at (20, 250) fails
        // 20 > 40 and gives true. The comparisons are strict, so a touch exactly on an edge counts
        // as outside.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    /**
     * 点击edittext以外空白部分隐藏输入法
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press-down can hide the keyboard. A null focus makes isClickEt return false, so
        // getWindowToken is never called on null.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // For every other action the event goes to the window first, and to onTouchEvent only if
        // nothing consumed it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    private ImageForCropProcess mAvatarProcess;

    /**
     * 选择并裁剪头像
     */
    private void onAvatarClick() {
        // Created once and reused. onActivityResult forwards album, capture and crop results to
        // this same instance, so it has to exist before those results come back.
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this,
                    new PigImageCrop.OnImageCropDirectlyResultListener() {
                        @Override
                        public void onImageCropResult(Bitmap bitmap) {
                            try {
                                // Keeping the bitmap here is what makes the next commit upload it
                                // as the avatar.
                                CircleCreateActivity.this.bitmap = bitmap;
                                CircleCreateActivity.this.headImg.setImageBitmap(bitmap);
                            } catch (Exception e) {
                            }
                        }
                    }
            );
        }
        mAvatarProcess.invoke();
    }

    private void onCommitClick() throws UxException, UnsupportedEncodingException {

        // The checks run in order and stop at the first failure, which shows a tip on that field.
        // Contact name, phone and phone format are required only in public mode. The empty contact
        // fields reuse their own hint text as the error message.
        String name = nameInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();
        String contactNameText = contactNameInput.getText().toString().trim();
        String contactTelText = contactTelInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtil.showErrorTip(nameInput, "请输入圈子名字");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            AppUtil.showErrorTip(descInput, "请简单介绍下圈子吧");
            return;
        }
        if (publicCheck.isChecked()) {
            if (TextUtils.isEmpty(contactNameText)) {
                AppUtil.showErrorTip(contactNameInput, contactNameInput.getHint().toString().trim());
                return;
            }
            if (TextUtils.isEmpty(contactTelText)) {
                AppUtil.showErrorTip(contactTelInput, contactTelInput.getHint().toString().trim());
                return;
            }
            if (!InputChecker.isValidTelNumber(contactTelText)) {
                AppUtil.showErrorTip(contactTelInput, "手机号码格式不正确");
                return;
            }
        }
        // This runs before the loading dialog opens, so a missing-tag UxException leaves no dialog
        // on screen.
        preparePost(name, desc, contactNameText, contactTelText);

        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在提交请求，请稍后...");
        // preparePost has just reset pic to "", so without an avatar the room is sent with an
        // empty picture. With an avatar, creation waits for the upload to finish.
        if (bitmap != null) {
            dialog.setContentText("正在上传头像，请耐心等候...");
            AttachmentManager.instance().uploadAttacementAsync("temp.jpg",
                    bitmap, new AttachmentManager.ResultCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            String msg = "上传头像失败" + ContentsKt.getFriendlyMessage(e);
                            AppUtil.toError(dialog, msg);
                        }

                        @Override
                        public void onResponse(ApiResult<AttachmentApi> mApiResult) {
                            // The uploaded file's URL replaces the empty pic before the same
                            // dialog is passed on to createAsync.
                            postRoom.setPic(mApiResult.getData().getUrl());
                            createAsync(dialog);
                        }
                    });
        } else {
            createAsync(dialog);
        }
    }

    /**
     * Every stage reports through the single dialog opened in onCommitClick: progress text on
     * start, the error text on failure, and a success message on completion.
     */
    private void createAsync(final SweetAlertDialog dialog) {
        FBlogApi.applyRoom(postRoom)
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {
                    @Override
                    public void onStart() {
                        dialog.setContentText("正在提交数据...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "圈子创建失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Room room) {
                        // The returned Room is stored locally and the room list is told to reload
                        // before the user sees the result.
                        FBlogBiz.saveRoom(room);
                        RoomEvent.notifyReloadRoomList();
                        String msg;
                        // Privacy 2 is the value preparePost sets for public mode, so public
                        // circles get the awaiting-review message and private ones the created
                        // message.
                        if (postRoom.getPrivacy() == 2) {
                            msg = "圈子创建请求成功，请耐心等待我们的工作人员审核。";
                        } else {
                            msg = "你的圈子已经创建成功啦！";
                        }
                        AppUtil.toSuccess(dialog, msg,false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The screen closes only after the user confirms the success
                                // dialog.
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * postRoom is reused across commit attempts, and each branch sets every mode-specific field. A
     * public attempt followed by a private one therefore clears tags, contact and tel, and resets
     * the remark to "".
     */
    private void preparePost(String name, String desc,String contactName, String contactTel) throws UxException {
        if (publicCheck.isChecked()) {
            if (circleTags == null || circleTags.size() == 0) {
                throw new UxException("请选择创建的圈子类别");
            }
        }
        if (postRoom == null) {
            postRoom = new Room();
        }
        postRoom.setName(name);
        postRoom.setPic("");
        postRoom.setDesc(desc);
        if (publicCheck.isChecked()) {
            // The selected Tag list is sent as a JSON string. Public circles always use
            // AutoAllowed and never an invitation code, whatever followType holds.
            String json = FastJsonKt.toJson(circleTags);
            postRoom.setTags(json);
            postRoom.setPrivacy(2);
            postRoom.setFollowPolicy(RoomFollowPolicyType.AutoAllowed.getValue());
            // Unlike the other inputs, the remark is sent without trimming.
            postRoom.setRemark(remarkInput.getText().toString());
            postRoom.setInvCode("");
            postRoom.setContact(contactName);
            postRoom.setTel(contactTel);
        } else {
            postRoom.setPrivacy(1);
            postRoom.setFollowPolicy(followType.getValue());
            postRoom.setRemark("");
            postRoom.setTags(null);
            postRoom.setContact(null);
            postRoom.setTel(null);
            // The invitation code goes out only with the ByInvCode policy, and every other policy
            // sends "".
            if (followType == RoomFollowPolicyType.ByInvCode) {
                postRoom.setInvCode(invCode);
            } else {
                postRoom.setInvCode("");
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one switch unchecks the other and swaps the visible sections. Unchecking a
        // switch turns the other back on, so one mode is always selected. For example, turning
        // public on sets private off, and that callback tries to set public on, which it already
        // is.
        try {
            if (isChecked) {
                if (buttonView.getId() == ucux.app.R.id.pb_check) {
                    privateCheck.setChecked(false);
                    allowTypeLayout.setVisibility(View.GONE);
                    typeLayout.setVisibility(View.VISIBLE);
                    remarkLayout.setVisibility(View.VISIBLE);
                } else {
                    publicCheck.setChecked(false);
                    allowTypeLayout.setVisibility(View.VISIBLE);
                    typeLayout.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                }
            } else {
                if (buttonView.getId() == ucux.app.R.id.pb_check) {
                    privateCheck.setChecked(true);
                } else {
                    publicCheck.setChecked(true);
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) return;
        try {
            if (requestCode == CircleJoinTypeActivity.REQUEST_CODE_ALLOW_TYPE) {
                // If the result carries no policy extra, it falls back to ByAdmPermit.
                followType = RoomFollowPolicyType.valueOf(data.getIntExtra(
                        "extra_data",
                        RoomFollowPolicyType.ByAdmPermit.getValue()));
                invCode = data.getStringExtra("extra_string");
                setAllowTypeText();
            } else if (requestCode == CircleTagChoiceActivity.REQUEST_CODE_CIRCLE_TYPE) {
                // The returned list replaces the previous selection entirely. A null or empty list
                // resets the label in onCircleTagsBack.
                circleTags = data.getParcelableArrayListExtra("extra_data");
                onCircleTagsBack();
            } else if (requestCode == ImageProcess.REQUEST_ALBUMS
                    || requestCode == ImageProcess.REQUEST_CAPTURE
                    || requestCode == ImageProcess.REQUEST_CROP) {
                // Album, capture and crop results all go back to the avatar process, which ends in
                // the crop callback set in onAvatarClick.
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onCircleTagsBack() {
        // The label shows a prompt when nothing is chosen.
        if (circleTags == null || circleTags.size() == 0) {
            circleType.setText("请选择圈子类别");
            return;
        }
        // Menu names are joined with a trailing separator, so tags A and B show as "A;B;".
        StringBuilder sb = new StringBuilder();
        for (Tag tag : circleTags) {
            sb.append(tag.getMenuName());
            sb.append(";");
        }
        circleType.setText(sb.toString());
    }

    private TextWatcher nameWatcher = new LiteTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each watcher passes itself, its count field and the field's current text to
            // showInputLimit, instead of using the changed range it receives. The name field's
            // limit is 20, against MAX_DESC_CNT for the other two.
            AppUtil.showInputLimit(nameInput, tvNameCntTip, 20, nameInput.getText().toString(), nameWatcher, remForegroundColorSpan, true);
        }
    };

    private TextWatcher descWatcher = new LiteTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppUtil.showInputLimit(descInput, tvDescCntTip, MAX_DESC_CNT, descInput.getText().toString(), descWatcher, remForegroundColorSpan, false);
        }
    };

    private TextWatcher remarkWatcher = new LiteTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppUtil.showInputLimit(remarkInput, tvRemarkCntTip, MAX_DESC_CNT, remarkInput.getText().toString(), remarkWatcher, remForegroundColorSpan, false);
        }
    };
}
