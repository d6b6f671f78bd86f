/*
 * Builds the search screen in initViews according to the mode passed in, looks users up in
 * onSearchClick and acts on a tapped result in onItemClick. The mode is read once into type and
 * decides both the extra header row and what a tap does. mAdapter is filled only by the search
 * callback and read by onItemClick, which must discount the header row before indexing it. Each
 * search replaces the list with at most one user.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.AddPhoContactActivity;
import ucux.app.activitys.SearchListActivity;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserBook;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.configs.AppConfigs;
import ucux.lib.convert.FastJsonKt;

/**
 * Finds a user by phone number or user code (IntentUtil.runInviteBySearch, runAddFriendActy).
 * Inviting ("extra_type" TYPE_INVITE) hands the picked user back as UserBook JSON under
 * "extra_data"; adding a friend opens the user's detail page, which sends the friend request, and
 * offers the phone contacts as well.
 */
public class UserSearchActivity extends SearchListActivity implements AdapterView.OnItemClickListener {

    public static final int TYPE_INVITE = 1;
    public static final int TYPE_ADD_FRIEND = 2;

    private ContactAdapter mAdapter;
    private int type;

    @Override
    protected void initViews() {
        // A missing extra falls back to add-friend mode, so only callers that ask for invite mode
        // get the hand-back behaviour.
        type = getIntent().getIntExtra("extra_type", TYPE_ADD_FRIEND);
        mTvTitle.setText(type == TYPE_INVITE ? "搜索邀请" : "添加好友");
        mSearchView.setHint("请输入用户手机号/" + AppConfigs.appUserCode);
        if (type == TYPE_ADD_FRIEND) {
            TextView phoneRow = new TextView(this);
            // Twelve density-independent pixels in pixels, e.g. density 3 gives 36 px of padding
            // on each side.
            int pad = (int) (getResources().getDisplayMetrics().density * 12);
            phoneRow.setPadding(pad, pad, pad, pad);
            phoneRow.setText("添加手机通讯录好友");
            phoneRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserSearchActivity.this, AddPhoContactActivity.class));
                }
            });
            // The header shifts every list position by one, which is why onItemClick subtracts
            // getHeaderViewsCount; it is added before setAdapter, as ListView requires on older
            // Android versions.
            mListView.addHeaderView(phoneRow);
        }
        mAdapter = new ContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onSearchClick() {
        String key = mSearchView.getText();
        // An empty query only shows a hint and sends no request.
        if (TextUtils.isEmpty(key)) {
            AppUtil.showTostMsg(this, "请输入搜索内容");
            return;
        }
        UserApi.getUserByKeyword(key)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onStart() {
                        mLoading.setVisibility(View.VISIBLE);
                        // The empty view appears only while the adapter holds no rows, so the
                        // "searching" text is visible during the request unless an earlier result
                        // is still listed.
                        mListView.setEmptyView(mEmptyView);
                        mEmptyView.setText("正在搜索...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading.setVisibility(View.GONE);
                        // Clearing the text keeps the empty view from claiming "not found" when
                        // the request failed.
                        mEmptyView.setText("");
                        AppUtil.showExceptionMsg(UserSearchActivity.this, e);
                    }

                    @Override
                    public void onNext(User user) {
                        mLoading.setVisibility(View.GONE);
                        // This text shows only if the list ends up empty, i.e. when the lookup
                        // returned no user.
                        mEmptyView.setText("未搜索到相关联系人。");
                        List<User> list = new ArrayList<>();
                        if (user != null)
                            list.add(user);
                        // The adapter's data is replaced, not appended, so an earlier result
                        // disappears even when nothing is found.
                        mAdapter.setDatas(list);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts the list position to an adapter index, e.g. in add-friend mode the first
            // result at position 1 becomes 0.
            int pos = position - mListView.getHeaderViewsCount();
            // Taps on the header, out-of-range indexes and rows the adapter reports as its empty
            // view are ignored.
            if (pos < 0 || pos >= mAdapter.getCount() || mAdapter.isEmptyView(pos))
                return;
            User user = (User) mAdapter.getItem(pos);
            // Invite mode hands back only id, name and phone of the user as JSON and closes the
            // screen; add-friend mode leaves the screen open.
            if (type == TYPE_INVITE) {
                UserBook book = new UserBook();
                book.setUID(user.getUID());
                book.setName(user.getName());
                book.setTel(user.getTel());
                Intent data = new Intent();
                data.putExtra("extra_data", FastJsonKt.toJson(book));
                setResult(RESULT_OK, data);
                finish();
            } else {
                ContactDetailMgr.runUserDetailActy(this, user);
            }
        } catch (Exception e) {
            // Any failure while handling the tap, such as a bad cast, is shown as a message
            // instead of ending the screen.
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
