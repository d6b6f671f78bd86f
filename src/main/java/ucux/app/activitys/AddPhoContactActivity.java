/*
 * Shows the phone's contacts that match app users and lets the user send them friend requests. On
 * create it asks for contacts permission and then reads the locally stored "IsMatchAddrBook"
 * setting. When matching is on, it loads matched entries on a worker thread and hands them to the
 * list adapter on the UI thread; when off, only an enable button is shown. Enabling saves the
 * setting on the server, runs UserBookUploader and then reloads the list, all under one loading
 * dialog. Tapping add on an entry stores its UID in a field and opens an input screen, and that
 * screen's result sends the friend request.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import halo.android.permission.request.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.adapters.PhoneFriendAdapter;
import ucux.app.biz.ContactBookBiz;
import ucux.app.components.UserBookUploader;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.core.ContentsKt;
import ucux.core.api.biz.UserBizKt;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

public class AddPhoContactActivity extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Lets lambdas and anonymous listeners reach the activity without writing a qualified this.
     */
    AddPhoContactActivity mActivity = this;
    /**
     * Built on the first load and kept; later loads pass new data through freshData instead of
     * replacing the adapter.
     */
    PhoneFriendAdapter mAdapter;

    TextView mEmptyView;
    ListView mListView;

    Button activeMatchBtn;

    UserSetting matchSetting;
    /**
     * Tags the remark/message input screen so onActivityResult can tell its result apart.
     */
    private static final int REQUEST_CODE_ADD_MATCHED_EXTRAS = 4;
    /**
     * Set when add is tapped and read back in onActivityResult, because the input screen returns
     * only strings; a second tap before the result overwrites it.
     */
    long userBookFuid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_phone_contact_list);

            applyThemeColorStatusBar();

            findViews();

            // initViews runs only after the grant, so contact data is never loaded without
            // permission; a denial closes the screen.
            CorePerm.requestReadContacts(this, new PermissionListener() {
                @Override
                public void onPermissionGrand(List<String> permissionList) {
                    initViews();
                }

                @Override
                public void onPermissionDenied(List<String> permissionList) {
                    finish();
                }
            });
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }


    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        this.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("手机通讯录");
        activeMatchBtn = (Button) findViewById(ucux.app.R.id.btn_active_phone_match);
        activeMatchBtn.setOnClickListener(this);

        this.mEmptyView = (TextView) this.findViewById(ucux.app.R.id.empty_view);
        this.mListView = (ListView) this.findViewById(ucux.app.R.id.list_view);
        this.mListView.setEmptyView(mEmptyView);
    }

    private void initViews() {
        matchSetting = UserSettingBiz.getUserSettingDB("IsMatchAddrBook", String.valueOf(true));
        // The resulting flag decides both the layout and whether any data is fetched.
        boolean isMatchOpen = UserBizKt.toBooleanValue(matchSetting);
        showViewByIsMatchOpen(isMatchOpen);
        if (isMatchOpen) {
            // With a null dialog, progress goes only to the empty view and errors appear as a
            // plain message.
            refreshLocalData(null);
        }
    }

    private void refreshLocalData(final SweetAlertDialog dialog) {
        if (dialog != null)
            dialog.setContentText("正在获取通讯录数据...");
        mEmptyView.setText("正在获取通讯录数据...");

        // Matching reads run off the UI thread; every view change is posted back through
        // runOnUiThread.
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    List<UserBook> lstUserAddressBook = ContactBookBiz.getMatchedUserBooks();
                    showLocalUserMatchedBooks(lstUserAddressBook, dialog);
                } catch (final Exception ex) {
                    // The empty view shows the failure reason; a dialog passed in from the enable
                    // flow is switched to an error state, otherwise a separate message is shown.
                    mActivity.runOnUiThread(() -> {
                        mEmptyView.setText("获取通讯录联系人失败，原因：" + ContentsKt.getFriendlyMessage(ex));
                        if (dialog != null)
                            AppUtil.toError(dialog, ex);
                        else
                            AppUtil.showExceptionMsg(mActivity, ex);
                    });

                }
            }
        });
    }

    private void showLocalUserMatchedBooks(final List<UserBook> lstUserAddressBook, final SweetAlertDialog dialog) {
        mActivity.runOnUiThread(() -> {
            try {
                // The first call builds the adapter and wires the add listener; later calls only
                // refresh its data.
                if (mAdapter == null) {
                    mAdapter = new PhoneFriendAdapter(mActivity, lstUserAddressBook, false);
                    mAdapter.setInteractionListener(interactionListener);
                    mListView.setAdapter(mAdapter);
                } else
                    mAdapter.freshData(lstUserAddressBook);

            } catch (Exception ex) {
                AppUtil.showExceptionMsg(mActivity, ex);
            } finally {
                // Runs even if the adapter throws, so the enable-flow dialog always closes; the
                // text is seen only when the list is empty, since it is the list's empty view.
                if (dialog != null) dialog.dismiss();
                mEmptyView.setText("未获取到手机通讯录联系人。");
            }
        });
    }

    // 添加好友操作
    private PhoneFriendAdapter.OnPhoneFriendClickListener interactionListener = new PhoneFriendAdapter.OnPhoneFriendClickListener() {
        @Override
        public void onAddUserBookFriend(UserBook userBook) {
            try {
                // Kept because the UID is needed after the input screen returns.
                userBookFuid = userBook.getUID();
                String remarkExtra = "请输入好友备注名和备注信息";
                // Prefills the request message with the current user's name.
                String msgExtra = "我是" + AppDataCache.instance().getUser().getName();
                IntentUtil.runRequestExtraActivity(AddPhoContactActivity.this,
                        REQUEST_CODE_ADD_MATCHED_EXTRAS,
                        "添加好友",
                        remarkExtra,
                        userBook.getName(),
                        msgExtra);
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(AddPhoContactActivity.this, ex);
            }
        }
    };

    private void addUserFriendAsync(long fuid, String remark, String message) {
        Observable<UserFriend> obsvUserFriend = UserApi.addUserFriendAsync(fuid, remark, message);

        // The dialog opens in onStart, and the same instance is switched to error or success by
        // the later callbacks.
        obsvUserFriend.compose(new ApiScheduler<UserFriend>()).subscribe(new DefaultSubscriber<UserFriend>() {
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                dialog = AppUtil.showLoading(mActivity, "正在发送请求，请稍后...");
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(UserFriend userFriend) {
                AppUtil.toSuccess(dialog, "已发送好友请求，等待对方确认。");
            }
        });
    }


    private void showViewByIsMatchOpen(boolean isMatchOpen) {
        // Off: blank empty text, show the enable button and hide the list; on reverses the two
        // visibilities.
        if (!isMatchOpen) {
            mEmptyView.setText("");
            activeMatchBtn.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            activeMatchBtn.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void finish() {
        // The exit animation follows every finish call, including the one made when permission is
        // denied.
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                finish();
            else if (v.getId() == ucux.app.R.id.btn_active_phone_match)
                CorePerm.requestReadContacts(this, new PermissionListener() {
                    @Override
                    public void onPermissionGrand(List<String> permissionList) {
                        activePhoneMatch();
                    }

                    @Override
                    public void onPermissionDenied(List<String> permissionList) {
                    }
                });
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and userBookFuid keeps its value.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_ADD_MATCHED_EXTRAS) {
            try {
                // The input screen returns the remark under "extra_string" and the message under
                // "extra_string2".
                String remark = data.getStringExtra("extra_string");
                String msg = data.getStringExtra("extra_string2");
                addUserFriendAsync(userBookFuid, remark, msg);
            } catch (Exception ex) {
                AppUtil.showTostMsg(AddPhoContactActivity.this, ex);
            }
        }
    }

    private void activePhoneMatch() {
        try {
            final SweetAlertDialog dialog = AppUtil.showLoading(mActivity, "正在启用通讯录匹配...");
            mEmptyView.setText("");
            // Loads the stored setting and forces its value to true before sending it.
            final UserSetting uSetting = UserSettingBiz.getUserSettingDB("IsMatchAddrBook", String.valueOf(true));
            uSetting.setVal(String.valueOf(true));

            List<UserSetting> updateSettings = new ArrayList<UserSetting>();
            updateSettings.add(uSetting);

            // The request runs on the io scheduler and its callbacks on the main thread;
            // addSubscription hands the subscription to the base activity.
            addSubscription(UserApi.setUserSettingAsync(updateSettings).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onNext(Object userSetting) {
                            super.onNext(userSetting);

                            // The local setting is written only after the server accepts the
                            // change, so a failed request leaves both the stored value and the
                            // layout as before.
                            dialog.setContentText("正在上传通讯录");
                            uploadPhoneBook(dialog);
                            showViewByIsMatchOpen(true);
                            UserSettingBiz.saveUserSettingDB(uSetting);
                        }

                        @Override
                        public void onError(Throwable ex) {
                            super.onError(ex);
                            AppUtil.toError(dialog, ex);
                        }
                    }));
        } catch (Exception ex) {
            // Any exception thrown while starting the request keeps the enable button showing.
            showViewByIsMatchOpen(false);
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    private void uploadPhoneBook(final SweetAlertDialog dialog1) {
        try {
            // On success the uploader reloads the list with the same dialog, so one dialog covers
            // enabling, uploading and loading, and it is closed in showLocalUserMatchedBooks; on
            // failure the dialog shows the error.
            UserBookUploader uploader = new UserBookUploader(() -> refreshLocalData(dialog1), ex -> AppUtil.toError(dialog1, ex));
            uploader.upload(false);

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }


}
