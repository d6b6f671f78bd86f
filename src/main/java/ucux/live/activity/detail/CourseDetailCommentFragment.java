/*
 * Shows a course's question-and-reply list under a bottom input bar that switches between posting
 * a new question and replying to a chosen question or reply. List data comes from
 * CourseDetailCommentPresenter, which calls back into the render, add and delete methods at the
 * end of the class, and count changes go on to the host activity through
 * ICourseDetailActivityListener. Keyboard visibility drives two things: the host's video region is
 * hidden while the keyboard is up, and in reply mode the list scrolls so the target sits just
 * above the input. Scroll requests and the end of a refresh go through CompletedHandler, so they
 * run as queued messages rather than inline.
 */
package ucux.live.activity.detail;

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

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import ms.view.LoadMoreListView;
import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ui.base.BaseFragment;
import ucux.entity.content.InfoContent;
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

public class CourseDetailCommentFragment extends BaseFragment implements CourseDetailCommentMvpView,
        KeyboardUtil.OnSoftKeyboardChangeListener,SwipeRefreshLayout.OnRefreshListener {
    private final static String HINT_COMMENT = "请输入提问信息";
    private final static String HINT_REPLY_FORMAT = "回复 %s :";

    /**
     * Index 0 is the button label in question mode and index 1 in reply mode; comparing the button
     * text with index 0 is how the fragment tells which mode the input bar is in.
     */
    private final static String[] SEND_BTN_TEXT = {"提问", "回复"};

    /**
     * Message codes for CompletedHandler: the first stops the pull-to-refresh spinner, the second
     * runs startScroll.
     */
    private static final int REFRESH_COMPLETED = 0;
    private static final int SCROLL_TO_POSITION = 1;

    private QuickInputLayout mQuickInput;
    private Button mBtnSend;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mListView;
    private CourseDetaiCommentAdpater mAdapter;

    private long mSectionId = -1;
    private long mLastSectionId = -1;
    private long mCourseId;

    /**
     * Page size for each request; a page holding this many items is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 20;
    private CourseDetailCommentPresenter mPresenter;

    private TextView mEmptyView;
    private SweetAlertDialog mDialog;

    /**
     * Updated only by onSoftKeyBoardChange; onPrepareReply reads it to choose between scrolling
     * now and opening the keyboard first.
     */
    private boolean isKeyboardVisible;

    CompletedHandler mHandler = new CompletedHandler(this);
    /**
     * Holds the fragment only weakly, so a queued message cannot keep it alive; once the fragment
     * is collected, any later message is ignored.
     */
    private static class CompletedHandler extends Handler {
        WeakReference<CourseDetailCommentFragment> ref;
        public CompletedHandler(CourseDetailCommentFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CourseDetailCommentFragment outer = ref.get();
            if (outer == null)
                return;
            switch (msg.what) {
                case REFRESH_COMPLETED:
                    outer.mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case SCROLL_TO_POSITION:
                    outer.startScroll();
                    break;
                default:
                    break;
            }
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public static CourseDetailCommentFragment newInstance(long courseId){
        CourseDetailCommentFragment fragment = new CourseDetailCommentFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the saved state and the arguments keep the course id under the same key, and the
        // saved copy is read first.
        if(savedInstanceState!=null)
            mCourseId = savedInstanceState.getLong("extra_data");
        else if(getArguments()!=null)
            mCourseId = getArguments().getLong("extra_data");

        mPresenter = new CourseDetailCommentPresenter();
        mPresenter.attachView(this);
        // The returned listener is kept because onDestroy needs that same object to unregister it
        // from the activity.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareSendComment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard and showing the video region again here stops the host from staying
        // in its keyboard layout after the fragment leaves the screen.
        KeyboardUtil.hideSoftKeyboard(getActivity());
        setVideoRegionVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtil.removeSoftKeyboardObserver(getActivity(),mOnGlobalLayoutListener);
        mPresenter.detachView();
    }

    @Override
    public void onSoftKeyBoardChange(int keyboardHeight, boolean visible) {
        Log.e("onSoftKeyBoardChange: ","keyboadHeigth:"+keyboardHeight +"visible:"+visible);
        isKeyboardVisible = visible;
        // The video region is hidden whenever the keyboard is up, which leaves more room for the
        // list and the input.
        setVideoRegionVisibility(!visible);

        if(!visible)return;

        // Only reply mode scrolls: in question mode the button still shows the index-0 label and
        // there is no target row to line up.
        if(!mBtnSend.getText().equals(SEND_BTN_TEXT[0]))
            sendScrollMessage();

    }

    private void setVideoRegionVisibility(boolean visible){
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof CourseDetailActivity)
            ((CourseDetailActivity)fragmentActivity).setVideoRegionVisibility(visible);
    }

    /**
     * Queued rather than calling startScroll directly, so the scroll runs on a later turn of the
     * main looper, after the current callback has returned.
     */
    private void sendScrollMessage() {
        Message message = mHandler.obtainMessage(SCROLL_TO_POSITION);
        mHandler.sendMessage(message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_data",mCourseId);
        outState.putLong("extra_data1",mSectionId);
    }
    /**
     * Returns -1 when the host does not implement ICourseDetailActivityListener, so a question is
     * then posted with -1 as its section id.
     */
    private long getSectionId(){
        if(getActivity() instanceof ICourseDetailActivityListener )
            return ((ICourseDetailActivityListener)getActivity()).getCurrentSectionId();
        else
            return -1;
    }

    private void onAddCommentOrReply() {
        if(getActivity() instanceof ICourseDetailActivityListener)
            ((ICourseDetailActivityListener)getActivity()).addOneCourseComment();
    }
    private void onRemoveCommentOrReply(int newCommentsCount) {
        if(getActivity() instanceof ICourseDetailActivityListener)
            ((ICourseDetailActivityListener)getActivity()).removeCourseComment(newCommentsCount);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_comment, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initView(rootView);
    }

    /**
     * Set by onPrepareReply. A comment position of -1 means no target, and a reply position of -1
     * means the comment itself is the target.
     */
    private int mCommentPosition = -1;
    private int mReplyPosition = -1;

    /**
     * The list is driven by adapter positions plus the header count, because the ListView counts
     * header rows in its positions.
     */
    private void startScroll() {
        if(mCommentPosition == -1)
            return;
        if(mReplyPosition == -1)
        {
            ViewUtil.smoothScrollToPositionFromTop(mListView,mCommentPosition +
                    mListView.getHeaderViewsCount(), 0);
            return;
        }

        int[] location = new int[2] ;
        mSwipeRefreshLayout.getLocationOnScreen(location);
        int vViewBottom = mAdapter.getClickedVViewBottomInItem();

        int[] inputLocation = new int[2];
        mQuickInput.getLocationOnScreen(inputLocation);
        Log.e("mQuickInput: ", "" + inputLocation[1]);
        // Places the bottom of the clicked reply at the top of the input bar, measured from the
        // refresh layout's top. For example, input top at 1200, refresh layout top at 300 and
        // reply bottom at 250 inside its item give 1200 - (300 + 250) = 650, so the item top lands
        // 650 pixels down and the reply ends at 300 + 650 + 250 = 1200.
        int offset = (inputLocation[1] - (location[1] + vViewBottom));
        ViewUtil.smoothScrollToPositionFromTop(mListView,mCommentPosition +
                mListView.getHeaderViewsCount(),offset);
        Log.e("offset: ", "" + (offset));
    }

    private void initView(View rootView) {
        mEmptyView = ((TextView)rootView.findViewById(R.id.tv_emptyView));
        mEmptyView.setText("暂无信息");

        mQuickInput = (QuickInputLayout)rootView.findViewById(R.id.quick_input);
        EditText inputEditText = mQuickInput.getInputEditText();

        // Lets tapped spans inside the input text respond to touches; input is limited to 200
        // characters.
        inputEditText.setMovementMethod(LinkMovementMethod.getInstance());
        inputEditText.setFilters(new InputFilter[] { new
                InputFilter.LengthFilter(200) });

        mBtnSend = mQuickInput.getBtnSend();

        mListView = (LoadMoreListView)rootView.findViewById(R.id.list_view);
        mListView.setEmptyView(mEmptyView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the adapter's last id with refresh false,
                // while onRefresh passes 0 and true.
                mPresenter.getCourseComments(mCourseId,mAdapter.getLastId(),PAGE_SIZE,false);
            }
        });
        mAdapter = new CourseDetaiCommentAdpater(getActivity());

        mAdapter.setCommentActionListener(new CourseDetaiCommentAdpater.ReplyActionListener() {
            @Override
            public void onPrepareReply(int commentPosition, int replyPosition) {
                mCommentPosition = commentPosition;
                mReplyPosition = replyPosition;
                EditText inputEditText = mQuickInput.getInputEditText();
                // If the keyboard is already up, onSoftKeyBoardChange will not fire again, so the
                // scroll is requested here. Otherwise opening the keyboard fires that callback,
                // and it scrolls because prepareSendReply below has already switched the button to
                // the reply label.
                if(isKeyboardVisible){
                    sendScrollMessage();
                }else {
                    KeyboardUtil.showSoftKeyboard(getActivity(), inputEditText);
                }

                CourseComment comment = (CourseComment) mAdapter.getItem(commentPosition);
                if (replyPosition != -1) {
                    CourseReply reply = comment.SubComments.get(replyPosition);
                    // The bottom of the clicked reply inside its item is measured now, so
                    // startScroll can read it later through getClickedVViewBottomInItem.
                    mAdapter.calculateClickedViewBottomInItem(mListView, mCommentPosition, mReplyPosition);

                    prepareSendReply(reply.BRID, reply.BID, reply.CommID, reply.UID, reply.UName);
                } else
                    prepareSendReply(comment.BRID, comment.BID, comment.CommID, comment.UID, comment.UName);
            }

            @Override
            public void onDeleteReply(int commentPosition, int replyPosition) {
                final CourseComment comment = (CourseComment) mAdapter.getItem(commentPosition);
                final CourseReply reply = comment.SubComments.get(replyPosition);
                // Only the reply's author or the user in BUID may delete; everyone else gets no
                // sheet at all.
                if(!hasPermissionToDelete(reply.UID, reply.BUID))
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
                                // The sheet has a single extra button, so any index means delete.
                                // The adapter changes only later, in deleteReplySuccess.
                                mPresenter.deleteReply(comment.CommID, reply.CommID);
                            }
                        }).show();
            }

        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CourseComment comment = (CourseComment) mAdapter.getItem(position);
                // Returns true even when deletion is not allowed, so the long press is still
                // consumed.
                if(!hasPermissionToDelete(comment.UID, comment.BUID))
                    return true;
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
                        }).show();
                return true;
            }
        });
        autoRefresh();
    }
    /**
     * setRefreshing(true) does not notify the refresh listener, so onRefresh is called by hand.
     * The 300 ms delay lets the layout finish before the spinner is shown.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new  Runnable(){
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    /**
     * True when the current user wrote the item or matches the second id, the value passed from
     * BUID.
     */
    public boolean hasPermissionToDelete(long commentUid, long classroomUid) {
        final long myUid = AppDataCache.instance().getUID();
        return myUid == commentUid || classroomUid == myUid;
    }

    @Override
    public void onRefresh() {
        mPresenter.getCourseComments(mCourseId,0,PAGE_SIZE,true);
    }

    private void prepareSendComment() {
        // The input is cleared only when leaving reply mode, so a half-typed question survives
        // being called again while already in question mode.
        if(!SEND_BTN_TEXT[0].equals(mBtnSend.getText())) {
            mQuickInput.clearContent();
            mBtnSend.setText(SEND_BTN_TEXT[0]);
        }
        mQuickInput.getInputEditText().setHint(HINT_COMMENT);
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoContent infoContent = mQuickInput.prepareInfo();
                // Empty text shows a toast and sends nothing; otherwise the input is cleared and
                // the keyboard hidden right away, without waiting for the presenter's result.
                if(TextUtils.isEmpty(infoContent.getDesc())){
                    showError("请输入提问内容"); return;
                }
                mPresenter.addCourseComment(mCourseId, getSectionId(), infoContent);
                mQuickInput.clearContent();
                KeyboardUtil.hideSoftKeyboard(getActivity());
            }
        });
    }

    /**
     * The ids are captured by the click listener below, so each later send goes to the target
     * chosen at the time of this call until another call replaces the listener.
     */
    private void prepareSendReply(final long courseId,final long sectionId,final long pCommId,final long pUid,String userName) {
        mQuickInput.clearContent();
        mBtnSend.setText(SEND_BTN_TEXT[1]);
        mQuickInput.getInputEditText().setHint(EmojiUtil.instances().transferEmoji(getActivity(),
                String.format(HINT_REPLY_FORMAT, userName)));
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoContent infoContent = mQuickInput.prepareInfo();
                if(TextUtils.isEmpty(infoContent.getDesc())){
                    showError("请输入回复内容"); return;
                }
                mPresenter.addCourseReply(courseId,sectionId,pCommId,pUid, infoContent);
                mQuickInput.clearContent();
                KeyboardUtil.hideSoftKeyboard(getActivity());
                // After a reply is sent, the bar goes back to question mode, so the next send
                // posts a question unless a new reply target is chosen.
                prepareSendComment();
            }
        });
    }
    /*
        *Callback
        */
    @Override
    public void renderCommentList(boolean refresh, List<CourseComment> comments) {
        // A refresh replaces the list and a load-more appends to it.
        if(refresh)
            mAdapter.clear();
        mAdapter.addAll(comments);
        // A full page of 20 means more may follow, while 19 ends paging; a final page of exactly
        // 20 therefore costs one further request that comes back short.
        boolean hasMore = comments.size()>=PAGE_SIZE;

        if(refresh)
            mListView.smoothScrollToPosition(0);

        // The spinner is stopped through the handler, so it happens on a later message, after the
        // list update.
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
        mListView.onLoadMoreCompleted(hasMore);
    }

    @Override
    public void getCommentListFail(boolean refresh) {
        // Only a failed load-more is reported to the list footer; a failed refresh leaves the
        // current items as they are.
        if(!refresh)
            mListView.onLoadMoreError();
    }

    @Override
    public void deleteReplySuccess(long commentId,long replyId){
        // The adapter returns a count after removal, and that count is handed to the host through
        // removeCourseComment.
        int currentSize = mAdapter.removeReply(commentId, replyId);
        onRemoveCommentOrReply(currentSize);
    }

    @Override
    public void deleteCommentSuccess(long commentId) {
        int currentCommentsSize  = mAdapter.removeComment(commentId);
        onRemoveCommentOrReply(currentCommentsSize);
    }

    @Override
    public void addCommentSuccess(CourseComment comment) {
        mAdapter.addComment(comment);
        // The list jumps to the top after a new question is added, and the host's count goes up by
        // one, as it does for a reply.
        mListView.smoothScrollToPosition(0);
        onAddCommentOrReply();
    }

    @Override
    public void addReplySuccess(long commentId,CourseReply reply) {
        mAdapter.addReply(commentId,reply);
        onAddCommentOrReply();
    }

    @Override
    public void showLoading(String title) {
        // Each call makes a new dialog and replaces the reference, so hideLoading only closes the
        // most recent one.
        mDialog = DialogUtil.createDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setContentText(title);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
        // Also stops the refresh spinner, so a presenter request that ends with hideLoading clears
        // both indicators.
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
    }

    @Override
    public void showError(String message) {
        // Uses the application context, so the toast is not tied to the activity's window.
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for image picking or capture are forwarded to the input bar;
        // anything else is dropped here.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case QuickInputLayout.REQUEST_CODE_PICK_IMAGE:
            case QuickInputLayout.REQUEST_CODE_CAPTURE:
                mQuickInput.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }
}
