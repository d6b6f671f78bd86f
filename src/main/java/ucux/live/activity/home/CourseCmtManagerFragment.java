/*
 * Shows a paged list of course questions with their replies, loaded through a presenter that calls
 * back into the render and success methods here. The user replies to a question or to a reply
 * through one shared quick-input bar; its send listener is replaced with the chosen target's ids
 * each time. Questions and replies can be deleted from an action sheet, but only by the author or
 * the course publisher. A weakly held handler runs two deferred UI steps: stopping the refresh
 * spinner and scrolling the tapped item above the keyboard. The presenter is attached in onCreate
 * and detached in onDestroy, and the view setup starts an automatic refresh.
 */
package ucux.live.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import ms.view.LoadMoreListView;
import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.entity.content.InfoContent;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.util.DialogUtil;
import ucux.frame.util.KeyboardUtil;
import ucux.frame.view.QuickInputLayout;
import ucux.lib.util.ViewUtil;
import ucux.live.R;
import ucux.live.adapter.CourseDetaiCommentAdpater;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;
import ucux.mgr.cache.AppDataCache;

/**
 * 课程答疑管理:可以查看课程的所有答疑 ; 有权限时还可以删除提问和回复
 */
public class CourseCmtManagerFragment extends BaseFragment
        implements CourseCmtManagerMvpView, KeyboardUtil.OnSoftKeyboardChangeListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Also decides paging: a page with fewer than 20 items tells the list there is nothing more to
     * load.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REFRESH_COMPLETED = 0;
    private CourseCmtManagerPresenter mPresenter;
    private static final String SEND_BTN_TEXT = "回复";
    private static final String HINT_REPLY_FORMAT = "回复 %s :";
    private static final String HINT_EMPTY_TARGET = "请选择回复人";
    private Button mBtnSend;
    private TextView mEmptyView;
    private QuickInputLayout mQuickInput;
    private LoadMoreListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CourseDetaiCommentAdpater mAdapter;
    private SweetAlertDialog mDialog;
    /**
     * Holds the fragment only weakly, so a message delivered after the fragment has been collected
     * is dropped.
     */
    CompletedHandler mHandler = new CompletedHandler(this);
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private boolean isKeyboardVisible;
    private final static int SCROLL_TO_POSITION = 1;
    //正在回复的:CommentPosition、ReplyPosition
    private int mCommentPosition = -1;
    private int mReplyPosition = -1;


    public static CourseCmtManagerFragment newInstance() {
        return new CourseCmtManagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CourseCmtManagerPresenter();
        mPresenter.attachView(this);
        // The returned listener is kept so that onDestroy can unregister the same observer from
        // the activity.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        KeyboardUtil.removeSoftKeyboardObserver(getActivity(), mOnGlobalLayoutListener);
    }

    @Override
    public void onSoftKeyBoardChange(int keyboardHeight, boolean visible) {
        Log.e("onSoftKeyBoardChange: ", "keyboadHeigth:" + keyboardHeight + "visible:" + visible);
        isKeyboardVisible = visible;
        if (!visible)
            return;
        sendScrollMessage();
    }

    private void sendScrollMessage() {
        Message message = mHandler.obtainMessage(SCROLL_TO_POSITION);
        mHandler.sendMessage(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    //键盘出现时，滚动到被点击的item上方
    private void startScroll() {
        if (mCommentPosition == -1)
            return;
        //回复提问
        if (mReplyPosition == -1) {
            ViewUtil.smoothScrollToPositionFromTop(mListView, mCommentPosition + mListView.getHeaderViewsCount(), 0);
            return;
        }

        int[] location = new int[2];
        mSwipeRefreshLayout.getLocationOnScreen(location);
        //获取被点击的item的点赞、评论 view 相对于整个item的bottom。
        int clickedViewBottomInItem = mAdapter.getClickedVViewBottomInItem();

        int[] inputLocation = new int[2];
        mQuickInput.getLocationOnScreen(inputLocation);
        Log.e("mQuickInput: ", "" + inputLocation[1]);
        int offset = inputLocation[1] - (location[1] + clickedViewBottomInItem);
        ViewUtil.smoothScrollToPositionFromTop(mListView, mCommentPosition + mListView.getHeaderViewsCount(), offset);
        Log.e("offset: ", "" + offset);
    }


    /**
     * Until a reply target is chosen, the input is limited to 200 characters and the send button
     * only shows a toast asking the user to pick someone.
     */
    private void initView(View contentView) {
        mEmptyView = (TextView) contentView.findViewById(R.id.tv_emptyView);
        mEmptyView.setText("暂无信息");

        mQuickInput = (QuickInputLayout) contentView.findViewById(R.id.quick_input);
        EditText etInput = mQuickInput.getInputEditText();
        etInput.setMovementMethod(LinkMovementMethod.getInstance());
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mBtnSend = mQuickInput.getBtnSend();
        mBtnSend.setText(SEND_BTN_TEXT);

        //未选择回复对象时，点击发送只提示选择回复人。
        mQuickInput.getInputEditText().setHint(HINT_EMPTY_TARGET);
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), HINT_EMPTY_TARGET, Toast.LENGTH_SHORT).show();
            }
        });

        mListView = (LoadMoreListView) contentView.findViewById(R.id.list_view);
        mListView.setEmptyView(mEmptyView);
        //设置下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the adapter's last id as the paging cursor; isRefresh false makes the
                // results append rather than replace.
                mPresenter.getLecturerComments(mAdapter.getLastId(), PAGE_SIZE, false);
            }
        });

        mAdapter = new CourseDetaiCommentAdpater(getActivity());
        mAdapter.shouldShowCourseTitle(true);
        //设置 回复点击监听。
        mAdapter.setCommentActionListener(new CourseDetaiCommentAdpater.ReplyActionListener() {
            @Override
            public void onPrepareReply(int commentPosition, int replyPosition) {
                mCommentPosition = commentPosition;
                mReplyPosition = replyPosition;
                EditText editText = mQuickInput.getInputEditText();
                if (isKeyboardVisible)
                    sendScrollMessage();
                else
                    KeyboardUtil.showSoftKeyboard(getActivity(), editText);

                CourseComment comment = (CourseComment) mAdapter.getItem(commentPosition);
                if (replyPosition != -1) {
                    CourseReply reply = comment.SubComments.get(replyPosition);
                    mAdapter.calculateClickedViewBottomInItem(mListView, mCommentPosition, mReplyPosition);
                    prepareSendReply(reply.BRID, reply.BID, reply.CommID, reply.UID, reply.UName);
                } else {
                    prepareSendReply(comment.BRID, comment.BID, comment.CommID, comment.UID, comment.UName);
                }

            }

            //删除回复
            @Override
            public void onDeleteReply(final int commentPosition, int replyPosition) {
                final CourseComment comment = (CourseComment) mAdapter.getItem(commentPosition);
                final CourseReply reply = comment.SubComments.get(replyPosition);

                if (!hasPermissionToDelete(reply.UID, reply.BUID))
                    return;

                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("删除回复")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                mPresenter.deleteReply(comment.CommID, reply.CommID);
                            }

                        })
                        .show();
            }
        });


        mListView.setAdapter(mAdapter);
        //提问长按
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long click is consumed even when the user lacks permission, so no further
                // handling follows.
                final CourseComment comment = (CourseComment) mAdapter.getItem(position);
                //该删除评论没有权限
                if (!hasPermissionToDelete(comment.UID, comment.BUID)) return true;
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("删除提问")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                mPresenter.deleteComment(comment.CommID);
                            }

                        })
                        .show();
                return true;
            }
        });
        autoRefresh();
    }


    /**
     * Waits 300 ms, then shows the spinner and calls onRefresh directly. Setting the refreshing
     * state from code does not invoke the refresh listener.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    /**
     * 判断是否具有删除权限:当前登录用户是作者，或是课程发布者.
     *
     * @param authorUid 作者的UId
     * @param buid      课程发布者的UId
     */
    public boolean hasPermissionToDelete(long authorUid, long buid) {
        long uid = AppDataCache.instance().getUID();
        return uid == authorUid || buid == uid;
    }

    @Override
    public void onRefresh() {
        // Cursor 0 with isRefresh true makes renderCommentList clear the adapter before adding the
        // first page.
        mPresenter.getLecturerComments(0, PAGE_SIZE, true);
    }

    /**
     * 向特定的人回复前。
     */
    private void prepareSendReply(final long courseId, final long sectionId, final long pCommId, final long pUid, String userName) {
        String topicText = String.format(HINT_REPLY_FORMAT, userName);
        //清空之前的内容。
        mQuickInput.clearContent();
        mQuickInput.getInputEditText().setHint(EmojiUtil.instances().transferEmoji(getActivity(), topicText));
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoContent info = mQuickInput.prepareInfo();
                if (TextUtils.isEmpty(info.getDesc())) {
                    showError("请输入回复内容");
                    return;
                }
                mPresenter.addCourseReply(courseId, sectionId, pCommId, pUid, info);
                mQuickInput.clearContent();
                KeyboardUtil.hideSoftKeyboard(getActivity());
            }
        });
    }

    @Override
    public void renderCommentList(boolean isRefresh, List<CourseComment> commentArrayList) {
        if (isRefresh)
            mAdapter.clear();

        mAdapter.addAll(commentArrayList);
        boolean hasMore = commentArrayList.size() >= PAGE_SIZE;
        if (isRefresh)
            mListView.smoothScrollToPosition(0);
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
        mListView.onLoadMoreCompleted(hasMore);

    }

    @Override
    public void getCommentListFail(boolean isRefresh) {
        if (!isRefresh)
            mListView.onLoadMoreError();
    }

    @Override
    public void deleteReplySuccess(long commentId, long replyCommId) {
        mAdapter.removeReply(commentId, replyCommId);
    }

    @Override
    public void deleteCommentSuccess(long commentId) {
        mAdapter.removeComment(commentId);
    }

    @Override
    public void addReplySuccess(long commentId, CourseReply reply) {
        mAdapter.addReply(commentId, reply);
    }

    @Override
    public void showLoading(String s) {
        mDialog = DialogUtil.createDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setContentText(s);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        // Also stops the swipe spinner, so a request that ends through hideLoading does not leave
        // it spinning.
        DialogUtil.hideDialog(mDialog);
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
    }

    @Override
    public void showError(String s) {
        Toast.makeText(getActivity().getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case QuickInputLayout.REQUEST_CODE_PICK_IMAGE:
            case QuickInputLayout.REQUEST_CODE_CAPTURE:
                mQuickInput.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Both message kinds touch the fragment's views. A missing fragment ends handling so those
     * views are never reached through a collected reference.
     */
    private static class CompletedHandler extends Handler {
        WeakReference<CourseCmtManagerFragment> ref;

        public CompletedHandler(CourseCmtManagerFragment ref) {
            this.ref = new WeakReference<CourseCmtManagerFragment>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseCmtManagerFragment courseCmtManagerFragment = ref.get();
            if (courseCmtManagerFragment == null)
                return;
            switch (msg.what) {
                case REFRESH_COMPLETED:
                    courseCmtManagerFragment.mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case SCROLL_TO_POSITION:
                    courseCmtManagerFragment.startScroll();
                    break;
            }
        }
    }
}
