/*
 * Lets the user search for one account by phone number or user code and make it an admin of a
 * room. onCreate reads the room id from the "extra_data" intent extra, and initViews sets up the
 * title, the search hint and a ContactAdapter list. onSearchClick fetches the matching user into
 * that list, and onItemClick sends the add-admin request for the tapped user. On success the
 * updated Room is returned to the caller under the same "extra_data" key and saved through
 * FBlogBiz, and then the screen finishes.
 */
package ucux.app.circle;

import andme.lang.StringsKm;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.SearchListActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.configs.AppConfigs;

public class AddRoomAdminActivity extends SearchListActivity
        implements AdapterView.OnItemClickListener{

    ContactAdapter mAdapter;
    /**
     * Room that the admin is added to; -1 is the default used when the extra is absent.
     */
    long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            roomId = this.getIntent().getLongExtra(
                    "extra_data", -1);

            // A missing room id is thrown as an error, so the catch reports a screen load failure
            // instead of letting later requests use -1.
            if (roomId == -1){
                throw new UxException("数据异常。");
            }

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTvTitle.setText("添加管理员");
        mSearchView.setHint("请输入用户手机号/"+ AppConfigs.appUserCode);
        mAdapter = new ContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onSearchClick() {
        try {
            // Without a network connection the search stops after the toast, and no request is
            // started.
            if(!AMDevice.isNetworkConnected(this)){
                AppUtil.showTostMsg(this,"当前无网络连接，请检查您的网络设置。");
                return;
            }

            String key = mSearchView.getText();
            // A null or empty keyword is ignored without any message.
            if (StringsKm.isNullOrEmptyJava(key)){
                return;
            }

            //需要添加远程联系人
            UserApi.getUserByKeyword(key)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<User>(){
                        // Hides the spinner, detaches the empty view and clears earlier results, so a
                        // failed search shows its error instead of "searching" or "not found".
                        @Override
                        public void onError(Throwable e) {
                            mLoading.setVisibility(View.GONE);
                            mListView.setEmptyView(null);
                            mAdapter.clear();
                            AppUtil.showExceptionMsg(AddRoomAdminActivity.this, e);
                        }

                        @Override
                        public void onNext(User contact) {
                            // The empty text switches from "searching" to "not found" before the
                            // list is filled, so an empty result reads correctly.
                            mEmptyView.setText("未搜索到相关联系人。");
                            mLoading.setVisibility(View.GONE);

                            // The lookup yields at most one user, which is wrapped in a one-item
                            // list; null clears earlier results.
                            if (contact != null) {
                                List<User> lst = new ArrayList<User>();
                                lst.add(contact);
                                mAdapter.setDatas(lst);
                            }
                            else{
                                mAdapter.clear();
                            }
                        }

                        @Override
                        public void onStart() {
                            // Runs before the request and attaches the empty view, so that while
                            // the list has no rows it shows the searching text next to the
                            // spinner.
                            mLoading.setVisibility(View.VISIBLE);
                            mListView.setEmptyView(mEmptyView);
                            mEmptyView.setText("正在搜索...");
                        }

                    });
        }catch (Exception e){
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions include list header views; with one header, tapping position 1 selects
            // adapter item 0.
            int pos = position - mListView.getHeaderViewsCount();
            User user = (User) mAdapter.getItem(pos);

            FBlogApi.addRoomAdmin(roomId,user.getUID())
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Room>(){
                        // Loading dialog created in onStart and handed to the error and success
                        // helpers, which update or close it.
                        SweetAlertDialog dialog;

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Room rm) {
                            Intent itt = new Intent();
                            itt.putExtra("extra_data",rm);
                            AddRoomAdminActivity.this.setResult(Activity.RESULT_OK, itt);

                            // The result is set and the room is saved before the success helper
                            // finishes the activity.
                            FBlogBiz.saveRoom(rm);
                            AppUtil.toSuccessAndFinish(AddRoomAdminActivity.this, dialog, "添加管理员成功");
                        }

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在设为管理员");
                        }
                    });
        }catch (Exception e){
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
