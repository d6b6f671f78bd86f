/*
 * Hosts one chat screen, either a person or group session backed by a PMSessionResult, or a
 * subscription-style MP account backed by an MPAccount. onCreate reads a ChatScene from the intent
 * and asks ChatViewModel to load the session for its id type; the observers store the result and
 * call notifyData, which runs initView, then setUpView, to bind views and build the conversation,
 * the transmission manager (mChatManager) and the list adapter. Text, voice, emoji and the plus
 * panel send through mChatManager or the conversation's transmission, and picker screens return
 * through onActivityResult. Event-bus subscribers push session updates in, and onStop saves or
 * clears the input draft for whichever session is loaded.
 */
package ucux.app.hxchat.v2.ui;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

import halo.android.permission.request.PermissionListener;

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
import ucux.app.v4.activitys.chat.ChatPersonsSettingDetailActivity;
import ucux.app.views.alerts.YYIcsPopMenu;
import ucux.app.views.chatrecording.ChatRecordingView;
import ucux.app.views.share.ShareDialog;
import ucux.app.views.share.ShareUtil;
import ucux.app.views.widgets.ChatGridViewPage;
import ucux.arch.content.AlertBuilder;
import ucux.biz.FileShareBiz;
import ucux.core.ContentsKt;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageCaptureProcess;
import ucux.core.util.ExceptionUtil;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.content.BaseContent;
import ucux.entity.content.CardContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.SysMsgContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebHtmlContent;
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
import ucux.mdl.chat.conversation.ChatConversationBase;
import ucux.mdl.chat.ui.adapter.ChatMessageAdapter;
import ucux.mdl.chat.ui.adapter.ChatMessageAdapterAction;
import ucux.mdl.chat.ui.adapter.ChatMessageAdapterCallback;
import ucux.mdl.uxchat.hxchat.HXConversation;
import ucux.mdl.uxchat.pushchat.XGConversation;
import ucux.mdl.uxchat.ui.ChatViewModel;
import ucux.mdl.uxchat.ui.presenter.ChatFilePresenter;
import ucux.mdl.uxchat.ui.presenter.ChatVoicePresenter;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cpt.Comparators;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Written as the home-list description when clearDraftInHomeSD resets a session record after
     * its draft is dropped.
     */
    private static final String EMPTY_TEXT = "";
    /**
     * Event-bus tag that routes a clear-history notice to name(String[]); the array's first
     * element must be "1" for the list to be cleared.
     */
    public static final String CHATCLEAN = "CHATCLEAN";
    private static final String TAG = "UXchatActivity";

    /**
     * Prefix that marks clipboard text as an image path; on a paste result it is stripped with
     * replace and the remaining text is sent as a picture path.
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    /**
     * The REQUEST_CODE_* values are passed to startActivityForResult and matched against
     * requestCode in onActivityResult, so each one must stay distinct from the other request codes
     * handled there.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    private static final int REQUEST_CODE_MAP = 4;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_LOCAL = 19;
    /**
     * Compared with chatType, which is copied from mPMSessionResult.getType();
     * createChatConversation also treats a type of 1 as a group conversation.
     */
    public static final int CHATTYPE_SINGLE = 0;
    public static final int CHATTYPE_GROUP = 1;
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    /**
     * VCARD, QUERY and SEND_MEMBER are passed to the picker screens as request codes, and all four
     * of these RESULT_CODE_* values are matched against requestCode in onActivityResult, not
     * against resultCode.
     */
    public static final int RESULT_CODE_VCARD = 29;
    public static final int RESULT_CODE_QUERY = 30;
    public static final int RESULT_CODE_VOTE = 31;
    public static final int RESULT_CODE_SEND_MEMBER = 32;
    /**
     * Static, so every instance of this screen shares one value; resendMessage reads it as the
     * list position to resend and to scroll to afterwards.
     */
    public static int resendPos;


    private LinearLayout btnContainer;
    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;
    private RelativeLayout edittext_layout;
    private ProgressBar loadmorePB;
    private View more;
    private ListView listView;
    private View buttonSetModeKeyboard;
    private EmojiView expressionViewpager;
    private LinearLayout emojiIconContainer;
    private LinearLayout rl_bottom;
    private View buttonSend;
    private View buttonSetModeVoice;
    private EditText mEditTextContent;
    private View buttonPressToSpeak;
    private ChatGridViewPage chat_view_page;

    /**
     * isloading stops a second load-more pass from starting while one runs, and haveMoreData turns
     * false once adapter.loadMore reports nothing older, so scrolling to the top stops asking.
     */
    private boolean isloading;
    private boolean haveMoreData = true;
    private Button btnMore;
    private TextView mName;

    /**
     * Uses the android.text ClipboardManager; filled in setUpView and read only when a paste
     * result comes back.
     */
    private ClipboardManager clipboard;

    /**
     * Chosen in setUpView: HxChatClass for person and group sessions, XgChatClass for MP accounts;
     * it stays null until a session has loaded, so calls made before notifyData would fail.
     */
    @Deprecated
    private ChatTransmission mChatManager;

    private InputMethodManager manager;

    private ChatMessageAdapter adapter;

    /**
     * Stays 0 for MP chats because it is only assigned when mPMSessionResult is present; onResume
     * refreshes group data only when this is non-zero.
     */
    private int chatType;

    private PMSessionResult mPMSessionResult;

    /**
     * Both come from the ChatScene and are passed on to the call screens and to
     * presenter.getSceneID.
     */
    private String frMsid;
    private String dstSid;

    /**
     * Set from mPMSessionResult.getExtTargetID(); it prefixes voice file names and names the
     * target for calls, the @ panel and the plugin grid.
     */
    private String toChatUserID;
    private String toChatUsername;
    private ChatConversationBase mConversation;
    /**
     * Stays -1 unless the scene's IdType is 4, in which case it holds the MP account id used as
     * the session id for MP sends.
     */
    private long mMPAccountID = -1;
    private MPAccount mMPAccount;
    /**
     * True only when onCreate handles IdType 4; every send path uses it to choose between
     * mMPAccountID and the PMSID as the session id.
     */
    public boolean IsStartXg;
    private UxChatPresenter presenter;

    /**
     * Filled by initPopWindow from the plugin store for the current scene, then sorted by SNo
     * through the presenter.
     */
    private List<ExtPlugin> popWindowMenuList;
    private List<ExtPlugin> pluginList;
    private List<ExtPlugin> MenuList;
    /**
     * Both default to true and are replaced per scene in initPopWindow; CreateGrpPM goes to the
     * settings screen and PM_ShowVCard enables the user-detail action on list rows.
     */
    private boolean CreateGrpPM = true;
    private boolean PM_ShowVCard = true;
    private ChatScene chatScene;

    private ChatViewModel mViewModel;
    /**
     * Maps the members inserted as @ mentions in the input; presenter.sendMember adds to it,
     * presenter.getAtMemberList reads it on send, and it is cleared when the input empties or
     * after a group send.
     */
    private Map<String, String> cidNameMap = new HashMap<>();

    /**
     * Holds the input text as of the last edit; afterTextChanged overwrites it whenever the text
     * differs.
     */
    private String mEdContent;

    /**
     * Set before images are sent from this screen so that the next onResume skips its
     * adapter.refresh; onResume resets it to false.
     */
    private boolean isNotify; // 是否主动添加新消息

    /**
     * Re-tints the status bar after a skin change so it follows the new theme colour.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Outside the production environment a debug menu is inflated whose items send sample content;
     * in production the default menu handling runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!AppDataCache.instance().isPrdEnv()) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.chat_content_menu_debug, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Serializes the content to JSON and sends it through mChatManager.transtale, using the PMSID
     * when a person or group session is loaded and the MP account id otherwise.
     */
    private void sendDebugContent(BaseContent baseContent) {
        mChatManager.transtale(FastJsonKt.toJson(baseContent)
                , mPMSessionResult == null ? mMPAccount.getAccountID() : mPMSessionResult.getPMSID(),
                toChatUserID);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each debug item builds one fully filled sample of a content type and sends it into the
        // current chat; the call always falls through to super, so the return value is the default
        // one.
        if (!AppDataCache.instance().isPrdEnv()) {
            if (item.getItemId() == R.id.add_chart_content) {

                ChartContent chartContent = new ChartContent();
                chartContent.setAction("https://www.baidu.com/");
                ChartContent.ChartContentBase titleContent = new ChartContent.ChartContentBase();
                titleContent.setTitle("这是一条测试ChartContent");
                titleContent.setTitleColor("#FF0000");
                titleContent.setDescColor("#00FF00");
                titleContent.setDesc("这是副标题");
                titleContent.setAction("https://www.baidu.com/");
                ArrayList<ChartContent.ChartContentBase> chartContentBases = new ArrayList<>();
                chartContentBases.add(titleContent);
                chartContent.setTitles(chartContentBases);
                ChartContent.ChartContentBase buttonContent = new ChartContent.ChartContentBase();
                buttonContent.setAction("https://www.baidu.com/");
                buttonContent.setTitle("这是一个Button");
                buttonContent.setDesc("这是desc");
                buttonContent.setTitleColor("#FF0000");
                buttonContent.setDescColor("#00FF00");
                ArrayList<ChartContent.ChartContentBase> buttons = new ArrayList<>();
                buttons.add(buttonContent);
                chartContent.setButtons(buttons);
                ChartContent.ChartContentBase desc = new ChartContent.ChartContentBase();
                desc.setTitle("ChartContent内容非常多且复杂，这里只设置了一些简单属性");
                desc.setDesc("sdff ");
                desc.setTitleColor("#FF0000");
                desc.setDescColor("#00FF00");
                chartContent.setChartDesc(desc);
                sendDebugContent(chartContent);

            } else if (item.getItemId() == R.id.add_card_content) {
                CardContent cardContent = new CardContent();
                cardContent.Name = "名字";
                cardContent.ClassName = "班级名称";
                cardContent.CheckTime = "CheckTime";
                cardContent.CheckType = "CheckType";
                cardContent.CardType = 1;
                cardContent.FontColor = 1;
                sendDebugContent(cardContent);
            } else if (item.getItemId() == R.id.add_html_content) {
                WebHtmlContent webHtmlContent = new WebHtmlContent();
                webHtmlContent.setHtml("<ol>\n" +
                        "<li>Coffee</li><br>\n" +
                        "<li>Milk</li>\n" +
                        "</ol>");
                sendDebugContent(webHtmlContent);
            } else if (item.getItemId() == R.id.add_single_web_content) {
                SingleWebPageContent pageContent = new SingleWebPageContent();
                pageContent.setTitle("网页标题");
                pageContent.setDesc("网页描述");
                pageContent.setAuthor("Author");
                pageContent.setThumbImg("https://www.baidu.com/img/baidu_resultlogo@2.png");
                pageContent.setUrl("https://www.baidu.com/");
                sendDebugContent(pageContent);
            } else if (item.getItemId() == R.id.add_multi_web_content) {
                MultiWebPageContent multiWebPageContent = new MultiWebPageContent();
                multiWebPageContent.setTitle("MainWebPageContent-Title");
                multiWebPageContent.setDesc("MainWebPageContent-Desc");
                multiWebPageContent.setThumbImg("https://www.baidu.com/img/baidu_resultlogo@2.png");
                multiWebPageContent.setUrl("https://www.baidu.com/");
                multiWebPageContent.MsgList = new ArrayList<>();
                WebPageContent content = new WebPageContent();
                content.setTitle("ChildWebPageContent-Title");
                content.setDesc("ChildWebPageContent-Desc");
                content.setAuthor("Author");
                content.setThumbImg("https://www.baidu.com/img/baidu_resultlogo@2.png");
                content.setUrl("https://www.baidu.com/");
                multiWebPageContent.MsgList.add(content);
                sendDebugContent(multiWebPageContent);
            } else if (item.getItemId() == R.id.add_sys_msg_content) {
                SysMsgContent sysMsgContent = new SysMsgContent();
                sysMsgContent.setTitle("SysMsgContent标题");
                sysMsgContent.setDesc("SysMsgContent描述");
                sysMsgContent.setThumbImg("https://www.baidu.com/img/baidu_resultlogo@2.png");
                sysMsgContent.setUrl("https://www.baidu.com/");
                sysMsgContent.setDate(new Date());
                sysMsgContent.setDescExt("SysMsgContent-DescExt");
                sendDebugContent(sysMsgContent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViewModel() {
        // Scoped to this activity and added as a lifecycle observer so it sees the activity's
        // lifecycle; onDestroy removes it again.
        mViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        getLifecycle().addObserver(mViewModel);

        // The observer keeps its own dialog: each event first closes any dialog still showing,
        // then opens a new one only when the pair's first value is true, with the second value as
        // its text. For example (true, "loading") shows a dialog and a later (false, anything)
        // just closes it.
        mViewModel.getOnInitLoadingEvent().observe(this, new Observer<Pair<Boolean, String>>() {
            private SweetAlertDialog mInitLoadingDialog;

            @Override
            public void onChanged(Pair<Boolean, String> event) {
                try {
                    if (mInitLoadingDialog != null && !mInitLoadingDialog.isDissmissed()) {
                        mInitLoadingDialog.dismiss();
                        mInitLoadingDialog = null;
                    }

                    if (event.getFirst()) {
                        mInitLoadingDialog = AppUtil.showLoading(mActivity, event.getSecond());
                    }
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(mActivity, ex);
                }
            }
        });

        // A null session shows the blocking exit alert; otherwise the session is stored and
        // notifyData builds the screen around it.
        mViewModel.getOnInitPMSessionResultEvent().observe(this, new Observer<PMSessionResult>() {
            @Override
            public void onChanged(PMSessionResult pm) {
                if (pm == null) {
                    showInvalidateDataAlert("会话信息不存在(PMSession=null)");
                } else {
                    mPMSessionResult = pm;
                    notifyData();
                }
            }
        });

        // Same handling as the PM observer, but for an MP account; notifyData then takes the MP
        // branches because onCreate set IsStartXg first.
        mViewModel.getOnInitMPSessionResultEvent().observe(this, new Observer<MPAccount>() {
            @Override
            public void onChanged(MPAccount mp) {
                if (mp == null) {
                    showInvalidateDataAlert("会话信息不存在(MPAccount=null)");
                } else {
                    mMPAccount = mp;
                    notifyData();
                }
            }
        });
    }

    /**
     * The alert's only button, 退出, dismisses the dialog and finishes the screen, so the user
     * cannot stay on a chat whose session failed to load.
     */
    private void showInvalidateDataAlert(String msg) {
        AlertBuilder.buildAlert(mActivity
                , msg, ""
                , new Pair<>("退出", (Function1<SweetAlertDialog, Unit>) dialog -> {
                    dialog.dismiss();
                    finish();
                    return null;
                })
                , null
                , false, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mViewModel != null) {
                getLifecycle().removeObserver(mViewModel);
            }
            AppUtil.unregistEventBus(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before findViewById, and the event bus is registered here so
            // subscribers receive events from the start; presenter is created before initViewModel
            // because later setup code calls into it.
            setContentView(R.layout.activity_hxchat_page);
            applyThemeColorStatusBar();
            findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
            EventCenter.registerEventBus(this);
            presenter = new UxChatPresenter(this);

            // 获取页面参数
            this.chatScene = ChatScene.getChatSceneFromIntent(getIntent());
            this.frMsid = chatScene.FrMsid;
            this.dstSid = chatScene.DstSid;

            initViewModel();

            // 1:UID 2:PMSID 3:GID 4:MPAccountID
            switch (chatScene.IdType) {
                case 4: {
                    // IsStartXg and mMPAccountID are set before the load starts so that
                    // notifyData, when the account arrives, takes the MP branches.
                    this.IsStartXg = true;
                    this.mMPAccountID = chatScene.Id;
                    mViewModel.initByMPAccountID(chatScene.Id);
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
                case 1: {
                    mViewModel.initByUid(chatScene.Id, chatScene.FrMsid, chatScene.DstSid);
                    break;
                }
            }// end switch
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.screenLoadError(this, ex);
        }
    }

    /**
     * Binds every view of the chat bar and sets up the recording view; it runs on each notifyData
     * call, so the bindings are refreshed whenever the session is reloaded.
     */
    protected void initView() {
        try {
            mName = (TextView) findViewById(ucux.bl.R.id.navTitle);
            rl_subscribe = (LinearLayout) findViewById(R.id.rl_subscribe);
            rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
            recordingStateView = (ChatRecordingView) findViewById(R.id.recordingStateView);
            listView = (ListView) findViewById(R.id.list);
            mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
            mEditTextContent.setOnClickListener(this);
            buttonSetModeKeyboard = (View) findViewById(R.id.btn_set_mode_keyboard);
            buttonSetModeKeyboard.setOnClickListener(this);
            edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
            buttonSetModeVoice = (View) findViewById(R.id.btn_set_mode_voice);
            buttonSetModeVoice.setOnClickListener(this);
            buttonSend = (View) findViewById(com.ucuxin.ucuxin.R.id.btn_send);
            buttonSend.setOnClickListener(this);
            buttonPressToSpeak = (View) findViewById(R.id.btn_press_to_speak);
            expressionViewpager = (EmojiView) findViewById(R.id.em_viewpage);
            chat_view_page = (ChatGridViewPage) findViewById(R.id.chat_view_page);
            emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
            btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
            iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
            iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
            loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
            btnMore = (Button) findViewById(R.id.btn_more);
            btnMore.setOnClickListener(this);
            btn_subscribe = (ImageButton) findViewById(R.id.btn_subscribe);
            btn_subscribe_import = (Button) findViewById(R.id.btn_subscribe_import);
            btn_subscribe_import.setOnClickListener(this);
            btn_subscribe.setOnClickListener(this);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            more = findViewById(R.id.more);

            expressionViewpager.setTargetEditText(mEditTextContent);
            edittext_layout.requestFocus();

            // The recording view calls back for a file name, then with the finished recording; the
            // name is toChatUserID followed by the current time in milliseconds, for example "u42"
            // at 5000 ms gives "u425000".
            recordingStateView.registerTargetView(buttonPressToSpeak, new ChatRecordingView.OnAudioRecordListener() {
                @Override
                public String createAudioFileName() {
                    return toChatUserID + new Date().getTime();
                }

                @Override
                public void onAudioRecordResult(String srcAcbFilePath, String srcVoiceFileName, int audioRecordInSecond) {
                    try {
                        // A returned name that does not contain the target id is replaced by an
                        // empty name before sending; the session id is the MP account id in MP
                        // chats and the PMSID otherwise.
                        if (!srcVoiceFileName.contains(toChatUserID)) {
                            srcVoiceFileName = "";
                        }

                        if (IsStartXg) {
                            mChatManager.sendVoice(srcAcbFilePath, srcVoiceFileName,
                                    Integer.toString(audioRecordInSecond), false, mMPAccountID);
                        } else {
                            mChatManager.sendVoice(srcAcbFilePath, srcVoiceFileName,
                                    Integer.toString(audioRecordInSecond), false, mPMSessionResult.getPMSID());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any failure while sending, including a missing session, is reported only
                        // as a short send-failure toast.
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.send_failure_please), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // MyInputFilter watches every inserted character so that typing @ in a group chat can open
        // the member picker.
        mEditTextContent.setFilters(new InputFilter[]{
                new MyInputFilter()
        });

        // Tapping the input closes the plus panel, the emoji grid and the button grid, and
        // restores the emoji toggle to its normal icon.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
            }
        });

        // Any text shows the send button and hides the plus button; an empty input reverses that,
        // so exactly one of the two is visible while typing.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

            // Clearing the input also drops every stored @ mention, so a later message does not
            // carry mentions whose text is gone.
            public void afterTextChanged(Editable s) {
                String newContent = mEditTextContent.getText().toString();
                if (mEdContent == null || !newContent.equals(mEdContent)) {
                    mEdContent = newContent;
                }

                if (TextUtils.isEmpty(newContent)) {
                    cidNameMap.clear();
                }
            }
        });


    }

    /**
     * An MP account gives an XGConversation; otherwise an HXConversation is built, as a group when
     * the session type is 1 and as a single chat in all other cases, and toChatUserID is taken
     * from the session first so the conversation gets the right target.
     */
    private ChatConversationBase createChatConversation() {
        if (this.IsStartXg && this.mMPAccount != null) {
            return new XGConversation(this.mMPAccount);
        }

        ChatConversation.ChatConversationType type = ChatConversation.ChatConversationType.Chat;

        if (this.mPMSessionResult != null) {
            this.mPMSessionResult.getPMSID();
            if (this.mPMSessionResult.getType() == 1) {
                type = ChatConversation.ChatConversationType.GroupChat;
            }
            this.toChatUserID = this.mPMSessionResult.getExtTargetID();
        }

        return new HXConversation(this.mPMSessionResult
                , this.toChatUserID
                , type);
    }

    /**
     * Order matters: the conversation is created before the draft is read and before the
     * transmission manager and adapter are built on it, and initPopWindow runs before the plugin
     * grid is filled with pluginList.
     */
    private void setUpView() {
        try {
            iv_emoticons_normal.setOnClickListener(this);
            iv_emoticons_checked.setOnClickListener(this);
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mConversation = createChatConversation();

            // A saved draft is restored with emoji codes turned back into images and the cursor
            // placed at the draft length; for MP chats the keyboard bar is opened 300 ms later by
            // clicking the import button, because MP chats start on the menu bar.
            String draftText = mConversation.getDraftContent();
            if (!TextUtils.isEmpty(draftText)) {
                mEditTextContent.setText(EmojiUtil.instances().transferEmoji(this, draftText));
                mEditTextContent.setSelection(TextUtils.isEmpty(draftText) ? 0 : draftText.length());
                if (mMPAccount != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            btn_subscribe_import.performClick();
                        }
                    }, 300);
                }
            }
            // chatType is only taken from a person or group session; MP chats keep 0.
            if (mPMSessionResult != null) {
                chatType = this.mPMSessionResult.getType();
            }
            initPopWindow();
            // Three layouts: a single chat (not MP, session loaded, type 0), a group chat (any
            // other non-MP case), and an MP chat with its account loaded.
            if (!IsStartXg && this.mPMSessionResult != null && chatType == 0) {
                chat_view_page.initViewPageContent(ChatCommentState.CHAT, pluginList, mCommentButtonListener);
                this.toChatUserID = this.mPMSessionResult.getExtTargetID();
                this.chat_view_page.setTargetUID(toChatUserID);

                String name = this.mPMSessionResult.getName();
                try {
                    // The title prefers the friend name for a positive uid and falls back to the
                    // session name when no uid is found or the lookup throws.
                    long uid = PMBiz.getUIDFromPMSession(this.mPMSessionResult);
                    if (uid > 0) {
                        this.toChatUsername = ContactsBiz.getUserFriendName(uid, name);
                    } else {
                        this.toChatUsername = name;
                    }
                } catch (Exception ex) {
                    this.toChatUsername = name;
                }

                mChatManager = new HxChatClass(this, mConversation, chatType, toChatUserID, this.mPMSessionResult);
                btn_subscribe.setVisibility(View.GONE);
                if (this.toChatUsername != null) {
                    mName.setText(this.toChatUsername);
                }
            } else if (!IsStartXg) {
                chat_view_page.initViewPageContent(ChatCommentState.GROUP, pluginList, mCommentButtonListener);
                btn_subscribe.setVisibility(View.GONE);
                if (mPMSessionResult != null) {
                    this.toChatUserID = this.mPMSessionResult.getExtTargetID();
                    // Group chats re-request the session from the network and show the title as
                    // name and member count, for example "Class(30)" for 30 members.
                    requestNetByPmsId(mPMSessionResult.getPMSID(), false);
                    this.toChatUsername = mPMSessionResult.getName();
                }
                this.chat_view_page.setTargetUID(toChatUserID);
                mChatManager = new HxChatClass(this, mConversation, chatType, toChatUserID, mPMSessionResult);
                mName.setText(this.toChatUsername + "(" + mPMSessionResult.getCurUserCnt() + ")");
            } else if (IsStartXg && mMPAccount != null) {
                chat_view_page.initViewPageContent(ChatCommentState.MPCHAT, pluginList, mCommentButtonListener);
                if (mMPAccount.getName() != null) {
                    this.toChatUsername = mMPAccount.getName();
                }

                // MP chats start on the subscription menu bar: the text bar and the voice toggle
                // are hidden until the user switches to input.
                mChatManager = new XgChatClass(this, String.valueOf(mMPAccount.getAccountID()), mConversation);
                rl_subscribe.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                buttonSetModeVoice.setVisibility(View.GONE);
                if (toChatUsername != null) {
                    mName.setText(toChatUsername);
                }
            }
            // The conversation's onCreate runs before the adapter is built on it; a forwarded
            // message id from the intent is then forwarded into this session.
            this.mConversation.onCreate();
            this.onListViewCreation();
            String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            if (forward_msg_id != null) {
                mChatManager.forwardMessage(forward_msg_id, mPMSessionResult.getPMSID());
            }
            // Extra content and the MP menu are applied last, once mChatManager and the input
            // exist.
            handleExtraContent();
            initMPMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleExtraContent() {
        // With AutoSendExtra the raw extra string is sent at once; otherwise the description of
        // the parsed extra content is placed in the input with the cursor at its end, or an empty
        // string when there is no parsed content.
        String extraStr = chatScene.ExtraContentStr;
        if (!TextUtils.isEmpty(extraStr)) {
            if (chatScene.AutoSendExtra) {
                mChatManager.transtale(extraStr, this.mPMSessionResult == null ? this.mMPAccount.getAccountID() : this.mPMSessionResult.getPMSID(),
                        this.toChatUserID);
            } else {
                String text = chatScene.ExtraContent != null ? chatScene.ExtraContent.getDesc() : "";
                mEditTextContent.setText(text);
                mEditTextContent.setSelection(text.length());
            }
        }
    }

    private void initPopWindow() {
        // The scene id picks which plugins, menu entries and flags apply; both plugin lists are
        // sorted by SNo before the pop menu is built from the menu list.
        String sceneID = presenter.getSceneID(mPMSessionResult, currentChatType(), dstSid);
        List<ExtPlugin> extMenuList = PluginBiz.getExtPluginListDb(sceneID);
        pluginList = presenter.sortListBySNo(extMenuList);
        List<ExtPlugin> menuList = PluginBiz.getMenuListDb(sceneID);
        MenuList = presenter.sortListBySNo(menuList);
        popWindowMenuList = presenter.dealWithPopWindow(this, currentChatType(), MenuList, sceneID);
        CreateGrpPM = presenter.getCreateGrpPM(sceneID);
        PM_ShowVCard = presenter.getPM_ShowVCard(sceneID);
    }

    /**
     * Lets the adapter ask this screen to redraw the list or scroll it to a position.
     */
    private ChatMessageAdapterCallback adapterCallback = new ChatMessageAdapterCallback() {
        @Override
        public void notifyDataSetChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void setSelection(int position) {
            listView.setSelection(position);
        }
    };

    /**
     * Wraps the adapter's row actions in a ChatActonListener; rows use it for their click
     * handling.
     */
    private ChatActonListener createRowAction(ChatMessageAdapterAction action) {
        return new ChatActonListener(this, action) {
            // 此处可做聊天列表的自定义处理
        };
    }

    /**
     * Builds the adapter on the current conversation, adds the custom row renderer from the
     * adapter's delegate, applies the PM_ShowVCard flag, and scrolls to the newest message.
     */
    protected void onListViewCreation() {
        try {
            this.adapter = new ChatMessageAdapter(this, mConversation, adapterCallback);
            this.adapter.setCustomAdapter(new UXExtCustomAdapter(this.adapter.getMDelegate()));
            ChatActonListener rowAction = this.createRowAction(this.adapter);
            rowAction.setEnableUserDetail(this.PM_ShowVCard);
            this.adapter.setChatRowActionListener(rowAction);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ListScrollListener());
            this.adapter.refreshAndSelectToLast();
            // Touching the list hides the keyboard and every panel; it returns false so the list
            // still scrolls and receives clicks.
            listView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    more.setVisibility(View.GONE);
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.INVISIBLE);
                    emojiIconContainer.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.GONE);
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // This check comes before the RESULT_OK test because RESULT_CODE_EXIT_GROUP is a
            // custom result code, not RESULT_OK. Leaving the group closes this chat too and
            // reports RESULT_OK to the caller. Its value 7 is compared only against resultCode, so
            // it does not clash with REQUEST_CODE_PICTURE.
            if (resultCode == RESULT_CODE_EXIT_GROUP) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            // Only RESULT_OK results are handled after the group-exit check above; cancelled
            // pickers end here.
            if (resultCode != RESULT_OK)
                return;
            // These four request codes read "success_files" and use only the first entry of the
            // list. A missing intent, missing extras, or an empty list ends the handling quietly.
            if (requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_FILE) {
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                ArrayList<FileEntity> fileList = intent.getParcelableArrayListExtra("success_files");
                if (fileList == null || fileList.size() == 0) {
                    return;
                }
                ShareUtil.shareToInfo(this, FileShareUtil.toFileContent(fileList.get(0)));
                return;
            }
            if (requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_INFO) {
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                ArrayList<FileEntity> fileList = intent.getParcelableArrayListExtra("success_files");
                if (fileList == null || fileList.size() == 0) {
                    return;
                }
                ShareUtil.shareToInfo(this, FileShareUtil.toVideoContent(this, fileList.get(0)));
                return;
            }
            if (requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_CIRCLE
                    || requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_FILE_SHARE_TO_CIRCLE) {
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                ArrayList<FileEntity> fileList = intent.getParcelableArrayListExtra("success_files");
                if (fileList == null || fileList.size() == 0) {
                    return;
                }
                BaseContent uploaded = requestCode == ShareDialog.REQUEST_CODE_UPLOAD_PM_FILE_SHARE_TO_CIRCLE
                        ? FileShareUtil.toFileContent(fileList.get(0)) : FileShareUtil.toVideoContent(this, fileList.get(0));
                IntentUtil.runForwordToCircleActivity(this, ForwordBiz.getUXForwardInfoContent(uploaded, false));
                return;
            }
            // These six request codes all mean a message was changed on another screen and should
            // be resent from resendPos.
            if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
                    || requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION
                    || requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) {
                resendMessage();
                return;
            }

            if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) {
                int position = intent.getIntExtra("position", -1);
                EMMessage deleteMsg = (EMMessage) adapter.getItem(position);
                return;
            }

            if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                adapter.refresh();
                return;
            }

            // Returning from the history screen stops controls in mode 3 and reloads the list.
            if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                mChatManager.stopControls(3);
                adapter.refresh();
                return;
            }

            if (requestCode == REQUEST_CODE_MAP) {// 地图
                // Coordinates default to 0 when missing, but a location is only sent when an
                // address came back; more(more) toggles the plus panel before the send.
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);
                String locationAddress = intent.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    more(more);
                    if (IsStartXg) {
                        mChatManager.sendLocationMsg(latitude, longitude, "", locationAddress, mMPAccountID);
                    } else {
                        mChatManager.sendLocationMsg(latitude, longitude, "", locationAddress, mPMSessionResult.getPMSID());
                    }
                } else {
                    AppUtil.showTostMsg(this, getResources().getString(R.string.unable_to_get_loaction));
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {// 照相
                // Makes sure mCameraProcess exists, then hands it the result; the process calls
                // the Function1 set up in checkImageCameraProcessValidation with the captured
                // file.
                checkImageCameraProcessValidation();
                this.mCameraProcess.onActivityResult(requestCode, resultCode, intent);
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) { // 发送选中的视频
                // The picker gives the duration in milliseconds and it is sent in whole seconds by
                // integer division, for example 15300 becomes 15; the two path extras are passed
                // in the order they are read.
                int duration = intent.getIntExtra("result_video_duration", 0);
                String videoCoverPath = intent.getStringExtra("result_video_path");
                String videoUrl = intent.getStringExtra("result_video_thumbnail_path");
                if (IsStartXg) {
                    mChatManager.sendVideo(videoCoverPath, videoUrl, duration / 1000, mMPAccountID);
                } else {
                    mChatManager.sendVideo(videoCoverPath, videoUrl, duration / 1000, mPMSessionResult.getPMSID());
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                if (intent != null) {
                    List<ImageItem> images = intent.getParcelableArrayListExtra("extra_data");
                    if (images != null && images.size() > 0) {
                        // isNotify keeps onResume from refreshing again; each image is sent
                        // through the conversation's transmission and the list is scrolled to the
                        // end after each one.
                        isNotify = true;
                        for (int i = 0; i < images.size(); i++) {
                            mConversation.getTransmission().sendImageMessage(images.get(i).getLocalPath(), false, adapter.getMessageSendCallBack());
                            adapter.refreshAndSelectToLast();
                        }
                        return;
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
                if (intent != null && intent.hasExtra("extra_result_data")) {
                    // The files arrive as a JSON list of GroupFile; each becomes a FileContent and
                    // is sent in list order, and a list that cannot be parsed sends nothing.
                    List<GroupFile> fileList = FastJsonKt.toObjectList(intent.getStringExtra("extra_result_data"), GroupFile.class);
                    if (fileList != null)
                        for (int i = 0; i < fileList.size(); i++) {
                            FileContent mContent = FileShareUtil.toFileContent(fileList.get(i));
                            if (IsStartXg) {
                                mChatManager.sendFile(mContent, mMPAccountID);
                            } else {
                                mChatManager.sendFile(mContent, mPMSessionResult.getPMSID());
                            }
                        }
                }
            } else if (requestCode == RESULT_CODE_SEND_MEMBER) {
                // The picked member's uid and name go to the presenter, which inserts the mention
                // into the input and records it in cidNameMap.
                String memberUid = intent.getStringExtra("GroupMemberUID");
                String memberName = intent.getStringExtra("GroupMemberName");
                presenter.sendMember(this, memberUid, memberName, cidNameMap, mEditTextContent);
            } else if (requestCode == RESULT_CODE_QUERY) {
                // The questionnaire page returns a string that the presenter turns into content,
                // then fromMessage sends it as JSON.
                String query = intent.getStringExtra("extra_data");
                BaseContent bc = this.presenter.onPluginContentBack(query);
                this.fromMessage(bc);
            } else if (requestCode == RESULT_CODE_VCARD) {
                VCardContent vCard = (VCardContent) intent.getSerializableExtra("extra_data");
                this.fromMessage(vCard);
            } else if (requestCode == RESULT_CODE_VOTE) {
                WebPageContent web = intent.getParcelableExtra("extra_data");
                this.fromMessage(web);
            } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                // 粘贴
                if (!TextUtils.isEmpty(clipboard.getText())) {
                    String pasteText = clipboard.getText().toString();
                    if (pasteText.startsWith(COPY_IMAGE)) {
                        // 把图片前缀去掉，还原成正常的path
                        if (IsStartXg) {
                            mChatManager.sendPicture(pasteText.replace(COPY_IMAGE, ""), mMPAccountID);
                        } else {
                            mChatManager.sendPicture(pasteText.replace(COPY_IMAGE, ""), mPMSessionResult.getPMSID());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the views that got this activity as their click listener in initView.
        int id = v.getId();
        if (id == R.id.btn_set_mode_voice) {
            // Voice mode needs the audio permission; on a grant setModeVoice runs with the tapped
            // button, and a denial leaves the bar as it is.
            CorePerm.requestAudio(this, new PermissionListener() {
                @Override
                public void onPermissionGrand(List<String> permissions) {
                    setModeVoice(v);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {

                }
            });
        } else if (id == R.id.btn_set_mode_keyboard) {
            setModeKeyboard(v);
        } else if (id == R.id.et_sendmessage) {
            editClick(v);
        } else if (id == R.id.btn_more) {
            more(v);
        } else if (id == R.id.btn_subscribe) {
            // Switches an MP chat from the text bar to the menu bar and closes the keyboard and
            // the emoji grid.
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
            mEditTextContent.requestFocus();
        } else if (id == ucux.bl.R.id.navBack) {
            // The back button stops controls in mode 0 before the screen closes.
            mChatManager.stopControls(0);
            finish();
        } else if (id == com.ucuxin.ucuxin.R.id.btn_send) {// 点击发送按钮(发文字和表情)
            // Group sends collect the mentioned member ids first; text starting with @所有人 (either
            // @ width) adds id 0 when the current user is the session creator, and the existing
            // note reads 0 as every member.
            String s = mEditTextContent.getText().toString().trim();
            ArrayList<String> sCIDList = null;
            if (mConversation.getConversationType() == ChatConversation.ChatConversationType.GroupChat) {
                sCIDList = presenter.getAtMemberList(mEditTextContent, cidNameMap);
                if (s.startsWith("@所有人") || s.startsWith("＠所有人")) {// 发送@所有人且本人是会话创建者
                    if (mPMSessionResult.getCUID() == AppDataCache.instance().getUID()) {
                        sCIDList.add(Integer.toString(0));// UID为0表示全部成员
                    }
                }
                cidNameMap.clear();
            }
            // After the send the list jumps to the newest row and the input is cleared, which in
            // turn swaps back to the plus button and empties the mention map.
            this.mConversation.getTransmission().sendTextMessage(s, this.adapter.getMessageSendCallBack(), sCIDList);
            adapter.refreshAndSelectToLast();
            mEditTextContent.setText("");
        } else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框
            // Opening emoji mode shows the plus panel with only the emoji grid and hides the
            // keyboard, so the grid is not covered.
            mEditTextContent.requestFocus();
            more.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.INVISIBLE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
            // Closing emoji mode hides the whole plus panel and restores the normal emoji icon.
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        }
    }

    /*拨打语音通话*/
    private void toVoiceCall(boolean mIsOnline, String mToast) {
        // mIsOnline false means the other side's client cannot take calls; otherwise the call
        // screen opens only while mChatManager reports a connection, and the plus panel is toggled
        // afterwards.
        if (mIsOnline) {
            if (!mChatManager.isConnected()) {
                AppUtil.showTostMsg(this, mToast);
            } else {
                startActivity(UXVoiceCallActivity.newIntent(this
                        , this.toChatUserID
                        , false
                        , this.frMsid
                        , this.dstSid

                        , this.mPMSessionResult == null ? null : this.mPMSessionResult.getName()
                        , this.mPMSessionResult == null ? null : this.mPMSessionResult.getPic()
                ));

                more(null);
            }
        } else AppUtil.showTostMsg(this, "对方版本暂不支持");
    }

    /*拨打视频通话*/
    private void toVideoCall(boolean mIsOnline, String mToast) {
        // Same checks as toVoiceCall, but opens the video call screen with the same target, ids
        // and session name and picture.
        if (mIsOnline) {
            if (!mChatManager.isConnected()) {
                AppUtil.showTostMsg(this, mToast);
            } else {
                startActivity(UXVideoCallActivity.newIntent(this
                        , this.toChatUserID
                        , false
                        , this.frMsid
                        , this.dstSid

                        , this.mPMSessionResult == null ? null : this.mPMSessionResult.getName()
                        , this.mPMSessionResult == null ? null : this.mPMSessionResult.getPic()
                ));

                more(null);
            }
        } else AppUtil.showTostMsg(this, "对方版本暂不支持");
    }

    /**
     * 监测返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches hand the key to the default handler, so Back closes the screen normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Receives taps from the plugin grid and routes each item type to its picker or call flow; the
     * not-connected text is loaded once per tap and passed on for the call paths.
     */
    ChatGridViewPage.ICommentCallBack mCommentButtonListener = new ChatGridViewPage.ICommentCallBack() {
        @Override
        public void onSuccess(ChatCommentState type, int pos) {
            String mToast = getResources().getString(R.string.not_connect_to_server);
            switch (type) {
                case TAKEPHOTO: // 照相
                    selectPicFromCamera();
                    break;
                case PIC: // 本地图片
                    PBIntentUtl.runSelectMultImg(ChatActivity.this, REQUEST_CODE_LOCAL, 9, null);
                    break;
                case FILE:
                    selectFile();
                    break;
                case VOICECALL: // 音频通话
                    // Off Wi-Fi the call starts only after the user confirms the warning; on Wi-Fi
                    // VOICECALL runs at once.
                    if (!AMDevice.isWifiConnected(mActivity)) {
                        SweetAlertDialog lDialog = new SweetAlertDialog(ChatActivity.this, SweetAlertDialog.WARNING_TYPE);
                        final String finalMToast = mToast;
                        lDialog.setContentText("当前处于非Wifi网络下，是否继续？")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        VOICECALL(finalMToast);
                                    }
                                })
                                .setCancelText("退出")
                                .show();
                    } else {
                        VOICECALL(mToast);
                    }
                    break;
                case VIDOECALL: // 视频通话
                    // Same Wi-Fi confirmation as the voice call, leading to VIDOECALL.
                    if (!AMDevice.isWifiConnected(mActivity)) {
                        SweetAlertDialog lDialog = new SweetAlertDialog(ChatActivity.this, SweetAlertDialog.WARNING_TYPE);
                        final String finalMToast = mToast;
                        lDialog.setContentText("当前处于非Wifi网络下，是否继续？")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        VIDOECALL(finalMToast);
                                    }
                                })
                                .setCancelText("退出")
                                .show();
                    } else {
                        VIDOECALL(mToast);
                    }
                    break;
                case LOCATION:
                    startActivityForResult(new Intent(ChatActivity.this, BaiduMapActivity.class), REQUEST_CODE_MAP);
                    break;
                case VIDOE: // 视频
                    startActivityForResult(VideoGridActivity.newIntent(ChatActivity.this), REQUEST_CODE_SELECT_VIDEO);
                    break;
                case VCARD: {
                    // The contact picker is set for one selection from all contacts except groups;
                    // its chosen card returns under RESULT_CODE_VCARD.
                    ContactScene scene = new ContactScene();
                    scene.setClearSelected(true);
                    scene.setCloneSelected(false);
                    scene.setMultiSelection(false);
                    scene.setActionType(ContactSceneActionType.GetContactVCard);
                    scene.setSceneType(ContactSceneDataType.AllButGroup);
                    PBIntentUtl.runSelectContact(ChatActivity.this, scene, RESULT_CODE_VCARD);
                    break;
                }
                case QUESTIONNAIRE:
                    PBIntentUtl.runInnerBrowser(ChatActivity.this
                            , AppDataCache.instance().getQuestionnaireUrl(), RESULT_CODE_QUERY);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 照相获取图片
     */
    private ImageCaptureProcess mCameraProcess;

    /**
     * Creates the capture process once; its callback sends the captured file as a picture only
     * when the file exists, and sets isNotify so onResume does not refresh twice.
     */
    private void checkImageCameraProcessValidation() {
        if (this.mCameraProcess != null) {
            return;
        }

        this.mCameraProcess = new ImageCaptureProcess(new Function1<File, Unit>() {
            @Override
            public Unit invoke(File file) {
                if (file != null && file.exists()) {
                    isNotify = true;

                    if (IsStartXg) {
                        mChatManager.sendPicture(file.getAbsolutePath(), mMPAccountID);
                    } else {
                        mChatManager.sendPicture(file.getAbsolutePath(), mPMSessionResult.getPMSID());
                    }
                }// end if

                return null;
            }
        });
    }

    /**
     * Failures while starting the camera are only logged, so the tap does nothing visible.
     */
    public void selectPicFromCamera() {
        try {
            checkImageCameraProcessValidation();
            this.mCameraProcess.invoke(this, REQUEST_CODE_CAMERA);
        } catch (Exception ex) {
            Log.e("UXChatAcitivity", ex.toString());
        }
    }

    private void selectFile() {
        // Opens the file-source chooser; the chosen files come back as JSON under
        // REQUEST_CODE_SELECT_FILE.
        startActivityForResult(FileSelectWayActivity.newIntent(this, null, 9), REQUEST_CODE_SELECT_FILE);
    }

    /**
     * prepare to resend message
     */
    public void resendMessage() {
        // MP chats only refresh and scroll to resendPos; other chats resend through mChatManager
        // and refresh once the listener reports success.
        if (IsStartXg) {
            adapter.refreshAndSelectTo(resendPos);
        } else {
            mChatManager.resendMessage(resendPos, new ChatTransmission.IOnEventMsgListener() {
                @Override
                public void onSuccess(int eventType) {
                    adapter.refreshAndSelectTo(resendPos);
                }
            });
        }
    }

    /**
     * 显示语音图标按钮
     *
     * @param view
     */
    public void setModeVoice(View view) {
        // Voice mode hides the keyboard, the text field and the send button, shows the
        // press-to-speak button, and leaves the plus button visible so the panel can still open.
        hideKeyboard();
        edittext_layout.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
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
     * 显示键盘图标
     *
     * @param view
     */
    public void setModeKeyboard(View view) {
        // Keyboard mode restores the text field and picks the plus or send button from whether the
        // input already holds text.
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
     * 点击文字输入框
     *
     * @param v
     */
    public void editClick(View v) {
        // Scrolls to the last message and, if the plus panel is open, closes it and restores the
        // emoji icon.
        listView.setSelection(listView.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
        }
    }

    public void toGroupDetails(View view) {
        // Opens the group detail screen only for group sessions; its return refreshes the list
        // under REQUEST_CODE_GROUP_DETAIL.
        if (mPMSessionResult == null) {
            return;
        }

        if (chatType == CHATTYPE_GROUP) {
            Intent intent = null;
            intent = new Intent(this, GroupNumberSettingDetail.class);
            intent.putExtra("GroupDetail", true);
            intent.putExtra("PMSID", mPMSessionResult.getPMSID());
            startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
        }
    }

    /**
     * 显示更多菜单
     */
    public void toMorePopWindow(View view) {
        // The presenter builds the pop menu from popWindowMenuList for the current chat type;
        // container_remove is passed for two of the view arguments.
        presenter.onMoreClick(this, popWindowMenuList, currentChatType(), toChatUserID, findViewById(R.id.container_remove), findViewById(R.id.container_to_group), findViewById(R.id.container_remove));
    }

    /**
     * 打开会话设置
     */
    public void emptyHistory(View view) {
        // MP chats open the account attribute page; every other chat opens the person settings
        // screen with its PMSID and CreateGrpPM, which needs a loaded session.
        Intent intent = null;

        if (IsStartXg && mMPAccount != null) {
            IntentUtil.runSubscriAttribute(this, mMPAccount.getAccountID(), mMPAccount);
        } else {
            intent = new Intent(this, ChatPersonsSettingDetailActivity.class);
            intent.putExtra("PMSID", mPMSessionResult.getPMSID());
            intent.putExtra("GroupDetail", false);
            intent.putExtra("CreateGrpPM", CreateGrpPM);
            startActivity(intent);
        }
    }

    /**
     * 切换更多面板
     */
    public void more(View view) {
        // Three-state toggle: a hidden panel opens on the button grid, an open panel showing emoji
        // switches back to the button grid, and an open panel showing buttons closes.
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
     * Clears the chat when the first element is "1"; an empty or null array throws and the error
     * is shown as a message.
     */
    @Subscriber(tag = CHATCLEAN)
    public void name(String[] str) {
        try {
            if (str[0].equals("1")) {
                mChatManager.stopControls(3);
                this.adapter.refresh();
                AppUtil.showTostMsg(this, "清空成功");
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * 退出
     */
    @Subscriber(tag = "FINISH_VIEW")
    public void finishView(String string) {
        // An empty payload or one containing IsAdmin finishes at once; any other non-null payload
        // is shown in takeDialog, which finishes on confirm.
        try {
            if (string != null && TextUtils.isEmpty(string)) {
                finish();
            }
            if (string != null && string.contains("IsAdmin")) {
                finish();
            } else if (string != null) {
                takeDialog(string);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (this.chatType != 0 && this.mPMSessionResult != null) {
                requestNetByPmsId(mPMSessionResult.getPMSID(), false);
                this.toChatUsername = this.mPMSessionResult.getName();
                mName.setText(this.toChatUsername + "(" + mPMSessionResult.getCurUserCnt() + ")");
            }

            if (this.adapter != null && !isNotify) {
                adapter.refresh();
            }
            if (this.mChatManager != null) {
                this.mChatManager.initControls();
            }

            isNotify = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");

        String draftText = null;
        try {
            draftText = mEditTextContent != null ? mEditTextContent.getText().toString().trim() : null;

            if (mPMSessionResult != null) {
                if (!TextUtils.isEmpty(draftText)) {
                    DraftBoxBiz.savePMDraft(this.mPMSessionResult, draftText);
                    PMBiz.notifyConversationUpdateDraft(this.mPMSessionResult, draftText);
                } else {
                    DraftBoxBiz.deletePMDraft(mPMSessionResult.getPMSID());
                    clearDraftInHomeSD(mPMSessionResult.getPMSID());
                    PMBiz.notifyConversation(mPMSessionResult, this);
                }
            }
            if (mMPAccount != null) {
                if (!TextUtils.isEmpty(draftText)) {
                    DraftBoxBiz.saveMPDraft(mMPAccount, draftText);
                    ChatUtilBiz.notifyConversationUpdateDraft(mMPAccount, draftText);
                } else {
                    DraftBoxBiz.deleteMPDraft(mMPAccount.getAccountID());
                    clearDraftInHomeSD(mMPAccount.getAccountID());
                    ChatUtilBiz.notifyConversation(mMPAccount, true);
                }
            }
            if (this.mChatManager != null) {
                this.mChatManager.stopControls(0);
            }
            ((YYHXSDKHelper) YYHXSDKHelper.getInstance()).popActivity(this);
        } catch (Exception ex) {
            Log.e(TAG, "error:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Only when the list is missing or empty is the home record's date set to now and its
     * description to empty, then posted to the unread helper and saved.
     */
    private void clearDraftInHomeSD(long sdID) {
        if (this.adapter == null || this.adapter.getCount() == 0) {// 清除草稿,并更新首页对应会话
            AppSD appSD = PMBiz.getAppSD(sdID);
            if (appSD != null) {
                appSD.setDate(new Date());
                appSD.setDesc(EMPTY_TEXT);
                UnreadHelper.instance().postUpdateAppSd(appSD);
                SessionBiz.insertOrReplaceSD(appSD);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (this.mPMSessionResult == null && this.mMPAccount == null) {
                return;
            }
            if (ChatVoicePresenter.isPlaying())
                ChatVoicePresenter.stop();
            this.recordingStateView.onPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard from the focused window unless the window's soft input mode is the
        // hidden state; with no focused view nothing happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the member picker when the inserted text is exactly one @ or full-width ＠ in a group
     * chat (type 2); the source is returned unchanged, so the character stays and pasted text
     * containing @ does not trigger it.
     */
    private class MyInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) {
                if (currentChatType() == 2) {
                    goAt();
                }
            }
            return source;
        }
    }

    /**
     * listview滑动监听listener
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        /**
         * When scrolling stops with the first row visible, older messages are loaded in the same
         * call; loadMore's result says whether more remain, and a failure resets the flags and
         * shows a toast.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            try {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getFirstVisiblePosition() == 0 && !isloading
                            && haveMoreData) {
                        isloading = true;
                        loadmorePB.setVisibility(View.VISIBLE);
                        haveMoreData = adapter.loadMore();
                        loadmorePB.setVisibility(View.GONE);
                        isloading = false;

                    }
                }
            } catch (Exception ex) {
                loadmorePB.setVisibility(View.GONE);
                isloading = false;
                Toast.makeText(mActivity, ExceptionUtil.getMessage(ex), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            String userId = intent.getStringExtra("userId");

            if (toChatUserID.equals(userId))
                super.onNewIntent(intent);
            else {
                finish();
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getToChatUsername() {
        // Returns the target id, not the display name kept in toChatUsername.
        return toChatUserID;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 接收消息内容
     */

    @Subscriber(tag = "NOTIFY_CHAT_VIEW")
    private void NotifyChatView(HashMap<String, Object> map) {
        // A null map is ignored.
        if (map == null) {
            return;
        }
        // Both keys are optional. An empty-text flag clears the input. A "NOTIFY_CHAT_VIEW" value
        // refreshes the list to the end and marks the result as RESULT_OK.
        if (map.get("NOTIFY_EDITTEXT_NULL") != null && (Boolean) map.get("NOTIFY_EDITTEXT_NULL")) {
            mEditTextContent.setText("");
        }
        if (map.get("NOTIFY_CHAT_VIEW") != null && ((String) map.get("NOTIFY_CHAT_VIEW")).equals("NOTIFY_CHAT_VIEW")) {
            adapter.refreshAndSelectToLast();
            setResult(RESULT_OK);

        }

    }

    /**
     * 更新MPAccount基本信息
     *
     * @param account
     */
    @Subscriber(tag = "UPDATE_MPACCOUNT")
    private void NotifyMPAccount(MPAccount account) {
        // Only an update for the same account id replaces the stored account; updates arrive only
        // when an MP account is loaded.
        if (account == null || this.mMPAccount == null) {
            return;
        }
        if (account.getAccountID() != this.mMPAccount.getAccountID()) {
            return;
        }
        this.mMPAccount = account;
    }

    /**
     * 更新PMSession基本信息
     *
     * @param pm
     */

    @Subscriber(tag = "UPDATE_PMSESSIONRES")
    private void NotifyMPAccount(PMSessionResult pm) {
        // A change in member count stores the session and runs onResume so the title is refreshed;
        // the session is then stored again and passed to mChatManager.
        if (pm == null || this.mPMSessionResult == null)
            return;
        if (pm.getPMSID() != this.mPMSessionResult.getPMSID())
            return;

        if (pm.getCurUserCnt() != this.mPMSessionResult.getCurUserCnt()) {
            this.mPMSessionResult = pm;
            onResume();
        }
        this.mPMSessionResult = pm;
        this.mChatManager.converContain(pm);
    }

    /**
     * 更新菜单栏
     *
     * @param payload
     */

    @Subscriber(tag = "UPDATE_MPCHAT")
    private void NotifyMPAccount(String payload) {
        // The payload is matched by plain substring test against the account id and its PMSID, so
        // any payload containing either number's digits refreshes the list on the UI thread.
        if (payload == null)
            return;
        try {
            if (this.mMPAccount != null) {
                String mMPAccountID = String.valueOf(this.mMPAccount.getAccountID());
                String mPMSID = String.valueOf(this.mMPAccount.getPMSID());
                if (payload.contains(mMPAccountID) || payload.contains(mPMSID)) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            adapter.refresh();
                        }
                    });

                }
            }
        } catch (Exception ignored) {
        }
    }

    private ImageButton btn_subscribe;
    private LinearLayout rl_subscribe;
    private Button btn_subscribe_import;
    private ChatRecordingView recordingStateView;
    private List<MPApiMenu> mListMPMenu;
    private List<MPApiMenu> mContentList;
    private void initMPMenu() {
        try {
            // createMenuData gets the previous list and the account; null leaves the normal text
            // bar. Otherwise level-1 entries, sorted by SNo, become tabs, each flagged by whether
            // it has children.
            mListMPMenu = ChatUtilBiz.createMenuData(mListMPMenu, this.mMPAccount);
            if (mListMPMenu == null) {
                rl_bottom.setVisibility(View.VISIBLE);
                btn_subscribe.setVisibility(View.GONE);
                rl_subscribe.setVisibility(View.GONE);
            } else {
                List<MPApiMenu> mList = new ArrayList<>();
                for (int i = 0; i < mListMPMenu.size(); i++) {
                    if (mListMPMenu.get(i).getLevel() == 1) {
                        mList.add(mListMPMenu.get(i));
                    }
                }

                if (mList.size() > 1) {
                    Collections.sort(mList, Comparators.SNO_CPT_ASC);
                }
                List<Boolean> mSelectList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    mSelectList.add(getMenuList(mList.get(i).getMenuID(), false, null));
                }
                ChatUtilBiz.createButtonTabItems(this, (LinearLayout) this.findViewById(R.id.ll_view), mList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tab carries its MPApiMenu as its tag; a tap runs the entry's action
                        // and opens its child menu.
                        MPApiMenu menu = (MPApiMenu) v.getTag();
                        dealWithData(menu);
                        getMenuList(menu.getMenuID(), true, v);
                    }
                }, mSelectList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two modes: with isClick false it returns true as soon as any child of menuId exists; with
     * isClick true it collects the children, sorts them by SNo, and opens the pop menu over v when
     * there are any.
     */
    private boolean getMenuList(long menuId, boolean isClick, View v) {
        try {
            if (mContentList == null) {
                mContentList = new ArrayList<>();
            } else {
                mContentList.clear();
            }
            for (int i = 0; i < mListMPMenu.size(); i++) {
                if (mListMPMenu.get(i).getPMenuID() == menuId) {
                    if (isClick) {
                        mContentList.add(mListMPMenu.get(i));
                    } else {
                        return true;
                    }
                }
            }

            if (mContentList.size() > 1) {
                Collections.sort(mContentList, Comparators.SNO_CPT_ASC);
            }
            if (!CollectionsKm.isNullOrEmptyJava(mContentList))
                openMenu(v.getWidth(), v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void openMenu(int width, View view) {
        try {
            // The pop menu is as wide as the tapped tab and has one row per child entry, shown by
            // name; a row tap runs that entry and closes the menu.
            final YYIcsPopMenu popupWindow = new YYIcsPopMenu(this, false, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            int[] imageRes = new int[0];
            YYIcsPopMenu.MenuSourceData[] data = new YYIcsPopMenu.MenuSourceData[mContentList.size()];
            YYIcsPopMenu.MenuSourceData rowData = null;
            for (int i = 0; i < mContentList.size(); i++) {
                rowData = popupWindow.new MenuSourceData();
                if (i < 0){
                    rowData.setmHeadResourceID(imageRes[i]);
                }
                rowData.setmContent(mContentList.get(i).getName());
                data[i] = rowData;
            }

            popupWindow.addItems(data);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dealWithData(mContentList.get(position));
                    popupWindow.dismiss();
                }
            });
            popupWindow.showAtLocation(view, rl_subscribe);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void dealWithData(MPApiMenu menu) {
        // A successful menu action reloads the list; either error callback shows the exception as
        // a message.
        ChatUtilBiz.dealWithData(this, menu, new MPBiz.IFollowMPAccountCallBack() {
            @Override
            public void onSuccess(Object data, boolean updating) {
                adapter.refresh();
            }

            @Override
            public void onResultError(Exception ex) {
                AppUtil.showExceptionMsg(ChatActivity.this, ex);
            }

            @Override
            public void onError(Throwable ex) {
                AppUtil.showExceptionMsg(ChatActivity.this, ex);
            }
        });
    }

    // 显示提示框，确认后退出页面
    private void takeDialog(String string) {
        // The warning cannot be dismissed by tapping outside, and confirming closes both the
        // dialog and the screen.
        if (string == null) {
            return;
        }

        final SweetAlertDialog lDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("")
                .setContentText(string);
        lDialog.setCanceledOnTouchOutside(false);// 点击dialog外部不消失
        lDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                lDialog.dismiss();
                finish();
            }
        });
        lDialog.show();
    }

    private void share(IPM msg, int type) {
        // Type 5 is treated as video and type 9 as a file, and both are shared only inside the
        // app; other types use every share target. A positive FID shares at once, a known local
        // download takes its FID and remote URL from the file record, a running download shows a
        // wait toast, and otherwise an existing local file is shared or the user is told to
        // download first.
        BaseContent baseContent = MessageTranslateUtil.fastJsonToBc(msg, type);
        if (baseContent != null) {
            if (msg.getType() == 5) {
                VideoContent videoContent = (VideoContent) baseContent;
                if (videoContent.getFid() > 0) {//有FID直接分享
                    PBIntentUtl.shareContent(this, baseContent, ShareConfig.ShareType.InnerUX);
                } else if (!TextUtils.isEmpty(videoContent.getLocalDataUrl())) {
                    FileEntity queryEntity = FileShareBiz.queryFileByLocalUrl(videoContent.getLocalDataUrl());
                    if (queryEntity != null) {//下载过，数据库有记录
                        videoContent.setFid(queryEntity.getFid());
                        videoContent.setDataUrl(queryEntity.getRemoteUrl());
                        PBIntentUtl.shareContent(this, videoContent, ShareConfig.ShareType.InnerUX);
                    } else {//未下载过
                        if (ShowVideoActivity.Companion.getLoadingHashMap().contains(videoContent.getLocalDataUrl())) {//正在下载
                            Toast.makeText(ChatActivity.this, "文件正在下载中,请稍候", Toast.LENGTH_SHORT).show();
                        } else {//未在下载数组中，看是否有本地文件
                            if (new File(videoContent.getLocalDataUrl()).exists()) {//有本地文件
                                PBIntentUtl.shareContent(this, videoContent, ShareConfig.ShareType.InnerUX);
                            } else {
                                Toast.makeText(ChatActivity.this, "分享前请先下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else if (msg.getType() == 9) {
                FileContent fileContent = (FileContent)baseContent;
                if (fileContent.FID > 0) {//有FID直接分享
                    PBIntentUtl.shareContent(this, baseContent, ShareConfig.ShareType.InnerUX);
                } else if (!TextUtils.isEmpty(fileContent.LocalFileUrl)) {//有本地文件
                    FileEntity queryEntity = FileShareBiz.queryFileByLocalUrl(fileContent.LocalFileUrl);
                    if (queryEntity != null) {//下载过，数据库有记录
                        fileContent.FID = queryEntity.getFid();
                        fileContent.FileUrl= queryEntity.getRemoteUrl();
                        PBIntentUtl.shareContent(ChatActivity.this, fileContent, ShareConfig.ShareType.InnerUX);
                    } else {//未下载过
                        if (ChatFilePresenter.isFileDownloading(fileContent.LocalFileUrl)) {//正在下载
                            Toast.makeText(ChatActivity.this, "文件正在下载中,请稍候", Toast.LENGTH_SHORT).show();
                        } else {//未在下载数组中，看是否有本地文件
                            if (new File(fileContent.LocalFileUrl).exists()) {//有本地文件
                                PBIntentUtl.shareContent(ChatActivity.this, fileContent, ShareConfig.ShareType.InnerUX);
                            } else {
                                Toast.makeText(ChatActivity.this, "分享前请先下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else {
                PBIntentUtl.shareContent(this, baseContent, ShareConfig.ShareType.All);
            }
        }
    }

    private void notifyData() {
        // Views are rebuilt only once a session or account is present; non-MP chats then attach
        // the event listener and start controls, which needs mChatManager from setUpView.
        if (this.mPMSessionResult != null || this.mMPAccount != null) {
            initView();
            setUpView();
        }
        if (!IsStartXg) {
            mChatManager.setmListener(onHxEventMsgListener);
            mChatManager.initControls();
        }
        //本地没有该MPAccount的首页会话记录时请求
        if (this.mMPAccount != null) {
            // When no home record exists for the MP account, one is requested for that single id.
            if (PMBiz.getAppSD(this.mMPAccount.getAccountID()) == null) {
                List<Long> mUid_List = new ArrayList<>();
                mUid_List.add(this.mMPAccount.getAccountID());
                MPBiz.getAppSDList(mUid_List);
            }
        }

        //判断是否需要进行圈子权限校验
        long gID = this.mPMSessionResult != null ? this.mPMSessionResult.getGID() : -1;
        chargeControlByGid(gID);
    }

    private void chargeControlByGid(long gID) {
        if (gID < 0) {
            return;
        }
        try {
            ucux.frame.util.AppUtil.checkFuncControl(this, gID, 10L, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void requestNetByPmsId(long PMSid, final boolean isToConversion) {
        // Shows a loading dialog, stores the fetched session, and rebuilds the screen only when
        // the callback's isOther flag is set or isToConversion was passed; either error closes the
        // dialog and shows takeDialog, which finishes the screen on confirm.
        final SweetAlertDialog loadingDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");

        PMBiz.getPMSessionResult(PMSid, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult pmsess, boolean isOther) {
                try {
                    mPMSessionResult = pmsess;

                    loadingDialog.dismiss();
                    if (isOther) {
                        notifyData();
                    } else if (isToConversion) {
                        notifyData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultError(Exception ex) {
                loadingDialog.dismiss();
                takeDialog(ex.toString());
            }

            @Override
            public void onError(Throwable ex) {
                loadingDialog.dismiss();
                takeDialog(ex.toString());
            }
        });
    }

    public void fromMessage(BaseContent baseContent) {
        // Serializes the content and sends it to the PMSID, or to the MP account id when no
        // session is loaded; a null JSON result sends nothing.
        String extra = FastJsonKt.toJson(baseContent);

        if (extra != null) {
            mChatManager.transtale(extra, this.mPMSessionResult == null ? this.mMPAccount.getAccountID() : this.mPMSessionResult.getPMSID(),
                    this.toChatUserID);
        }
    }

    private void VIDOECALL(final String mToast) {
        // A positive uid parsed from the target id makes a server check first, and its flag
        // becomes mIsOnline for toVideoCall; without a uid the call is tried as online, and a
        // failed check shows the error in the loading dialog.
        final long mToUID = PMBiz.getUIDFromString(toChatUserID);
        if (mToUID > 0) {
            final SweetAlertDialog loadingDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");
            PMBiz.OKLineOnLineVideo(mToUID, new PMBiz.IGetPMSByIDApiCallBack() {
                @Override
                public void onSuccess(PMSessionResult pmSessionResult, boolean mIsOtherClient) {
                    loadingDialog.dismiss();
                    toVideoCall(mIsOtherClient, mToast);
                }

                @Override
                public void onResultError(Exception ex) {
                    AppUtil.toError(loadingDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }

                @Override
                public void onError(Throwable ex) {
                    AppUtil.toError(loadingDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }
            });
        } else {
            toVideoCall(true, mToast);
        }
    }

    private void VOICECALL(final String mToast) {
        // Same flow as VIDOECALL, using the voice check and toVoiceCall.
        final long mToUID = PMBiz.getUIDFromString(toChatUserID);
        if (mToUID > 0) {
            final SweetAlertDialog loadingDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");
            PMBiz.OKLineVoice(mToUID, new PMBiz.IGetPMSByIDApiCallBack() {
                @Override
                public void onSuccess(PMSessionResult pmSessionResult, boolean mIsOtherClient) {
                    loadingDialog.dismiss();
                    toVoiceCall(mIsOtherClient, mToast);
                }

                @Override
                public void onResultError(Exception ex) {
                    AppUtil.toError(loadingDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }

                @Override
                public void onError(Throwable ex) {
                    AppUtil.toError(loadingDialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));
                }
            });
        } else {
            toVoiceCall(true, mToast);
        }
    }

    private byte currentChatType() {
        // Returns 1 for a single chat with a loaded session, 2 for any other non-MP chat, 3 for an
        // MP chat whose account is loaded, and 0 for an MP chat without one.
        if(!IsStartXg && mPMSessionResult != null && chatType == 0) {
            return 1;
        } else if(!IsStartXg) {
            return 2;
        } else if(mMPAccount != null){
            return 3;
        }

        return 0;
    }

    /**
     * Event 2 refreshes and scrolls to the newest message, event 1 only refreshes, and other
     * events are ignored.
     */
    ChatTransmission.IOnEventMsgListener onHxEventMsgListener = new ChatTransmission.IOnEventMsgListener() {
        @Override
        public void onSuccess(int eventType) {
            switch (eventType) {
                case 2:
                    refreshUIWithNewMessage();
                    break;
                case 1:
                    refreshUI();
                    break;
            }
        }
    };

    private void refreshUIWithNewMessage() {
        // Skipped until the adapter exists; runOnUiThread lets callbacks from any thread update
        // the list safely on the UI thread.
        if (adapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                adapter.refreshAndSelectToLast();
            }
        });
    }

    private void refreshUI() {
        if (adapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                adapter.refresh();
            }
        });
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            try {
                // Only the avatar view acts, only in group chats (type 2), and only for messages
                // whose direct() is true; the avatar's tag must hold an EMPM or the cast throws
                // and is caught.
                if(v.getId() == R.id.iv_userhead) {
                    Object objMsg = v.getTag(R.id.tag_send_member);
                    EMPM pm = (EMPM) objMsg;

                    if(currentChatType() != 2) {
                        return false;
                    }

                    if(!pm.direct()) {
                        return false;
                    }

                    Forward forward = MessageTranslateUtil.TranformForward(pm);
                    if(forward == null) {
                        return false;
                    }
                    long currentUid = AppDataCache.instance().getUID();
                    final long uid = forward.getUID();
                    final String name = forward.getName();

                    // The session creator first checks whether the member is muted, so the sheet
                    // offers mute or unmute; other users directly add a mention unless that member
                    // is already in cidNameMap.
                    if(mPMSessionResult != null && currentUid == mPMSessionResult.getCUID()) {
                        PMBiz.checkPMSMemberIsForbidden(mPMSessionResult.getPMSID(), uid, new PMBiz.ForbiddenCallback() {
                            @Override
                            public void result(boolean isForbidden) {
                                String forbidStr = isForbidden ? "解除禁言" : "禁言";
                                ActionSheet.createBuilder(mActivity, getSupportFragmentManager())
                                        .setCancelButtonTitle("取消")
                                        .setOtherButtonTitles("@好友"
                                                , forbidStr
                                                , "删除")
                                        .setCancelableOnTouchOutside(true)
                                        .setListener(new ActionSheet.ActionSheetListener() {
                                            @Override
                                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                            }

                                            @Override
                                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                                // Index 0 adds a mention, 1 toggles the mute state
                                                // to the opposite of what was checked, and 2 removes
                                                // the member from the session.
                                                switch (index) {
                                                    case 0:
                                                        if(!presenter.isExistInMemberList(cidNameMap, uid)) {
                                                            presenter.sendMember  (ChatActivity.this, uid + " ",  "@" + name + " ", cidNameMap, mEditTextContent);
                                                        }
                                                        break;
                                                    case 1:
                                                        forbidPMSMember(mPMSessionResult.getPMSID(), uid, !isForbidden);
                                                        break;
                                                    case 2:
                                                        deletePMSMember(mPMSessionResult.getPMSID(), uid);
                                                        break;
                                                }
                                            }
                                        }).show();
                            }
                        });
                    } else {
                        if(!presenter.isExistInMemberList(cidNameMap, forward.getUID())) {
                            presenter.sendMember(ChatActivity.this, forward.getUID() + " ", "@" + forward.getName() + " ",  cidNameMap, mEditTextContent);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    };

    public void forbidPMSMember(long pmsid, final long uid, final boolean forbidden) {
        // Loading starts in onStart; success closes it, toasts and stores the returned member
        // record when present, and failure shows an error dialog.
        PmApi.forbidPMSMember(pmsid, uid, forbidden)
                .compose(new ApiScheduler<PMSMembers>())
                .subscribe(new ApiSubscriber<PMSMembers>() {
                    @Override
                    public void onStart() {
                        asShowLoading(mActivity, forbidden ? "禁言中..." : "解除禁言中...");
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        asToErrorDialog(forbidden ? "禁言失败" : "解除禁言失败");
                    }

                    @Override
                    public void onNext(PMSMembers pmSMembers) {
                        asHideDialog();
                        AppUtil.showTostMsg(mActivity, forbidden ? "禁言成功" : "取消禁言成功");
                        if (pmSMembers != null) {
                            PMBiz.updataPmsMember(pmSMembers);
                        }
                    }
                });
    }

    public void deletePMSMember(long pmsid, final long memberUID) {
        // Success removes the member from local storage and toasts; failure shows the error in a
        // dialog.
        PmApi.removeGrpPMSMember(pmsid, memberUID)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable t) {
                        asToErrorDialog(t);
                    }

                    @Override
                    public void onNext(Object o) {
                        asHideDialog();
                        PMBiz.deleteMumber(memberUID);
                        AppUtil.showTostMsg(mActivity, "移除成功");
                    }

                    @Override
                    public void onStart() {
                        asShowLoading(mActivity, "正在删除");
                    }
                });
    }

    private void goAt() {
        // Opens the member list for this session in pick mode; the chosen member returns under
        // RESULT_CODE_SEND_MEMBER.
        Intent intent = new Intent(this, GroupNumberListActivity.class);
        intent.putExtra("PMSID", mPMSessionResult.getPMSID());
        intent.putExtra("SEMDMEMBER", true);
        startActivityForResult(intent, RESULT_CODE_SEND_MEMBER);
    }
}
