/*
 * Shows a dialog anchored to the bottom for writing a quick comment on an info item, either
 * top-level or as a reply to an existing comment. The dialog is built once in the constructor.
 * show() displays it, inserts a reply span when a target comment is set, and opens the soft
 * keyboard after a short delay. Pressing send on the keyboard or on the send button runs
 * onEditorAction, which builds the comment against the listener's Info, posts it through InfoApi,
 * and on success hands the saved comment to the listener and closes the dialog. Callers set the
 * reply target with setComment before calling show.
 */
package ucux.app.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.InfoBiz;
import ucux.app.components.CommentManager;
import ucux.app.components.CommentReplySpan;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.session.Comment;
import ucux.entity.session.sd.Info;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

public class InfoDetailQuickReplyPop implements TextView.OnEditorActionListener {


    public InfoDetailQuickReplyPop(Context activity, IOnInfoQuickReplyListener listener) {
        mListener = listener;
        this.activity = activity;
        initViews();
    }

    private void initViews(){
        if (inputDialog == null) {
            inputDialog = new Dialog(activity, R.style.TransparentDialog);
            inputDialog.setContentView(R.layout.layout_quick_reply);
            contentInput = (EditText) inputDialog.findViewById(R.id.reply_edit);
            contentInput.setOnEditorActionListener(this);
            inputDialog.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The send button reuses the keyboard path by passing a key-up send event, so
                    // both routes go through the same checks.
                    onEditorAction((TextView)view, EditorInfo.IME_ACTION_SEND, new KeyEvent(KeyEvent.ACTION_UP, EditorInfo.IME_ACTION_SEND));
                }
            });
            Window window = inputDialog.getWindow();
            // Resize mode shrinks the window above the keyboard; bottom gravity with full screen
            // width makes the dialog span the bottom edge.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.PushUpAnim);
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
            inputDialog.setCancelable(true);
            inputDialog.setCanceledOnTouchOutside(true);
        }
    }

    IOnInfoQuickReplyListener mListener;
    EditText contentInput;
    Dialog inputDialog;
    Context activity;

    /**
     * Comment being replied to; null means the new comment is top-level.
     */
    Comment mComment;

    public Comment getComment(){
        return mComment;
    }
    public void setComment(Comment value){
        mComment = value;
    }

    public void show(){
        inputDialog.show();

        if(mComment != null){
            CommentManager.createCommonReplySpan(contentInput, mComment);
        }

        // The 300 ms delay lets the dialog appear before the keyboard is requested for the input
        // field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentInput, 0);
            }
        }, 300);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
        try {
            // Only send actions are handled, and for key events only the key-up, so one press
            // posts once; a null event also passes.
            if ((keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) &&
                    EditorInfo.IME_ACTION_SEND == actionID) {
                String content = contentInput.getText().toString().trim();
                // Blank or whitespace-only input is consumed without posting anything.
                if (TextUtils.isEmpty(content)) {
                    return true;
                }

                InfoCmtContent cmtContent = new InfoCmtContent();
                cmtContent.setDesc(content);
                Comment cmt = null;
                // A reply is made only when a target is set and its reply span is still in the
                // text; if the user deleted the span, the comment is posted as top-level.
                if(mComment != null) {
                    Editable editable = contentInput.getEditableText();
                    if (editable != null) {
                        CommentReplySpan[] spans = editable.getSpans(0, contentInput.getText().length(), CommentReplySpan.class);
                        if (spans == null || spans.length <= 0) {
                            cmt = InfoBiz.createComment(mListener.getInfo(), cmtContent);
                        }else {
                            cmt = InfoBiz.createComment(mListener.getInfo(), mComment, cmtContent);
                        }
                    } else {
                        cmt = InfoBiz.createComment(mListener.getInfo(), cmtContent);
                    }
                }else{
                    cmt = InfoBiz.createComment(mListener.getInfo(), cmtContent);
                }

                InfoApi.addComment(cmt).compose(new ApiScheduler<Comment>())
                        .subscribe(new DefaultSubscriber<Comment>() {

                            // Loading dialog shown in onStart and hidden on both success and
                            // error.
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                dialog = AppUtil.showLoading(activity, "正在发送...");
                            }

                            // The listener is told first, then the success toast shows and both
                            // dialogs close; the typed text is not cleared here.
                            @Override
                            public void onNext(Comment comment) {
                                mListener.sendQuickCommentSuccess(comment);

                                AppUtil.showTostMsg(activity, "发送成功");
                                inputDialog.dismiss();
                                DialogUtil.hideDialog(dialog);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the input dialog stays open with its text, so the
                                // user can send again.
                                DialogUtil.hideDialog(dialog);
                                AppUtil.showTostMsg(activity, "发送失败");
                            }
                        });

                // True marks the action as handled; the false below lets the editor apply its
                // default handling.
                return true;
            }
        }catch (Exception e) {
            // Assumes the context passed to the constructor is an Activity.
            AppUtil.showExceptionMsg((Activity)activity, e);
        }
        return false;
    }


    /**
     * Supplies the Info that new comments attach to and receives the comment returned by the
     * server.
     */
    public interface IOnInfoQuickReplyListener {
        Info getInfo();
        void sendQuickCommentSuccess(Comment cmt);
    }
}
