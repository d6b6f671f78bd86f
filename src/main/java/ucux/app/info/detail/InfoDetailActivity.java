/*
 * Shows one info item (a notice or a homework) with its comments, praises and homework
 * submissions. initExtras reads gid and id from the launch URI and either takes the Info parcelled
 * in the intent or fetches it first. Only after that does setContentUI inflate the layout, find
 * views, build the list headers and attach an InfoDetailAdapter. The sub tabs switch the adapter
 * between Correct, Comment and Zan modes. mInfoBean is the state all handlers share: praise,
 * favourite, sign, comment, clear and recall read it, patch its flags and counters after the
 * server answers, and finish posts it as a change event.
 */
package ucux.app.info.detail;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.view.RoundImageView;

import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.components.CommentManager;
import ucux.app.components.CommentReplyBitmapSpan;
import ucux.app.components.CommentSendRunnable;
import ucux.app.contact.SelectManager;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.InfoDetailQuickReplyPop;
import ucux.app.info.UXInfoContentView;
import ucux.app.info.detail.edit.HomeworkEditActivity;
import ucux.app.info.detail.edit.HomeworkViewActivity;
import ucux.app.info.model.HomeworkFeedbackUnionAM;
import ucux.app.info.model.HomeworkRvMbrAM;
import ucux.app.info.rcv.InfoSignActivity;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.content.AlertBuilder;
import ucux.arch.content.AlertBuilderKt;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.enums.Scence;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.InfoApi;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.frame.view.QuickInputLayout;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IContactBook;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;

/**
 * 信息详情界面
 */
public class InfoDetailActivity extends BaseActivityWithSkin implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, InfoDetailQuickReplyPop.IOnInfoQuickReplyListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, InfoDetailAdapterListener {

    /**
     * Values stored under EXTRA_TYPE. SCENCE_ID means only ids arrive in the URI and the Info must
     * be fetched. SCENCE_ENTITY means the Info is parcelled under EXTRA_BEAN. initExtras falls
     * back to SCENCE_ID when the extra is absent.
     */
    public final static int SCENCE_ID = 1;
    public final static int SCENCE_ENTITY = 2;

    /**
     * Navigation bar container. findViews binds it, and the shown methods of this class do not use
     * it further.
     */
    RelativeLayout appHead;
    ImageButton rightBtn;

    /**
     * bottomLayout (the praise, sign and comment bar) and quickInputLayout are shown alternately.
     * Each open or close of the input panel flips both visibilities together.
     */
    LinearLayout bottomLayout;
    QuickInputLayout quickInputLayout;
    FrameLayout bottomRootLayout;

    /**
     * Pull-to-refresh list. Its header views hold the info content, so adapter positions are
     * offset by the header count.
     */
    PullToRefreshListView mRefreshView;

    CheckBox signCheck;
    CheckBox zanCheck;
    TextView leaveText;
    /**
     * Shown only to the publisher while in Correct mode. Its text and a boolean tag under its own
     * id record whether a united correction already exists.
     */
    TextView rectifyBtn;

    /**
     * Popup for the "more" menu. It is created lazily on the first tap of navMore and reused
     * afterwards.
     */
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;

    /**
     * Group id parsed from the URI's "gid" parameter. getInfo, removeSelfInfoRecMbrAsync,
     * setInfoSign and the sign/read list screens use this value, while other calls use
     * mInfoBean.getGID().
     */
    long gid;
    private int scenceType;

    /**
     * Null until initExtras or getInfoAsync sets it. Handlers dereference it without null checks
     * because the UI only exists once it is set, and refreshInfoAsync may later replace the
     * instance.
     */
    Info mInfoBean; //信息详情数据

    /**
     * The comment currently being replied to. onAdapterLeaveClick sets it and onBottomLeaveClick
     * clears it. sendInfoCmmt honours it only while the reply span in the input still points at
     * the same CommID.
     */
    Comment targetComment;

    /**
     * Copied from EXTRA_SHOW_REPLY_AUTO in setContentUI. When true, the input panel opens as soon
     * as the UI is built.
     */
    boolean showQuickReply = false;

    InfoDetailAdapter adapter;

    /**
     * These labels are both the popup's display text and the keys onMoreMenuClick compares
     * against. Editing one changes both behaviours, and they must stay distinct.
     */
    private String menu1 = "转发/分享";
    private String menu2 = "复制";
    private String menu19 = "清除";
    private String menu20 = "撤回";

    /**
     * Request codes for HomeworkEditActivity. The teacher code is used when the feedback target is
     * the publisher, the student code for any other member, and the united code comes from
     * rectifyBtn. onActivityResult reloads the homework list for all three.
     */
    static final int REQUEST_CODE_COMMIT_STUDENT = 555;
    static final int REQUEST_CODE_COMMIT_TEACHER = 556;
    static final int REQUEST_CODE_COMMIT_UNITED = 557;

    /**
     * Intent extra keys read back in initExtras and setContentUI.
     */
    static final String EXTRA_BEAN = "EXTRA_BEAN";
    static final String EXTRA_TYPE = "EXTRA_TYPE";
    static final String EXTRA_SHOW_REPLY_AUTO = "EXTRA_SHOW_REPLY_AUTO";

    /**
     * The URI carries gid and infoId, which initExtras parses even on this path. The Info is
     * parcelled, so the screen renders at once and then refreshes from the server because
     * setContentUI runs with isInit true.
     */
    public static Intent newIntent(Context packageContext, Info info, long gid, boolean showReplyAuto) {
        Uri uri = UriBiz.genInfoDetailUri(gid, info.getInfoID());
        Intent intent = UxRouter.toUxIntent(uri);
        intent.putExtra(EXTRA_TYPE, SCENCE_ENTITY);
        intent.putExtra(EXTRA_SHOW_REPLY_AUTO, showReplyAuto);
        intent.putExtra(EXTRA_BEAN, info);
        return intent;
    }

    /**
     * 创建Intent
     */
    public static Intent newIntent(long gid, long infoId) {
        // No Info is attached, so the screen shows a loading dialog, fetches the item, and only
        // then builds its views. Auto-reply is always off on this path.
        Uri uri = UriBiz.genInfoDetailUri(gid, infoId);
        Intent intent = UxRouter.toUxIntent(uri);
        intent.putExtra(EXTRA_TYPE, SCENCE_ID);
        intent.putExtra(EXTRA_SHOW_REPLY_AUTO, false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Any UxException from parsing extras or building the UI is reported through
        // screenLoadError. Event bus registration comes after initExtras, so it is skipped when
        // that throws; the IMAGE_DELETE subscriber depends on this registration.
        try {
            super.onCreate(bundle);
            initExtras();
            AppUtil.registEventBus(this);
        } catch (Exception e){
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * findViews must run before initViews, which reads zanCheck, signCheck and mRefreshView.
     * isInit is true only on the parcelled path, where the data may be stale; the fetch path
     * passes false because it has just loaded fresh data.
     */
    private void setContentUI(boolean isInit) throws UxException {
        setContentView(R.layout.activity_info_detail);
        applyThemeColorStatusBar();
        findViews();
        initViews();
        if (isInit)
            refreshInfoAsync();
        // When auto-reply is requested, onBottomLeaveClick opens the input, unless comments are
        // disallowed, in which case it shows a toast and leaves the bar as inflated. Otherwise the
        // plain bottom bar is forced visible.
        showQuickReply = getIntent().getBooleanExtra(EXTRA_SHOW_REPLY_AUTO, false);
        if (showQuickReply) {
            onBottomLeaveClick();
        } else {
            quickInputLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Teacher role means the current user published this info. A null bean yields false. The
     * result decides titles, view modes and whether rectifyBtn may appear.
     */
    private boolean isTeacherScene() {
        if (null != mInfoBean
                && (mInfoBean.getUID() == AppDataCache.instance().getUID())) {
            return true;
        }
        return false;
    }

    private void initExtras() throws UxException {

        scenceType = getIntent().getIntExtra(EXTRA_TYPE, SCENCE_ID);
        Uri uri = getIntent().getData();
        long id;
        try {
            // A missing parameter makes getQueryParameter return null and parseLong throw. A null
            // URI throws as well. Both are caught together with the explicit gid of -1 and
            // rethrown as the same UxException.
            gid = Long.parseLong(uri.getQueryParameter("gid"));
            id = Long.parseLong(uri.getQueryParameter("id"));
            if (gid == -1) throw new UxException("数据错误。");
        } catch (Exception e) {
            throw new UxException("数据错误。");
        }

        // The entity path builds the UI synchronously and throws if the parcel is missing. The id
        // path returns immediately and builds the UI from getInfoAsync's callback.
        if (scenceType == SCENCE_ENTITY) {
            mInfoBean = getIntent().getParcelableExtra(EXTRA_BEAN);
            if (null == mInfoBean) throw new UxException("数据错误。");
            setContentUI(true);
        } else {
            getInfoAsync(id);
        }
    }

    /**
     * The loading dialog is created in onStart, and onNext and onError reuse that same instance to
     * show the outcome. The "退出" button finishes the screen. The subscription is registered
     * through addSubscription.
     */
    private void getInfoAsync(long infoId) {
        addSubscription(
                InfoApi.getInfo(gid, infoId)
                        .compose(new ApiScheduler<Info>())
                        .subscribe(new DefaultSubscriber<Info>() {

                            SweetAlertDialog dialog;

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtil.toError(dialog, "获取信息失败：" + ContentsKt.getFriendlyMessage(e),
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                mActivity.finish();
                                            }
                                        }, "退出", false);
                            }

                            @Override
                            public void onNext(Info info) {
                                super.onNext(info);
                                try {
                                    // A null body means the item is not visible to this user or
                                    // was deleted. This is a dead end, so the only button closes
                                    // the screen.
                                    if (null == info) {
                                        AppUtil.toError(dialog, "你没有查看信息的权限或信息已被删除",
                                                new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        mActivity.finish();
                                                    }
                                                }, "退出", false);
                                    } else {
                                        dialog.dismiss();
                                        mInfoBean = info;
                                        // setContentUI runs with isInit false because the data was
                                        // just fetched. If it throws, the catch below shows the
                                        // message on the dialog and finishes the activity.
                                        setContentUI(false);
                                    }
                                } catch (Exception ex) {
                                    AppUtil.toSuccessAndFinish(mActivity, dialog, ContentsKt.getFriendlyMessage(ex));
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(mActivity, "正在获取信息，请稍后...");
                            }
                        }));
    }

    @Override
    public void finish() {
        super.finish();
        try {
            if (mInfoBean != null)
                EventCenter.InfoEvent.postInfoChangeEvent(mInfoBean);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void findViews() {
        // Binds the nav bar and bottom bar, and routes their clicks to onClick. The send button
        // reaches onClick with the id send_btn.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("信息详情");

        rightBtn = (ImageButton) findViewById(R.id.navMore);
        rightBtn.setImageResource(R.drawable.ic_more);
        rightBtn.setOnClickListener(this);

        quickInputLayout = (QuickInputLayout) findViewById(R.id.lot_quick_input);
        // The comment input accepts at most 8 images, laid out in rows of 4.
        quickInputLayout.setMaxImageCount(8);
        quickInputLayout.setImageColumnCount(4);
        quickInputLayout.setSendClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomRootLayout = (FrameLayout) findViewById(R.id.lot_bottom_root);

        appHead = (RelativeLayout) findViewById(ucux.bl.R.id.navBar);

        zanCheck = (CheckBox) findViewById(R.id.zan_check);
        zanCheck.setOnClickListener(this);
        signCheck = (CheckBox) findViewById(R.id.sign_check);
        leaveText = (TextView) findViewById(R.id.leave_text);
        leaveText.setOnClickListener(this);
        rectifyBtn = (TextView) findViewById(R.id.rectifyBtn);
        rectifyBtn.setOnClickListener(this);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.list_view);
        mRefreshView.setOnRefreshListener(this);
        // Long-press to delete a comment; see onItemLongClick.
        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Long-press only deletes in Comment mode. In other modes it returns false, so the
            // list handles the press normally.
            if (adapter.getAdapterMode() != InfoDetailAdapter.InfoDetailAdapterMode.Comment) {
                return false;
            }

            // The list position includes header rows. If getHeaderViewsCount() returns 4, position
            // 5 maps to adapter item 1. Negative or too-large indexes (headers and footers) are
            // ignored.
            int index = i - mRefreshView.getHeaderViewsCount();
            if (index < 0 || index > adapter.getCount() - 1) {
                return false;
            }
            final Comment comment = (Comment) adapter.getItem(index);

            // Deletion is offered to the info's publisher and to the comment's own author only.
            if (mInfoBean.getUID() != AppDataCache.instance().getUID()
                    && comment.getUID() != AppDataCache.instance().getUID()) {
                return false;
            }


            // The same dialog is passed on to delCmmtAsync, which turns it into the progress and
            // result dialog.
            final SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("确定删除此留言？");
            dialog.setConfirmText("确定").setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            delCmmtAsync(dialog, comment);

                        }
                    });

            dialog.show();
            return true;
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
            return false;
        }
    }

    private void delCmmtAsync(final SweetAlertDialog dialog, final Comment comment) {
        // onStart switches the confirmation dialog to a spinner. On success the comment is removed
        // locally and the count is decremented with a floor of zero, so 0 stays 0 and 3 becomes 2.
        // The tab label is refreshed without reloading.
        InfoApi.delComment(mInfoBean.getGID(), mInfoBean.getInfoID(), comment.getCommID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        adapter.removeComment(comment);
                        mInfoBean.setCommCnt(Math.max(0, mInfoBean.getCommCnt() - 1));
                        setMidLeaveText(mInfoBean.getCommCnt());
                        AppUtil.showTostMsg(mActivity, "删除成功。");
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在删除留言，请稍后...");
                    }
                });
    }

    private void initViews() {

        //初始化头部内容区域
        setBaseUiValue();

        findHeadContentViews();

        setHeadContentViews();

        adapter = new InfoDetailAdapter(this, mInfoBean, isTeacherScene(), this);
        // The initial mode matches the tab that setHeadDynamicValue selects first: homework when
        // the info needs correction, comments otherwise.
        adapter.setAdapterMode(mInfoBean.NeedRectify ?
                InfoDetailAdapter.InfoDetailAdapterMode.Correct :
                InfoDetailAdapter.InfoDetailAdapterMode.Comment);
        mRefreshView.setAdapter(adapter);
        // Entering the refreshing state is how this class asks the adapter to load the current
        // mode; the same call is used after mode switches and deletes.
        mRefreshView.setRefreshing(true);
    }

    /**
     * Applies praise and sign state from the bean, and is called again by reloadInfo. The sign box
     * appears only for non-publishers on infos that require signing. Signed means checked,
     * disabled and white; unsigned means unchecked and orange. Listeners are reattached on every
     * call.
     */
    private void setBaseUiValue() {
        //zan
        zanCheck.setChecked(mInfoBean.getIsPraise());
        //sign
        if (mInfoBean.getUID() != AppDataCache.instance().getUID()) {
            if (mInfoBean.getSign()) {
                signCheck.setVisibility(View.VISIBLE);
                if (mInfoBean.getIsSign()) {
                    signCheck.setChecked(true);
                    signCheck.setText("已签收");
                    signCheck.setEnabled(false);
                    signCheck.setBackgroundColor(Color.WHITE);
                } else {
                    signCheck.setChecked(false);
                    signCheck.setText("签收");
                    signCheck.setBackgroundColor(Color.parseColor("#FF8200"));
                }
                signCheck.setOnClickListener(this);
                signCheck.setOnCheckedChangeListener(this);
            } else {
                signCheck.setVisibility(View.GONE);
            }
        } else {
            signCheck.setVisibility(View.GONE);
        }

    }

    @Subscriber(tag = "IMAGE_DELETE")
    public void delImageByScan(String imgPath) {
        try {
            quickInputLayout.delImageByScan(imgPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        try {
            if (b) {
                signCheck.setBackgroundColor(Color.WHITE);
            } else {
                signCheck.setBackgroundColor(Color.parseColor("#FF8200"));
            }
        } catch (Exception ex) {

        }
    }


    //region ========Head Content 区域控件声明========

    View contentView;
    UXInfoContentView infoContentView;  //内容区

    ImageView tipImg;
    TextView tipText;

    RoundImageView userPic;     //头像
    TextView userName;      //用户姓名
    /**
     * Priority badge: level 1 shows "重要", level 2 shows "紧急", and any other level hides it.
     */
    TextView infoLevelText;
    TextView timeText;      //时间
    CheckBox favCheck;      //收藏
    TextView receiveText;   //副标题

    /**
     * Each tab carries a tag ("Correct", "LY" or "Z") that the selection listener dispatches on.
     * setMidZanText and setMidLeaveText address tabs by position instead.
     */
    TabLayout subTab;
    TextView midSignText;     //签收状态

    /**
     * Extra list headers added under the content header and hidden at once. The shown methods of
     * this class do not show them again.
     */
    View loadingView;

    View tipView;

    //endregion ========Head Content 区域控件声明========

    private void findHeadContentViews() {
        // The content header is inflated without a parent because the list owns it once it is
        // added as a header.
        contentView = getLayoutInflater().inflate(R.layout.layout_info_detail_content, null);
        infoContentView = (UXInfoContentView) contentView.findViewById(R.id.core_id_info_content);
        userPic = (RoundImageView) contentView.findViewById(R.id.user_pic);
        userName = (TextView) contentView.findViewById(R.id.user_name);
        infoLevelText = (TextView) contentView.findViewById(R.id.v_info_level);
        timeText = (TextView) contentView.findViewById(R.id.send_time);
        favCheck = (CheckBox) contentView.findViewById(R.id.fav_check);
        favCheck.setOnClickListener(this);
        receiveText = (TextView) contentView.findViewById(R.id.recive_text);
        subTab = (TabLayout) contentView.findViewById(R.id.subTab);
        // Tabs dispatch by tag rather than by index, so the mode is right whether or not the
        // homework tab exists.
        subTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tabs are added, and selected, in setHeadContentViews before initViews
                // creates the adapter. That selection fires this callback while adapter is still
                // null, and the guard skips it.
                if (adapter == null) return;
                // Every tab added in setHeadDynamicValue carries a tag, so toString never sees
                // null here.
                String tag = tab.getTag().toString();
                if ("Correct".equalsIgnoreCase(tag)) {
                    onMidCorrectClick();
                } else if ("LY".equalsIgnoreCase(tag)) {
                    onMidLeaveClick();
                } else if ("Z".equalsIgnoreCase(tag)) {
                    onMidZanClick();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        midSignText = (TextView) contentView.findViewById(R.id.mid_sign_text);
        midSignText.setOnClickListener(this);

        // Headers are added in the order content, loading, tip. All of them shift adapter
        // positions, which onItemLongClick compensates for.
        mRefreshView.addHeaderView(contentView);

        View loadingHeadView = getLayoutInflater().inflate(R.layout.layout_loading, null);
        mRefreshView.addHeaderView(loadingHeadView);
        loadingView = loadingHeadView.findViewById(R.id.loading_root);
        loadingView.setVisibility(View.GONE);

        View tipHeadView = getLayoutInflater().inflate(R.layout.layout_info_detail_tip, null);
        mRefreshView.addHeaderView(tipHeadView);
        tipView = tipHeadView.findViewById(R.id.tip_root);
        tipView.setVisibility(View.GONE);
        tipImg = (ImageView) tipHeadView.findViewById(R.id.tip_img);
        tipText = (TextView) tipHeadView.findViewById(R.id.tip_text);

    }

    private void setHeadContentViews() {
        //绑定初值
        ImageLoader.loadProfile(mInfoBean.getPic(), userPic);
        userName.setText(mInfoBean.getAuthor());
        timeText.setText(DateFormater.toFriendlyString(mInfoBean.getDate()));
        receiveText.setText("To:" + mInfoBean.getDesc());
        if (mInfoBean.getLevel() == 1) {
            infoLevelText.setVisibility(View.VISIBLE);
            infoLevelText.setText("重要");
            infoLevelText.setBackgroundResource(R.drawable.bg_info_level_important);
        } else if (mInfoBean.getLevel() == 2) {
            infoLevelText.setVisibility(View.VISIBLE);
            infoLevelText.setText("紧急");
            infoLevelText.setBackgroundResource(R.drawable.bg_info_level_urgent);
        } else {
            infoLevelText.setVisibility(View.GONE);
        }
        infoContentView.bindData(mInfoBean.getInfoContent());
        setHeadDynamicValue();
    }

    //region ---- 重新绑定信息后进行的调整 ---

    private void setHeadDynamicValue() {

        // Everything here is re-derived from the bean and rerun by reloadInfo. Favourite state,
        // tab labels and the sign summary therefore follow the latest server data.
        favCheck.setChecked(mInfoBean.getIsFav());

        // Tabs are rebuilt from scratch. The first one added becomes selected, so the listener
        // switches the adapter back to that tab's mode. The order is [作业, 留言, 赞] with correction,
        // or [留言, 赞] without.
        subTab.removeAllTabs();
        if (mInfoBean.NeedRectify) {
            subTab.addTab(subTab.newTab().setText("作业").setTag("Correct"),true);
        }
        subTab.addTab(subTab.newTab().setText("留言" + mInfoBean.getCommCnt()).setTag("LY"));

        subTab.addTab(subTab.newTab().setText("赞" + mInfoBean.getPraiseCnt()).setTag("Z"));

        // The read/sign progress link is shown to the publisher only.
        if (AppDataCache.instance().getUID() != mInfoBean.getUID()) {
            //非发布人
            midSignText.setVisibility(View.GONE);
        } else {
            //发布人
            setMidSignText();
        }
    }

    private void setMidZanText(int cnt) {
        // The praise tab sits after the optional homework tab. With NeedRectify false and a count
        // of 5, tab 1 becomes "赞5".
        int index = mInfoBean.NeedRectify ? 2 : 1;
        subTab.getTabAt(index).setText("赞" + cnt);
    }

    private void setMidLeaveText(int cnt) {
        // The comment tab is first unless the homework tab precedes it. With NeedRectify true and
        // a count of 3, tab 1 becomes "留言3".
        int index = mInfoBean.NeedRectify ? 1 : 0;
        subTab.getTabAt(index).setText("留言" + cnt);
    }

    /**
     * Sign-required infos show signed/total. Other infos count signers as readers too: RvCnt 3,
     * SignCnt 2 and RvSum 10 give "阅读5/10".
     */
    public void setMidSignText() {
        if (mInfoBean.getSign()) {
            midSignText.setText(
                    String.format("签收%d/%d",
                            mInfoBean.getSignCnt(),
                            mInfoBean.getRvSum()));
        } else {
            midSignText.setText(
                    String.format("阅读%d/%d",
                            mInfoBean.getRvCnt() + mInfoBean.getSignCnt(),
                            mInfoBean.getRvSum()));
        }
    }

    //endregion ---- 重新绑定信息后进行的调整 ---


    @Override
    public void onClick(View view) {
        // One click handler for every view wired to this activity, dispatching by view id. Any
        // exception from a branch is shown as a message rather than propagated.
        try {
            int id = view.getId();
            if (id == ucux.bl.R.id.navBack)
                finish();
            else if (id == R.id.navMore)
                onMoreClick();
            else if (id == R.id.leave_text)
                onBottomLeaveClick();
            else if (id == R.id.iv_leave)
                onAdapterLeaveClick(view);
            else if (id == R.id.mid_sign_text)
                onMidSignClick();
            else if (id == R.id.zan_check)
                switchPraise();
            else if (id == R.id.fav_check)
                switchFav();
            else if (id == R.id.sign_check)
                signInfo();
            else if (id == R.id.send_btn)
                onSendClick();
            else if (id == R.id.rectifyBtn)
                onRectifyClick();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onRectifyClick() {

        // The tag written by setRectifyIsUnited is read back here. A missing tag is treated as not
        // united, so the button opens the editor for a united correction aimed at the publisher's
        // UID.
        Object tag = rectifyBtn.getTag(rectifyBtn.getId());
        boolean isUnited = false;
        if (tag != null) {
            isUnited = (boolean) tag;
        }
        if (isUnited) {
            runViewHomeworkUnited();
        } else {
            runAddHomeworkIntent(mInfoBean.getUID(), REQUEST_CODE_COMMIT_UNITED);
        }
    }

    @Override
    public void onDeleteUnitedClick() {
        // Confirmation before removing the united correction. The "删除" action hands the same
        // dialog to deleteHomeworkUnited, which reuses it for progress and errors.
        AlertBuilder.buildAlert(this,
                "删除后所有未单独批改的学生将无法查看讲解，确认删除？",
                null,
                new Pair("取消", null),
                new Pair("删除", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog sweetAlertDialog) {
                        deleteHomeworkUnited(sweetAlertDialog);
                        return Unit.INSTANCE;
                    }
                }),
                true,
                true,
                true
        );
    }

    private void deleteHomeworkUnited(final SweetAlertDialog dialog) {
        // This uses the InfoApi in ucux.app.info, not the frame InfoApi imported above. The dialog
        // becomes a loader on subscribe, shows errors in place, and closes on completion.
        ucux.app.info.InfoApi.rmvHomeworkUnitedRectify(mInfoBean.getInfoID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AlertBuilderKt.toLoading(dialog, "正在处理，请稍后...");
                    }

                    @Override
                    public void onNext(ApiResult<Object> data) {
                        // Success re-enters the refreshing state so the adapter reloads the
                        // correction list.
                        mRefreshView.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AlertBuilderKt.toError(dialog, throwable);
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void onHomeworkDeleteClick(final HomeworkRvMbrAM data) {
        // Confirmation before deleting one member's submitted homework. The same dialog is passed
        // to deleteHomework.
        AlertBuilder.buildAlert(this,
                "确认删除提交的作业？",
                null,
                new Pair("取消", null),
                new Pair("删除", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog sweetAlertDialog) {
                        deleteHomework(sweetAlertDialog, data);
                        return Unit.INSTANCE;
                    }
                }),
                true,
                true,
                true
        );
    }

    private void deleteHomework(final SweetAlertDialog dialog, final HomeworkRvMbrAM data) {
        // The member is identified by data.RvUID within this info and group.
        ucux.app.info.InfoApi.rmvHomeworkFeedback(mInfoBean.getInfoID(), mInfoBean.getGID(), data.RvUID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AlertBuilderKt.toLoading(dialog, "正在处理，请稍后...");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // Instead of reloading, the row's flags are reset locally and the list is
                        // redrawn. Stopping the refresh state ends any indicator still running.
                        data.IsFeedback = false;
                        data.IsRectify = false;
                        adapter.notifyDataSetChanged();
                        mRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AlertBuilderKt.toError(dialog, throwable);
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void runViewHomeworkUnited() {

        // The teacher opens the united view with zero group, member and type arguments. A student
        // passes the group, their own UID and type 1. Both pass true as the last argument.
        boolean isTeacherMode = isTeacherScene();
        Intent intent =
                isTeacherMode
                        ? HomeworkViewActivity.newIntent(this, isTeacherMode,
                        mInfoBean.getInfoID(),
                        0, 0, 0
                        , true)
                        : HomeworkViewActivity.newIntent(this, false,
                        mInfoBean.getInfoID(),
                        mInfoBean.getGID(),
                        AppDataCache.instance().getUID(), 1
                        , true);

        startActivity(intent);

    }

    @Override
    public void runAddHomeworkIntent(long feedbackForUID) {
        int requestCode = REQUEST_CODE_COMMIT_STUDENT;
        if (feedbackForUID == mInfoBean.getUID()) {
            requestCode = REQUEST_CODE_COMMIT_TEACHER;
        }
        runAddHomeworkIntent(feedbackForUID, requestCode);

    }

    @Override
    public void runViewHomeworkIntent(long feedbackForUID, boolean isTeacherNails) {
        // The flag is converted to the type value the private overload passes on: 1 when true, 0
        // when false.
        int viewType = isTeacherNails ? 1 : 0;
        runViewHomeworkIntent(feedbackForUID, viewType);
    }

    private void runViewHomeworkIntent(long feedbackForUID, int type) {
        // Opens a single member's homework view with the role from isTeacherScene and false as the
        // last argument.
        Intent intent = HomeworkViewActivity.newIntent(this, isTeacherScene(), mInfoBean.getInfoID(),
                mInfoBean.getGID(), feedbackForUID, type, false);
        startActivity(intent);
    }

    private void runAddHomeworkIntent(long feedbackForUid, int requestCode) {

        // The title follows role and target. Publisher targeting themself gives "统一批改", publisher
        // targeting someone else gives "批改作业", and anyone else gives "上传作业".
        String title;
        if (isTeacherScene()) {
            if (feedbackForUid == mInfoBean.getUID()) {
                title = "统一批改";
            } else {
                title = "批改作业";
            }
        } else {
            title = "上传作业";
        }

        Intent intent = HomeworkEditActivity.newIntent(mActivity, title, mInfoBean.getInfoID(),
                mInfoBean.getGID(), mInfoBean.getUID(), feedbackForUid);
        startActivityForResult(intent, requestCode);
    }

    private void onMoreClick() {
        // Closes the input plugin panel and the keyboard before the popup is shown.
        quickInputLayout.hidePlugin();
        AMDevice.hideSoftInput(this);

        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);

            // The popup is 40 percent of the screen width; a 1080-pixel screen gives 432.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.4D);
            popWinUtil.create(width, ViewGroup.LayoutParams.WRAP_CONTENT, 11, width, mRefreshView.getHeight());
            popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // popAdapter is set further down on this first call, before the popup can be
                    // shown, so it exists whenever an item is clicked.
                    MoreMenuAdapter.IMoreMenuAdapterItem item = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(i);
                    onMoreMenuClick(item.getName());
                }
            });
        }

        // The menu is rebuilt on each open because permissions can differ. It starts at three
        // entries, and recall is added only for the publisher or a group manager.
        List<MoreMenuAdapter.IMoreMenuAdapterItem> items = new ArrayList<MoreMenuAdapter.IMoreMenuAdapterItem>(3);

        items.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.menu_forward));
        items.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.menu_copy));
        items.add(new MoreMenuAdapter.MoreMenuItem(menu19, R.drawable.delete_icon));

        if (mInfoBean.getUID() == AppDataCache.instance().getUID()
                || ContactsBiz.isGroupManager(mInfoBean.getGID())) {
            items.add(new MoreMenuAdapter.MoreMenuItem(menu20, R.drawable.delete_icon));
        }

        // The adapter is created once and afterwards only given new items, so the list keeps its
        // listener.
        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, items);
            popWinUtil.getListView().setAdapter(popAdapter);

        } else {
            popAdapter.changeBeans(items);
        }

        popWinUtil.update();
        popWinUtil.showAsDropDown(rightBtn, -2, 2);
    }

    private void onMoreMenuClick(String name) {
        // Items are matched by label. The finally block hides the popup even when an action
        // throws.
        try {
            if (menu1.equals(name)) {
                PBIntentUtl.shareContent(mActivity, mInfoBean.getInfoContent(), ShareConfig.ShareType.Info);
            } else if (menu20.equals(name)) {
                infoDelete();
            } else if (menu2.equals(name)) {
                // Copying takes the description of the info content.
                AMDevice.copyToClipboard(mActivity, mInfoBean.getInfoContent().getDesc());
                AppUtil.showTostMsg(mActivity, "已复制");
            } else if (menu19.equals(name)) {
                // Clearing first asks through InfoBiz's alert, and the confirm callback runs
                // removeInfoAsync with that dialog.
                InfoBiz.showInfoRemoveAlert(mActivity, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        removeInfoAsync(sweetAlertDialog);
                    }
                });
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        } finally {
            popWinUtil.hide();
        }
    }

    private void removeInfoAsync(SweetAlertDialog dialog) {
        // While the request runs, the dialog is made uncancellable and its buttons are hidden, so
        // the user cannot dismiss it mid-request.
        InfoApi.removeSelfInfoRecMbrAsync(gid, mInfoBean.getInfoID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.showCancelButton(false);
                        dialog.showConfirmButton(false);
                        dialog.setContentText("正在清除，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The delete event is posted before the success dialog. Confirming
                        // finishes the screen, and finish then also posts a change event for the
                        // same bean.
                        EventCenter.InfoEvent.postInfoDeleteEvent(mInfoBean);
                        AppUtil.toSuccess(dialog, "清除成功。", "确定", false,
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mActivity.finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onFeedbackUnionResult(HomeworkFeedbackUnionAM data) {
        if (data == null) {
            rectifyBtn.setVisibility(View.GONE);
            return;
        }

        if (!isTeacherScene()) {
            rectifyBtn.setVisibility(View.GONE);
        } else {
            if (adapter.getAdapterMode() == InfoDetailAdapter.InfoDetailAdapterMode.Correct) {
                rectifyBtn.setVisibility(View.VISIBLE);
            } else {
                rectifyBtn.setVisibility(View.GONE);
            }
            setRectifyIsUnited(data.IsUnited);
        }
    }

    private void setRectifyIsUnited(boolean isUnited) {
        // The text switches between the view and add labels. The boolean is stored as a tag keyed
        // by the button's own id, where onRectifyClick reads it.
        if (isUnited) {
            rectifyBtn.setText(getString(R.string.info_detail_view_rectify));
        } else {
            rectifyBtn.setText(getString(R.string.info_detail_add_rectify));
        }

        rectifyBtn.setTag(rectifyBtn.getId(), isUnited);
    }

    private void infoDelete() {
        // Recall confirmation. Confirming hands the dialog to deleteInfoAsync.
        AlertBuilder.buildAlert(this,
                "我确认要撤回选定的通知/作业记录，且意识到所有接收者消息都被撤回？",
                null,
                new kotlin.Pair<>("确定", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog sweetAlertDialog) {
                        deleteInfoAsync(sweetAlertDialog);
                        return Unit.INSTANCE;
                    }
                }),
                new kotlin.Pair<>("取消", null),
                true,
                true,
                true
        );
    }

    private void deleteInfoAsync(SweetAlertDialog dialog) {
        // This follows the same flow as removeInfoAsync: the dialog turns into progress, a delete
        // event is posted on success, and confirming the success dialog closes the screen.
        InfoApi.delInfo(mInfoBean.getGID(), mInfoBean.getInfoID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        EventCenter.InfoEvent.postInfoDeleteEvent(mInfoBean);
                        AppUtil.toSuccess(dialog, "撤回成功。", "确定", false,
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mActivity.finish();
                                    }
                                });
                    }

                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在处理请稍后...");
                    }
                });
    }

    private void onSendClick() {
        // Only the typed text is checked, so images without text are rejected too.
        if (quickInputLayout.getInputEditText().getText().toString().length() <= 0) {
            AppUtil.showTostMsg(mActivity, "请输入评论内容");
            return;
        }

        sendInfoCmmt();
    }

    /**
     * Coordinates of the last ACTION_DOWN, used to recognise a tap on the matching ACTION_UP. They
     * are reset to 0 after an up event that is not handled as a tap inside the list.
     */
    float lastX;
    float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // While the input's action sheet is showing, touches pass straight through.
            if (quickInputLayout.isActionSheetShow())
                return super.dispatchTouchEvent(ev);

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = ev.getX();
                lastY = ev.getY();

            } else if (ev.getAction() == MotionEvent.ACTION_UP) {

                // a short tap inside the list closes the input panel and the soft keyboard
                if (ev.getEventTime() - ev.getDownTime() < 250
                        && Math.abs(ev.getX() - lastX) < 40
                        && Math.abs(ev.getY() - lastY) < 40) {

                    // A tap is an up within 250 ms of the down, moved under 40 pixels on each
                    // axis. For example, down at (100,200) and up at (130,230) after 180 ms
                    // qualifies. Screen-window list bounds are compared with the event coordinates
                    // next.
                    mRefreshView.getLocationInWindow(listLoc);
                    final int listX = listLoc[0];
                    final int listY = listLoc[1];
                    int listBottom = listY + mRefreshView.getHeight();
                    int listRight = listX + mRefreshView.getWidth();

                    if (ev.getX() > listX && ev.getX() < listRight
                            && ev.getY() > listY && ev.getY() < listBottom) {
                        boolean needConsume = false;

                        if (quickInputLayout.isPlugShowing()) {
                            quickInputLayout.hidePlugin();
                            needConsume = true;
                        }

                        // The keyboard is judged open when the bottom input area ends more than 50
                        // pixels above the screen's height. For example, a top of 1000 with a
                        // height of 120 on a 1920-pixel screen gives 1170 plus 50, which is less
                        // than 1920, so the keyboard is hidden.
                        bottomRootLayout.getLocationInWindow(bottomLoc);

                        if (bottomLoc[1] + bottomRootLayout.getHeight() + 50
                                < getResources().getDisplayMetrics().heightPixels) {
                            needConsume = true;
                            AMDevice.hideSoftInput(this);
                        }

                        // When a panel or the keyboard was closed, the event is turned into a
                        // cancel so list rows do not also react, and the plain bottom bar comes
                        // back.
                        if (needConsume) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            bottomLayout.setVisibility(View.VISIBLE);
                            quickInputLayout.setVisibility(View.GONE);
                            return super.dispatchTouchEvent(ev);
                        } else {
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
                lastX = 0;
                lastY = 0;
            }

        } catch (Exception ex) {
            // Failures in this path are uploaded, and the event still gets its normal dispatch
            // below.
            AppUtil.uploadError(this, ex);
        }

        return super.dispatchTouchEvent(ev);

    }

    private void onBottomLeaveClick() {

        // Infos that disallow comments never show the input. This also covers the auto-reply path
        // from setContentUI.
        if (!mInfoBean.getAllowComm()){
            AppUtil.showTostMsg(this, "此信息不允许留言");
            return;
        }

        bottomLayout.setVisibility(View.GONE);
        quickInputLayout.setVisibility(View.VISIBLE);
        // Switching from a reply to a plain comment clears the draft, which removes the reply span
        // too. A draft typed as a plain comment is kept.
        if (targetComment != null) {
            targetComment=null;
            quickInputLayout.clearContent();

        } else if (quickInputLayout.getInputEditText().getText().length()<=0){
            quickInputLayout.getInputEditText().setText("");
        }
        AMDevice.showSoftInput(this, quickInputLayout.getInputEditText());
    }

    private void onAdapterLeaveClick(View view) {
        // Reply buttons in list rows carry their Comment as the view tag. Without a tag there is
        // nothing to reply to.
        if (null == view.getTag()) {
            return;
        }

        Comment comment = (Comment) view.getTag();
        // A draft is kept only when replying again to the same comment. Otherwise it is cleared so
        // no earlier text or reply span carries over.
        if (targetComment == null || targetComment.getCommID() != comment.getCommID()){
            quickInputLayout.clearContent();
        }
        targetComment = comment;

        bottomLayout.setVisibility(View.GONE);
        quickInputLayout.setVisibility(View.VISIBLE);
        // Inserts the reply marker span that sendInfoCmmt looks for.
        CommentManager.createCommonReplySpan(quickInputLayout.getInputEditText(), targetComment);

    }

    private void sendInfoCmmt() {
        Comment cmmt;
        InfoCmtContent infoCmtContent = quickInputLayout.prepareInfoCmtContent();
        // A reply is sent only if the first CommentReplyBitmapSpan in the text still refers to
        // targetComment. If the user erased the span, or there is no target, a plain comment is
        // built instead.
        if (targetComment != null) {
            Editable editable = quickInputLayout.getInputEditText().getEditableText();
            if (editable != null) {
                CommentReplyBitmapSpan[] spans =
                        editable.getSpans(0, quickInputLayout.getInputEditText().getText().length(), CommentReplyBitmapSpan.class);
                if (spans != null && spans.length > 0) {
                    if (spans[0].getComment()!=null && targetComment.getCommID() == spans[0].getComment().getCommID()){
                        cmmt = InfoBiz.createComment(mInfoBean, targetComment, infoCmtContent);
                    } else {
                        cmmt = null;
                    }
                } else {
                    cmmt = InfoBiz.createComment(mInfoBean, infoCmtContent);
                }
            } else {
                cmmt = InfoBiz.createComment(mInfoBean, infoCmtContent);
            }
        } else {
            cmmt = InfoBiz.createComment(mInfoBean, infoCmtContent);
        }

        // The send runs on the shared thread pool. Its callbacks arrive off the UI thread and are
        // posted back with runOnUiThread before any view is touched.
        final SweetAlertDialog dialog = AppUtil.showLoading(mActivity, "正在发送请稍后...");
        CommentSendRunnable sendRunnable = new CommentSendRunnable(cmmt, new CommentSendRunnable.OnCommentSendListener() {
            @Override
            public void onCommentSendSuccess(final Comment comment) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            sendQuickCommentSuccess(comment);
                        }
                    });
                } catch (Exception ex) {

                }
            }

            @Override
            public void onCommentSendFailed(final Exception ex, final Comment comment) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.toError(dialog, ex);
                        }
                    });
                } catch (Exception x) {

                }
            }
        }, Scence.Info);
        ThreadPoolManager.getInstance().start(sendRunnable);
    }


    @Override
    public Info getInfo() {
        return mInfoBean;
    }

    @Override
    public void sendQuickCommentSuccess(Comment comment) {
        adapter.addNewComment(comment);
        mInfoBean.setCommCnt(mInfoBean.getCommCnt() + 1);
        setMidLeaveText(mInfoBean.getCommCnt());

        quickInputLayout.clearContent();

        bottomLayout.setVisibility(View.VISIBLE);
        quickInputLayout.setVisibility(View.GONE);

    }


    private void refreshInfoAsync() {

        // Without a network no request is made. The screen keeps the intent's data and the message
        // explains why.
        if (!AMDevice.isNetworkConnected(mActivity)) {
            AppUtil.showExceptionMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
            return;
        }
        InfoApi.getInfo(gid, mInfoBean.getInfoID())
                .compose(new ApiScheduler<Info>())
                .subscribe(new DefaultSubscriber<Info>() {
                    @Override
                    public void onNext(Info info) {
                        super.onNext(info);
                        // A null answer is ignored and the old bean kept, unlike getInfoAsync,
                        // which treats null as lost access.
                        if (info != null) {
                            try {
                                mInfoBean = info;
                                reloadInfo(info);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void reloadInfo(Info info) {
        // Reapplies only praise and sign state, favourite, tabs and sign summary. Author, time and
        // body bound in setHeadContentViews stay as first shown.
        if (info == null) return;
        mInfoBean = info;
        setBaseUiValue();
        setHeadDynamicValue();

    }

    private void signInfo() {

        // When offline, the box the click just checked is unchecked again and no request is sent.
        if (!AMDevice.isNetworkConnected(mActivity)) {
            signCheck.setChecked(false);
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }
        // The box is disabled during the request. On error it is re-enabled and unchecked, and the
        // change listener turns it orange. On success it stays disabled, and the bean and label
        // change to signed.
        signCheck.setEnabled(false);
        InfoApi.setInfoSign(gid, mInfoBean.getInfoID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        signCheck.setEnabled(true);
                        signCheck.setChecked(false);
                        AppUtil.showTostMsg(mActivity, "签收失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        AppUtil.showTostMsg(mActivity, "已签收");
                        mInfoBean.setIsSign(true);
                        signCheck.setText("已签收");
                    }
                });
    }

    private void switchPraise() {
        // The click has already toggled the box, so flipping it back undoes the tap when offline.
        if (!AMDevice.isNetworkConnected(this)) {
            zanCheck.setChecked(!zanCheck.isChecked());
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }
        zanCheck.setEnabled(false);
        // The bean is updated before the request: +1 when now checked and -1 when unchecked, so 7
        // becomes 8. changeCnt keeps that delta so a failure can subtract it again and return to
        // 7.
        mInfoBean.setIsPraise(zanCheck.isChecked());
        int mCount = (zanCheck.isChecked() ? 1 : -1);
        mInfoBean.setPraiseCnt(mInfoBean.getPraiseCnt() + mCount);

        final int changeCnt = mCount;

        InfoApi.setInfoPraise(mInfoBean.getInfoID(), zanCheck.isChecked())
                .compose(new ApiScheduler<Praise>())
                .subscribe(new DefaultSubscriber<Praise>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        try {
                            zanCheck.setChecked(!zanCheck.isChecked());
                            mInfoBean.setIsPraise(zanCheck.isChecked());
                            mInfoBean.setPraiseCnt(mInfoBean.getPraiseCnt() - changeCnt);
                            zanCheck.setEnabled(true);
                            setMidZanText(mInfoBean.getPraiseCnt());
                            // The message is chosen after the flip back. A box that is checked
                            // again means the failed action was an unpraise.
                            AppUtil.showTostMsg(zanCheck.getContext(), (zanCheck.isChecked() ? "取消赞操作失败：" : "点赞操作失败：") + ContentsKt.getFriendlyMessage(e));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Praise praise) {
                        super.onNext(praise);
                        try {
                            if (zanCheck != null)
                                zanCheck.setEnabled(true);

                            // The box state at reply time decides whether the returned Praise is
                            // added to or removed from the list. The tab label is only updated
                            // now.
                            if (zanCheck.isChecked()) {
                                adapter.addNewPraise(praise);
                            } else {
                                adapter.removePraise(praise);
                            }

                            setMidZanText(mInfoBean.getPraiseCnt());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

    }

    private void switchFav() {

        if (!AMDevice.isNetworkConnected(this)) {
            favCheck.setChecked(!favCheck.isChecked());
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        favCheck.setEnabled(false);
        mInfoBean.setIsFav(favCheck.isChecked());

        InfoApi.setInfoFavAsync(mInfoBean.getInfoID(), favCheck.isChecked())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        try {
                            favCheck.setChecked(!favCheck.isChecked());
                            mInfoBean.setIsFav(favCheck.isChecked());
                            favCheck.setEnabled(true);
                            AppUtil.showTostMsg(zanCheck.getContext(), (favCheck.isChecked() ? "取消收藏失败：" : "收藏失败：") + ContentsKt.getFriendlyMessage(e));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (favCheck != null)
                            favCheck.setEnabled(true);
                    }
                });

    }

    private void onMidZanClick() {
        // Each mode loads its list only once. Switching back to a loaded mode keeps its data, and
        // praises keep the comment entry visible.
        adapter.setAdapterMode(InfoDetailAdapter.InfoDetailAdapterMode.Zan);
        if (!adapter.isZanInitial()) {
            mRefreshView.setRefreshing(true);
        }

        rectifyBtn.setVisibility(View.GONE);
        leaveText.setVisibility(View.VISIBLE);
    }

    private void onMidCorrectClick() {
        // In correction mode the publisher sees rectifyBtn instead of the comment entry. Other
        // users keep the comment entry.
        adapter.setAdapterMode(InfoDetailAdapter.InfoDetailAdapterMode.Correct);
        if (!adapter.isCorrectInitial()) {
            mRefreshView.setRefreshing(true);
        }

        if (isTeacherScene()) {
            rectifyBtn.setVisibility(View.VISIBLE);
            leaveText.setVisibility(View.GONE);
        } else {
            rectifyBtn.setVisibility(View.GONE);
            leaveText.setVisibility(View.VISIBLE);
        }

    }

    private void onMidLeaveClick() {
        // In comment mode rectifyBtn is hidden and the comment entry shown. A first visit triggers
        // the load.
        adapter.setAdapterMode(InfoDetailAdapter.InfoDetailAdapterMode.Comment);
        if (!adapter.isCommentInitial()) {
            mRefreshView.setRefreshing(true);
        }

        rectifyBtn.setVisibility(View.GONE);
        leaveText.setVisibility(View.VISIBLE);
    }

    private void onMidSignClick() {
        // Sign-required infos open the sign list, other infos the read list, both for this gid and
        // info.
        if (mInfoBean.getSign()) {
            startActivity(InfoSignActivity.newIntent(this, gid, mInfoBean.getInfoID()));
        } else {
            IntentUtil.runInfoReadListActy(this, gid, mInfoBean.getInfoID());
        }
    }

    //region ---- Listener ----
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        try {
            // Pull gestures are delegated to the adapter, which loads data for its current mode.
            adapter.onPullDownToRefresh(refreshView);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            adapter.onPullUpToRefresh(refreshView);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    //endregion ---- Listener ----

    int[] listLoc = new int[]{0, 0};
    /**
     * Reused buffers for getLocationInWindow in dispatchTouchEvent, so taps do not allocate new
     * arrays.
     */
    int[] bottomLoc = new int[]{0, 0};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored before any request code is examined.
        if (resultCode != RESULT_OK) return;

        try {

            switch (requestCode) {
                case 0xec01:
                    long userID = 0;
                    // The first selected contact is used, and the selection is cleared at once. A
                    // friend yields FUID and a member yields UID; any other type leaves userID at
                    // 0. An empty selection throws and is reported by the catch below.
                    IContactBook contact = (IContactBook) SelectManager.getInstance().getBooks().get(0);
                    SelectManager.getInstance().clearAll();

                    if (contact instanceof UserFriend)
                        userID = ((UserFriend) contact).getFUID();
                    else if (contact instanceof Member)
                        userID = ((Member) contact).getUID();

                    // Opens a chat with that user, preloaded with the info content.
                    IntentUtil.startChat(mActivity, ChatScene.createChatScene(userID, ChatScene.ChatSceneIdType.TYPE_UID, mInfoBean.getInfoContent(), true), false);
                    break;
                case 0xfe11:
                case 0xfe12:
                    // These two codes belong to the input layout, which handles them itself.
                    quickInputLayout.onActivityResult(requestCode, resultCode, data);
                    break;
                case REQUEST_CODE_COMMIT_TEACHER:
                    // All homework edit results reload the homework list through the adapter.
                    adapter.onHomeworkPullDownToRefresh(mRefreshView);
                    break;
                case REQUEST_CODE_COMMIT_STUDENT:
                    adapter.onHomeworkPullDownToRefresh(mRefreshView);
                    break;
                case REQUEST_CODE_COMMIT_UNITED:
                    adapter.onHomeworkPullDownToRefresh(mRefreshView);
                    break;
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }

    }
}
