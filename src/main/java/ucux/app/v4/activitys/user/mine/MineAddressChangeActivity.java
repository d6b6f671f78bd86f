/*
 * Form for creating or editing one delivery address. The "extra_type" intent value picks the mode:
 * TYPE_MODIFY loads the address from "extra_data" and shows Delete, and any other value shows an
 * empty new-address form. The region is picked in SelectRegionActivity and returned through
 * onActivityResult. Save validates the fields, copies them into userAddr and calls the update or
 * add API, while delete calls the delete API. On success each posts the address to
 * MineAddressActivity under the matching event tag and finishes. isBusy keeps a second request
 * from starting while one is running.
 */
package ucux.app.v4.activitys.user.mine;

import quateria.core.util.AMDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.app.activitys.SelectRegionActivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserAddress;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

public class MineAddressChangeActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private static final String TAG = "MineAddressChangeActivity";
    protected TextView appTitle;
    protected RelativeLayout areaRlot;
    protected TextView areaTV;
    private EditText nameETxt,mobileETxt,addrETxt,postCodeET;
    private Button saveBtn,delBtn;
    /**
     * Read from "extra_type" in initViews. Only TYPE_MODIFY selects edit behaviour; any other
     * value takes the new-address paths for title, save and validation.
     */
    private int mType = 0;
    /**
     * Zero means no region is set yet. It is seeded from the loaded address in modify mode and
     * replaced by each region picked.
     */
    private long regionId = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_MODIFY = 2;
    public static final int TYPE_DEL = 3;
    /**
     * Loaded from the intent in modify mode and created on first save otherwise. This same object
     * is sent to the server and posted on the change and delete events.
     */
    private UserAddress userAddr;
    /**
     * Raised while a save or delete request is running and lowered in its onError or onNext, so
     * repeated taps in between return early.
     */
    private boolean isBusy = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_mine_address_change);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        }catch(Exception e){
            AppUtil.screenLoadError(this,TAG+"->onCreate",e);
        }
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }
    protected void findViews(){
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        areaRlot = (RelativeLayout) findViewById(ucux.app.R.id.areaRlot);

        areaRlot.setOnClickListener(this);

        appTitle = (TextView)findViewById(ucux.bl.R.id.navTitle);

        saveBtn = (Button)findViewById(ucux.app.R.id.saveBtn);
        saveBtn.setOnClickListener(this);
        delBtn = (Button)findViewById(ucux.app.R.id.delBtn);
        delBtn.setOnClickListener(this);

        nameETxt = (EditText)findViewById(ucux.app.R.id.nameETxt);

        mobileETxt = (EditText)findViewById(ucux.app.R.id.mobileETxt);

        addrETxt = (EditText)findViewById(ucux.app.R.id.addrETxt);

        postCodeET = (EditText)findViewById(ucux.app.R.id.postCodeET);

        areaTV = (TextView)findViewById(ucux.app.R.id.areaTV);
    }
    protected void initViews(){
        Intent intent = getIntent();
        mType = intent.getIntExtra("extra_type", 65281);

        if(mType == TYPE_MODIFY){
            appTitle.setText("修改地址");
            // The address must be present in modify mode, because setAddressValue reads it without
            // a null check.
            userAddr = intent.getParcelableExtra("extra_data");
            setAddressValue();
        }else {
            appTitle.setText("新增地址");
            delBtn.setVisibility(View.GONE);
        }
    }
    private void setAddressValue(){
        // Keeping the loaded region id means saving without opening the picker preserves the old
        // region.
        regionId = this.userAddr.getRID();
        nameETxt.setText(this.userAddr.getName());
        // Moves the cursor to the end of the prefilled name so typing continues after the existing
        // text.
        nameETxt.setSelection(nameETxt.getText().length());

        mobileETxt.setText(this.userAddr.getTel());

        addrETxt.setText(this.userAddr.getAddr());

        postCodeET.setText(this.userAddr.getPostCode());

        areaTV.setText(this.userAddr.getRName());
    }
    // -------------------------------------------------------------------------------
    // ---------- 事件处理
    // -------------------------------------------------------------------------------
    @Override
    public void onClick(View view){
        try{
            int id = view.getId();
            if(id == ucux.bl.R.id.navBack){
                finish();
            }else if(id == ucux.app.R.id.saveBtn){
                //保存
                onOkClick();
            }else if(id == ucux.app.R.id.delBtn){
                //删除地址
                onDelClick();
            }else if(id == ucux.app.R.id.areaRlot){
                    //地区选择
                    IntentUtil.runSelectRegionActy(this, SelectRegionActivity.REQUEST_CODE_REGION);
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled or failed picker leaves both the region name and regionId unchanged.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            //地区选择
            case SelectRegionActivity.REQUEST_CODE_REGION:
                try {

                    String name = data.getStringExtra("extra_string");
                    data.getStringExtra("extra_string2");
                    areaTV.setText(name);
                    // A missing "extra_data" yields 0, which checkValue rejects for a new address.
                    regionId = data.getLongExtra("extra_data", 0);

                }catch(Exception e){
                    AppUtil.showExceptionMsg(this,e);
                }
                break;
        }
    }
    /**
     * Copies the current form text into userAddr, so it must run only after checkValue has passed;
     * fields are taken as typed, untrimmed.
     */
    private void saveEntity(){
        if (userAddr == null) {
            userAddr = new UserAddress();
        }
        userAddr.setName(nameETxt.getText().toString());
        userAddr.setTel(mobileETxt.getText().toString());
        userAddr.setAddr(addrETxt.getText().toString());
        userAddr.setPostCode(postCodeET.getText().toString());

        userAddr.setRName(areaTV.getText().toString());

        // The region id is the one picked, else the one loaded from extra_data; the owner UID is set
        // only for TYPE_NEW, in modify mode userAddr keeps the one loaded.
        userAddr.setRID(regionId);
        if (mType == TYPE_NEW) {
            userAddr.setUID(AppDataCache.instance().getUID());
        }

    }
    //检查输入是否合法
    private void checkValue() throws UxException {
        // Checks run in order and the first failure is thrown, so an empty name is reported before
        // an empty phone number. Phone format is checked only once every field is filled.
        if (nameETxt.getText().length() == 0) {
            throw new UxException("收货人不能为空");
        }
        if (mobileETxt.getText().length() == 0) {
            throw new UxException("手机号码不能为空");
        }
        if (addrETxt.getText().length() == 0) {
            throw new UxException("详细地址不能为空");
        }
        if (postCodeET.getText().length() == 0) {
            throw new UxException("邮政编码不能为空");
        }
        // A region is required only for a new address; an edited address keeps its loaded
        // regionId.
        if (regionId == 0 && mType == TYPE_NEW) {
            throw new UxException("请选择区域");
        }
        if(!InputChecker.isValidTelNumber(mobileETxt.getText().toString())){
            throw new UxException("手机号码不正确");
        }

    }

    /**
     * 删除地址
     */
    private synchronized void  onDelClick() throws UxException {
        // A delete already in flight makes further taps no-ops. The flag is raised after the
        // request is subscribed and lowered when it errors or succeeds.
        if (isBusy) {
            return ;
        }
        if(!AMDevice.isNetworkConnected(this)){
            // Thrown exceptions propagate to onClick, which shows their message to the user.
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        // The delete button is visible only in modify mode, where userAddr has been loaded, so its
        // AddrID is available here.
        addSubscription(UserApi.delAddressAsync(userAddr.getAddrID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showExceptionMsg(MineAddressChangeActivity.this, e);
                        isBusy = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        AppUtil.showTostMsg(MineAddressChangeActivity.this,"已删除");
                        // The deleted object is posted so MineAddressActivity can find its row by
                        // AddrID and remove it.
                        EventBus.getDefault().post(userAddr, MineAddressActivity.EVENT_TAG_DEL);
                        isBusy = false;
                        finish();
                    }


                }));
        isBusy = true;
    }

    /**
     * Order matters: return if busy, require a network, validate, then copy the fields, so an
     * invalid form never reaches the server.
     */
    private synchronized void onOkClick() throws Exception{
        if(isBusy){
            return;
        }
        if(!AMDevice.isNetworkConnected(this)){
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }

        if (userAddr == null) {
            userAddr = new UserAddress();
        }

        // A validation failure throws before saveEntity runs, leaving userAddr unchanged and the
        // form as typed.
        checkValue();
        saveEntity();
        // Modify mode sends the edited local object to the update API; every other mode calls the
        // add API.
        addSubscription((mType == TYPE_MODIFY?
                UserApi.updateUserAddressApi(userAddr) : UserApi.addUserAddressApi(userAddr))
                .compose(new ApiScheduler<UserAddress>())
                .subscribe(new DefaultSubscriber<UserAddress>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The failure message joins the fixed prefix with the friendly text
                        // derived from the throwable.
                        AppUtil.showExceptionMsg(mActivity, "修改失败,原因：" + ContentsKt.getFriendlyMessage(throwable));
                        isBusy = false;
                    }

                    @Override
                    public void onNext(UserAddress userAddress) {
                        super.onNext(userAddress);
                        if(mType == TYPE_MODIFY){
                            AppUtil.showTostMsg(mActivity, "收货地址已修改成功。");
                            // An edit posts the local userAddr, while an add posts the object
                            // returned by the server, which the list screen appends as is.
                            EventBus.getDefault().post(userAddr, MineAddressActivity.EVENT_TAG_CHANGE);
                            mActivity.finish();
                        }else {
                            AppUtil.showTostMsg(mActivity, "收货地址已新增成功。");
                            EventBus.getDefault().post(userAddress, MineAddressActivity.EVENT_TAG_ADD);
                            mActivity.finish();
                        }
                        isBusy = false;

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when the subscription begins, before any result arrives, so
                        // the busy flag is already up while the request is pending.
                        isBusy = true;
                    }
                }));

    }


}
