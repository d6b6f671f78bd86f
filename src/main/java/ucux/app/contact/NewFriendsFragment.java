/*
 * Shows friend recommendations matched from the address book, and sends add-friend and invite
 * actions to a NewFriendPresenter, which answers through the NewfriendMvpView callbacks in this
 * class. The presenter is attached in onCreate and detached in onDestroy. Once the view exists,
 * initView builds the header and adapter and asks the presenter for match data, which comes back
 * in renderMatchResult. Adding a friend takes a trip through a separate input activity: the chosen
 * uid is held in mFriendUid until onActivityResult returns the alias and message. Single and batch
 * invites both go through an input dialog that needs a non-empty message.
 */
package ucux.app.contact;

import andme.core.widget.dimension.DimensionRatioImageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.IntentUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;

public class NewFriendsFragment extends BaseFragment implements NewfriendMvpView {

    /**
     * Ties the input activity's result back to onActivityResult; it must match the code passed in
     * onAddFriend.
     */
    private static final int REQUEST_CODE_ADD_MATCHED_EXTRAS = 0x04;

    private ListView mListView;
    private TextView mEmptyView;
    private NewFriendsAdapter mAdapter;
    private LinearLayout mHeadContainer;
    private DimensionRatioImageView mImgView;
    private SweetAlertDialog mProgressDialog;
    private NewFriendPresenter mPresenter;

    /**
     * Set in onAddFriend and read in onActivityResult, so only the most recently chosen match is
     * added.
     */
    private long mFriendUid;

    public static NewFriendsFragment newInstance() {
        NewFriendsFragment fragment = new NewFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated, because initView calls the presenter right away.
        mPresenter = new NewFriendPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops presenter callbacks from reaching this fragment once it is destroyed.
        mPresenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.recycler_friend_rec);
        // The header goes in before setAdapter; on older platform versions ListView rejects
        // headers added after an adapter is set.
        addHeadView();
        mAdapter = newAdapter();
        mListView.setAdapter(mAdapter);
        mEmptyView = (TextView) view.findViewById(R.id.tv_emptyView);
        mEmptyView.setText("暂无好友推荐信息");
        // Loads once per view creation; the data arrives in renderMatchResult or showError.
        mPresenter.getUserBookMatchData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input activity sends no request at all.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode ==REQUEST_CODE_ADD_MATCHED_EXTRAS) {
            String alias = data.getStringExtra("extra_string");
            String extra =data.getStringExtra("extra_string2");
            try {
                // Pairs the returned alias and message with the uid stored when the row was
                // tapped; any exception is shown as a toast.
                addUserFriendAsync(mFriendUid, alias, extra);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showToast(getActivity(),e);
            }
        }
    }

    private void addUserFriendAsync(long fuid, String alias, String message) throws UnsupportedEncodingException {

        mPresenter.addUserFriend(fuid,alias,message);

    }

    @Override
    public void showLoading(String message) {
        // Replaces the stored dialog reference, so hideLoading and the success callbacks act on
        // the latest dialog.
        mProgressDialog = AppUtil.showLoading(getActivity(), message);
        mProgressDialog.setCancelable(true);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mProgressDialog);
    }

    @Override
    public void showError(String errorMsg) {
        AppUtil.showExceptionMsg(getActivity(),errorMsg);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void renderMatchResult(UserMatchDisplay result) {
        // A null result leaves the current header and list as they are.
        if(result!=null){
            if(!TextUtils.isEmpty(result.picUrl)) {
                // A view can have only one parent, so the container is cleared before mImgView is
                // added back; otherwise a second render would add it twice.
                mHeadContainer.removeAllViews();
                mHeadContainer.addView(mImgView);
                ImageLoader.load(result.picUrl,mImgView,R.drawable.banner_holder);
            }else{
                // With no picture URL the banner is removed, which also removes its batch-invite
                // click target.
                mHeadContainer.removeAllViews();
            }
            // A null or empty category list becomes an empty list rather than passing null to the
            // adapter.
            if (CollectionsKm.isNullOrEmptyJava(result.categoryList)) {
                mAdapter.replaceAll(new ArrayList<>());
            } else {
                mAdapter.replaceAll(result.categoryList);
            }
            // The empty view is attached only when there are no rows.
            if (mAdapter.getCount() == 0) {
                mListView.setEmptyView(mEmptyView);
            }
        }
    }

    @Override
    public void onAddUserFriendSuccess(long matchedUID, UserFriend result) {
        try {
            // The row is marked as requested whether the friend was added directly or is waiting
            // for confirmation.
            mAdapter.changeUserMatchBookToRequested(matchedUID);
            // A null result means the other user must still confirm. A non-null friend is saved
            // locally, and listeners are told the friend list changed.
            if(result==null) {
                // A loading dialog that is still showing is switched to its success state;
                // otherwise a toast is used.
                if(mProgressDialog!=null&&mProgressDialog.isShowing())
                    AppUtil.toSuccess(mProgressDialog,"已发送好友请求，等待对方确认。");
                else
                    AppUtil.showToast(getActivity(),"已发送好友请求，等待对方确认。");
            } else{
                ContactsBiz.saveUserFriend(result);
                if(mProgressDialog!=null&&mProgressDialog.isShowing())
                    AppUtil.toSuccess(mProgressDialog,"添加成功。");
                else
                    AppUtil.showToast(getActivity(),"添加成功。");
                ContactEvent.notifyUserFriendListUpdated();
            }
        }catch (Exception e) {

        }
    }

    @Override
    public void onBatchInviteRegisterSuccess() {
        // Updates every row covered by the batch invite at once.
        mAdapter.changeUserMatchBookToBatchInvited();
        if(mProgressDialog!=null&&mProgressDialog.isShowing())
            AppUtil.toSuccess(mProgressDialog,"发送邀请成功");
        else
            AppUtil.showToast(getActivity(),"发送邀请成功");
    }

    @Override
    public void onInviteRegisterSuccess(String tel) {
        // Only the rows with this phone number are marked as invited.
        mAdapter.changeUserMatchBookToInvited(tel);
        if(mProgressDialog!=null&&mProgressDialog.isShowing())
            AppUtil.toSuccess(mProgressDialog,"发送邀请成功");
        else
            AppUtil.showToast(getActivity(),"发送邀请成功");
    }

    /***
     * 添加头部view
     */
    public void addHeadView() {
        // Ensures the list never gets a second header container.
        if (mListView.getHeaderViewsCount() < 1) {
            mHeadContainer = new LinearLayout(getActivity());
            mHeadContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            mImgView = new DimensionRatioImageView(getActivity());
            mImgView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Gives the banner a fixed 6-to-1 ratio; FIT_XY then stretches the image to fill that
            // box.
            mImgView.setDimensionRatio(6,1);
            mImgView.setScaleType(ImageView.ScaleType.FIT_XY);

            mHeadContainer.addView(mImgView);

            // The header is passed as selectable so that its image can take clicks.
            mListView.addHeaderView(mHeadContainer, null, true);
            mImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invite targets are read from the adapter when the banner is clicked, so
                    // later state changes are included. An empty list shows an alert and opens no
                    // dialog.
                    final List<UserAddrBookMatchModel> telList = mAdapter.getInviteTelList();
                    if(CollectionsKm.isNullOrEmptyJava(telList)) {
                        AppUtil.showAlertMsg(getActivity(),"暂无邀请对象");
                        return;
                    }
                    showBatchInviteInputMsgDialog(telList);
                }
            });
        }
    }

    public NewFriendsAdapter newAdapter() {
        NewFriendsAdapter adapter = new NewFriendsAdapter(getActivity());
        adapter.setNewFriendActionListener(new NewFriendsAdapter.NewFriendActionListener() {
            @Override
            public void onAddFriend(UserAddrBookMatchModel matchFriend) {
                // Kept for onActivityResult, because the input activity returns only the alias and
                // message.
                mFriendUid = matchFriend.getFUID();
                // Pre-fills the alias with the match's name and the message with an introduction
                // built from the current user's name.
                IntentUtil.runRequestExtraActivity(NewFriendsFragment.this,
                        REQUEST_CODE_ADD_MATCHED_EXTRAS, "添加好友", "请输入好友备注名和备注信息", matchFriend.getName(), "我是"+AppDataCache.instance().getUser().getName());
            }

            @Override
            public void onInviteFriend(UserAddrBookMatchModel matchFriend,boolean isInvite) {
                // isInvite is passed through unchanged to the presenter's inviteToRegister.
                showInviteInputMsgDialog(matchFriend.getTel(),isInvite);
            }
        });
        return adapter;
    }

    /**
     * Shared by single and batch invites; only a batch invite gets a title. The message is
     * pre-filled from the current user's name.
     */
    private InputAlertDialog createInviteInputAlertDialog(boolean isBatch) {
        InputAlertDialog dialog = new InputAlertDialog(getActivity());
        dialog.setTitleText(isBatch?"一键邀请":"");
        dialog.setContentText("邀请语");
        dialog.setEditContentText("我是"+ AppDataCache.instance().getUser().getName());
        dialog.setHintText("请输入邀请语");
        dialog.setConfirmText("确定").setCancelText("取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void showInviteInputMsgDialog(final String tel, final boolean isInvite) {
        final InputAlertDialog myDialog = createInviteInputAlertDialog(false);
        myDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog sweetAlertDialog) {
                String inviteMsg = sweetAlertDialog.getEditText();
                // An empty message keeps the dialog open and shows a toast instead of sending.
                if (TextUtils.isEmpty(inviteMsg)) {
                    AppUtil.showToast(getActivity(), "请输入邀请语");
                    return;
                }
                // The dialog is dismissed before the request, so the presenter's loading dialog is
                // not covered by it.
                sweetAlertDialog.dismiss();
                mPresenter.inviteToRegister(tel,inviteMsg,isInvite);
            }
        }).show();
    }

    private void showBatchInviteInputMsgDialog(final List<UserAddrBookMatchModel> telList) {
        final InputAlertDialog myDialog = createInviteInputAlertDialog(true);
        myDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog sweetAlertDialog) {
                String inviteMsg = sweetAlertDialog.getEditText();
                if (TextUtils.isEmpty(inviteMsg)) {
                    AppUtil.showToast(getActivity(), "请输入邀请语");
                    return;
                }
                sweetAlertDialog.dismiss();
                // Sends the list captured when the banner was clicked, even if the adapter has
                // changed since.
                mPresenter.batchInviteToRegister(inviteMsg,telList);
            }
        }).show();
    }
}
