/*
 * Runs a chat screen for one-to-one and group sessions, which are described by a PMSessionResult,
 * and for MPAccount sessions. onCreate reads a ChatScene from the intent and asks ChatViewModel to
 * load data according to the scene's IdType. The view model's observers store the loaded session
 * or account and call notifyData, which binds the views and builds the conversation, the
 * ChatTransmission (HxChatClass or XgChatClass) and the UxMessageAdapter. Most sends go through
 * mChatManager, passing mMPAccountID as the chat ID when IsStartXg is set and the session's PMSID
 * otherwise. Pickers started from the plugin grid report back through onActivityResult, event-bus
 * subscribers refresh the list or the session, and onStop saves or clears the typed draft.
 */
package ucux.app.v4.activitys.chat;

import quateria.core.util.AMDevice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pritaria.collections.CollectionsKm;

import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.BaiduMapActivity;
import ucux.app.activitys.GroupNumberListActivity;
import ucux.app.activitys.GroupNumberSettingDetail;
import ucux.app.activitys.ShowVideoActivity;
import ucux.app.activitys.VideoGridActivity;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.ForwordBiz;
import ucux.app.biz.MPBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.hxchat.ChatTransmission;
import ucux.app.hxchat.ChatUtilBiz;
import ucux.app.hxchat.EMPM;
import ucux.app.hxchat.HxChatClass;
import ucux.app.hxchat.UxChatPresenter;
import ucux.app.hxchat.UxMessageAdapter;
import ucux.app.hxchat.VoicePlayClickListener;
import ucux.app.hxchat.XgChatClass;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.hxchat.call.UXVideoCallActivity;
import ucux.app.hxchat.call.UXVoiceCallActivity;
import ucux.app.info.fileshare.FileSelectWayActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.alerts.YYIcsPopMenu;
import ucux.app.views.chatrecording.ChatRecordingView;
import ucux.app.views.share.ShareDialog;
import ucux.app.views.share.ShareUtil;
import ucux.app.views.widgets.ChatGridViewPage;
import ucux.arch.content.AlertBuilder;
import ucux.biz.FileShareBiz;
import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageCaptureProcess;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPApiMenu;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.ChatCommentState;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.bean.ImageItem;
import ucux.frame.biz.PluginBiz;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.emojiutil.EmojiView;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.chat.conversation.ChatConversation;
import ucux.mdl.uxchat.hxchat.HXConversation;
import ucux.mdl.uxchat.pushchat.XGConversation;
import ucux.mdl.uxchat.ui.ChatViewModel;
import ucux.mdl.uxchat.ui.presenter.ChatFilePresenter;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cpt.Comparators;

/**
 * ChatWindow Access Point
 */
@Deprecated
public class UXchatActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private static final String TAG = "UXchatActivity";
    /**
     * Prefix that marks a clipboard entry as an image path. The REQUEST_CODE_COPY_AND_PASTE branch
     * sends a picture only when the pasted text starts with it, and it strips the prefix to
     * recover the path.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    private View buttonSetModeKeyboard;
    private LinearLayout rl_bottom;
    private LinearLayout rl_subscribe;
    private ImageButton btn_subscribe;
    private Button btn_subscribe_import;
    private RelativeLayout edittext_layout;
    private View buttonSetModeVoice;
    private View buttonSend;
    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;
    private View buttonPressToSpeak;
    /**
     * Public and assigned by other classes; nothing in this file reads or writes it.
     */
    public String playMsgId;
    private ListView listView;
    /**
     * Set to true only in the IdType 4 branch of onCreate. Once set, setUpView builds an
     * XgChatClass and the MP layout, and the media senders pass mMPAccountID instead of a PMSID.
     */
    public boolean IsStartXg;
    @Deprecated
    private ChatTransmission mChatManager;
    private ClipboardManager clipboard;
    private InputMethodManager manager;
    private TextView mName;
    /**
     * Extra content string taken from the ChatScene. setUpView acts on it only when it is non-null
     * and not the literal text "null".
     */
    private String mBContenet;
    /**
     * Holds the last input text seen by afterTextChanged.
     */
    private String mEdContent;
    private Button btnMore;
    private EditText mEditTextContent;
    private EmojiView expressionViewpager;
    private ChatGridViewPage chat_view_page;
    private LinearLayout emojiIconContainer;
    private LinearLayout btnContainer;
    private UxChatPresenter presenter;
    private String frMsid;
    private String dstSid;
    /**
     * Keeps -1 unless the scene's IdType is 4, in which case it holds the scene's Id and is passed
     * as the chat ID for MP sends.
     */
    private long mMPAccountID = -1L;
    /**
     * Per-scene flag read from the presenter in initPopWindow. It is forwarded to
     * ChatPersonsSettingDetailActivity by emptyHistory.
     */
    private boolean CreateGrpPM = true;
    private List<ExtPlugin> pluginList;
    private List<ExtPlugin> MenuList;
    private List<ExtPlugin> popWindowMenuList;
    private UxMessageAdapter adapter;
    private View more;
    private ChatScene chatScene;
    /**
     * Per-scene flag from the presenter, handed to the adapter in onListViewCreation.
     */
    private boolean PM_ShowVCard = true;
    private MPAccount mMPAccount;
    /**
     * Copied from mPMSessionResult.getType() in setUpView. The value 0 (CHATTYPE_SINGLE) selects
     * the one-to-one layout and any other value selects the group layout. It keeps its default of
     * 0 for MP chats.
     */
    private int chatType;
    public static final int CHATTYPE_SINGLE = 0;
    private static final String EMPTY_TEXT = "";
    private ProgressBar loadmorePB;
    /**
     * isloading stops a second page load from starting while one is running. isNotify is set when
     * pictures are sent from the picker or the camera, so that the next onResume skips
     * adapter.refresh and then clears the flag.
     */
    private boolean isloading, isNotify;
    /**
     * Page size that the scroll listener compares the loaded count against; a count other than 20
     * ends paging.
     */
    private final int pagesize = 20;
    private String toChatUserID;
    private String toChatUsername;
    /**
     * Becomes false once paging finds fewer than a full page, and stays false, so later scrolls to
     * the top do nothing.
     */
    private boolean haveMoreData = true;
    public static final int CHATTYPE_GROUP = 1;
    /**
     * Shares the value 7 with REQUEST_CODE_PICTURE. They do not clash because onActivityResult
     * tests the result code before it looks at any request code.
     */
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    private ChatRecordingView recordingStateView;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_VIDEO = 14;

    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    private static final int REQUEST_CODE_MAP = 4;
    /**
     * Event-bus tag handled by name(String[]); a first element of "1" clears the local history
     * view.
     */
    public static final String CHATCLEAN = "CHATCLEAN";
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;

    public static final int RESULT_CODE_VCARD = 29;
    public static final int RESULT_CODE_QUERY = 30;
    public static final int RESULT_CODE_VOTE = 31;
    public static final int RESULT_CODE_SEND_MEMBER = 32;

    private List<MPApiMenu> mListMPMenu;
    private List<MPApiMenu> mContentList;
    /**
     * Static, so it is shared by every instance of this screen. Other code stores the adapter
     * position to resend, and resendMessage reads it when a resend request code returns.
     */
    public static int resendPos;

    /**
     * Filled in by the view-model observer or by requestNetByPmsId, and replaced by
     * UPDATE_PMSESSIONRES events for the same PMSID. It stays null for MP chats.
     */
    private PMSessionResult mPMSessionResult;

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private ChatViewModel mViewModel;

    /**
     * Registers the view model as a lifecycle observer and wires three LiveData streams. The
     * loading stream shows or hides a dialog, and each result stream either stores the loaded
     * object and calls notifyData or, when the result is null, shows an alert that closes the
     * screen.
     */
    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        getLifecycle().addObserver(mViewModel);
        // The observer keeps its own dialog reference. Any dialog still showing is dismissed
        // before a new one opens, so repeated true events never stack dialogs. The Pair's first
        // value is the show flag and the second is the message.
        mViewModel.getOnInitLoadingEvent().observe(this, new Observer<Pair<Boolean, String>>() {
            private SweetAlertDialog mInitLoadingDialog;

            @Override
            public void onChanged(Pair<Boolean, String> isLoading) {
                try {
                    if (mInitLoadingDialog != null && !mInitLoadingDialog.isDissmissed()) {
                        mInitLoadingDialog.dismiss();
                        mInitLoadingDialog = null;
                    }
                    if (isLoading.getFirst()) {
                        mInitLoadingDialog = AppUtil.showLoading(mActivity, isLoading.getSecond());
                    }
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(mActivity, e);
                }
            }
        });

        mViewModel.getOnInitPMSessionResultEvent().observe(this, new Observer<PMSessionResult>() {
            @Override
            public void onChanged(PMSessionResult result) {
                // A null session means nothing can be shown, so the user is only offered the exit
                // alert.
                if (result == null) {
                    showInvalidateDataAlert("会话信息不存在(PMSession=null)");
                } else {
                    mPMSessionResult = result;
                    // notifyData needs mPMSessionResult, so the order here matters: it must be
                    // stored before the call.
                    notifyData();
                }
            }
        });

        mViewModel.getOnInitMPSessionResultEvent().observe(this, new Observer<MPAccount>() {
            @Override
            public void onChanged(MPAccount account) {
                if (account == null) {
                    showInvalidateDataAlert("会话信息不存在(MPAccount=null)");
                } else {
                    // Stored before notifyData because setUpView and createChatConversation read
                    // mMPAccount.
                    mMPAccount = account;
                    notifyData();
                }
            }
        });
    }

    /**
     * Builds a non-dismissable alert with a single exit action; pressing it dismisses the dialog
     * and finishes the activity.
     */
    private void showInvalidateDataAlert(String message) {
        AlertBuilder.buildAlert(mActivity, message, "",
                new Pair<>("退出", (Function1<SweetAlertDialog, Unit>) dialog -> {
                    dialog.dismiss();
                    finish();
                    return null;
                }), null, false, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mViewModel != null) {
                getLifecycle().removeObserver(mViewModel);
            }
            AppUtil.unregistEventBus(this);
        } catch (Exception ignore) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_hxchat_page);
            applyThemeColorStatusBar();
            findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
            // Registers this activity for the @Subscriber methods below; onDestroy unregisters it.
            EventCenter.registerEventBus(this);
            presenter = new UxChatPresenter(this);
            chatScene = ChatScene.getChatSceneFromIntent(getIntent());
            mBContenet = chatScene.ExtraContentStr;
            this.frMsid = chatScene.FrMsid;
            this.dstSid = chatScene.DstSid;
            initViewModel();
            // IdType chooses how the session is looked up: 1 by user ID with FrMsid and DstSid, 2
            // by PMSID, 3 by group ID with GExtType, and 4 as an MPAccount. With any other value
            // no load is started, so no observer fires and notifyData is never reached.
            switch (chatScene.IdType) {
                case 1: {
                    mViewModel.initByUid(chatScene.Id, chatScene.FrMsid, chatScene.DstSid);
                    break;
                }

                case 2: {
                    mViewModel.initByPMSID(chatScene.Id);
                    break;
                }
                case 3: {
                    mViewModel.initByGid(chatScene.Id, chatScene.GExtType);
                    break;
                }
                case 4: {
                    // Set before the load starts so that IsStartXg is already true when the
                    // MPAccount observer triggers setUpView.
                    IsStartXg = true;
                    this.mMPAccountID = chatScene.Id;
                    mViewModel.initByMPAccountID(chatScene.Id);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * Looks up the widgets and attaches their listeners. notifyData calls it each time a session
     * or account arrives, so a second call simply binds the same views again.
     */
    protected void initView() {
        try {
            mName = (TextView) this.findViewById(ucux.bl.R.id.navTitle);
            this.rl_subscribe = (LinearLayout) this.findViewById(R.id.rl_subscribe);
            this.rl_bottom = (LinearLayout) this.findViewById(R.id.rl_bottom);
            this.recordingStateView = (ChatRecordingView) this.findViewById(R.id.recordingStateView);
            this.listView = (ListView) this.findViewById(R.id.list);
            this.mEditTextContent = (EditText) this.findViewById(R.id.et_sendmessage);
            this.mEditTextContent.setOnClickListener(this);
            this.buttonSetModeKeyboard = this.findViewById(R.id.btn_set_mode_keyboard);
            this.buttonSetModeKeyboard.setOnClickListener(this);
            this.edittext_layout = (RelativeLayout) this.findViewById(R.id.edittext_layout);
            this.buttonSetModeVoice = this.findViewById(R.id.btn_set_mode_voice);
            this.buttonSetModeVoice.setOnClickListener(this);
            this.buttonSend = this.findViewById(com.ucuxin.ucuxin.R.id.btn_send);
            this.buttonSend.setOnClickListener(this);
            this.buttonPressToSpeak = this.findViewById(R.id.btn_press_to_speak);
            this.expressionViewpager = (EmojiView) this.findViewById(R.id.em_viewpage);
            this.chat_view_page = (ChatGridViewPage) this.findViewById(R.id.chat_view_page);
            this.emojiIconContainer = (LinearLayout) this.findViewById(R.id.ll_face_container);
            this.btnContainer = (LinearLayout) this.findViewById(R.id.ll_btn_container);
            this.iv_emoticons_normal = (ImageView) this.findViewById(R.id.iv_emoticons_normal);
            this.iv_emoticons_checked = (ImageView) this.findViewById(R.id.iv_emoticons_checked);
            this.loadmorePB = (ProgressBar) this.findViewById(R.id.pb_load_more);
            this.btnMore = (Button) this.findViewById(R.id.btn_more);
            this.btnMore.setOnClickListener(this);
            this.btn_subscribe = (ImageButton) this.findViewById(R.id.btn_subscribe);
            this.btn_subscribe_import = (Button) this.findViewById(R.id.btn_subscribe_import);
            this.btn_subscribe_import.setOnClickListener(this);
            this.btn_subscribe.setOnClickListener(this);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            more = findViewById(R.id.more);
            expressionViewpager.setTargetEditText(mEditTextContent);
            edittext_layout.requestFocus();
            // Records voice through buttonPressToSpeak. The file name is toChatUserID followed by
            // the current time in milliseconds.
            recordingStateView.registerTargetView(buttonPressToSpeak, new ChatRecordingView.OnAudioRecordListener() {
                @Override
                public String createAudioFileName() {
                    return toChatUserID + new Date().getTime();
                }

                @Override
                public void onAudioRecordResult(String localFilePath, String RecordFileName, int seconds) {
                    try {
                        // A file name that does not contain the current target ID is replaced by
                        // an empty name before sending.
                        if (!RecordFileName.contains(toChatUserID)) {
                            RecordFileName = "";
                        }
                        // MP chats send the voice to mMPAccountID and other chats to the session's
                        // PMSID. The duration goes as a decimal string of whole seconds.
                        if (IsStartXg) {
                            mChatManager.sendVoice(localFilePath, RecordFileName, Integer.toString(seconds),
                                    false, mMPAccountID);
                        } else {
                            mChatManager.sendVoice(localFilePath, RecordFileName, Integer.toString(seconds),
                                    false, mPMSessionResult.getPMSID());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, getResources().getString(R.string.send_failure_please), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installs MyInputFilter so that typing @ in a group chat opens the member picker.
        mEditTextContent.setFilters(new InputFilter[]{new MyInputFilter()});
        // Replaces the listener set on this view at the start of initView. Clicks on the input run
        // this block, which collapses the more, emoji and button panels, instead of onClick's
        // et_sendmessage branch.
        this.mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
            }
        });
        this.mEditTextContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty input swaps the more button for the send button, and empty input swaps
                // them back.
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String content = mEditTextContent.getText().toString();
                if (mEdContent == null || !content.equals(mEdContent)) {
                    mEdContent = content;
                }

                // When the input is emptied, the recorded @ mentions are dropped so that stale
                // member IDs are not attached to the next send.
                if (TextUtils.isEmpty(content)) {
                    cidNameMap.clear();
                }
            }
        });

        
    }

    /**
     * Picks the conversation backend. An XGConversation is used when IsStartXg is set and an
     * account has loaded. Otherwise an HXConversation is built from the session, with type 1
     * meaning GroupChat and other types meaning Chat, and the target ID taken from the session's
     * ExtTargetID.
     */
    private ChatConversation createChatConversation() {
        ChatConversation conversation = null;
        ChatConversation.ChatConversationType conversationType = ChatConversation.ChatConversationType.Chat;
        if (IsStartXg && mMPAccount != null) {
            conversation = new XGConversation(mMPAccount);
        } else {
            if (mPMSessionResult != null) {
                conversationType = mPMSessionResult.getType() == 1 ? ChatConversation.ChatConversationType.GroupChat : ChatConversation.ChatConversationType.Chat;
                toChatUserID = mPMSessionResult.getExtTargetID();
            }
            conversation = new HXConversation(mPMSessionResult, toChatUserID, conversationType);
        }
        return conversation;
    }

    private ChatConversation mConversation;

    /**
     * Second half of view setup, run by notifyData after initView. It restores the draft, loads
     * the scene plugins and selects one of three layouts: one-to-one, group or MP. It then creates
     * mChatManager, builds the list, and handles any forwarded message, extra content and MP menu
     * passed to the screen.
     */
    private void setUpView() {
        try {
            this.iv_emoticons_normal.setOnClickListener(this);
            this.iv_emoticons_checked.setOnClickListener(this);
            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            ChatConversation conversation = createChatConversation();
            String dContent = conversation.getDraftContent();
            mConversation = conversation;
            // A saved draft is rendered with emoji spans and the cursor is placed at its end. For
            // example, a 5-character draft leaves the cursor at 5.
            if (!TextUtils.isEmpty(dContent)) {
                mEditTextContent.setText(EmojiUtil.instances().transferEmoji(this, dContent));
                mEditTextContent.setSelection(TextUtils.isEmpty(dContent) ? 0 : dContent.length());
                // For an MP account with a draft, a simulated press of the import button after 300
                // ms switches from the menu bar to the input bar so the draft is visible.
                if (mMPAccount != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_subscribe_import.performClick();
                        }
                    }, 300);
                }

            }
            String name = null;
            if (mPMSessionResult != null) {
                chatType = mPMSessionResult.getType();
            }
            // Must run before the layout branches below, because
            // chat_view_page.initViewPageContent reads the pluginList that it loads.
            initPopWindow();
            // One-to-one layout. The title shows the friend name resolved from the session's UID
            // when that UID is positive, and falls back to the session name otherwise or on any
            // lookup error.
            if (!IsStartXg && mPMSessionResult != null && chatType == CHATTYPE_SINGLE) {
                chat_view_page.initViewPageContent(ChatCommentState.CHAT, pluginList, mCommentButtonListener);
                toChatUserID = mPMSessionResult.getExtTargetID();
                chat_view_page.setTargetUID(toChatUserID);
                name = mPMSessionResult.getName();
                try {
                    long uid = PMBiz.getUIDFromPMSession(mPMSessionResult);
                    if (uid > 0) {
                        toChatUsername = ContactsBiz.getUserFriendName(uid, name);
                    } else {
                        toChatUsername = name;
                    }
                } catch (Exception ex) {
                    toChatUsername = name;
                }
                this.mChatManager = new HxChatClass(this, conversation, chatType, toChatUserID, mPMSessionResult);
                this.btn_subscribe.setVisibility(View.GONE);
                name = toChatUsername;
            } else if (!IsStartXg) {
                chat_view_page.initViewPageContent(ChatCommentState.GROUP, pluginList, mCommentButtonListener);
                btn_subscribe.setVisibility(View.GONE);
                if (mPMSessionResult != null) {
                    toChatUserID = mPMSessionResult.getExtTargetID();
                    // Asks the server for a fresh session without a dialog-driven refresh; see
                    // requestNetByPmsId for when that triggers notifyData again.
                    this.requestNetByPmsId(mPMSessionResult.getPMSID(), false);
                    toChatUsername = mPMSessionResult.getName();
                }
                chat_view_page.setTargetUID(toChatUserID);
                this.mChatManager = new HxChatClass(this, conversation, chatType, toChatUserID, mPMSessionResult);
                name = toChatUsername + "(" + mPMSessionResult.getCurUserCnt() + ")";
            } else if (IsStartXg && mMPAccount != null) {
                chat_view_page.initViewPageContent(ChatCommentState.MPCHAT, pluginList, mCommentButtonListener);
                if (mMPAccount.getName() != null) {
                    toChatUsername = mMPAccount.getName();
                }
                this.mChatManager = new XgChatClass(this, String.valueOf(mMPAccount.getAccountID()), (ucux.mdl.chat.conversation.ChatConversationBase) conversation);
                rl_subscribe.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                buttonSetModeVoice.setVisibility(View.GONE);
                name = toChatUsername;
            }
            if (name != null) {
                mName.setText(name);
            }
            // The conversation is started before the adapter is created, and the adapter reads
            // from that conversation.
            conversation.onCreate();
            onListViewCreation();
            String forward_msg_id = this.getIntent().getStringExtra("forward_msg_id");
            // A forward_msg_id extra is forwarded into this session by mChatManager.
            if (forward_msg_id != null) {
                this.mChatManager.forwardMessage(forward_msg_id, mPMSessionResult.getPMSID());
            }

            if (mBContenet != null && !mBContenet.equals("null")) {
                // With AutoSendExtra the extra content is sent at once. Otherwise only the
                // description of the scene's ExtraContent is placed in the input, with the cursor
                // at its end.
                if (chatScene.AutoSendExtra) {
                    mChatManager.transtale(mBContenet,
                            mPMSessionResult == null ? mMPAccount.getAccountID() : mPMSessionResult.getPMSID(),
                            toChatUserID);
                } else {
                    String desc = "";
                    if (chatScene.ExtraContent != null) {
                        desc = chatScene.ExtraContent.getDesc();
                    }
                    mEditTextContent.setText(desc);
                    mEditTextContent.setSelection(desc == null ? 0 : desc.length());
                }

            }
            initMPMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the scene's plugin grid items and menu items, each sorted by SNo through the
     * presenter. It also builds the pop-window menu and reads the CreateGrpPM and PM_ShowVCard
     * flags for the same scene ID.
     */
    private void initPopWindow() {
        String mySceneID = presenter.getSceneID(mPMSessionResult, currentChatType(), dstSid);
        pluginList = PluginBiz.getExtPluginListDb(mySceneID);
        pluginList = presenter.sortListBySNo(pluginList);
        MenuList = PluginBiz.getMenuListDb(mySceneID);
        MenuList = presenter.sortListBySNo(MenuList);
        popWindowMenuList = presenter.dealWithPopWindow(this, currentChatType(), MenuList, mySceneID);
        CreateGrpPM = presenter.getCreateGrpPM(mySceneID);
        PM_ShowVCard = presenter.getPM_ShowVCard(mySceneID);
    }

    /**
     * Binds the message adapter, keyed by the MP account ID or the session PMSID, and selects the
     * last message. Touching the list hides the keyboard and every bottom panel.
     */
    protected void onListViewCreation() {
        try {
            if (IsStartXg) {
                adapter = new UxMessageAdapter(this, mChatManager, mConversation, toChatUserID, mMPAccount.getAccountID(), longClickListener);
            } else {
                adapter = new UxMessageAdapter(this, mChatManager, mConversation, toChatUserID, mPMSessionResult.getPMSID(), longClickListener);
            }
            listView.setAdapter(this.adapter);
            this.listView.setOnScrollListener(new ListScrollListener());
            adapter.refreshSelectLast();
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    more.setVisibility(View.GONE);
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.INVISIBLE);
                    emojiIconContainer.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.GONE);
                    // Returning false leaves the touch unconsumed, so the list still scrolls.
                    return false;
                }
            });
            adapter.setPM_ShowVCard(PM_ShowVCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_CODE_EXIT_GROUP) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            if (resultCode != RESULT_OK) {
                return;
            }
            // ShareDialog's four upload request codes return files under "success_files", and only
            // the first entry is used. The file upload shares it as a file, the video upload for info
            // shares it as a video, and the two for the circle forward it as a file or a video to that screen.
            if (requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_FILE) {
                if (data != null && data.getExtras() != null) {
                    List<FileEntity> selectFiles = data.getParcelableArrayListExtra("success_files");
                    if (selectFiles == null || selectFiles.size() == 0) {
                        return;
                    }
                    FileContent fileContent = FileShareUtil.toFileContent(selectFiles.get(0));
                    ShareUtil.shareToInfo(this, fileContent);
                }
                return;
            }

            if (requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_INFO) {
                if (data != null && data.getExtras() != null) {
                    List<FileEntity> selectFiles = data.getParcelableArrayListExtra("success_files");
                    if (selectFiles == null || selectFiles.size() == 0) {
                        return;
                    }
                    ShareUtil.shareToInfo(this, FileShareUtil.toVideoContent(this, selectFiles.get(0)));

                }
                return;
            }
            if (requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_CIRCLE
                    || requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_FILE_SHARE_TO_CIRCLE) {
                if (data != null && data.getExtras() != null) {
                    List<FileEntity> selectFiles = data.getParcelableArrayListExtra("success_files");
                    if (selectFiles == null || selectFiles.size() == 0) {
                        return;
                    }
                    BaseContent uploaded = requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_FILE_SHARE_TO_CIRCLE
                            ? FileShareUtil.toFileContent(selectFiles.get(0)) : FileShareUtil.toVideoContent(this, selectFiles.get(0));
                    IntentUtil.runForwordToCircleActivity(this, ForwordBiz.getUXForwardInfoContent(uploaded, false));

                }
                return;
            }
            // The vote, card and questionnaire pickers return content that fromMessage serializes
            // and sends. The questionnaire page returns a URL, which the presenter converts into
            // content first.
            if (requestCode == RESULT_CODE_VOTE) {
                WebPageContent content = (WebPageContent) data.getParcelableExtra("extra_data");
                fromMessage(content);
            } else if (requestCode == RESULT_CODE_VCARD) {
                VCardContent vCardContent = (VCardContent) data.getSerializableExtra("extra_data");
                fromMessage(vCardContent);
            } else if (requestCode == RESULT_CODE_QUERY) {
                String url = data.getStringExtra("extra_data");
                BaseContent content = presenter.onPluginContentBack(url);
                fromMessage(content);
            } else if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                // stopControls(3) and refresh are the same pair that the CHATCLEAN subscriber runs
                // after history is cleared.
                mChatManager.stopControls(3);
                adapter.refresh();
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // Recreates the capture process if it was lost, so that the camera result still
                // has a handler.
                checkImageCameraProcessValidation();
                mCameraProcess.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
                // The duration extra is divided by 1000 with integer division before sending. For
                // example, 15500 becomes 15 and 999 becomes 0.
                int duration = data.getIntExtra("result_video_duration", 0);
                String videoPath = data.getStringExtra("result_video_path");
                String firstFramePath = data.getStringExtra("result_video_thumbnail_path");
                if (IsStartXg) {
                    mChatManager.sendVideo(videoPath, firstFramePath, (duration / 1000), mMPAccountID);
                } else {
                    mChatManager.sendVideo(videoPath, firstFramePath, (duration / 1000), mPMSessionResult.getPMSID());
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                // 发送本地图片
                if (data != null) {
                    List<ImageItem> images = data.getParcelableArrayListExtra("extra_data");

                    if (images != null && images.size() > 0) {
                        isNotify = true;
                        for (int i = 0; i < images.size(); i++) {
                            if (IsStartXg) {
                                mChatManager.sendPicByUri(Uri.fromFile(new File(images.get(i).getLocalPath())), mMPAccountID);
                            } else {
                                mChatManager.sendPicByUri(Uri.fromFile(new File(images.get(i).getLocalPath())), mPMSessionResult.getPMSID());
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
                // The picker returns a JSON list of GroupFile. Each entry becomes its own file
                // message, and a missing or unparsable list sends nothing.
                if (data != null && data.hasExtra("extra_result_data")) {
                    List<GroupFile> groupFiles = FastJsonKt.toObjectList(data.getStringExtra("extra_result_data"), GroupFile.class);
                    if (groupFiles != null) {
                        for (int i = 0; i < groupFiles.size(); i++) {
                            FileEntity fileEntity = groupFiles.get(i);
                            FileContent content = FileShareUtil.toFileContent(fileEntity);
                            if (IsStartXg) {
                                mChatManager.sendFile(content, this.mMPAccountID);
                            } else {
                                mChatManager.sendFile(content, this.mPMSessionResult.getPMSID());
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_MAP) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                // A null or empty address is reported as a failure to locate. Otherwise the more
                // panel is toggled and the location is sent with an empty third argument.
                if (locationAddress != null && !locationAddress.equals("")) {
                    more(more);
                    if (IsStartXg) {
                        this.mChatManager.sendLocationMsg(latitude, longitude, "", locationAddress, mMPAccountID);
                    } else {
                        this.mChatManager.sendLocationMsg(latitude, longitude, "", locationAddress, mPMSessionResult.getPMSID());
                    }
                } else {
                    AppUtil.showTostMsg(this, getResources().getString(R.string.unable_to_get_loaction));
                }
            } else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
                    || requestCode == REQUEST_CODE_PICTURE
                    || requestCode == REQUEST_CODE_LOCATION
                    || requestCode == REQUEST_CODE_VIDEO
                    || requestCode == REQUEST_CODE_FILE) {
                // Any of the six resend request codes resends the message at the static resendPos.
                resendMessage();
            } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                // 粘贴
                if (!TextUtils.isEmpty(clipboard.getText())) {
                    String pasteText = clipboard.getText().toString();
                    if (pasteText.startsWith(COPY_IMAGE)) {
                        // 把图片前缀去掉，还原成正常的path
                        if (IsStartXg) {
                            this.mChatManager.sendPicture(pasteText.replace(COPY_IMAGE, ""), mMPAccountID);
                        } else {
                            this.mChatManager.sendPicture(pasteText.replace(COPY_IMAGE, ""), mPMSessionResult.getPMSID());
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) { // 移入黑名单
                EMMessage message = (EMMessage) adapter.getItem(data.getIntExtra("position", -1));
            } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                adapter.refresh();
            } else if (requestCode == RESULT_CODE_SEND_MEMBER) {

                String send = data.getStringExtra("GroupMemberUID");

                String userName = data.getStringExtra("GroupMemberName");
                presenter.sendMember(this, send, userName, cidNameMap, mEditTextContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_set_mode_voice) {
            setModeVoice(v);
        } else if (id == R.id.btn_set_mode_keyboard) {
            setModeKeyboard(v);
        } else if (id == R.id.et_sendmessage) {
            editClick(v);
        } else if (id == R.id.btn_more) {
            more(v);
        } else if (id == R.id.btn_subscribe) {
            rl_subscribe.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            AMDevice.hideSoftInput(this);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
        } else if (id == R.id.btn_subscribe_import) {
            rl_subscribe.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
            //输入框获取焦点
            mEditTextContent.requestFocus();
        } else if (id == ucux.bl.R.id.navBack) {
            // stopControls(0) runs before finishing, matching what onStop does.
            mChatManager.stopControls(0);
            finish();
        } else if (id == com.ucuxin.ucuxin.R.id.btn_send) {
            // The chat ID depends on currentChatType. Type 0 sends nothing, type 1 sends to the
            // session's PMSID, type 2 adds the @ mention list, and type 3 sends to mMPAccountID.
            // The input is not cleared here; NotifyChatView clears it when an event carries
            // NOTIFY_EDITTEXT_NULL set to true.
            String s = this.mEditTextContent.getText().toString();
            byte chatType = currentChatType();
            switch (chatType) {
                case 0://chat
                {
                    break;
                }
                case 1: {//single chat
                    if (mPMSessionResult != null)
                        mChatManager.sendText(s, mPMSessionResult.getPMSID(), null);
                    break;
                }
                case 2: {//GroupChat
                    if (mPMSessionResult != null) {
                        ArrayList<String> atList = presenter.getAtMemberList(mEditTextContent, cidNameMap);
                        String mAtText = mEditTextContent.getText().toString().trim();
                        // Text starting with an @-all prefix, in either the ASCII or the
                        // full-width form, adds "0" to the mention list, but only when the current
                        // user's UID equals the session's CUID.
                        if ((mAtText.startsWith("@所有人") || mAtText.startsWith("＠所有人"))) {
                            if (mPMSessionResult.getCUID() == AppDataCache.instance().getUID()) {
                                String mCC = Integer.toString(0);
                                atList.add(mCC);
                            }
                        }
                        mChatManager.sendText(s, mPMSessionResult.getPMSID(), atList);
                        // The recorded mentions are cleared after the send so they do not carry
                        // over to the next message.
                        cidNameMap.clear();
                    }
                    break;
                }
                case 3: {//MP account chat
                    mChatManager.sendText(s, mMPAccountID, null);
                    break;
                }
                default:
                    break;
            }
        } else if (id == R.id.iv_emoticons_normal) {
            // Opens the emoji panel inside the more area and shows the checked emoji icon.
            mEditTextContent.requestFocus();
            more.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.INVISIBLE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else if (id == R.id.iv_emoticons_checked) {
            // Leaves the emoji panel: it shows the normal icon again and hides the more area.
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        }
    }

    /**
     * 点击语音图标
     */
    public void setModeVoice(View v) {
        hideKeyboard();
        edittext_layout.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        buttonSetModeKeyboard.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        buttonPressToSpeak.setVisibility(View.VISIBLE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        btnContainer.setVisibility(View.VISIBLE);
        emojiIconContainer.setVisibility(View.GONE);
    }

    /**
     * 点击键盘图标
     */
    public void setModeKeyboard(View view) {
        edittext_layout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        buttonPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens group settings only for a loaded session of type 1; every other case is ignored.
     */
    public void toGroupDetails(View v) {
        if (mPMSessionResult == null) return;
        if (chatType == 1) {
            Intent intent = new Intent(this, GroupNumberSettingDetail.class);
            intent.putExtra("GroupDetail", true);
            intent.putExtra("PMSID", mPMSessionResult.getPMSID());
            startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
        }
    }

    /**
     * Hands the pop-window menu built in initPopWindow to the presenter along with three container
     * views.
     */
    public void toMorePopWindow(View view) {
        presenter.onMoreClick(this, popWindowMenuList, currentChatType(), toChatUserID,
                findViewById(R.id.container_remove),
                findViewById(R.id.container_to_group),
                findViewById(R.id.container_remove));
    }

    /**
     * Three-way toggle. A hidden more area opens with the button grid. An open area showing emoji
     * switches to the button grid, and any other open state hides the area.
     */
    public void more(View view) {
        if (more.getVisibility() == View.GONE) {
            hideKeyboard();
            more.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
        } else {
            if (emojiIconContainer.getVisibility() == View.VISIBLE) {
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击文字输入框
     */
    public void editClick(View v) {
        listView.setSelection(listView.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清空聊天记录
     */
    public void emptyHistory(View view) {
        if (IsStartXg && mMPAccount != null) {
            IntentUtil.runSubscriAttribute(this, mMPAccount.getAccountID(), mMPAccount);
        } else {
            Intent mIntent = new Intent(this, ChatPersonsSettingDetailActivity.class);
            mIntent.putExtra("PMSID", mPMSessionResult.getPMSID());
            mIntent.putExtra("GroupDetail", false);
            mIntent.putExtra("CreateGrpPM", CreateGrpPM);
            startActivity(mIntent);
        }
    }

    /**
     * Handles the CHATCLEAN event. A first element of "1" resets the chat controls, refreshes the
     * list and shows a toast; errors are shown as messages.
     */
    @Subscriber(tag = CHATCLEAN)
    public void name(String[] objects) {
        try {
            String state = objects[0];
            if (state.equals("1")) {
                mChatManager.stopControls(3);
                adapter.refresh();
                AppUtil.showTostMsg(this, "清空成功");
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Subscriber(tag = "FINISH_VIEW")
    public void finishView(String localMsgID) {
        try {
            if (localMsgID != null && TextUtils.isEmpty(localMsgID)) {
                finish();
            }
            if (localMsgID != null && localMsgID.contains("IsAdmin")) {
                finish();
            } else if (localMsgID != null) {
                this.takeDialog(localMsgID);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Group sessions re-fetch the session and rebuild the title with its current member
            // count.
            if (chatType != CHATTYPE_SINGLE && mPMSessionResult != null) {
                this.requestNetByPmsId(mPMSessionResult.getPMSID(), false);
                toChatUsername = mPMSessionResult.getName();
                mName.setText(toChatUsername + "(" + mPMSessionResult.getCurUserCnt() + ")");
            }
            if (adapter != null) {
                // 刷新消息列表
                if (isNotify == false)
                    adapter.refresh();
            }

            if (mChatManager != null) {
                mChatManager.initControls();
            }

            // Cleared here, so the skip applies to a single resume only.
            isNotify = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UXchatActivity", "onStop");
        try {
            if (mPMSessionResult != null && mEditTextContent != null
                    && !TextUtils.isEmpty(mEditTextContent.getText().toString())) {
                String content = mEditTextContent.getText().toString();
                DraftBoxBiz.savePMDraft(mPMSessionResult, content);
                PMBiz.notifyConversationUpdateDraft(mPMSessionResult, content);

            } else if (mPMSessionResult != null) {
                DraftBoxBiz.deletePMDraft(mPMSessionResult.getPMSID());
                clearDraftInHomeSD(mPMSessionResult.getPMSID());
                PMBiz.notifyConversation(mPMSessionResult, this);
            }

            if (mMPAccount != null && mEditTextContent != null
                    && !TextUtils.isEmpty(mEditTextContent.getText().toString())) {
                String content = mEditTextContent.getText().toString();
                DraftBoxBiz.saveMPDraft(mMPAccount, content);
                ChatUtilBiz.notifyConversationUpdateDraft(mMPAccount, content);
            } else if (mMPAccount != null) {
                DraftBoxBiz.deleteMPDraft(mMPAccount.getAccountID());
                clearDraftInHomeSD(mMPAccount.getAccountID());
                ChatUtilBiz.notifyConversation(mMPAccount, true);
            }

            if (mChatManager != null) {
                mChatManager.stopControls(0);
            }

            ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).popActivity(this);
        } catch (Exception e) {
            Log.e("UXchatActivity", "error:" + e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Only runs when the chat shows no messages. It then blanks the summary text of the home list
     * entry, stamps it with the current time and saves it.
     */
    private void clearDraftInHomeSD(long chatID) {
        if (adapter == null || adapter.getCount() == 0) {
            AppSD sd = PMBiz.getAppSD(chatID);
            if (sd != null) {
                sd.setDate(new Date());
                sd.setDesc("");
                UnreadHelper.instance().postUpdateAppSd(sd);
                SessionBiz.insertOrReplaceSD(sd);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mPMSessionResult == null && mMPAccount == null) return;
            if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
                // 停止语音播放
                VoicePlayClickListener.currentPlayListener.stopPlayVoice();
            }
            recordingStateView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            String name = intent.getStringExtra("userId");
            if (toChatUserID.equals(name)) {
                super.onNewIntent(intent);
            } else {
                finish();
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the target ID held in toChatUserID, not the display name in toChatUsername.
     */
    public String getToChatUsername() {
        return toChatUserID;
    }

    /**
     * Loads older messages when scrolling stops with the first row visible, provided no load is
     * running and more data is expected.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                        isloading = true;
                        loadmorePB.setVisibility(View.VISIBLE);
                        List<IPM> messages;
                        try {
                            // Requests pagesize - 17, which is 3. A failure hides the progress bar
                            // and returns with isloading still true.
                            messages = mChatManager.onConversationInit(pagesize - 17);
                        } catch (Exception e1) {
                            loadmorePB.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            // Blocks the calling thread for 300 ms before the list is refreshed.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            // An empty or null result ends paging. A count other than 20 refreshes
                            // to the top and ends paging. A count of exactly 20 asks for 5 more: a
                            // non-null answer keeps the view 20 rows down from the top, and a null
                            // answer ends paging.
                            if (messages != null && messages.size() != 0) {
                                if (messages.size() != pagesize) {
                                    adapter.refreshSeekTo(0);
                                    haveMoreData = false;
                                } else {
                                    List<IPM> messagest = mChatManager.onConversationInit(5);
                                    if (messagest != null) {
                                        adapter.refreshSeekTo(messages.size());
                                    } else {
                                        adapter.refreshSeekTo(0);
                                        haveMoreData = false;
                                    }
                                }
                            } else {
                                haveMoreData = false;
                            }
                            loadmorePB.setVisibility(View.GONE);
                            isloading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Handles NOTIFY_CHAT_VIEW events. The NOTIFY_EDITTEXT_NULL key set to true empties the input.
     * A NOTIFY_CHAT_VIEW value equal to its own key scrolls to the last message and marks the
     * result as RESULT_OK for the caller.
     */
    @Subscriber(tag = "NOTIFY_CHAT_VIEW")
    private void NotifyChatView(HashMap<String, Object> map){
        if (null == map) return;
        if (map.get("NOTIFY_EDITTEXT_NULL") != null) {
            boolean clearInput = (boolean) map.get("NOTIFY_EDITTEXT_NULL");
            if (clearInput) {
                mEditTextContent.setText("");
            }
        }
        if(map.get("NOTIFY_CHAT_VIEW")!=null){
            String chat = (String) map.get("NOTIFY_CHAT_VIEW");
            if (chat.equals("NOTIFY_CHAT_VIEW")) {
                adapter.refreshSelectLast();
                setResult(RESULT_OK);
            }
        }
    }

    @Subscriber(tag = "UPDATE_MPACCOUNT")
    private void NotifyMPAccount(MPAccount mpAccount) {
        // Replaces the stored account only when the event's account has the same ID.
        if (mpAccount != null && mMPAccount != null) {
            if (mpAccount.getAccountID() == mMPAccount.getAccountID()) {
                mMPAccount = mpAccount;
            }
        }
    }

    @Subscriber(tag = "UPDATE_PMSESSIONRES")
    private void NotifyMPAccount(PMSessionResult sessionResult) {
        // For the same PMSID, a change in member count reruns onResume to re-fetch and retitle.
        // The new session then replaces the old one and is passed to mChatManager.
        if (sessionResult != null && mPMSessionResult != null) {
            if (sessionResult.getPMSID() == mPMSessionResult.getPMSID()) {
                if (sessionResult.getCurUserCnt() != mPMSessionResult.getCurUserCnt()) {
                    onResume();
                }
                mPMSessionResult = sessionResult;
                mChatManager.converContain(mPMSessionResult);
            }
        }
    }

    @Subscriber(tag = "UPDATE_MPCHAT")
    private void NotifyMPAccount(String mpAccountID) {
        // Refreshes the list on the UI thread when the event string contains the decimal form of
        // the account ID or of its PMSID, as tested with String.contains.
        try {
            if (mpAccountID != null && mMPAccount != null) {
                String accountID = String.valueOf(mMPAccount.getAccountID());
                String pmsID = String.valueOf(mMPAccount.getPMSID());
                if (mpAccountID.contains(accountID) || mpAccountID.contains(pmsID)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refresh();
                        }
                    });
                }
            }
        } catch (Exception ignored) {

        }

    }

    /*
    *
    * 公众号底部
    *
    * */
    private void initMPMenu() {
        try {
            mListMPMenu = ChatUtilBiz.createMenuData(mListMPMenu, mMPAccount);
            if (mListMPMenu == null) {
                rl_bottom.setVisibility(View.VISIBLE);
                btn_subscribe.setVisibility(View.GONE);
                rl_subscribe.setVisibility(View.GONE);
                return;
            }
            List<MPApiMenu> listMenu = new ArrayList<>();
            for (int i = 0; i < mListMPMenu.size(); i++) {
                if (mListMPMenu.get(i).getLevel() == 1) {
                    listMenu.add(mListMPMenu.get(i));
                }
            }
            if (listMenu.size() > 1) {
                Collections.sort(listMenu, Comparators.SNO_CPT_ASC);
            }
            List<Boolean> titleBoolean = new ArrayList<>();
            for (int i = 0; i < listMenu.size(); i++) {
                // Probe mode: passing false returns true as soon as one child is found and never
                // opens a menu.
                boolean hasSubMenu = getMenuList(listMenu.get(i).getMenuID(), false, null);
                titleBoolean.add(hasSubMenu);
            }
            ChatUtilBiz.createButtonTabItems(this, (LinearLayout) findViewById(R.id.ll_view), listMenu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    dealWithData((MPApiMenu) tag);
                    getMenuList(((MPApiMenu) tag).getMenuID(), true, v);
                }
            }, titleBoolean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the menu items whose parent ID matches. In probe mode it returns on the first
     * match. In show mode it sorts the children by SNo and opens a popup under the view when any
     * exist. The method returns false in every case except a probe match.
     */
    private boolean getMenuList(long receiveMenuID, boolean isShowMenu, View view) {
        try {
            if (mContentList == null) {
                mContentList = new ArrayList<>();
            } else {
                mContentList.clear();
            }
            for (int i = 0; i < mListMPMenu.size(); i++) {
                if (mListMPMenu.get(i).getPMenuID() == receiveMenuID) {
                    if (isShowMenu) {
                        mContentList.add(mListMPMenu.get(i));
                    } else {
                        return true;
                    }
                }
            }
            if (mContentList.size() > 1) {
                Collections.sort(mContentList, Comparators.SNO_CPT_ASC);
            }
            if (!CollectionsKm.isNullOrEmptyJava(mContentList)) {
                // The view is read only here, and in probe mode no child is ever added, so a null
                // view passed by the probes is never dereferenced.
                openMenu(view.getWidth(), view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Shows the collected submenu as a popup as wide as the tab. headIDS is empty, so no item gets
     * an icon. Picking an item runs its action and closes the popup.
     */
    private void openMenu(int width, View view) {
        try {
            YYIcsPopMenu pop = new YYIcsPopMenu(this, false, view.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
            YYIcsPopMenu.MenuSourceData[] data;
            int[] headIDS = new int[]{};
            data = new YYIcsPopMenu.MenuSourceData[mContentList.size()];
            for (int i = 0; i < data.length; i++) {
                YYIcsPopMenu.MenuSourceData d = pop.new MenuSourceData();
                if (i < headIDS.length)
                    d.setmHeadResourceID(headIDS[i]);
                d.setmContent(mContentList.get(i).getName());
                data[i] = d;
            }
            pop.addItems(data);

            pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dealWithData(mContentList.get(position));
                    pop.dismiss();
                }
            });
            pop.showAtLocation(view, rl_subscribe);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the menu item's action through ChatUtilBiz. Success refreshes the list and either error
     * is shown to the user.
     */
    public void dealWithData(MPApiMenu mMPApiMenu) {
        ChatUtilBiz.dealWithData(this, mMPApiMenu, new MPBiz.IFollowMPAccountCallBack() {
            @Override
            public void onSuccess(Object t, boolean isCache) {
                adapter.refresh();
            }

            @Override
            public void onResultError(Exception e) {
                AppUtil.showExceptionMsg(UXchatActivity.this, e);
            }

            @Override
            public void onError(Throwable ex) {
                AppUtil.showExceptionMsg(UXchatActivity.this, ex);
            }
        });
    }

    /**
     * Warning dialog with the given text that cannot be closed by tapping outside. Confirming
     * closes the dialog and finishes the screen.
     */
    private void takeDialog(String resultMsg) {
        if (resultMsg == null) return;
        final SweetAlertDialog lDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("")
                .setContentText(resultMsg);
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                lDialog.dismiss();
                UXchatActivity.this.finish();
            }

        });
        lDialog.show();
    }

    /**
     * Long-press menu for a message. Text messages (type 1) get copy as an extra first option.
     * Messages for which direct() is true, and every MP chat, get no revoke option, so the index
     * of delete depends on which sheet was shown.
     */
    public void showPopupWindow(final IPM message, final int position, final int dataIndexInList) {
        try {
            hideKeyboard();
            if (message.getType() != 1) {
                final ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Without revoke the options are share(0) and delete(1); with revoke they
                        // are share(0), revoke(1) and delete(2). The conditions below map each
                        // index to its action under both layouts.
                        if (index == 0) {
                            share(message, dataIndexInList);
                        } else if ((index == 1 && (message.direct() || currentChatType() == 3))
                                || (index == 2 && !message.direct() && currentChatType() != 3)) {
                            IPM _message = adapter.getItem(position);
                            mConversation.removeMessage(_message.getMsgId());
                            adapter.refreshSeekTo(position - 1);
                        } else if (index == 1 && !message.direct() && currentChatType() != 3) {
                            // The presenter checks the message time first; a true result stops the
                            // revoke without sending it.
                            if (presenter.dealWithRevokeTime(UXchatActivity.this, message.getMsgTime()))
                                return;
                            presenter.revoke(chatType, toChatUserID, message.getMsgId());
                            // Casts the adapter item to EMPM to obtain its EMMessage for the local
                            // revoke handling.
                            EMMessage mEmMessage = ((EMPM) adapter.getItem(position)).getmEmMessage();
                            if (mEmMessage != null) {
                                presenter.dealWithRevoke(UXchatActivity.this, mEmMessage);
                            }
                        }
                    }
                };
                if (message.direct() || currentChatType() == 3) {
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("分享", "删除")
                            .setCancelableOnTouchOutside(true)
                            .setListener(listener).show();
                } else {
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("分享", "撤回", "删除")
                            .setCancelableOnTouchOutside(true)
                            .setListener(listener).show();
                }
            } else {
                ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The text layout shifts every option by one: copy(0), share(1), then
                        // delete(2), or revoke(2) and delete(3).
                        if (index == 0) {
                            AMDevice.copyToClipboard(UXchatActivity.this, message.getDisplayText());
                        } else if (index == 1) {
                            share(message, dataIndexInList);
                        } else if ((index == 2 && (message.direct() || currentChatType() == 3))
                                || (index == 3 && !message.direct() && currentChatType() != 3)) {
                            IPM _message = adapter.getItem(position);
                            mConversation.removeMessage(_message.getMsgId());
                            adapter.refreshSeekTo(position - 1);
                        } else if (index == 2 && !message.direct() && currentChatType() != 3) {
                            if (presenter.dealWithRevokeTime(UXchatActivity.this, message.getMsgTime()))
                                return;
                            presenter.revoke(chatType, toChatUserID, message.getMsgId());
                            EMMessage mEmMessage = ((EMPM) adapter.getItem(position)).getmEmMessage();
                            if (mEmMessage != null) {
                                presenter.dealWithRevoke(UXchatActivity.this, mEmMessage);
                            }
                        }

                    }
                };
                if (message.direct() || currentChatType() == 3) {
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("复制", "分享", "删除")
                            .setCancelableOnTouchOutside(true)
                            .setListener(listener).show();
                } else {
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("复制", "分享", "撤回", "删除")
                            .setCancelableOnTouchOutside(true)
                            .setListener(listener).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Converts the message to content before sharing. Video (type 5) and file (type 9) are shared
     * inside the app, and only once a remote file ID exists. Any other type goes to every share
     * target.
     */
    private void share(IPM message, int mDataIndexInList) {
        BaseContent content = MessageTranslateUtil.fastJsonToBc(message, mDataIndexInList);
        if (content == null) return;
        if (message.getType() == 5) {
            VideoContent videoContent = (VideoContent) content;
            // A positive file ID means the content is already uploaded and can be shared as it is.
            if (videoContent.getFid() > 0) {
                PBIntentUtl.shareContent(this, content, ShareConfig.ShareType.InnerUX);
                return;
            }
            String localDataUrl = videoContent.getLocalDataUrl();
            if (TextUtils.isEmpty(localDataUrl)) return;

            // Otherwise a locally stored upload record for the same path supplies the file ID and
            // remote URL.
            FileEntity mFile = FileShareBiz.queryFileByLocalUrl(localDataUrl);
            if (mFile != null) {
                videoContent.setFid(mFile.getFid());
                videoContent.setDataUrl(mFile.getRemoteUrl());
                PBIntentUtl.shareContent(this, videoContent, ShareConfig.ShareType.InnerUX);
                return;
            }
            // With no record, a download still in progress blocks sharing. Otherwise a local file
            // that exists is shared as it is, and a missing one prompts the user to download
            // first.
            if (ShowVideoActivity.Companion.getLoadingHashMap().contains(localDataUrl)) {
                //说明下载还没有完成。
                Toast.makeText(this, "文件正在下载中,请稍候", Toast.LENGTH_SHORT).show();
            } else {
                File file = new File(videoContent.getLocalDataUrl());
                if (file.exists()) {
                    PBIntentUtl.shareContent(this, videoContent, ShareConfig.ShareType.InnerUX);
                } else {
                    Toast.makeText(this, "分享前请先下载", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (message.getType() == 9) {
            FileContent fc = (FileContent) content;
            if (fc.FID > 0) {
                PBIntentUtl.shareContent(this, content, ShareConfig.ShareType.InnerUX);
                return;
            }
            String localDataUrl = fc.LocalFileUrl;
            if (TextUtils.isEmpty(localDataUrl)) return;

            FileEntity mFile = FileShareBiz.queryFileByLocalUrl(localDataUrl);
            if (mFile != null) {
                fc.FID = mFile.getFid();
                fc.FileUrl = mFile.getRemoteUrl();
                PBIntentUtl.shareContent(this, fc, ShareConfig.ShareType.InnerUX);
                return;
            }
            if (ChatFilePresenter.isFileDownloading(fc.LocalFileUrl)) {
                //说明下载还没有完成。
                Toast.makeText(this, "文件正在下载中,请稍候", Toast.LENGTH_SHORT).show();
            } else {
                File file = new File(fc.LocalFileUrl);
                if (file.exists()) {
                    PBIntentUtl.shareContent(this, fc, ShareConfig.ShareType.InnerUX);
                } else {
                    Toast.makeText(this, "分享前请先下载", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            PBIntentUtl.shareContent(this, content, ShareConfig.ShareType.All);
        }
    }

    /**
     * Runs after a session or account arrives. It builds the views when either one is present,
     * attaches the event listener for non-MP chats, fetches the MP home summary when none is
     * stored locally, and runs the function check for the session's group.
     */
    private void notifyData() {
        if (mPMSessionResult != null || mMPAccount != null) {
            initView();
            setUpView();
        }

        // Runs even when no session has loaded; the caller's exception handling covers a null
        // mChatManager here.
        if (!IsStartXg) {
            mChatManager.setmListener(onHxEventMsgListener);
            mChatManager.initControls();
        }

        if (mMPAccount != null) {
            long accountID = mMPAccount.getAccountID();
            AppSD sd = PMBiz.getAppSD(accountID);
            if (sd == null) {
                List<Long> mPMSIDs = new ArrayList<>();
                mPMSIDs.add(mMPAccount.getAccountID());
                MPBiz.getAppSDList(mPMSIDs);
            }
        }

        if (mPMSessionResult != null) {
            chargeControlByGid(mPMSessionResult.getGID());
        } else {
            chargeControlByGid(-1);
        }
    }

    /**
     * Negative group IDs, such as the -1 used for MP chats, skip the check; other IDs are checked
     * with the fixed function code 10.
     */
    private void chargeControlByGid(long gid) {
        if (gid < 0) {
            return;
        }
        try {
            ucux.frame.util.AppUtil.checkFuncControl(this, gid, 10L, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a loading dialog and fetches the session by PMSID. Any result replaces
     * mPMSessionResult, but notifyData runs only for cached results or when isShowDialog is true.
     * Errors show a dialog whose confirm button closes the screen.
     */
    private void requestNetByPmsId(final long mPMSID, final boolean isShowDialog) {
        final SweetAlertDialog mDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");
        PMBiz.getPMSessionResult(mPMSID, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult item, boolean isCache) {
                try {
                    mPMSessionResult = item;
                    mDialog.dismiss();
                    if (isCache) {
                        notifyData();
                    } else if (isShowDialog) {
                        notifyData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResultError(Exception ex) {
                mDialog.dismiss();
                takeDialog(ex.toString());
            }

            @Override
            public void onError(Throwable ex) {
                mDialog.dismiss();
                takeDialog(ex.toString());
            }
        });
    }

    /**
     * Serializes the content to JSON and sends it through transtale, using the session's PMSID
     * when one is loaded and the account ID otherwise. A null JSON result sends nothing.
     */
    public void fromMessage(BaseContent content) {
        String _content = FastJsonKt.toJson(content);

        if (_content == null)
            return;
        mChatManager
                .transtale(_content,
                        mPMSessionResult == null ? mMPAccount.getAccountID() : mPMSessionResult.getPMSID(),
                        toChatUserID);
    }

    /**
     * 重发消息
     */
    public void resendMessage() {
        if (IsStartXg) {
            IPM message = adapter.getItem(resendPos);
            message.setStatus(0);
            adapter.refreshSeekTo(resendPos);
        } else {
            mChatManager.resendMessage(resendPos, new ChatTransmission.IOnEventMsgListener() {
                @Override
                public void onSuccess(int index) {
                    adapter.refreshSeekTo(resendPos);
                }
            });
        }
    }

    /**
     * When the target ID yields a positive UID, the server is asked first and the callback's
     * isCache value is passed on as the permission flag. Otherwise the call starts as permitted.
     * Errors are shown in the loading dialog.
     */
    private void VIDOECALL(String notConnectedMsg) {
        long uid = PMBiz.getUIDFromString(toChatUserID);
        if (uid > 0) {
            final SweetAlertDialog mDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");
            PMBiz.OKLineOnLineVideo(uid, new PMBiz.IGetPMSByIDApiCallBack() {
                @Override
                public void onSuccess(PMSessionResult item, boolean isCache) {
                    mDialog.dismiss();
                    toVideoCall(isCache, notConnectedMsg);
                }

                @Override
                public void onResultError(Exception ex) {
                    AppUtil.toError(mDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }

                @Override
                public void onError(Throwable ex) {
                    AppUtil.toError(mDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }
            });
        } else {
            toVideoCall(true, notConnectedMsg);
        }
    }

    /**
     * Same flow as VIDOECALL, but it uses the voice check and starts a voice call.
     */
    private void VOICECALL(String notConnectedMsg) {
        long uid = PMBiz.getUIDFromString(toChatUserID);
        if (uid > 0) {
            final SweetAlertDialog mDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");
            PMBiz.OKLineVoice(uid, new PMBiz.IGetPMSByIDApiCallBack() {
                @Override
                public void onSuccess(PMSessionResult item, boolean isCache) {
                    mDialog.dismiss();
                    toVoiceCall(isCache, notConnectedMsg);
                }

                @Override
                public void onError(Throwable ex) {
                    AppUtil.toError(mDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }

                @Override
                public void onResultError(Exception ex) {
                    AppUtil.toError(mDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }
            });
        } else {
            toVoiceCall(true, notConnectedMsg);
        }
    }

    public void selectPicFromCamera() {
        try {
            checkImageCameraProcessValidation();
            mCameraProcess.invoke(this, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            Log.e("UXChatAcitivity", e.toString());
        }
    }

    private ImageCaptureProcess mCameraProcess = null;

    /**
     * Creates the capture process lazily. It is also used in onActivityResult, so a recreated
     * activity can still handle the camera result. The callback sends only a file that exists and
     * sets isNotify to skip the next resume refresh.
     */
    private void checkImageCameraProcessValidation() {
        if (mCameraProcess == null) {
            mCameraProcess = new ImageCaptureProcess(new Function1<File, Unit>() {
                @Override
                public Unit invoke(File file) {
                    if (file != null && file.exists()) {
                        isNotify = true;
                        if (IsStartXg) {
                            mChatManager.sendPicture(file.getAbsolutePath(), mMPAccountID);
                        } else {
                            mChatManager.sendPicture(file.getAbsolutePath(), mPMSessionResult.getPMSID());
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Returns 1 for a loaded one-to-one session and 2 for any other non-MP case, including when no
     * session has loaded. It returns 3 for a loaded MP account and 0 for an MP chat whose account
     * is still missing.
     */
    private byte currentChatType() {
        if (!IsStartXg && mPMSessionResult != null && chatType == 0) {
            return 1;//单聊
        } else if (!IsStartXg) {
            return 2;//群聊
        } else {
            if (mMPAccount != null) {
                return 3;//号聊
            }

        }
        return 0;//chat
    }

    /**
     * Maps the mentions inserted into the input for the presenter. It is cleared after a group
     * send and whenever the input becomes empty.
     */
    private Map<String, String> cidNameMap = new HashMap<>();

    /**
     * Opens the group member list in selection mode for the session's PMSID; the choice returns as
     * RESULT_CODE_SEND_MEMBER.
     */
    private void goAt() {
        Intent intent = new Intent(this, GroupNumberListActivity.class);
        intent.putExtra("PMSID", mPMSessionResult.getPMSID());
        intent.putExtra("SEMDMEMBER", true);
        startActivityForResult(intent, RESULT_CODE_SEND_MEMBER);
    }

    /**
     * Mutes or unmutes a member through PmApi, showing a loading dialog. On success the returned
     * member record is stored, and on error a message matching the chosen action is shown.
     */
    public void forbidPMSMember(long pmsID, long memberUID, boolean isForbidden) {
        PmApi.forbidPMSMember(pmsID, memberUID, isForbidden)
                .compose(new ApiScheduler<PMSMembers>())
                .subscribe(new ApiSubscriber<PMSMembers>() {
                    @Override
                    public void onStart() {
                        asShowLoading(UXchatActivity.this.mActivity, isForbidden ? "禁言中..." : "解除禁言中...");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        asToErrorDialog(isForbidden ? "禁言失败" : "解除禁言失败");
                    }

                    @Override
                    public void onNext(PMSMembers pmsMembers) {
                        asHideDialog();
                        AppUtil.showTostMsg(UXchatActivity.this.mActivity, isForbidden ? "禁言成功" : "取消禁言成功");
                        if (pmsMembers != null) {
                            PMBiz.updataPmsMember(pmsMembers);
                        }

                    }
                });
    }

    /**
     * Removes a member through PmApi. On success the member is also deleted locally and a toast is
     * shown.
     */
    public void deletePMSMember(long pmsID, long memberUID) {
        PmApi.removeGrpPMSMember(pmsID, memberUID)
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        asShowLoading(UXchatActivity.this.mActivity, "正在删除");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        asToErrorDialog(ex);
                    }

                    @Override
                    public void onNext(Object result) {
                        asHideDialog();
                        PMBiz.deleteMumber(memberUID);
                        AppUtil.showTostMsg(UXchatActivity.this.mActivity, "移除成功");
                    }
                });
    }

    /**
     * Handles the plugin grid. Each item either starts a picker with the request code that
     * onActivityResult expects, or starts a call after the network check.
     */
    ChatGridViewPage.ICommentCallBack mCommentButtonListener = new ChatGridViewPage.ICommentCallBack() {

        @Override
        public void onSuccess(ChatCommentState splitState, int attType) {
            String not_have_permission = getResources().getString(R.string.not_connect_to_server);
            switch (splitState) {
                case LOCATION:
                    Intent intent = new Intent(UXchatActivity.this, BaiduMapActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MAP);
                    break;

                case PIC:
                    // The image picker allows at most 9 images and returns under
                    // REQUEST_CODE_LOCAL.
                    PBIntentUtl.runSelectMultImg(UXchatActivity.this, REQUEST_CODE_LOCAL, 9, null);
                    break;

                case TAKEPHOTO:
                    selectPicFromCamera();
                    break;

                case VOICECALL:
                    // Off Wi-Fi, a confirm dialog has to be accepted before the call flow starts;
                    // cancelling only closes the dialog.
                    if (!AMDevice.isWifiConnected(mActivity)) {
                        new SweetAlertDialog(UXchatActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText("当前处于非Wifi网络下，是否继续？")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        VOICECALL(not_have_permission);
                                    }
                                })
                                .setCancelText("退出")
                                .show();
                    } else {
                        VOICECALL(not_have_permission);
                    }
                    break;

                case VIDOECALL://video chat
                    if (!AMDevice.isWifiConnected(mActivity)) {
                        new SweetAlertDialog(UXchatActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText("当前处于非Wifi网络下，是否继续？")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        VIDOECALL(not_have_permission);
                                    }
                                })
                                .setCancelText("退出")
                                .show();
                    } else {
                        VIDOECALL(not_have_permission);
                    }
                    break;

                case VIDOE:

                    Intent intentVideo = VideoGridActivity.newIntent(UXchatActivity.this);
                    startActivityForResult(intentVideo, REQUEST_CODE_SELECT_VIDEO);

                    break;

                case QUESTIONNAIRE://wenjuan
                    String inKey = AppDataCache.instance().getQuestionnaireUrl();
                    PBIntentUtl.runInnerBrowser(UXchatActivity.this, inKey, RESULT_CODE_QUERY);
                    break;

                case VCARD:
                    ContactScene scene = new ContactScene();
                    scene.setClearSelected(true);
                    scene.setCloneSelected(false);
                    scene.setMultiSelection(false);
                    scene.setActionType(ContactSceneActionType.GetContactVCard);
                    scene.setSceneType(ContactSceneDataType.AllButGroup);
                    PBIntentUtl.runSelectContact(UXchatActivity.this, scene, RESULT_CODE_VCARD);
                    break;

                case FILE:
                    selectFile();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * File picker limited to 9 selections, returning under REQUEST_CODE_SELECT_FILE.
     */
    private void selectFile() {
        Intent mIntent = FileSelectWayActivity.newIntent(this, null, 9);
        startActivityForResult(mIntent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Without permission it shows the unsupported-version toast. With permission it first checks
     * that mChatManager is connected, then starts the call screen with the session's name and
     * picture when a session exists, and toggles the more area.
     */
    private void toVoiceCall(boolean hasPermission, String nullPermission) {
        if (hasPermission) {
            if (!mChatManager.isConnected()) {
                AppUtil.showTostMsg(UXchatActivity.this, nullPermission);
                return;
            }
            startActivity(UXVoiceCallActivity.newIntent(UXchatActivity.this, toChatUserID, false, frMsid, dstSid,
                    mPMSessionResult == null ? null : mPMSessionResult.getName(),
                    mPMSessionResult == null ? null : mPMSessionResult.getPic()));
            more(null);
        } else {
            AppUtil.showTostMsg(UXchatActivity.this, "对方版本暂不支持");
        }
    }

    private void toVideoCall(boolean hasPermission, String nullPermission) {
        if (hasPermission) {
            if (!mChatManager.isConnected()) {
                AppUtil.showTostMsg(UXchatActivity.this, nullPermission);
                return;
            }
            startActivity(UXVideoCallActivity.newIntent(UXchatActivity.this, toChatUserID, false, frMsid, dstSid, mPMSessionResult == null ? null : mPMSessionResult.getName(),
                    mPMSessionResult == null ? null : mPMSessionResult.getPic()));
            more(null);
        } else {
            AppUtil.showTostMsg(UXchatActivity.this, "对方版本暂不支持");
        }

    }

    /**
     * Event codes from mChatManager: 1 reloads the list, 2 reloads it and scrolls to the newest
     * message. Other codes are ignored.
     */
    ChatTransmission.IOnEventMsgListener onHxEventMsgListener = new ChatTransmission.IOnEventMsgListener() {
        @Override
        public void onSuccess(int type) {
            switch (type) {
                case 1:
                    refreshUI();
                    break;
                case 2:
                    refreshUIWithNewMessage();
                    break;
            }
        }
    };

    /**
     * Passes the text through unchanged. An @ or full-width ＠ typed on its own in a group chat
     * opens the member picker, but a multi-character paste containing @ does not.
     */
    private class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 群聊中输入@时打开成员选择
            if ((source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠"))
                    && currentChatType() == 2) {
                goAt();
            }
            return source;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts to the UI thread because the listener may be called from another thread; it is a no-op
     * before the adapter exists.
     */
    private void refreshUIWithNewMessage() {
        if (adapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refreshSelectLast();
            }
        });
    }

    private void refreshUI() {
        if (adapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });

    }

    /**
     * Long press on a sender's avatar in a group chat, for messages where direct() is false. The
     * group creator (CUID) gets a sheet to mention, mute or unmute, or remove that member. Other
     * users get the mention inserted directly. The long press is consumed unless an early check
     * declines it.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            try {
                if (v.getId() == R.id.iv_userhead) {
                    EMPM EMPM = (EMPM) v.getTag(R.id.tag_send_member);
                    if (currentChatType() != 2)
                        return false;
                    if (!EMPM.direct())
                        return false;
                    //拼织数据//EMPM -> forward
                    Forward _forward = MessageTranslateUtil.TranformForward(EMPM);
                    if (_forward == null) return false;
                    final long frUID = AppDataCache.instance().getUID();
                    long toChatID = _forward.getUID();
                    final long dstUID = _forward.getUID();
                    final String dstName = _forward.getName();
                    if (mPMSessionResult != null && frUID == mPMSessionResult.getCUID()) {
                        // Asks whether the member is muted so that the sheet's second option
                        // offers the opposite action.
                        PMBiz.checkPMSMemberIsForbidden(mPMSessionResult.getPMSID(), toChatID, new PMBiz.ForbiddenCallback() {
                            @Override
                            public void result(boolean isForbidden) {
                                String forbid = "";
                                if (isForbidden) {
                                    forbid = "解除禁言";
                                } else {
                                    forbid = "禁言";
                                }
                                ActionSheet.createBuilder(UXchatActivity.this.mActivity, getSupportFragmentManager())
                                        .setCancelButtonTitle("取消")
                                        .setOtherButtonTitles("@好友", forbid, "删除")
                                        .setCancelableOnTouchOutside(true)
                                        .setListener(new ActionSheet.ActionSheetListener() {
                                            @Override
                                            public void onDismiss(ActionSheet actionSheet, boolean b) {

                                            }

                                            @Override
                                            public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                                                switch (i) {
                                                    case 0:
                                                        // Inserts the mention, in the form of the UID and
                                                        // the @name each followed by a space, only when the
                                                        // member is not already in cidNameMap.
                                                        if (!presenter.isExistInMemberList
                                                                (cidNameMap, dstUID)) {
                                                            String send = dstUID + " ";
                                                            String userName = "@" + dstName + " ";
                                                            presenter.sendMember
                                                                    (UXchatActivity.this, send, userName,
                                                                            cidNameMap, mEditTextContent);
                                                        }
                                                        break;
                                                    case 1:
                                                        forbidPMSMember(mPMSessionResult.getPMSID(), dstUID, !isForbidden);
                                                        break;
                                                    case 2:
                                                        deletePMSMember(mPMSessionResult.getPMSID(), dstUID);
                                                        break;
                                                }
                                            }
                                        }).show();
                            }

                        });
                    } else {
                        if (!presenter.isExistInMemberList(cidNameMap, _forward.getUID())) {
                            String send = _forward.getUID() + " ";
                            String userName = "@" + _forward.getName() + " ";
                            presenter.sendMember(UXchatActivity.this, send, userName, cidNameMap, mEditTextContent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return true;
        }
    };
}
