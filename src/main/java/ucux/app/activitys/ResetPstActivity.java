/*
 * Sets a new password for the phone number passed in the intent, using the verification code from
 * the same intent. Text watchers keep the confirm button hidden until both password fields hold
 * text. On confirm the input is checked, the password is hashed with MD5, and the reset request
 * runs on an IO thread. Results are delivered on the main thread. One progress dialog shows the
 * result, error or success; its confirm button opens the login screen.
 */
package ucux.app.activitys;

import andme.lang.Encoders;

import quateria.core.util.AMDevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.PBCache;

public class ResetPstActivity extends BaseActivityWithSkin implements View.OnClickListener
		,SweetAlertDialog.OnSweetClickListener,TextWatcher{
	private static final String TAG = "RegistActivity";

	private TextView headRightTxt;

	private EditText psdEdit;
	private EditText psdConfirmEdit;

	private TextView appTitle;
	private String phoStr;
	private String codeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(ucux.app.R.layout.activity_reset_password);
			applyThemeColorStatusBar();

			findViews();
			initViews();
		} catch (Exception e) {
			AppUtil.screenLoadError(this,
					TAG + "->onCreate:", e);
		}
	}

	@Override
	public void onSkinChanged() {
		applyThemeColorStatusBar();
	}

	private void findViews() {
		findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
		appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
		headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
		headRightTxt.setOnClickListener(this);
		psdEdit = (EditText) findViewById(ucux.app.R.id.psdEdit);
		psdEdit.addTextChangedListener(this);
		psdConfirmEdit = (EditText) findViewById(ucux.app.R.id.psdConfirmEdit);
		psdConfirmEdit.addTextChangedListener(this);
	}

	private void initViews() {
		headRightTxt.setText("确认");
		// Hidden at first; onTextChanged shows it once both fields hold text.
		headRightTxt.setVisibility(View.GONE);
		appTitle.setText("设置密码");
		phoStr = getIntent().getStringExtra("EXTRA_PHONE_NUMBER");
		codeStr = getIntent().getStringExtra("extra_string");
		MtaManager.INSTANCE.trackForgetPasswordEvent(this, phoStr);
	}

	SweetAlertDialog mDialog;

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so it does not outlive the activity.
		if(mDialog !=null){
			mDialog.dismiss();
			mDialog =null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			int vId = v.getId();
			if (vId == ucux.bl.R.id.navBack) {
				finish();
			}else if(vId == ucux.app.R.id.navMore){
				onNextClick();
			}
		}catch (Exception e) {
			MtaManager.reportException(this,
					 TAG+"->onClick：", e);
			AppUtil.showExceptionMsg(this, e);
		}
	}

	public void onNextClick() throws UxException {
		// UxException from here is caught in onClick, which reports it and shows its message.
		if (!AMDevice.isNetworkConnected(this)) {
			throw new UxException("当前无网络连接，请检查您的网络设置。");
		}
		String psd = psdEdit.getText().toString().trim();
		String confirmPsd = psdConfirmEdit.getText().toString().trim();
		// Equality is checked before validity, so a mismatch reports "两次输入不一致" even when both
		// entries are invalid.
		if(!psd.equals(confirmPsd)) throw new UxException("两次输入不一致");
		if(!InputChecker.isValidPassword(psd)) throw new UxException(InputChecker.getInvalidPsdTipStr());


		String md5Pwd = Encoders.toMd5(psd);
		// Results are delivered through AndroidSchedulers.mainThread(), so the callbacks run after
		// this method has created mDialog below.
		addSubscription(UserApi.resetPasswordAsync(phoStr,md5Pwd,codeStr)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<User>(){
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						try {
							// Turns the progress dialog into an error view the user can dismiss,
							// showing the friendly message ContentsKt derives from the error.
							mDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
							mDialog.setCancelable(true);
							mDialog.setCanceledOnTouchOutside(true);
							mDialog.setTitle("修改密码失败");
							mDialog.setContentText(ContentsKt.getFriendlyMessage(e));
						} catch (Exception ex) {
							AppUtil.showExceptionMsg(ResetPstActivity.this, ex);
						}
					}

					@Override
					public void onNext(User user) {
						super.onNext(user);
						mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						mDialog.setContentText("重置密码成功");
						mDialog.setConfirmText("重新登录");
						mDialog.setConfirmClickListener(ResetPstActivity.this);
						// Caches the phone number and the trimmed text of the password field as
						// the last login values.
						PBCache.setLastLoginUserCode(phoStr);
						PBCache.setLastLoginPsd(psdEdit.getText().toString().trim());
					}
				})
		);

		// Created after the subscription is added; it cannot be dismissed until a callback changes
		// its state.
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);;
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentText("正在提交更改请稍后...");
		mDialog.show();
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		try {
			// Reached from the success dialog's confirm button, which opens login with CLEAR_TOP.
			IntentUtil.runLoginActy(this,Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} catch (Exception e) {
			AppUtil.showExceptionMsg(this, e);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Runs on every edit to either field; the button shows only when both hold at least
			// one character.
			if(psdConfirmEdit.getText().length()==0||psdEdit.getText().length()==0){
				headRightTxt.setVisibility(View.GONE);
			}else{
				headRightTxt.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			// If reading the fields fails, the button is left visible so the user can still
			// submit.
			headRightTxt.setVisibility(View.VISIBLE);
		}



	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
