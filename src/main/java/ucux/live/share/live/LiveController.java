/*
 * Builds and drives the control overlay of a live video screen: an inflated layout with a
 * scrolling message list, a text input with an emoji panel, a slide-out menu row, and close,
 * right-menu and screen-cast buttons. The host listener supplies the menu buttons and receives the
 * button clicks. initDmManager must run after construction to join the chat room. From then on,
 * chatRoomListener either appends incoming messages through addTmItem or applies room state that
 * decides whether viewers may speak. Sending goes through dmManager and echoes the text locally on
 * success, while the flags isTmEnable, isTmShow, isAllowSpeakMsg and isMenuShow gate these paths.
 */
package ucux.live.share.live;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import halo.common.android.Util_dimenKt;

import java.util.List;

import ms.view.QuickAdapter;
import ms.view.TapEditText;

import ucux.entity.content.SysNotifyContent;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IMessageListener;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.activity.livepush.view.ILiveController;
import ucux.mgr.cache.AppDataCache;

public class LiveController {

    /**
     * State shared by the methods below: the menu starts open and the input bar closed, isTmEnable
     * gates most message-list calls and sending, isTmShow records list visibility, and
     * isAllowSpeakMsg together with isSponsor decides whether sending is permitted.
     */
    boolean isMenuShow = true;
    boolean isMenuInputShow = false;
    boolean isTmEnable = true;
    boolean isTmShow = true;
    boolean isAllowSpeakMsg = false;
    boolean isSponsor = false;

    /**
     * Inflated in the constructor with no parent, so the host must add it to its own layout for it
     * to appear.
     */
    public View mRootView;

    @BindView(R2.id.etInput)
    TapEditText etInput;

    @BindView(R2.id.vEmoji)
    EmojiView vEmoji;

    @BindView(R2.id.ivEmojiIndicator)
    ImageView ivEmojiIndicator;

    @BindView(R2.id.lvTm)
    ListView lvTm;

    @BindView(R2.id.grpInputRoot)
    RelativeLayout grpInputRoot;

    @BindView(R2.id.grpMenuRoot)
    LinearLayout grpMenuRoot;

    @BindView(R2.id.btnMenuSwitch)
    public ImageButton btnMenuSwitch;

    @BindView(R2.id.btnRightMenu)
    public ImageButton btnRightMenu;

    @BindView(R2.id.btnClose)
    ImageButton btnClose;

    @BindView(R2.id.btnScreenCast)
    public View btnScreenCast;

    @BindView(R2.id.tvPlayCnt)
    TextView tvPlayCnt;

    Animation rightMenuIn;
    Animation rightMenuOut;

    Animation switchMenuIn;
    Animation switchMenuOut;

    Animation grpMenuRootIn;
    Animation grpMenuRootOut;

    String mRoomId;

    Activity mActivity;

    /**
     * Host callbacks: supplies the menu buttons and receives close, right-menu and screen-cast
     * clicks.
     */
    ILiveController mListener;

    /**
     * Set by initDmManager and null until then.
     */
    ILiveChatRoomManager dmManager;

    TmAdapter mTmAdapter;

    /**
     * Receives chat room callbacks. Each one hands its work to the UI thread with runOnUiThread
     * because it touches views and the adapter, and it prints exceptions instead of propagating
     * them.
     */
    private ILiveChatRoomListener chatRoomListener = new ILiveChatRoomListener() {
        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public void onChatRoomJoinError(int errcode, String msg) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUtil.showToast(
                                    mActivity, "弹幕加载失败:" + msg);
                            Log.e(LiveController.class.getSimpleName(), "弹幕加载失败:" + msg);
                            // After a join error, addTmItem and the other list calls do nothing
                            // until setTmEnabled(true) or a later successful initDmManager sets
                            // the flag again.
                            isTmEnable = false;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChatRoomNewMsg(final IPM ipm) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Content type 103 is handled as a SysNotifyContent whose push message
                            // text is JSON for a ChatStateMsg. Every other type becomes a list row
                            // with the sender name in blue.
                            if (ipm.getBaseContent().getType() == 103) {
                                String stateJson =
                                        ((SysNotifyContent) ipm.getBaseContent())
                                                .getPushMsg()
                                                .getMsg();
                                // An empty state payload is ignored, leaving the speak permission
                                // unchanged.
                                if (StringsKm.isNullOrEmptyJava(stateJson)) {
                                    return;
                                }
                                ChatStateMsg state = FastJsonKt.toObject(stateJson, ChatStateMsg.class);
                                onChatRoomStateChanged(state);
                            } else {
                                DmDisplay item = new DmDisplay(
                                        ipm.getSendName(),
                                        ipm.getBaseContent().getDesc(),
                                        mActivity.getResources().getColor(R.color.blue));
                                // Goes through addTmItem, so the row is dropped while isTmEnable
                                // is false.
                                addTmItem(item);
                                Log.d("LiveController", "接收到弹幕消息:" + ipm.getDisplayText());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Row data for the message list: an optional sender name (see bindValue), the content text and
     * the color used for the name.
     */
    public interface ITmDisplay {
        String getTmSenderName();

        String getTmContent();

        int getNameColor();
    }

    /**
     * List adapter that caps its rows at tmMaxCount, 30 by default, dropping the oldest entries at
     * the front when new ones would exceed the cap.
     */
    class TmAdapter extends QuickAdapter<ITmDisplay> {

        public TmAdapter(Context context) {
            super(context);
        }

        public TmAdapter(Context context, List<ITmDisplay> data) {
            super(context, data);
        }

        private int tmMaxCount = 30;

        /**
         * Values below 1 are raised to 1. Lowering the cap does not trim rows already present, and
         * add removes only one row per call.
         */
        public void setTmItemMaxCount(int max) {
            tmMaxCount = Math.max(1, max);
        }

        @Override
        public void add(ITmDisplay item) {
            // Checks mTmAdapter, which is this same adapter once initViews has run. At the cap one
            // row is removed from the front before appending, so with the default cap the 31st add
            // leaves rows 2 to 31.
            if (mTmAdapter.getCount() >= tmMaxCount) {
                mTmAdapter.remove(0);
            }
            super.add(item);
        }

        @Override
        public void addAll(List<? extends ITmDisplay> items) {
            // Example with cap 30: 40 new items replace everything with items 10 to 39. 10 new
            // items added to 25 existing ones give totalCount 35, so the 5 oldest existing rows
            // are cleared before the 10 are appended, leaving 30.
            int count = items.size();
            int existsCount = mTmAdapter.getCount();
            int totalCount = items.size() + existsCount;
            // keep at most tmMaxCount items, dropping the oldest ones
            if (count >= tmMaxCount) {
                int fromIndex = count - tmMaxCount;
                super.replaceAll(items.subList(fromIndex, count));
            } else {
                if (totalCount > tmMaxCount) {
                    int fromIndex = totalCount - tmMaxCount;
                    // Clears the oldest rows in place from the adapter's backing list before the
                    // new items are appended.
                    mDatas.subList(0, fromIndex).clear();
                }
                super.addAll(items);
            }
        }

        /**
         * Replaces all rows, keeping only the last tmMaxCount items; for example, 45 items with
         * cap 30 keep items 15 to 44.
         */
        public void changeDataList(List<ITmDisplay> items) {
            if (items.size() >= tmMaxCount) {
                int fromIndex = items.size() - tmMaxCount;
                super.replaceAll(items.subList(fromIndex, items.size()));
            } else {
                super.replaceAll(items);
            }
        }

        /**
         * Reuses convertView when one is given: its tag holds the ViewHolder set in the holder's
         * constructor, so only new rows inflate a layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder(mContext);
                view = holder.mRootView;
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.bindValue((ITmDisplay) getItem(position));
            return view;
        }

        class ViewHolder {
            public View mRootView;

            @BindView(R2.id.tv_tm_text)
            TextView tvText;

            public ViewHolder(Context context) {
                // Inflated without a parent. The tag set below is what getView reads back when the
                // row is reused.
                mRootView = LayoutInflater.from(context).inflate(R.layout.holder_tm_list_item, null);
                ButterKnife.bind(this, mRootView);
                mRootView.setTag(this);
                // Caps the row width at two thirds of the screen width. The integer division runs
                // first, so a 1000-pixel screen gives 333 * 2 = 666.
                int maxWidth = context.getResources().getDisplayMetrics().widthPixels / 3 * 2;
                tvText.setMaxWidth(maxWidth);

            }

            public void bindValue(ITmDisplay tm) {

                // With no sender name the row reads ':' followed by the content. Otherwise it
                // reads 'name : content' with only the name colored.
                String senderName = tm.getTmSenderName();
                if (TextUtils.isEmpty(senderName)) {
                    String msg = ":" + tm.getTmContent();
                    tvText.setText(EmojiUtil.instances().transferEmoji(mContext, msg));
                } else {
                    String msg = String.format("%s : %s", tm.getTmSenderName(), tm.getTmContent());
                    // Example: name 'Tom' and content 'hi' give 'Tom : hi', and the span covers
                    // indices 0 to 3, the name alone. EXCLUSIVE_INCLUSIVE means text inserted
                    // right after the name would also take the color.
                    int nameLength = senderName.length();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(tm.getNameColor());
                    ssb.setSpan(fcs, 0, nameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvText.setText(EmojiUtil.instances().transferEmoji(mContext, ssb));
                }
            }
        }

    }

    /**
     * Holder for rows built from chat traffic: received messages get a blue name, and the user's
     * own sent messages are echoed with a green name.
     */
    private class DmDisplay implements ITmDisplay {

        String name;
        String content;
        int color;

        public DmDisplay(String name, String content, int color) {
            this.name = name;
            this.content = content;
            this.color = color;
        }

        @Override
        public String getTmSenderName() {
            return name;
        }

        @Override
        public String getTmContent() {
            return content;
        }

        @Override
        public int getNameColor() {
            return color;
        }
    }

    /**
     * Order matters here. mListener must be set before initViews, which asks it for the menu
     * buttons, and ButterKnife.bind must run before any bound view is used.
     */
    public LiveController(Activity activity, boolean isSponsor, ILiveController listener) {
        this.mActivity = activity;
        this.mListener = listener;
        this.isSponsor = isSponsor;
        mRootView = LayoutInflater.from(activity).inflate(R.layout.view_live_controller, null);
        ButterKnife.bind(this, mRootView);
        // Any touch on the message list closes the emoji panel or the keyboard. Returning false
        // leaves the touch for the list to handle, so it still scrolls.
        lvTm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSpaceClick();
                return false;
            }
        });
        initViews();
    }

    private void initViews() {
        // Emoji picks are written into etInput. Tapping the input hides the emoji panel so that
        // the panel and the keyboard are not open together.
        vEmoji.setTargetEditText(etInput);
        etInput.setOnEditTapListener(new TapEditText.OnEditTextTapListener() {
            @Override
            public void onEditTextTaped() {
                hideEmojiView();
            }
        });
        // Replaces the menu row's contents with the host's buttons in the order given;
        // createControllerMenu builds buttons with LinearLayout params that fit this row.
        List<ImageButton> buttons = mListener.getMidControllerMenus();
        grpMenuRoot.removeAllViews();
        for (ImageButton button : buttons) {
            grpMenuRoot.addView(button);
        }
        // The input bar starts hidden, matching isMenuInputShow.
        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;

        // The only TmAdapter instance; TmAdapter.add relies on this field pointing to it.
        mTmAdapter = new TmAdapter(mActivity);
        lvTm.setAdapter(mTmAdapter);
    }

    public void setPlayCntText(String text) {
        tvPlayCnt.setText(text);
    }

    /**
     * Must run before sendDmMessage or onChatRoomStateChanged, which use dmManager and mRoomId.
     * Any exception while creating or joining disables the list and sending, while join failures
     * reported later arrive in onChatRoomJoinError.
     */
    public void initDmManager(String roomId, boolean isAllowSpeakMsg) {
        try {
            this.mRoomId = roomId;
            this.isAllowSpeakMsg = isAllowSpeakMsg;
            dmManager = DelegateManager.instance()
                    .genLiveDmHelper(roomId, chatRoomListener);
            dmManager.join();
            isTmEnable = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("弹幕", "初始化失败");
            isTmEnable = false;
        }
    }

    public void onChatRoomStateChanged(ChatStateMsg state) {
        // Ignores state for other rooms, comparing ids case-insensitively. If initDmManager never
        // ran, mRoomId is null and this call throws.
        if (!mRoomId.equalsIgnoreCase(state.ChatRoomID)) {
            return;
        }
        isAllowSpeakMsg = state.ChatRoomAllowSpeak;
    }

    public void setAllowSpeakMsg(boolean allowSpeakMsg) {
        this.isAllowSpeakMsg = allowSpeakMsg;
    }

    /**
     * Does nothing if initDmManager never created a manager.
     */
    public void exitDm() {
        if (dmManager != null) {
            dmManager.exit();
        }
    }

    /**
     * Returns true only when the touch was used to close the emoji panel. Otherwise it hides the
     * keyboard and returns false.
     */
    public boolean onSpaceClick() {
        if (vEmoji.getVisibility() == View.VISIBLE) {
            hideEmojiView();
            return true;
        }
        hideKeybord(mActivity, etInput);
        return false;
    }

    /**
     * Returns early when the value is unchanged. Visibility then follows isTmShow, not the new
     * value, so disabling leaves a shown list visible.
     */
    public void setTmEnabled(boolean enabled) {
        if (isTmEnable == enabled) {
            return;
        }
        isTmEnable = enabled;
        if (isTmShow) {
            lvTm.setVisibility(View.VISIBLE);
        } else {
            lvTm.setVisibility(View.GONE);
        }
    }

    public void setTmItemMaxCount(int maxCount) {
        mTmAdapter.setTmItemMaxCount(maxCount);
    }

    /**
     * addTmItem, addTmItems and replaceTmItems all do nothing while isTmEnable is false, so items
     * offered during that time are lost.
     */
    public void addTmItem(ITmDisplay item) {
        if (!isTmEnable) {
            return;
        }
        mTmAdapter.add(item);
    }

    public void addTmItems(List<ITmDisplay> items) {
        if (!isTmEnable) {
            return;
        }
        mTmAdapter.addAll(items);
    }

    public void replaceTmItems(List<ITmDisplay> items) {
        if (!isTmEnable) {
            return;
        }
        mTmAdapter.changeDataList(items);
    }

    /**
     * Ignored while disabled, in which case isTmShow keeps its old value.
     */
    public void hideTmListView() {
        if (!isTmEnable) {
            return;
        }
        lvTm.setVisibility(View.GONE);
        isTmShow = false;
    }

    public void hideTmListViewAndClear() {
        if (!isTmEnable) {
            return;
        }
        hideTmListView();
        // Clears the rows after hiding the list; both steps are skipped while disabled.
        mTmAdapter.clear();
    }

    public void showTmListView() {
        if (!isTmEnable) {
            return;
        }
        lvTm.setVisibility(View.VISIBLE);
        isTmShow = true;
    }

    public boolean isTmListViewShow() {
        return isTmShow;
    }

    public boolean isTmEnable() {
        return isTmEnable;
    }

    /**
     * Builds a menu button for the host's getMidControllerMenus. It is inflated without a parent
     * and given the caller's id and icon, and its LinearLayout params with a 4 dp left margin suit
     * grpMenuRoot.
     */
    public static ImageButton createControllerMenu(Context context, int id, int iconId) {
        ImageButton button = (ImageButton) LayoutInflater.from(context).inflate(R.layout.view_live_controller_menu, null);
        button.setImageResource(iconId);
        button.setId(id);
        int margin = Util_dimenKt.dip(context, 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, 0, 0);
        button.setLayoutParams(params);
        return button;
    }

    public void onMsgButtonClick() {
        // Viewers without speak permission can still close an open input bar but cannot open one;
        // the sponsor always passes this check.
        if (!isAllowSpeakMsg && !isSponsor) {
            if (isMenuInputShow) {
                hideInputLayout();
                return;
            } else {
                AppUtil.showToast(mActivity, "主播禁止观众发言。");
                return;
            }
        }
        if (isMenuInputShow) {
            hideInputLayout();
        } else {
            showInputLayout();
        }
    }

    public void showInputLayout() {
        grpInputRoot.setVisibility(View.VISIBLE);
        isMenuInputShow = true;
    }

    /**
     * Also hides the keyboard, since the input it served is no longer shown.
     */
    public void hideInputLayout() {
        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;
        hideKeybord(mActivity, etInput);
    }

    @OnClick(R2.id.ivEmojiIndicator)
    void onEmojiIndicatorClick(View view) {
        try {
            // Opening the emoji panel hides the keyboard, while closing the panel leaves the
            // keyboard as it was.
            if (vEmoji.getVisibility() == View.VISIBLE) {
                hideEmojiView();
            } else {
                showEmojiView();
                hideKeybord(mActivity, etInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    private void hideEmojiView() {
        vEmoji.setVisibility(View.GONE);
        ivEmojiIndicator.setImageResource(R.drawable.ic_chatting_emoji_gray);
    }

    private void showEmojiView() {
        vEmoji.setVisibility(View.VISIBLE);
        ivEmojiIndicator.setImageResource(R.drawable.tint_chat_action_emoji);
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    private void hideKeybord(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @OnClick(R2.id.btnSendMsg)
    void onSendMenuClick(View view) {
        try {
            String text = etInput.getText().toString();
            // An empty input sends nothing and shows no message.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            sendDmMessage(text);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Public, so it repeats the enable and permission checks rather than relying on the send
     * button. It needs dmManager from initDmManager.
     */
    public void sendDmMessage(final String text) {
        if (!isTmEnable) {
            AppUtil.showToast(mActivity, "弹幕信息不可用。");
            return;
        }
        if (!isAllowSpeakMsg && !isSponsor) {
            AppUtil.showToast(mActivity, "主播禁止观众发言。");
            return;
        }
        dmManager.sendDmMessage(text, new IMessageListener() {
            @Override
            public void onMessageProgress(int i, String s) {

            }

            @Override
            public void onMessageSuccess() {
                // On success the sent text is echoed as a local row with the current user's name
                // in green. The input is cleared only at that point, so a failed send keeps the
                // text.
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                DmDisplay item = new DmDisplay(
                                        AppDataCache.instance().getUser().getName(),
                                        text,
                                        mActivity.getResources().getColor(R.color.green));

                                addTmItem(item);

                                etInput.setText("");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessageError(int i, final String s) {
                // A failed send shows a toast with the error and leaves the input text in place.
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppUtil.showToast(
                                        mActivity, "弹幕发送失败:" + s);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R2.id.btnClose)
    void onCloseClick(View view) {
        if (mListener != null) {
            mListener.onCloseButtonClick();
        }
    }

    @OnClick(R2.id.btnMenuSwitch)
    void onMenuSwitchClick(View view) {
        // Toggles the menu with three animations at once: the switch button rotates while the menu
        // row and the right button slide.
        try {
            Animation switchAnim;
            Animation rootAnim;
            Animation rightMenuAnim;
            if (isMenuShow) {
                switchAnim = getSwitchMenuOutAnimation();
                rootAnim = getRootMenuOutAnimation();
                rightMenuAnim = getRightMenuOutAnimation();
                // isMenuShow flips at once, but the menu is hidden only when the root
                // animation ends, in menuOutListener.
                isMenuShow = false;
            } else {
                switchAnim = getSwitchMenuInAnimation();
                rootAnim = getRootMenuInAnimation();
                rightMenuAnim = getRightMenuInAnimation();
                isMenuShow = true;
                // A GONE view does not run its animation, so the menu is shown before it starts,
                // once a hide still running has ended (clearing it calls menuOutListener).
                grpMenuRoot.clearAnimation();
                grpMenuRoot.setVisibility(View.VISIBLE);
                btnRightMenu.setVisibility(View.VISIBLE);
            }

            // btnMenuSwitch is not cleared first; the getter's cancel and reset make the animation
            // restart from its beginning.
            btnMenuSwitch.startAnimation(switchAnim);

            // Clearing stops any root animation still running, so the new one starts fresh on the
            // view.
            grpMenuRoot.clearAnimation();
            grpMenuRoot.startAnimation(rootAnim);

            btnRightMenu.clearAnimation();
            btnRightMenu.startAnimation(rightMenuAnim);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @OnClick(R2.id.btnRightMenu)
    void onScreenOrientationClick(View view) {
        // Only forwards the click to the host's onRightButtonClick.
        mListener.onRightButtonClick(view);
    }

    @OnClick(R2.id.btnScreenCast)
    void onScreenCastClick(View view) {
        mListener.onScreenCastClick(view);
    }

    public boolean isMenuShow() {
        return isMenuShow;
    }

    /**
     * Each animation getter loads its animation once and caches it in a field. It calls cancel and
     * reset before returning, so the same object restarts from the beginning on every click.
     */
    private Animation getSwitchMenuInAnimation() {
        if (switchMenuIn == null) {
            switchMenuIn = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle_reverse);
            // When the in-rotation ends it is cleared, which drops the transform kept by fillAfter
            // and leaves the button in its untransformed state.
            switchMenuIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnMenuSwitch.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            switchMenuIn.setFillAfter(true);
        }
        switchMenuIn.cancel();
        switchMenuIn.reset();
        return switchMenuIn;
    }

    private Animation getSwitchMenuOutAnimation() {
        if (switchMenuOut == null) {
            switchMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle);
            // fillAfter keeps the rotated pose after the out-rotation ends, until the next click
            // starts the in-rotation.
            switchMenuOut.setFillAfter(true);
        }
        switchMenuOut.cancel();
        switchMenuOut.reset();
        return switchMenuOut;
    }

    private Animation getRightMenuInAnimation() {
        if (rightMenuIn == null) {
            rightMenuIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in);
        }
        rightMenuIn.cancel();
        rightMenuIn.reset();
        return rightMenuIn;
    }

    private Animation getRightMenuOutAnimation() {
        if (rightMenuOut == null) {
            rightMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_out);
        }
        rightMenuOut.cancel();
        rightMenuOut.reset();
        return rightMenuOut;
    }

    /**
     * Attached only to the root in-animation. The views were already made visible before that
     * animation started, so this only confirms the state.
     */
    private Animation.AnimationListener menuInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            grpMenuRoot.setVisibility(View.VISIBLE);
            btnRightMenu.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Attached only to the root out-animation: the menu row and the right button become GONE only
     * after the slide-out finishes, so they stay visible while sliding.
     */
    private Animation.AnimationListener menuOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            grpMenuRoot.setVisibility(View.GONE);
            btnRightMenu.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation getRootMenuInAnimation() {
        if (grpMenuRootIn == null) {
            grpMenuRootIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_in);
            grpMenuRootIn.setAnimationListener(menuInListener);
        }
        grpMenuRootIn.cancel();
        grpMenuRootIn.reset();
        return grpMenuRootIn;
    }

    private Animation getRootMenuOutAnimation() {
        if (grpMenuRootOut == null) {
            grpMenuRootOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_out);
            grpMenuRootOut.setAnimationListener(menuOutListener);
        }
        grpMenuRootOut.cancel();
        grpMenuRootOut.reset();
        return grpMenuRootOut;
    }
}
