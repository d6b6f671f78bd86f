/*
 * Lets the user edit a room's name, description and avatar, then sends the changes to the server.
 * The room arrives as a parcelable under "extra_data", and its original name and description are
 * cached so that an unchanged form closes without a request. A cropped avatar is held in memory
 * until the user commits. On commit, a new avatar is uploaded first, and the resulting URL feeds
 * the modify call. On success the room is updated, saved locally and returned as the activity
 * result. Touches outside the focused input hide the soft keyboard.
 */
package ucux.app.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.FBlogBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.AttachmentApi;
import ucux.entity.session.blog.Room;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

public class CircleModifyActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Character limit for the description field; the name watcher passes its own literal limit of
     * 20.
     */
    private static final int MAX_DESC_CNT = 60;

    ImageView headImg;
    EditText nameInput;
    TextView tvNameCntTip;
    EditText descInput;
    TextView tvDescCntTip;
    Room mRoom;

    String headUrl = "";
    /**
     * Original values from the room, compared in onCommitClick against the trimmed inputs to
     * decide whether anything changed.
     */
    String cacheName, cacheDesc;
    /**
     * Cropped avatar waiting to be uploaded. Null means the avatar is unchanged. It is reset to
     * null once an upload succeeds.
     */
    Bitmap bitmap;
    /**
     * One span instance is shared by both input-limit helpers.
     */
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6AB7ED"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is reported through screenLoadError, including a missing room
        // extra, which throws at getName.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_circle_modify);
            applyThemeColorStatusBar();

            // The caller must put the Room under this key; the result is sent back under the same
            // key.
            mRoom = getIntent().getParcelableExtra("extra_data");
            cacheName = mRoom.getName();
            cacheDesc = mRoom.getDesc();
            // initViews writes into the inputs, so findViews must run first.
            findViews();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("修改资料");
        TextView navMoreTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        navMoreTxt.setText("完成");
        navMoreTxt.setOnClickListener(this);

        nameInput = (EditText) findViewById(ucux.app.R.id.input_name);
        tvNameCntTip = (TextView) findViewById(ucux.app.R.id.tv_name_cnt_tip);
        nameInput.addTextChangedListener(nameWatcher);
        // Called by hand so the counter tip shows before any typing. It runs again when initViews
        // sets the text.
        nameWatcher.onTextChanged("", 0, 0, 0);
        descInput = (EditText) findViewById(ucux.app.R.id.input_desc);
        tvDescCntTip = (TextView) findViewById(ucux.app.R.id.tv_desc_cnt_tip);
        descInput.addTextChangedListener(descWatcher);
        descWatcher.onTextChanged("", 0, 0, 0);
        headImg = (ImageView) findViewById(com.ucuxin.ucuxin.R.id.head_img);
        headImg.setOnClickListener(this);
    }

    private void initViews() {
        if (!TextUtils.isEmpty(cacheName)) {
            nameInput.setText(cacheName);
            // Moves the cursor to the end of the prefilled name. The empty check skips both the
            // text and the selection when the room has no name.
            nameInput.setSelection(cacheName.length());
        }
        descInput.setText(cacheDesc);
        ImageLoader.load(mRoom.getPic(), headImg, ucux.app.R.drawable.placeholder_room);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == ucux.app.R.id.navMore) {
                onCommitClick();
            } else if (v.getId() == com.ucuxin.ucuxin.R.id.head_img) {
                onAvatarClick();
            }
        } catch (Exception e) {
            // Catches the UxException and encoding errors that onCommitClick declares, plus any
            // runtime failure, and shows them as a message.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private TextWatcher descWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field's full current text instead of the changed fragment s, so the
            // counter always reflects the whole description.
            AppUtil.showInputLimit(descInput, tvDescCntTip, MAX_DESC_CNT,
                    descInput.getText().toString(), descWatcher, remForegroundColorSpan, false);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppUtil.showInputLimit(nameInput, tvNameCntTip, 20,
                    nameInput.getText().toString(), nameWatcher, remForegroundColorSpan, true);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns true only when v is an EditText and the touch falls outside its window rectangle.
     * The comparisons are strict, so points on the border count as outside. Example: a box at left
     * 100, top 200, 300 wide and 50 high gives false for (150, 220) and true for (50, 220).
     */
    public boolean isClickEt(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN. The event then goes through the normal
        // Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Created on the first avatar tap. onActivityResult calls it directly, so an image result
     * arriving while it is still null throws, and the catch there shows the error.
     */
    ImageForCropProcess mAvatarProcess;

    private void onAvatarClick() {
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this,
                    new PigImageCrop.OnImageCropDirectlyResultListener() {
                        @Override
                        public void onImageCropResult(Bitmap b) {
                            try {
                                bitmap = b;
                                headImg.setImageBitmap(b);
                            } catch (Exception ex) {
                            }
                        }
                    });
        }
        mAvatarProcess.invoke();
    }

    private void onCommitClick() throws UxException, UnsupportedEncodingException {

        // Trimming makes whitespace-only input count as empty. It also means padding alone does
        // not count as a change against the cached values.
        String name = nameInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();
        // Both fields are checked before returning, so both error tips can appear at once.
        boolean canCreate = true;
        if (TextUtils.isEmpty(name)) {
            canCreate = false;
            AppUtil.showErrorTip(nameInput, "请输入圈子名字。");
        }
        if (TextUtils.isEmpty(desc)) {
            canCreate = false;
            AppUtil.showErrorTip(descInput, "请简单介绍下圈子吧");
        }
        if (!canCreate) return;

        // With no new avatar and identical text, the screen closes without a request and without
        // setting a result.
        if (bitmap == null && name.equals(cacheName) && desc.equals(cacheDesc)) {
            finish();
            return;
        }

        // The same dialog is reused through the upload and the modify request, and its text
        // changes at each stage.
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在提交请求，请稍后...");
        if (bitmap != null) {
            dialog.setContentText("正在上传头像，请耐心等候...");
            AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bitmap, new AttachmentManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    AppUtil.toError(dialog, "上传头像失败" + ContentsKt.getFriendlyMessage(e));
                }

                @Override
                public void onResponse(ApiResult<AttachmentApi> response) {
                    // The uploaded URL is stored on the room and the bitmap is cleared before the
                    // modify call. If that call then fails, the next commit sends mRoom.getPic()
                    // and skips a second upload.
                    mRoom.setPic(response.getData().getUrl());
                    bitmap = null;

                    createAsync(dialog, response.getData().getUrl(), name, desc);
                }
            });
        } else {
            // Without a new avatar, the room's current picture URL is sent unchanged.
            createAsync(dialog, mRoom.getPic(), name, desc);
        }
    }

    /**
     * Sends the room ID with the new picture, name and description. On success it asks the room
     * list to reload and shows a success dialog. The room fields, the local save and the result
     * intent are applied only when that dialog's button is clicked.
     */
    private void createAsync(final SweetAlertDialog dialog, final String pic, final String name, final String desc) {
        FBlogApi.modifyRoomInfo(mRoom.getRoomID(), pic, name, desc)
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        dialog.setContentText("正在提交数据,请稍后...");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(ex));
                    }

                    @Override
                    public void onNext(Object response) {
                        RoomEvent.notifyReloadRoomList();
                        AppUtil.toSuccess(dialog, "修改成功。", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The local room is updated from the submitted values, not from
                                // the response, which is typed as a bare Object and not read.
                                mRoom.setPic(pic);
                                mRoom.setName(name);
                                mRoom.setDesc(desc);
                                FBlogBiz.saveRoom(mRoom);
                                Intent i = new Intent();
                                i.putExtra("extra_data", mRoom);
                                setResult(RESULT_OK, i);
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picker results are ignored.
        if (resultCode != RESULT_OK) return;
        // Only the album, capture and crop request codes are forwarded to the avatar process; any
        // other code is dropped.
        if (requestCode == ImageProcess.REQUEST_ALBUMS || requestCode == ImageProcess.REQUEST_CAPTURE || requestCode == ImageProcess.REQUEST_CROP) {
            try {
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }
    }

}
