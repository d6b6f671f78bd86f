/*
 * Builds a live-push control panel from a layout and manages its menu bar, text input, emoji panel
 * and scrolling comment list. The ILiveController listener supplies the middle menu buttons and
 * receives clicks on the close and right buttons. initDmManager joins a chat room, and
 * chatRoomListener posts each incoming message to the UI thread, where it either updates the gag
 * state or becomes a DmDisplay row in TmAdapter. sendDmMessage sends text and echoes it locally
 * once sending succeeds. The shared flags isTmEnable, isGag and isTmShow decide whether rows are
 * accepted and shown. initDmManager must run before sendDmMessage, exitDm or
 * onChatRoomStateChanged, which use dmManager and mRoomId.
 */
package ucux.live.activity.livepush.view;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import ucux.entity.push.msg.ChatSTMsg;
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
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.mgr.cache.AppDataCache;

/**
 * 直播推流控制面板
 */
public class LiveController {

    /**
     * 弹幕管理类
     */
    ILiveChatRoomManager dmManager;
    /**
     * Room joined by initDmManager; onChatRoomStateChanged ignores state messages whose ChatRoomID
     * differs from it.
     */
    String mRoomId;
    /**
     * Chat state of the room, where -1 means speaking is forbidden. isGag is kept in step with it
     * wherever this field is written.
     */
    int mChatSt;
    /**
     * The layout is inflated with a null parent, so mRootView has no layout params until the
     * caller attaches it somewhere.
     */
    public LiveController(Activity context, ILiveController listener){
        mActivity = context;
        mListener = listener;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_live_controller, null);

        // Fills the @BindView fields and wires the @OnClick handlers. This must come before the
        // touch listener and initViews, which use the bound views.
        ButterKnife.bind(this, mRootView);
        lvTm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the comment list closes the emoji panel or the keyboard.
                onSpaceClick();
                // Returning false leaves the event unconsumed, so the list can still scroll.
                return false;
            }
        });

        // initViews calls mListener.getMidControllerMenus, so the listener passed to the
        // constructor must not be null.
        initViews();
    }

    private void initViews() {
        vEmoji.setTargetEditText(etInput);
        etInput.setOnEditTapListener(new TapEditText.OnEditTextTapListener() {
            @Override
            public void onEditTextTaped() {
                hideEmojiView();
            }
        });
        List<ImageButton> menuBtns = mListener.getMidControllerMenus();
        // Clears whatever the layout holds in the menu bar, then adds the listener's buttons in
        // list order.
        grpMenuRoot.removeAllViews();
        for (ImageButton btn : menuBtns){
            grpMenuRoot.addView(btn);
        }
        // The input row starts hidden, which matches isMenuInputShow being false.
        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;

        // This is the only TmAdapter instance created, and the setTm* and add methods all go
        // through mTmAdapter.
        mTmAdapter = new TmAdapter(mActivity);
        lvTm.setAdapter(mTmAdapter);

        // Shows the count text of a fresh CourseSectionPlayCnt until setPlayCntText is called with
        // a real value.
        setPlayCntText(new CourseSectionPlayCnt().getLiveCntInfo());
    }

    public void setPlayCntText(String text){
        tvPlayCnt.setText(text);
    }
    /**
     * A chatST of -1 starts the room gagged. If genLiveDmHelper or join throws, isTmEnable stays
     * false and every addTm* call is ignored. A join failure reported later arrives through
     * onChatRoomJoinError, which also clears isTmEnable.
     */
    public void initDmManager(String roomId, int chatST){
        try {
            mRoomId = roomId;
            mChatSt = chatST;
            isGag = chatST == -1;
            dmManager = DelegateManager.instance().genLiveDmHelper(roomId, chatRoomListener);
            dmManager.join();
            isTmEnable = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("弹幕", "初始化失败");
            isTmEnable = false;
        }
    }

    public void onChatRoomStateChanged(ChatSTMsg data){
        // Room IDs are compared ignoring case. The comparison is made on mRoomId, so initDmManager
        // must have set it.
        if(!mRoomId.equalsIgnoreCase(data.ChatRoomID))return;
        mChatSt = data.ChatST;
        // For example, a ChatST of -1 sets isGag to true, and any other value clears it.
        isGag = data.ChatST == -1;
    }

    /**
     * When true, the addTm* methods drop rows, sendDmMessage refuses to send, and onMsgButtonClick
     * only lets the input row close.
     */
    boolean isGag = false;
    public void setForbidChat(boolean isGag){
        this.isGag = isGag;
        // Keeps mChatSt consistent with the flag: true writes -1 and false writes 0.
        mChatSt = isGag ? -1 : 0;
    }

    public void exitDm(){
        dmManager.exit();
    }

    Activity mActivity;
    /**
     * Returns true only when it closed the emoji panel. Otherwise it hides the keyboard and
     * returns false, so the caller can handle the tap itself.
     */
    public boolean onSpaceClick(){
        if(vEmoji.getVisibility() == View.VISIBLE){
            hideEmojiView();
            return true;
        }else{
            hideKeybord(mActivity, etInput);
        }
        return false;
    }

    /**
     * Each callback moves to the UI thread with runOnUiThread before touching views or the
     * adapter, so it works whichever thread calls it.
     */
    private ILiveChatRoomListener chatRoomListener = new ILiveChatRoomListener() {
        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public void onChatRoomJoinError(int errorCode, String errorMsg) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUtil.showToast(mActivity, "弹幕加载失败:" + errorMsg);
                            Log.e("LiveController","弹幕加载失败:" + errorMsg);
                            // From now on, addTmItem and the other addTm* methods ignore incoming
                            // rows.
                            isTmEnable = false;
                        } catch (Exception e) {
                            e.printStackTrace();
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
                            // 103: system notification carrying a chat room state change
                            if(ipm.getBaseContent().getType() == 103){
                                SysNotifyContent notify = (SysNotifyContent)ipm.getBaseContent();
                                String json = notify.getPushMsg().getMsg();
                                // A state notification with an empty payload is skipped.
                                if(StringsKm.isNullOrEmptyJava(json)) return;
                                // The JSON payload is parsed with FastJson, and
                                // onChatRoomStateChanged then drops it unless it names the joined
                                // room.
                                ChatSTMsg data = FastJsonKt.toObject(json, ChatSTMsg.class);
                                onChatRoomStateChanged(data);
                            }else{
                                // Other messages become a row showing the sender name and the
                                // content description, with the name in blue. addTmItem still
                                // drops the row while disabled or gagged.
                                DmDisplay item = new DmDisplay(ipm.getSendName(), ipm.getBaseContent().getDesc(), mActivity.getResources().getColor(R.color.blue));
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
    public void setTmEnabled(boolean isEnable){
        // Nothing happens when the state is unchanged. On a change, the list visibility is
        // reapplied from isTmShow.
        if(isTmEnable == isEnable) return;

        isTmEnable = isEnable;
        if(isTmShow)
            lvTm.setVisibility(View.VISIBLE);
        else
            lvTm.setVisibility(View.GONE);
    }

    /**
     * 设置弹幕显示的数量
     */
    public void setTmItemMaxCount(int maxCount){
        // Values below 1 become 1 inside the adapter.
        mTmAdapter.setTmItemMaxCount(maxCount);
    }

    public void addTmItem(ITmDisplay item){
        // Rows are silently dropped while comments are disabled or the room is gagged.
        if(!isTmEnable) return;
        if(isGag) return;
        mTmAdapter.add(item);
    }

    public void addTmItems(List<ITmDisplay> items){
        if(!isTmEnable) return;
        if(isGag) return;
        mTmAdapter.addAll(items);
    }

    /**
     * Only the newest rows, up to the adapter's maximum, are kept.
     */
    public void replaceTmItems(List<ITmDisplay> items){
        if(!isTmEnable) return;
        if(isGag) return;
        mTmAdapter.changeDataList(items);
    }

    public void hideTmListView(){
        // While disabled this does nothing, so isTmShow keeps its previous value.
        if(!isTmEnable) return;
        lvTm.setVisibility(View.GONE);
        isTmShow = false;
    }

    public void hideTmListViewAndClear(){
        if(!isTmEnable) return;
        hideTmListView();
        // hideTmListView has already checked isTmEnable, so the clear only runs when comments are
        // enabled.
        mTmAdapter.clear();
    }

    public void showTmListView(){
        if(!isTmEnable) return;
        lvTm.setVisibility(View.VISIBLE);
        isTmShow = true;
    }

    public boolean isTmListViewShow(){
        return isTmShow;
    }

    public boolean isTmEnable(){
        return isTmEnable;
    }

    ILiveController mListener;
    public View mRootView;
    /**
     * Inflates the menu button layout, whose root must be an ImageButton for the cast to succeed.
     * The id lets click handlers tell buttons apart. LinearLayout params with a 4 dp left margin
     * suit the LinearLayout menu bar.
     */
    public static ImageButton createControllerMenu(Context context, int id, int iconID){
        ImageButton imgBtn = (ImageButton)LayoutInflater.from(context).inflate(R.layout.view_live_controller_menu, null);
        imgBtn.setImageResource(iconID);
        imgBtn.setId(id);

        int margin = Util_dimenKt.dip(context, 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin,0,0,0);
        imgBtn.setLayoutParams(params);

        return imgBtn;
    }
    /**
     * Menu bar state, toggled by onMenuSwitchClick.
     */
    boolean isMenuShow = true;
    /**
     * Input row state, kept in step by showInputLayout and hideInputLayout.
     */
    boolean isMenuInputShow = false;
    boolean isTmEnable = true;
    /**
     * Whether the comment list should be visible; setTmEnabled reads it.
     */
    boolean isTmShow = true;
    @BindView(R2.id.et_input)
    TapEditText etInput;
    @BindView(R2.id.grp_input_root)
    RelativeLayout grpInputRoot;
    @BindView(R2.id.grp_menu_root)
    LinearLayout grpMenuRoot;

    @BindView(R2.id.btn_menu_switch)
    public ImageButton btnMenuSwitch;
    @BindView(R2.id.btn_close)
    ImageButton btnClose;
    @BindView(R2.id.btn_right_menu)
    public ImageButton btnRightMenu;
    @BindView(R2.id.v_emoji)
    EmojiView vEmoji;
    @BindView(R2.id.iv_emoji_indicator)
    ImageView ivEmojiIndicator;
    @BindView(R2.id.tv_play_cnt)
    TextView tvPlayCnt;

    @BindView(R2.id.lv_tm)
    ListView lvTm;
    TmAdapter mTmAdapter;

    /**
     * While gagged, the button can only close an open input row, and otherwise shows a toast. When
     * not gagged, it toggles the input row.
     */
    public void onMsgButtonClick(){
        if (isGag){
            if(isMenuInputShow){
                hideInputLayout();
            }else{
                AppUtil.showToast(mActivity, "主播禁止观众发言。");
            }
            return;
        }
        if(isMenuInputShow){
            hideInputLayout();
        }else{
            showInputLayout();
        }
    }

    public void showInputLayout(){
        grpInputRoot.setVisibility(View.VISIBLE);
        isMenuInputShow = true;
    }

    public void hideInputLayout(){
        grpInputRoot.setVisibility(View.GONE);
        isMenuInputShow = false;
        // Closing the input row also dismisses the soft keyboard so it does not stay over the
        // panel.
        hideKeybord(mActivity, etInput);
    }

    @OnClick(R2.id.iv_emoji_indicator)
    void onEmojiIndicatorClick(View view){
        try {
            if(vEmoji.getVisibility() == View.VISIBLE){
                hideEmojiView();
            }else{
                showEmojiView();
                hideKeybord(mActivity, etInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    private void hideEmojiView(){
        vEmoji.setVisibility(View.GONE);
        ivEmojiIndicator.setImageResource(R.drawable.ic_chatting_emoji_gray);
    }

    private void showEmojiView(){
        vEmoji.setVisibility(View.VISIBLE);
        ivEmojiIndicator.setImageResource(R.drawable.tint_chat_action_emoji);
    }
    /**
     * The keyboard is hidden through the target view's window token; the flags value 0 requests no
     * special behaviour.
     */
    private void hideKeybord(Context dialogContext, View target){
        InputMethodManager im = (InputMethodManager)dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    @OnClick(R2.id.btn_send)
    void onSendMenuClick(View view){
        try {
            String text = etInput.getText().toString();
            // Empty input is ignored, so nothing is sent.
            if(TextUtils.isEmpty(text)) return;
            sendDmMessage(text);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Requires dmManager from initDmManager. The gag check happens locally before any send. The
     * input box is cleared only on success, so the text stays there after a failure.
     */
    public void sendDmMessage(String text){

        if(isGag){
            AppUtil.showToast(mActivity, "主播禁止观众发言。");
            return;
        }

        dmManager.sendDmMessage(text, new IMessageListener() {
            @Override
            public void onMessageSuccess() {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The local echo is labelled with the cached current user's name
                                // and coloured green, while received rows use blue. It goes
                                // through addTmItem, so it also respects isTmEnable and isGag.
                                DmDisplay item = new DmDisplay(AppDataCache.instance().getUser().getName(), text, mActivity.getResources().getColor(R.color.green));
                                addTmItem(item);
                                etInput.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessageProgress(int progress, String progressStr) {

            }

            @Override
            public void onMessageError(int errCode, final String errMsg) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppUtil.showToast(mActivity, "弹幕发送失败:" + errMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R2.id.btn_close)
    void onCloseClick(View view){
        // Unlike initViews, this click tolerates a null listener.
        if(mListener != null){
            mListener.onCloseButtonClick();
        }
    }

    /**
     * isMenuShow flips immediately, but the menu is hidden only when the root-menu animation ends.
     * clearAnimation stops any animation still running before the new one starts.
     */
    @OnClick(R2.id.btn_menu_switch)
    void onMenuSwitchClick(View view){
        try {
            Animation sAnim, rAnim, priAnim;
            // The current state chooses either the three out animations, which hide the menu, or
            // the three in animations, which show it.
            if(isMenuShow){
                sAnim = getSwitchMenuOutAnimation();
                rAnim = getRootMenuOutAnimation();
                priAnim = getRightMenuOutAnimation();
                isMenuShow = false;
            }else{
                sAnim = getSwitchMenuInAnimation();
                rAnim = getRootMenuInAnimation();
                priAnim = getRightMenuInAnimation();
                isMenuShow = true;
                // A GONE view does not run its animation, so the menu is shown before it starts,
                // once a hide still running has ended (clearing it calls menuOutListener).
                grpMenuRoot.clearAnimation();
                grpMenuRoot.setVisibility(View.VISIBLE);
                btnRightMenu.setVisibility(View.VISIBLE);
            }

            // All three views animate together, while visibility changes only through the root
            // menu's animation listeners.
            btnMenuSwitch.startAnimation(sAnim);
            grpMenuRoot.clearAnimation();
            grpMenuRoot.startAnimation(rAnim);
            btnRightMenu.clearAnimation();
            btnRightMenu.startAnimation(priAnim);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @OnClick(R2.id.btn_right_menu)
    void onScreenOrientationClick(View view){
        // Forwards the clicked view to the listener.
        mListener.onRightButtonClick(view);
    }

    public boolean isMenuShow(){
        return isMenuShow;
    }

    Animation switchMenuIn;
    /**
     * Loaded once and cached. fillAfter holds the final rotation, and the end listener then clears
     * the animation so the button falls back to its unrotated drawable.
     */
    private Animation getSwitchMenuInAnimation(){
        if(switchMenuIn == null) {
            switchMenuIn = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle_reverse);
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
        // Cancelling and resetting lets the cached instance restart from its beginning, even if it
        // is still running.
        switchMenuIn.cancel();
        switchMenuIn.reset();
        return switchMenuIn;
    }

    Animation switchMenuOut;
    /**
     * Has no end listener, so fillAfter keeps the button rotated until the in animation replaces
     * it.
     */
    private Animation getSwitchMenuOutAnimation(){
        if(switchMenuOut == null) {
            switchMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_half_circle);
            switchMenuOut.setFillAfter(true);
        }
        switchMenuOut.cancel();
        switchMenuOut.reset();
        return switchMenuOut;
    }

    Animation rightMenuIn;
    /**
     * The right button animations have no listeners; the root menu's listeners set this button's
     * visibility.
     */
    private Animation getRightMenuInAnimation(){
        if(rightMenuIn == null)
            rightMenuIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in);
        rightMenuIn.cancel();
        rightMenuIn.reset();
        return rightMenuIn;
    }

    Animation rightMenuOut;
    private Animation getRightMenuOutAnimation(){
        if(rightMenuOut == null)
            rightMenuOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_out);
        rightMenuOut.cancel();
        rightMenuOut.reset();
        return rightMenuOut;
    }

    Animation grpMenuRootIn;
    private Animation getRootMenuInAnimation(){
        // The root menu's in animation is the one that carries menuInListener.
        if(grpMenuRootIn == null){
            grpMenuRootIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_right_in);
            grpMenuRootIn.setAnimationListener(menuInListener);
        }

        grpMenuRootIn.cancel();
        grpMenuRootIn.reset();
        return grpMenuRootIn;
    }

    Animation grpMenuRootOut;
    private Animation getRootMenuOutAnimation(){
        if(grpMenuRootOut == null) {
            // The root menu's out animation is the one that carries menuOutListener.
            grpMenuRootOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_out);
            grpMenuRootOut.setAnimationListener(menuOutListener);
        }
        grpMenuRootOut.cancel();
        grpMenuRootOut.reset();
        return grpMenuRootOut;
    }

    private Animation.AnimationListener menuInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Shows both views when the in animation ends.
            grpMenuRoot.setVisibility(View.VISIBLE);
            btnRightMenu.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener menuOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides both the menu bar and the right button once the out animation ends.
            grpMenuRoot.setVisibility(View.GONE);
            btnRightMenu.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Plain holder for one comment row. color is a resolved color int, not a resource id.
     */
    private class DmDisplay implements ITmDisplay{
        String name, content;
        int color;
        public DmDisplay(String name, String content, int color){
            this.name = name;
            this.content = content;
            this.color = color;
        }

        @Override
        public String getTmSenderName() {
            return this.name;
        }

        @Override
        public String getTmContent() {
            return this.content;
        }

        @Override
        public int getNameColor() {
            return this.color;
        }
    }

    /**
     * Row contract used by TmAdapter: getNameColor is applied as the color of the sender-name
     * span.
     */
    public interface ITmDisplay{
        String getTmSenderName();
        String getTmContent();
        int getNameColor();
    }

    /**
     * Keeps at most tmMaxCount rows, 30 by default, and drops the oldest first. The mTmAdapter
     * references inside it are the outer field, which holds this same instance.
     */
    class TmAdapter extends QuickAdapter<ITmDisplay>{

        public TmAdapter(Context context) {
            super(context);
        }

        public TmAdapter(Context context, List<ITmDisplay> datas) {
            super(context, datas);
        }

        private int tmMaxCount = 30;
        public void setTmItemMaxCount(int count){
            tmMaxCount = Math.max(1, count);
        }

        @Override
        public void add(ITmDisplay tm) {
            // For example, with a maximum of 30 and 30 rows present, row 0 is removed and the new
            // row is appended, leaving 30 rows.
            if(mTmAdapter.getCount() >= tmMaxCount){
                mTmAdapter.remove(0);
            }
            super.add(tm);
        }

        @Override
        public void addAll(List<? extends ITmDisplay> datas) {
            // Example with a maximum of 30: given 40 new rows, only the last 30 (indices 10 to 39)
            // replace everything. Given 10 existing rows and 25 new ones, the total of 35 exceeds
            // 30, so the 5 oldest are cut from mDatas before appending.
            int itemCnt = datas.size(), oldCnt = mTmAdapter.getCount(), newCnt = datas.size() + oldCnt;
            if(itemCnt >= tmMaxCount){
                super.replaceAll(datas.subList(itemCnt - tmMaxCount, itemCnt));
            } else{
                if(newCnt > tmMaxCount){
                    mDatas.subList(0, newCnt - tmMaxCount).clear();
                }
                super.addAll(datas);
            }
        }

        public void changeDataList(List<ITmDisplay> items){
            // For example, 50 rows with a maximum of 30 keeps rows 20 to 49; shorter lists are
            // kept whole.
            if(items.size() >= tmMaxCount){
                super.replaceAll(items.subList(items.size() - tmMaxCount, items.size()));
            }else{
                super.replaceAll(items);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets its ViewHolder stored as the view tag, and recycled rows read it back
            // from that tag.
            if(convertView == null){
                holder = new ViewHolder(mContext);
                convertView = holder.mRootView;
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.bindValue((ITmDisplay) getItem(position));

            return convertView;
        }

        class ViewHolder{
            public View mRootView;
            @BindView(R2.id.tv_tm_text) TextView tvText;

            public ViewHolder(Context context){
                // The row layout is inflated with a null parent. The ViewHolder is stored as the
                // tag so getView can reuse it.
                mRootView = LayoutInflater.from(context).inflate(R.layout.holder_tm_list_item, null);
                ButterKnife.bind(this, mRootView);
                mRootView.setTag(this);
                // Text width is capped at two-thirds of the screen width; a 1080-pixel-wide screen
                // gives 1080 / 3 * 2 = 720 pixels.
                tvText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels / 3 * 2);
            }

            public void bindValue(ITmDisplay item){
                String name = item.getTmSenderName();
                // An empty sender name shows ":" before the content, with no colouring.
                if(TextUtils.isEmpty(name)){
                    String text = ":" + item.getTmContent();
                    CharSequence unicodeStr = EmojiUtil.instances().transferEmoji(mContext, text);
                    tvText.setText(unicodeStr);
                }else{
                    // For a name of "abc", the text is "abc : hi", and the color span covers
                    // characters 0 to 3. Text inserted at the end of the span would take on its
                    // color.
                    String text = String.format("%s : %s", item.getTmSenderName(), item.getTmContent());
                    int nameLen = name.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(item.getNameColor()), 0, nameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Emoji conversion runs on the styled builder, so the name color is kept.
                    CharSequence unicodeStr = EmojiUtil.instances().transferEmoji(mContext, style);
                    tvText.setText(unicodeStr);
                }
            }
        }
    }
}
