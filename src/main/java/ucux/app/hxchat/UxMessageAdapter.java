/*
 * Displays a conversation's chat messages in a ListView. Each row's layout is picked from the
 * message type code and its direction. Each row is then bound with its content, avatar, timestamp
 * and send or receive status. The refresh methods post to a Handler, which reloads mIPM through
 * mChatManager.onConversationInit(2) and calls notifyDataSetChanged. getView creates or reuses a
 * row and sends it through dealWithMessageData to a handler for each type. For outgoing messages
 * whose status is not 1, 2 or 3, those handlers start the send, and the send callbacks call
 * notifyDataSetChanged again. Uploads in status 3 get a Timer in timers that polls progress every
 * 500 ms until the message finishes or its row is reused. The context is cast to Activity, and
 * often to UXchatActivity, so the adapter expects to live in the chat activity.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.TextFormater;

import io.vov.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ms.view.RoundImageView;

import org.xml.sax.XMLReader;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.activitys.BaiduMapActivity;
import ucux.app.activitys.ShowVideoActivity;
import ucux.app.info.UXInfoContentView;
import ucux.app.utils.AppUtil;
import ucux.app.utils.DateUtils;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.chat.UXchatActivity;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.views.widgets.InfoCmtContentView;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.view.UxLinkFixedTextView;
import ucux.core.widget.contentview.SysMsgContentView;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.core.widget.contentview.chart.ChartContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.CardContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.SingleWebPageContent;
import ucux.entity.content.SysMsgContent;
import ucux.entity.content.WebHtmlContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.session.pm.Forward;
import ucux.frame.api.PmApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.chat.IPM;
import ucux.mdl.chat.conversation.ChatConversation;
import ucux.mdl.chat.ui.widget.CardContentView;
import ucux.mdl.chat.ui.widget.SingleWebPageContentView;
import ucux.mdl.chat.ui.widget.multiwebpage.MultiWebPageContentView;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mdl.uxchat.hxchat.HXConversation;
import ucux.mdl.uxchat.ui.presenter.ChatFilePresenter;
import ucux.mgr.cache.AppDataCache;

/**
 * 消息adapter
 *
 */
public class UxMessageAdapter extends BaseAdapter {
    /**
     * Folder argument passed to IPM.handleImageMessage each time an image row is bound, for both
     * received and sent images.
     */
    public static final String IMAGE_DIR = "chat/image/";
    public static final String VOICE_DIR = "chat/audio/";
    public static final String VIDEO_DIR = "chat/video";
    private static final String TAG = "msg";

    /**
     * Handler message codes. refresh() drops a REFRESH_LIST request that is already queued, but
     * the select-last and seek-to codes are always queued behind a fresh REFRESH_LIST.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Messages being shown. It is null until the Handler's first refresh and is replaced as a
     * whole list on each reload, never edited in place. getCount reports 0 and getItem returns
     * null while it is null.
     */
    List<IPM> mIPM = null;

    /**
     * Upload progress pollers keyed by message id. A key that is present stops a rebind from
     * starting a second poller for the same message. Keys are removed only by
     * dropTimerOfReusedRow. A poller that cancels itself on status 1 or 2 leaves its key in place,
     * so a later status-3 bind of that id starts no poller. Hashtable is used because pollers are
     * created on the UI thread and their tasks start on Timer threads.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    /**
     * Row view types returned by getItemViewType. Android requires each value to lie in 0 up to
     * getViewTypeCount() minus 1, so any new constant must stay below 32 or the count must grow
     * with it.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 6;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 7;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
    private static final int MESSAGE_TYPE_SENT_INFO = 16;
    private static final int MESSAGE_TYPE_RECV_INFO = 17;
    private static final int MESSAGE_TYPE_SENT_INFOCMT = 18;
    private static final int MESSAGE_TYPE_RECV_INFOCMT = 19;
    private static final int MESSAGE_TYPE_MULTIWEBPAGE = 20;
    private static final int MESSAGE_TYPE_SINGLEWEBPAGE = 21;
    private static final int MESSAGE_TYPE_WEBHTML = 22;
    private static final int MESSAGE_TYPE_SENT_VCARD = 23;
    private static final int MESSAGE_TYPE_RECV_VCARD = 24;
    private static final int MESSAGE_TYPE_SENT_WEBPAGE = 25;
    private static final int MESSAGE_TYPE_RECV_WEBPAGE = 26;
    private static final int MESSAGE_TYPE_PMNotify = 27;
    private static final int MESSAGE_TYPE_CARD_CONTENT = 28;
    private static final int MESSAGE_TYPE_CHART_CONTENT = 29;
    private static final int MESSAGE_TYPE_SYSMSG_CONTENT = 30;

    /**
     * Type for a missing item or an unknown type code. It is the highest value, 31, which is why
     * getViewTypeCount returns 32.
     */
    private static final int MESSAGE_TYPE_INVALIDATE = 31;

    private Context context;
    /**
     * Checked with instanceof HXConversation in getView to decide where the sender's avatar and
     * nickname come from, and whether avatar click and long-click handlers are attached.
     */
    private ChatConversation mConversation;

    private LayoutInflater inflater;
    /**
     * Passed only to IPM.handleVoiceMessage when a voice row is bound.
     */
    private String username;
    /**
     * Supplied by the caller and set on avatars in HX conversations. The avatar carries the
     * message under R.id.tag_send_member, so this one shared listener can tell which message was
     * pressed.
     */
    private View.OnLongClickListener longClickListener;

    private Activity activity;

    /**
     * Session id sent with PmApi.retryJoinIMGrp when a group message fails in dealWithSendError.
     */
    private long mPmsid;

    /**
     * Chat type codes compared with IPM.getChatType(). Only GROUP_CHAT is tested here: it turns on
     * sender nicknames for received messages and the group rejoin after a send error.
     */
    public static final int GROUP_CHAT = 50;
    public static final int ROOM_CHAT = 51;
    public static final int SINGLE_CHAT = 52;

    /**
     * Keeps the collaborators but loads no messages: mIPM stays null until refresh(),
     * refreshSelectLast() or refreshSeekTo() runs the Handler. Casting the context to Activity
     * throws ClassCastException for any other Context, and runOnUiThread and startActivity later
     * rely on that cast.
     */
    public UxMessageAdapter(Context context, ChatTransmission chatManager, ChatConversation im, String username, long pmSID, View.OnLongClickListener longClickListener) {
        this.mPmsid = pmSID;
        this.mChatManager = chatManager;
        mConversation = im;
        this.username = username;
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        this.longClickListener = longClickListener;
    }

    /**
     * Source of the message list. The Handler calls onConversationInit(2) on it each time it
     * refreshes.
     */
    ChatTransmission mChatManager = null;

    /**
     * When false, tapping the avatar of a received message does nothing. Tapping the avatar of a
     * sent message still opens the user detail screen.
     */
    private boolean PM_ShowVCard = true;
    public void setPM_ShowVCard(boolean show)
    {
        PM_ShowVCard = show;
    }

    @Override
    public int getCount() {
        // Zero before the first refresh, because mIPM starts as null.
        return mIPM != null ? mIPM.size() : 0;
    }

    /**
     * 消息条目中各控件的缓存
     */
    public static class ViewHolder {
        /**
         * The view type this holder was built for. getView compares it with the type at the new
         * position and reuses the row only when they match, so a row built for one layout is never
         * bound as another.
         */
        private int sourceType = -1;
        ImageView iv;
        RoundImageView iv_avatar;
        UxLinkFixedTextView tv;
        ProgressBar pb;
        ImageView status_iv;
        ImageView iv_read_status;// 语音已读区域
        TextView timeLength;// 语音长度
        TextView size;// 文件视频显示的大小
        LinearLayout ll_container;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        TextView tv_usernick;
        MultiWebPageContentView view_multiwebpage_content;
        SingleWebPageContentView view_singlewebpage_content;
        UxLinkFixedTextView view_webhtml_content;
        LinearLayout view_info_content;
        UXInfoContentView view_info_holder;
        TextView tv_system_notify;
        LinearLayout view_thumb_content;
        WebPageContentView view_thumb_holder;
        InfoCmtContentView view_infocmt_content;
        CardContentView cardContentView;
        ChartContentView chartContentView;
        SysMsgContentView sysMsgContentView;
        /**
         * Id of the message last bound to this row. getView sets it before binding, and the
         * pollers compare it against their own message to notice that the row now shows another
         * message.
         */
        String boundMsgId;

        public ViewHolder(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getSourceType() {
            return sourceType;
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Coalesces bursts: if a reload is already queued, this call adds nothing, so many
        // refresh() calls before the Handler runs cause a single reload.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * 刷新页面, 选择最后一个
     */
    public void refreshSelectLast() {
        // The two messages go to the same Handler queue in order, so the reload finishes before
        // the last row is selected. This method does not check for a queued reload, so it can
        // queue a second one.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * 刷新页面, 选择Position
     *
     * @param position
     */
    public void refreshSeekTo(int position) {
        // The reload is queued before the seek, so setSelection(position) runs against the
        // reloaded list. The position travels in arg1.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    @Override
    public IPM getItem(int position) {
        // Returns null past the end of the list or while no list is loaded. A negative position is
        // not checked and reaches List.get.
        return mIPM != null && position < mIPM.size() ? mIPM.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when messages are inserted above a row.
        return position;
    }

    /**
     * Maps IPM.getType() and direct(), where true means received, to a view type. For example,
     * type 2 (image) received gives MESSAGE_TYPE_RECV_IMAGE, 3, and sent gives 2. The
     * notification, single and multi web page, html, chart, card and system message types ignore
     * direction and have one layout each. A null item or an unmatched code gives
     * MESSAGE_TYPE_INVALIDATE.
     */
    @Override
    public int getItemViewType(int position) {
        IPM message = getItem(position);
        if (message == null) {
            return MESSAGE_TYPE_INVALIDATE;
        }
        switch (message.getType()) {
            case 1: // 文本
                return message.direct() ?
                        MESSAGE_TYPE_RECV_TXT
                        : MESSAGE_TYPE_SENT_TXT;
            case 2: // 图片
                return message.direct() ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case 6: // 位置
                return message.direct() ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
            case 3: // 语音
                return message.direct() ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
            case 5: // 视频
                return message.direct() ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
            case 9: // 文件
                return message.direct() ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
            case 101: // 资讯
                return message.direct() ? MESSAGE_TYPE_RECV_INFO : MESSAGE_TYPE_SENT_INFO;
            case 102: // 资讯评论
                return message.direct() ? MESSAGE_TYPE_RECV_INFOCMT : MESSAGE_TYPE_SENT_INFOCMT;
            case 7: // 网页
                return message.direct() ? MESSAGE_TYPE_RECV_WEBPAGE: MESSAGE_TYPE_SENT_WEBPAGE;
            case 103: // 通知
                return MESSAGE_TYPE_PMNotify;
            case 12: // 单图文
                return MESSAGE_TYPE_SINGLEWEBPAGE;
            case 8: // 多图文
                return MESSAGE_TYPE_MULTIWEBPAGE;
            case 14: // html
                return MESSAGE_TYPE_WEBHTML;
            case 11: // 名片
                return message.direct() ? MESSAGE_TYPE_RECV_VCARD : MESSAGE_TYPE_SENT_VCARD;
            case 16: // 图表
                return MESSAGE_TYPE_CHART_CONTENT;
            case 15: // 卡片
                return MESSAGE_TYPE_CARD_CONTENT;
            case 200: // 语音通话
                return message.direct() ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
            case 201: // 视频通话
                return message.direct() ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
            case 17: // 系统消息
                return MESSAGE_TYPE_SYSMSG_CONTENT;
            default:
                break;
        }
        return MESSAGE_TYPE_INVALIDATE;
    }

    @Override
    public int getViewTypeCount() {
        // One slot for each constant from 0 to 31, MESSAGE_TYPE_INVALIDATE included. Android sizes
        // its recycler pool from this value.
        return 32;
    }

    /**
     * Inflates the layout for a message's type and direction, with the same case split as
     * getItemViewType. It inflates with a null parent, so the layout's own root layout params are
     * not applied. An unknown type gets the thumbnail web page layout, while getItemViewType gives
     * it MESSAGE_TYPE_INVALIDATE.
     */
    private View createViewByMessage(IPM message, int position) {
        //保护View,避免因某种情况的解析出现空指针之类的异常导致整个activity 闪退
        try {
            switch (message.getType()) {
                case 1: // 文本
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_text_rcv, null) : inflater
                            .inflate(R.layout.chat_message_item_view_text_send, null);

                case 3: // 语音
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_voice_rcv, null) : inflater
                            .inflate(R.layout.chat_message_item_view_voice_send, null);
                case 2: // 图片
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_image_rcv, null) : inflater
                            .inflate(R.layout.chat_message_item_view_image_send, null);

                case 6: // 位置
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_location_rcv,
                            null) : inflater.inflate(R.layout.chat_message_item_view_location_send, null);

                case 5: // 视频
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_video_rcv, null) : inflater
                            .inflate(R.layout.chat_message_item_view_video_send, null);

                case 9: // 文件
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_file_rcv, null) : inflater
                            .inflate(R.layout.chat_message_item_view_file_send, null);
                case 101: // 资讯
                    return message.direct() ?
                            inflater.inflate(R.layout.chat_message_item_view_infocontent_rcv, null)
                            : inflater.inflate(R.layout.chat_message_item_view_infocontent_send, null);
                case 102: // 资讯评论
                    return message.direct() ?
                            inflater.inflate(R.layout.view_received_infocmt_content, null)
                            : inflater.inflate(R.layout.view_send_infocmt_content, null);
                case 7: // 网页
                    return message.direct() ?
                            inflater.inflate(R.layout.view_received_thumb_content, null)
                            : inflater.inflate(R.layout.view_send_thumb_content, null);
                case 103: // 通知
                    return inflater.inflate(R.layout.chat_message_item_view_notify, null);
                case 12: // 单图文
                    return inflater.inflate(R.layout.chat_message_item_view_single_webpage, null);
                case 8: // 多图文
                    return inflater.inflate(R.layout.chat_message_item_view_multi_webpage, null);
                case 14: // html
                    return inflater.inflate(R.layout.chat_message_item_view_html_text, null);
                case 11: // 名片
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_webpage_rcv, null)
                            : inflater.inflate(R.layout.chat_message_item_view_webpage_send, null);

                case 16: // 图表
                    return inflater.inflate(R.layout.chat_message_item_view_chart_content, null);

                case 15: // 卡片
                    return inflater.inflate(R.layout.chat_message_item_view_card_content, null);
                case 200: // 语音通话
                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_call_voice_rcv, null)
                            : inflater.inflate(R.layout.chat_message_item_view_call_voice_send, null);
                case 201: // 视频通话

                    return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_call_video_rcv, null)
                            : inflater.inflate(R.layout.chat_message_item_view_call_video_send, null);
                case 17: // 系统消息
                    return inflater.inflate(R.layout.chat_message_item_view_sysmsg_content, null);
                default:
                    return message.direct() ? inflater.inflate(R.layout.view_received_thumb_content, null)
                            : inflater.inflate(R.layout.view_send_thumb_content, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return message.direct() ? inflater.inflate(R.layout.chat_message_item_view_text_rcv, null) : inflater
                    .inflate(R.layout.chat_message_item_view_text_send, null);
        }
    }

    /**
     * create viewholder
     *
     * @param position
     * @param view
     */
    private ViewHolder createViewHolder(int position, View view, IPM message) {
        // The holder is tagged with getItemViewType(position), not with the layout actually
        // inflated, because reuse in getView compares view types. Most branches wrap their lookups
        // in try/catch, so a failed cast leaves the remaining fields null instead of aborting the
        // row.
        ViewHolder holder = new ViewHolder(getItemViewType(position));
        switch (message.getType()) {
            case 1: // 文本
                try {
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                    holder.tv = (UxLinkFixedTextView) view.findViewById(R.id.tv_chatcontent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 3: // 语音
                try {
                    holder.iv = (ImageView) view
                            .findViewById(R.id.chat_message_widget_id_voice_image);
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) view
                            .findViewById(R.id.chat_message_widget_id_voice_length);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) view.findViewById(R.id.chat_message_voice_read_indicator);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case 2: // 图片
                // 这里是进度条，显示图片的传输进度
                try {
                    holder.iv = (ImageView) view.findViewById(R.id.chat_message_widget_id_image);
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) view.findViewById(R.id.chat_message_widget_id_status_progress_percent);
                    // This progress bar id comes from the com.ucuxin.ucuxin R class, not
                    // ucux.app.R. The video branch below does the same.
                    holder.pb = (ProgressBar) view.findViewById(com.ucuxin.ucuxin.R.id.progressBar);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 5: // 视频
                try {
                    // The video layout reuses the voice image id for its thumbnail. The size and
                    // duration text views are found only for this type.
                    holder.iv = (ImageView) view.findViewById(R.id.chat_message_widget_id_voice_image);
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) view.findViewById(R.id.chat_message_widget_id_status_progress_percent);
                    holder.pb = (ProgressBar) view.findViewById(com.ucuxin.ucuxin.R.id.progressBar);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.size = (TextView) view.findViewById(R.id.chatting_size_iv);
                    holder.timeLength = (TextView) view.findViewById(R.id.chatting_length_iv);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 6: // 位置
                try {
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.tv = (UxLinkFixedTextView) view.findViewById(R.id.tv_location);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Business cards and web pages share one layout. Each holder builds its own
            // WebPageContentView, and clearing the container first keeps exactly one content view
            // in it.
            case 11: // 名片
            case 7: // 网页
                try {
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                    holder.view_thumb_content = view.findViewById(R.id.view_thumb_content);
                    holder.view_thumb_holder = WebPageContentView.newCommonStyleAndBackgroundInstance(view.getContext());
                    holder.view_thumb_content.removeAllViews();
                    holder.view_thumb_content.addView(holder.view_thumb_holder);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 103: // 通知
                // Notification rows have no try/catch, so a failed cast here propagates to
                // getView's caller.
                holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                holder.tv_system_notify = (TextView) view.findViewById(R.id.chat_message_widget_id_notify);
                break;
            case 12: // 单图文
                holder.view_singlewebpage_content = (SingleWebPageContentView) view.findViewById(R.id.chat_message_widget_id_bubble);
                break;
            case 14: // html
                holder.view_webhtml_content = (UxLinkFixedTextView) view.findViewById(R.id.chat_message_widget_id_bubble);
                break;
            case 9: // 文件
                try {
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
                    holder.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_file_download_state = (TextView) view.findViewById(R.id.chat_message_widget_id_file_download_state);
                    holder.ll_container = (LinearLayout) view.findViewById(R.id.chat_message_widget_id_bubble);
                    holder.tv = (UxLinkFixedTextView) view.findViewById(R.id.chat_message_widget_id_status_progress_percent);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case 101: // 资讯
                try {
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                    holder.view_info_content = (LinearLayout) view.findViewById(R.id.chat_message_widget_id_infocontent);
                    // Each info holder creates its own UXInfoContentView with a top margin of 8
                    // and makes it the container's only child.
                    holder.view_info_holder = UXInfoContentView.newInstanceWithTopMargin(context, 8);
                    holder.view_info_content.removeAllViews();
                    holder.view_info_content.addView(holder.view_info_holder);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 102: // 资讯评论
                try {
                    holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                    holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                    holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                    holder.view_infocmt_content = (InfoCmtContentView) view.findViewById(R.id.view_infocmt_content);
                    holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 8: // 多图文
                holder.view_multiwebpage_content = (MultiWebPageContentView) view.findViewById(R.id.chat_message_widget_id_multi_webpage);
                break;
            case 15: // 卡片
                holder.cardContentView = (CardContentView) view.findViewById(R.id.chat_message_widget_id_bubble);
                break;
            case 16: // 图表
                holder.chartContentView = (ChartContentView) view.findViewById(R.id.chat_message_widget_id_bubble);
                break;
            case 200: // 语音通话
            // Voice and video calls share these fields: the call icon, a text line, a status icon
            // and the avatar. No progress bar is looked up for them.
            case 201: // 视频通话
                holder.iv = (ImageView) view
                        .findViewById(R.id.iv_call_icon);
                holder.tv = (UxLinkFixedTextView) view.findViewById(R.id.tv_chatcontent);
                holder.status_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.iv_avatar = view.findViewById(R.id.iv_userhead);
                break;
            case 17: // 系统消息
                holder.sysMsgContentView = (SysMsgContentView) view.findViewById(R.id.chat_message_widget_id_bubble);
                break;
            default:
                // 不做处理
        }
        // The tag lets getView recover the holder from a recycled convertView.
        view.setTag(holder);
        return holder;
    }

    /**
     * 初始化消息
     *
     * @param position
     * @param convertView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The position comes from the ListView, so it is inside the list and getItem does not
        // return null here.
        final IPM message = getItem(position);// 得到消息实体
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // 根据不同的消息类型,显示不同的消息内容
            view = createViewByMessage(message, position);
            holder = createViewHolder(position, view, message);
        } else {
            // A recycled row is rebuilt from scratch when its view type differs from the new
            // position's type, for example a sent text row (0) offered for a received image (3).
            holder = (ViewHolder) view.getTag();
            if (holder.getSourceType() != getItemViewType(position)) {
                view = createViewByMessage(message, position);
                holder = createViewHolder(position, view, message);
            } else if (holder.iv_avatar != null) {
                // The recycled avatar is reset so the previous message's picture does not show
                // while the new one loads.
                holder.iv_avatar.setImageResource(R.drawable.default_avatar);
            }
        }
        if (!message.direct()) {
            // 我发送的消息
            if (AppDataCache.instance().getUser() != null && holder.iv_avatar != null) {
                // Sent messages always show the signed-in user's picture from AppDataCache. They
                // are skipped while no user is cached.
                ImageLoader.loadProfile(AppDataCache.instance().getUser().getPic(), holder.iv_avatar);
            }
        } else {
            // 收到的消息
            String imgPath = null;
            if (mConversation instanceof HXConversation) {
                // HX messages carry the sender's head and name in a Forward decoded from the
                // message. When decoding gives null, imgPath stays null and the default avatar is
                // used.
                Forward fw = MessageTranslateUtil.TranformForward(message);

                String name = null;
                if (fw != null) {
                    imgPath = fw.getHead();
                    name = fw.getName();
                }
                // The nickname is shown only for group chats with a name that is not blank.
                // Otherwise it is hidden, so a recycled row never keeps another sender's name.
                if ((name != null && !TextUtils.isEmpty(name.trim()) && message.getChatType() == GROUP_CHAT) && holder.tv_usernick != null) {
                    holder.tv_usernick.setVisibility(View.VISIBLE);
                    holder.tv_usernick.setText(name);
                } else if (holder.tv_usernick != null) {
                    holder.tv_usernick.setVisibility(View.GONE);
                }
            } else {
                imgPath = message.getHead();
            }

            if (holder.iv_avatar != null) {
                // With no path, any pending load into this ImageView is cancelled first. Otherwise
                // a late result from the row's previous message could replace the default avatar.
                if (imgPath != null && !TextUtils.isEmpty(imgPath)) {
                    ImageLoader.loadProfile(imgPath, holder.iv_avatar);
                } else {
                    ImageLoader.cancel(holder.iv_avatar);
                    holder.iv_avatar.setBackgroundResource(R.drawable.default_avatar);
                }
            }
        }

        // Set before binding so that a poller started during this bind matches its own row.
        // Pollers from the row's earlier message see a different id and stop.
        holder.boundMsgId = message.getMsgId();
        dealWithMessageData(message, holder, position, view);
        // 重发消息布局的点击
        if (!message.direct()) {
            // The retry icon stores the row's position in the static UXchatActivity.resendPos,
            // then asks the activity to resend. Reading resendPos is left to the activity.
            View vstatus = view.findViewById(R.id.msg_status);
            if (vstatus!=null) {
                vstatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UXchatActivity.resendPos = position;
                        ((UXchatActivity) context).resendMessage();
                    }
                });
            }
        }
        // Any exception while wiring the avatar or the timestamp is only logged, and the already
        // bound row is still returned.
        try {
            if (mConversation instanceof HXConversation) {
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!PM_ShowVCard && message.direct())
                            return;
                        Forward fw = MessageTranslateUtil.TranformForward(message);
                        // Opens the contact detail only when the Forward data holds a positive
                        // user id, so messages without sender data do nothing when tapped.
                        if (fw != null && fw.getUID() > 0) {
                            long otherID = fw.getUID();
                            ContactDetailMgr.runUserDetailActy(context, otherID);
                        }
                    }
                });
                holder.iv_avatar.setTag(R.id.tag_send_member, message);
                holder.iv_avatar.setOnLongClickListener(longClickListener);
            }

            // The first row always shows its time. A later row hides it when
            // DateUtils.isCloseEnough says it is near the previous message. For example, a message
            // close to the one at position 4 shows no time at position 5.
            TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
            if (position == 0) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 上一条消息
                IPM prevMessage = getItem(position - 1);
                if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                    // 通知内容不显示时间
                    if (message.getBaseContent() != null && message.getBaseContent().getType() == 103) {
                        timestamp.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * 根据消息内容和消息类型填充消息内容布局
     *
     * @param position
     * @param holder
     */
    private void dealWithMessageData(final IPM message, final ViewHolder holder, final int position, View vLayout) {
        try {
            switch (message.getType()) {
                case 1:// 文本消息
                    handleTextMessage(message, holder, position);
                    break;
                case 3:// 语音消息
                    handleVoiceMessage(message, holder, position, vLayout);
                    break;
                case 2: // 图片消息
                    // Image content that has a remote LUrl but no local path is shown from its
                    // server thumbnail by handleImageContentMessage. Every other image, including
                    // one with no content, goes through handleImageMessage, which resolves files
                    // through the message.
                    if (message.getBaseContent() != null) {
                        ImageContent ic = (ImageContent) message.getBaseContent();
                        if (ic != null && ic.getLUrl() != null && ic.getLocalPath() == null) {
                            this.handleImageContentMessage(message, holder, position, message.getBaseContent(), ic);
                        } else
                            handleImageMessage(message, holder, position, vLayout);
                    } else
                        handleImageMessage(message, holder, position, vLayout);

                    // 点击图片显示大图查看图片
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (message.getInitType() == IPM.CHAT.HXCHAT) {
                                    CommonUtils.ImageOnclick(mIPM, message, activity);
                                } else {
                                    CommonUtils.ImageOnclick_xg(mIPM, message, activity);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    break;
                case 5: // 视频消息
                    handleVideoMessage(message, holder, position, vLayout);
                    break;
                case 101: // 资讯
                    // Only the container is checked because createViewHolder assigns
                    // view_info_holder in the same try block, just before adding it to the
                    // container.
                    if (message.getBaseContent() != null && holder.view_info_content != null) {
                        holder.view_info_holder.bindData((InfoContent) message.getBaseContent());
                        holder.view_info_content.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }
                        });
                    }
                    // Runs even when there is no content, so an unsent info message still gets its
                    // status or send call.
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 102: // 资讯评论
                    if (message.getBaseContent() != null && holder.view_infocmt_content != null) {
                        holder.view_infocmt_content.setContent((InfoCmtContent) message.getBaseContent());
                        holder.view_infocmt_content.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }
                        });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 6: // 位置消息
                    handleLocationMessage(message, holder, position, vLayout);
                    break;
                case 9: // 文件消息
                    handleFileMessage(message, holder, position, vLayout);
                    break;
                case 12: // 单图文
                    if (message.getBaseContent() != null) {
                        // The message time is passed along with the content. Tapping converts the
                        // content to a WebPageContent and opens it in the app's browser.
                        holder.view_singlewebpage_content.setContent(message.getBaseContent(), message.getMsgTime());
                        holder.view_singlewebpage_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PBIntentUtl.runInnerBrowser(context, ((SingleWebPageContent) message.getBaseContent()).toWebPageContent());
                            }
                        });
                        holder.view_singlewebpage_content.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                return true;
                            }
                        });
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 8: // 多图文
                    if (message.getBaseContent() != null) {
                        if (holder.view_multiwebpage_content != null) {
                            holder.view_multiwebpage_content.setContent((MultiWebPageContent) message.getBaseContent());
                            // The long-press listener only returns true, so a long press on a
                            // multi web page item is consumed and no popup menu appears, unlike
                            // the other types.
                            holder.view_multiwebpage_content.setOnMultiWebPageContentLongClickListener(new MultiWebPageContentView.OnMultiWebPageContentLongClickListener() {
                                @Override
                                public boolean onWebPageContentLongClick(View view, WebPageContent content) {
                                    return true;
                                }
                            });
                        }
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 14: // html
                    if (message.getBaseContent() != null) {
                        if (holder.view_webhtml_content != null) {
                            holder.view_webhtml_content.setText(
                                    Html.fromHtml(((WebHtmlContent) message.getBaseContent()).getHtml(), null, new Html.TagHandler() {
                                        @Override
                                        public void handleTag(boolean b, String s, Editable editable, XMLReader xmlReader) {
                                        }
                                    })
                            );
                            holder.view_webhtml_content.setClickable(true);
                            holder.view_webhtml_content.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 11: // 名片
                case 7: // 网页
                    // Business cards and web pages bind the same thumbnail view. Long pressing
                    // opens the message popup menu.
                    if (message.getBaseContent() != null) {
                        if (holder.view_thumb_holder != null) {
                            holder.view_thumb_holder.bindValue(message.getBaseContent());
                            holder.view_thumb_holder.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                                    return true;
                                }
                            });
                        }
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 103: // 通知
                    if (holder.tv_system_notify != null) {
                        // The notification line is hidden when the content is null or its
                        // description is blank. This also clears text left by a recycled row.
                        if (message.getBaseContent() != null
                                && message.getBaseContent().getDesc() != null
                                && !TextUtils.isEmpty(message.getBaseContent().getDesc().trim())) {
                            holder.tv_system_notify.setVisibility(View.VISIBLE);
                            holder.tv_system_notify.setText(message.getBaseContent().getDesc());
                        } else {
                            holder.tv_system_notify.setVisibility(View.GONE);
                        }
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 16: // 图表
                    // The instanceof checks guard against a type code whose content object is of
                    // another class. Binding is skipped in that case, and only the status is
                    // applied.
                    if (message.getBaseContent() != null && message.getBaseContent() instanceof ChartContent) {
                        holder.chartContentView.bindValue((ChartContent) message.getBaseContent());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 15: // 卡片
                    if (message.getBaseContent() != null && message.getBaseContent() instanceof CardContent) {
                        holder.cardContentView.bindValue((CardContent) message.getBaseContent());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 17: // 系统消息
                    if (message.getBaseContent() != null && message.getBaseContent() instanceof SysMsgContent) {
                        holder.sysMsgContentView.bindValue((SysMsgContent) message.getBaseContent());
                    }
                    handleBaseContentMessage(message, message.getBaseContent(), holder, position);
                    break;
                case 200: // 语音通话
                case 201: // 视频通话
                    // Call rows only set their text from the message and have no send status
                    // handling.
                    handleCallMessage(message, holder, position);
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return;
    }

    /**
     * Applies the sent status to the progress bar and retry icon: 1 hides both, 2 shows the retry
     * icon, and 3 shows the progress bar. Any other status starts sending the message through
     * sendMsgInBackground. Received messages are left unchanged. Rows that lack either view skip
     * the visibility change.
     */
    private void handleBaseContentMessage(IPM message, BaseContent content, ViewHolder holder, int position) {
        try {
            // 发送方向的消息
            if (!message.direct()) {
                // 设置发送状态
                switch (message.status()) {
                    case 1: // 发送成功
                        if (holder.pb != null && holder.status_iv != null) {
                            holder.pb.setVisibility(View.GONE);
                            holder.status_iv.setVisibility(View.GONE);
                        }
                        break;
                    case 2: // 发送失败
                        if (holder.pb != null && holder.status_iv != null) {
                            holder.pb.setVisibility(View.GONE);
                            holder.status_iv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3: // 发送中
                        if (holder.pb != null && holder.status_iv != null) {
                            holder.pb.setVisibility(View.VISIBLE);
                            holder.status_iv.setVisibility(View.GONE);
                        }
                        break;
                    default: // 发送消息
                        sendMsgInBackground(message, holder);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 文本消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleTextMessage(final IPM message, final ViewHolder holder, final int position) {
        try {
            // The message writes its own text into the row. The long press then opens the popup
            // menu with offset -1.
            message.handleTextMessage(holder.tv);
            holder.tv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    return true;
                }
            });

            // 发送方向的消息
            if (!message.direct()) {
                // 设置发送状态
                switch (message.status()) {
                    case 1: // 发送成功
                        holder.pb.setVisibility(View.GONE);
                        if (holder.status_iv != null) {
                            holder.status_iv.setVisibility(View.GONE);
                        }
                        break;
                    case 2: // 发送失败
                        holder.pb.setVisibility(View.GONE);
                        if (holder.status_iv != null) {
                            holder.status_iv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3: // 发送中
                        holder.pb.setVisibility(View.VISIBLE);
                        if (holder.status_iv != null) {
                            holder.status_iv.setVisibility(View.GONE);
                        }
                        break;
                    default: // 发送消息
                        sendMsgInBackground(message, holder);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The position is not used here. Call rows only get their text.
     */
    private void handleCallMessage(final IPM message, final ViewHolder holder, final int position) {
        message.handleCallMessage(holder.tv);
    }

    private void handleImageContentMessage(final IPM message, final ViewHolder holder, final int position, BaseContent message_content, ImageContent ic) {
        // Applies the status first, then shows the placeholder until ImageLoader fills the
        // thumbnail. A null ImageContent passes a null url to ImageLoader.
        handleBaseContentMessage(message, message_content, holder, position);
        holder.iv.setImageResource(R.drawable.chat_default_image);
        ImageLoader.loadProfile(ic != null ? ic.getThumbImg() : null, holder.iv);

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                return true;
            }
        });
    }

    /**
     * 图片消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleImageMessage(final IPM message, final ViewHolder holder, final int position, View vLayout) {
        // Received images: status 3 means downloading and shows the placeholder with progress. Any
        // other status hides the progress views and lets the message resolve its local file,
        // remote url and thumbnail before CommonUtils draws them. The method then returns, so
        // received images never reach the sent status handling.
        try {
            // Stores the position on the progress bar. This adapter writes the tag but never reads
            // it.
            holder.pb.setTag(position);
            holder.iv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    return true;
                }
            });

            // 接收方向的消息
            if (message.direct()) {
                if (message.status() == 3) { //正在下载图片
                    holder.iv.setImageResource(R.drawable.chat_default_image);
                    showDownloadImageProgress(message, holder);
                } else {
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.iv.setImageResource(R.drawable.chat_default_image);
                    message.handleImageMessage(IMAGE_DIR, new IPM.IHandleMessageListener() {
                        @Override
                        public void onSuccess(String filePathName, String url, String thumbPath) {
                            CommonUtils.showImageView((UXchatActivity) context, filePathName, holder.iv, url, thumbPath, message);
                        }
                    });
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent images load their picture the same way, then the status below decides the progress
        // views.
        message.handleImageMessage(IMAGE_DIR, new IPM.IHandleMessageListener() {
            @Override
            public void onSuccess(String filePathName, String url, String thumbPath) {
                CommonUtils.showImageView((UXchatActivity) context, filePathName, holder.iv, url, thumbPath, message);
            }
        });
        try {
            // 发送方向的消息
            switch (message.status()) {
                // Status 1 hides the progress views, status 2 shows the retry icon, and status 3
                // starts a poller. Any other status starts the upload with sendPictureMessage.
                case 1: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.GONE);
                    break;
                case 2: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.VISIBLE);
                    break;
                case 3: // 发送中
                    holder.status_iv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.VISIBLE);
                    // Percent text is shown only for HX messages. For other messages only the
                    // progress bar shows during upload.
                    if (message.getInitType() == IPM.CHAT.HXCHAT)
                        holder.tv.setVisibility(View.VISIBLE);

                    // A poller already runs for this message id, or has already finished for it,
                    // so no new Timer is created.
                    if (timers.containsKey(message.getMsgId()))
                        return;
                    // set a timer
                    final Timer timer = new Timer();
                    // The key is stored before scheduling, so a rebind on the same UI pass finds
                    // it and does not start a second Timer.
                    timers.put(message.getMsgId(), timer);
                    // Timer runs on its own background thread, starting at once and repeating
                    // every 500 ms, so every view update goes through runOnUiThread. The timer
                    // cancels itself when the status becomes 1 or 2, or when its row shows another
                    // message. Otherwise, while the status stays 3, it keeps polling.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dropTimerOfReusedRow(message, holder, timer))
                                        return;
                                    // Each tick rewrites the progress views and reads
                                    // message.progress() and status(). On status 1 or 2 the final
                                    // state is applied and the Timer stops.
                                    holder.pb.setVisibility(View.VISIBLE);
                                    if (message.getInitType() == IPM.CHAT.HXCHAT) {
                                        holder.tv.setVisibility(View.VISIBLE);
                                        holder.tv.setText(message.progress() + "%");
                                    }
                                    if (message.status() == 1) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (message.status() == 2) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        holder.status_iv.setVisibility(View.VISIBLE);
                                        // The failure toast joins two string resources and appears
                                        // once, because the Timer is cancelled right after.
                                        AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                                + activity.getString(R.string.connect_failuer_toast));
                                        timer.cancel();
                                    }

                                }
                            });
                        }
                    }, 0, 500);

                    break;
                default: // 发送消息
                    sendPictureMessage(message, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 视频消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleVideoMessage(final IPM message, final ViewHolder holder, final int position, View vLayout) {
        // The message reports the thumbnail path, remote url, local path, file size and duration
        // through this callback. Size and duration are filled only when it is called.
        try {
            message.handleVideoMessage(new IPM.IhandleVideoMessageLner() {
                @Override
                public void onSuccess(String thumbPath, String url, String localPath, long fileSize, int videoLength) {
                    if (thumbPath != null) {
                        showVideoThumbView(thumbPath, holder.iv, url, message);
                    }

                    // A duration of 0 or less clears the text, so a recycled row does not show
                    // another video's length.
                    if (videoLength > 0) {
                        // 显示视频播放时长
                        String time = DateUtils.toTimeBySecond(videoLength);
                        holder.timeLength.setText(time);
                    } else {
                        holder.timeLength.setText("");
                    }

                    // Received videos show the size reported by the message, and only when it is
                    // positive. Sent videos show the size of the local file when it exists,
                    // measured with File.length.
                    if (message.direct()) {
                        // 显示视频文件大小
                        if (fileSize > 0) {
                            String size = TextFormater.getDataSize(fileSize);

                            holder.size.setText(size);
                        }
                    } else if (localPath != null && new File(localPath).exists()) {
                        // 显示视频文件的大小
                        String size = TextFormater.getDataSize(new File(localPath).length());
                        holder.size.setText(size);
                    }

                    // A received video in status 3 shows the placeholder and the download
                    // progress. Otherwise the thumbnail is bound again from thumbPath.
                    if (message.direct()) {
                        // 收到的消息
                        // 显示视频的缩略图
                        if (message.status() == 3) {
                            holder.iv.setImageResource(R.drawable.chat_default_image);
                            showDownloadImageProgress(message, holder);
                        } else {
                            holder.iv.setImageResource(R.drawable.chat_default_image);
                            if (thumbPath != null) {
                                showVideoThumbView(thumbPath, holder.iv, url, message);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                return true;
            }
        });
        // This status switch has no direction check, so received videos also go through it. For
        // them, a status other than 1, 2 or 3 reaches sendPictureMessage.
        try {
            if (holder.pb != null)
                holder.pb.setTag(position);

            // 发送状态
            switch (message.status()) {
                case 1: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    if (holder.status_iv != null) {
                        holder.status_iv.setVisibility(View.GONE);
                    }
                    if (holder.tv != null)
                        holder.tv.setVisibility(View.GONE);
                    break;
                case 2: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    if (holder.status_iv != null) {
                        holder.status_iv.setVisibility(View.VISIBLE);
                    }
                    break;
                // Same poller as for images, but every use of tv is null-checked and the percent
                // text is shown for every chat type.
                case 3: // 发送中

                    if (timers.containsKey(message.getMsgId()))
                        return;
                    // set a timer
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dropTimerOfReusedRow(message, holder, timer))
                                        return;
                                    holder.pb.setVisibility(View.VISIBLE);
                                    if (holder.tv != null) {
                                        holder.tv.setVisibility(View.VISIBLE);
                                    }
                                    if (holder.tv != null)
                                        holder.tv.setText(message.progress() + "%");
                                    if (message.status() == 1) {
                                        holder.pb.setVisibility(View.GONE);
                                        if (holder.tv != null) {
                                            holder.tv.setVisibility(View.GONE);
                                        }
                                        timer.cancel();
                                    } else if (message.status() == 2) {
                                        holder.pb.setVisibility(View.GONE);
                                        if (holder.tv != null) {
                                            holder.tv.setVisibility(View.GONE);
                                        }
                                        if (holder.status_iv != null) {
                                            holder.status_iv.setVisibility(View.VISIBLE);
                                        }
                                        AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                                + activity.getString(R.string.connect_failuer_toast));
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 500);
                    break;
                default: // 发送消息
                    // Video uploads reuse the image sender, which shows percent text only for HX
                    // messages.
                    sendPictureMessage(message, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 语音消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleVoiceMessage(final IPM message, final ViewHolder holder, final int position, View vLayout) {
        // The message binds its length text, icon and read indicator. It also gets the activity,
        // this adapter and username.
        message.handleVoiceMessage(holder.tv, holder.iv, holder.iv_read_status, activity, UxMessageAdapter.this, username);
        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((UXchatActivity) context).showPopupWindow(message, position, -1);
                return true;
            }
        });

        try {
            // Only the row whose message id equals the activity's playMsgId, while
            // VoicePlayClickListener reports playback, gets the animated icon and starts it. Every
            // other row gets the static icon, so a recycled row never keeps animating.
            if (((UXchatActivity) activity).playMsgId != null
                    && ((UXchatActivity) activity).playMsgId.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
                if (message.direct()) {
                    holder.iv.setImageResource(R.drawable.chat_message_voice_img_rcv_anim);
                } else {
                    holder.iv.setImageResource(R.drawable.chat_message_voice_img_send_anim);
                }
                AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
                voiceAnimation.start();
            } else {
                // reset background
                if (message.direct()) {
                    holder.iv.setImageResource(R.drawable.chat_message_voice_img_rcv_3);
                } else {
                    holder.iv.setImageResource(R.drawable.chat_message_voice_img_send_blue);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Received voice: the read dot uses INVISIBLE rather than GONE, so the bubble layout does
        // not shift when it is hidden.
        if (message.direct()) {
            // 接收的消息
            // 听没听过该语音
            if (message.isListened()) {
                // 已听
                holder.iv_read_status.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            }
            EMLog.d(TAG, "it is receive msg");
            // Status 3 means the audio is still being received. The message reports completion
            // through the callbacks, which move back to the UI thread. Success hides the progress
            // bar and rebinds the list. An error hides it and runs dealWithSendError.
            if (message.status() == 3) { //正在接收
                holder.pb.setVisibility(View.VISIBLE);
                EMLog.d(TAG, "!!!! ic_back receive");
                message.FileMessageBody(new IPM.ISendMessageListener() {
                    @Override
                    public void onprogress(int i, String s) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                holder.pb.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                holder.pb.setVisibility(View.INVISIBLE);
                                dealWithSendError(message);
                            }
                        });
                    }
                });
            } else {
                holder.pb.setVisibility(View.INVISIBLE);
            }

            return;
        }

        // 更新界面
        try {
            // Sent voice: status 1 hides both views, 2 shows the retry icon, and 3 shows the
            // progress bar. Any other status starts the send.
            switch (message.status()) {
                case 1: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.GONE);
                    break;
                case 2: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.VISIBLE);
                    break;
                case 3: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.status_iv.setVisibility(View.GONE);
                    break;
                default: // 发送消息
                    sendMsgInBackground(message, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 文件消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleFileMessage(final IPM message, final ViewHolder holder, int position, View vLayout) {
        // The message fills the file name, size and container and returns the local file path. An
        // empty path counts as not downloaded below.
        String filePath = message.handleFileMessage(holder.tv_file_size, holder.tv_file_name, holder.ll_container);
        String downloadedText = context.getResources().getString(R.string.Have_downloaded);
        String notDownloadedText = context.getResources().getString(R.string.Did_not_download);
        // A layout without the bubble container ends here, after the name and size have been set,
        // without status or long-click handling.
        if (holder.ll_container == null) {
            return;
        }
        try {
            holder.ll_container.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    return true;
                }
            });

            // 接收消息
            if (message.direct()) {
                EMLog.d(TAG, "it is receive msg");
                // Received files show one of three states, checked in this order: a download still
                // running in ChatFilePresenter, a local file that exists, or not downloaded. The
                // downloading text is a fixed string, not a resource.
                if (!TextUtils.isEmpty(filePath) && ChatFilePresenter.isFileDownloading(filePath)) {
                    holder.tv_file_download_state.setText("下载中");
                } else {
                    // 如果本地已存在该文件
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        holder.tv_file_download_state.setText(downloadedText);
                    } else {
                        holder.tv_file_download_state.setText(notDownloadedText);
                    }
                }
                return;
            }
            // 更新界面
            switch (message.status()) {
                case 1: //文件上传成功
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.status_iv.setVisibility(View.INVISIBLE);

                    break;
                case 2: //文件上载失败
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.status_iv.setVisibility(View.VISIBLE);
                    break;
                case 3: //文件上传进度
                    // Poller for file uploads, with the same id key and reuse check as the image
                    // poller. Its views are made INVISIBLE instead of GONE.
                    if (timers.containsKey(message.getMsgId()))
                        return;
                    // set a timer
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dropTimerOfReusedRow(message, holder, timer))
                                        return;
                                    holder.pb.setVisibility(View.VISIBLE);
                                    holder.tv.setVisibility(View.VISIBLE);
                                    holder.tv.setText(message.progress() + "%");
                                    if (message.status() == 1) {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        holder.tv.setVisibility(View.INVISIBLE);
                                        timer.cancel();
                                    } else if (message.status() == 2) {
                                        holder.pb.setVisibility(View.INVISIBLE);
                                        holder.tv.setVisibility(View.INVISIBLE);
                                        holder.status_iv.setVisibility(View.VISIBLE);
                                        AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                                + activity.getString(R.string.connect_failuer_toast));
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 500);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 位置消息
     */
    private void handleLocationMessage(final IPM message, final ViewHolder holder, final int position, View vLayout) {
        try {
            // The address view is looked up on the row itself, so it works even when the holder
            // was built for another layout's fields.
            final TextView tv_location = (TextView) vLayout.findViewById(R.id.tv_location);
            message.handleLocationMessage(new IPM.IHandleClickListener() {
                @Override
                public void onSuccess(final String address, final double latitude, final double longitude, final double mapLat, final double mapLng) {
                    // The callback receives both raw and map coordinates. Only the map pair and
                    // the address are passed to BaiduMapActivity when the address is tapped.
                    tv_location.setText(address);
                    tv_location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 地图信息 ： 地址、经度、纬度
                            Intent intent = BaiduMapActivity.newIntent(context, mapLat, mapLng, address);
                            context.startActivity(intent);

                        }
                    });

                }
            });
            tv_location.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ((UXchatActivity) context).showPopupWindow(message, position, -1);
                    // Returns false, so the long press is not consumed, unlike every other
                    // long-click handler in this adapter.
                    return false;
                }
            });

            // 如果是接收的消息
            if (message.direct()) {
                return;
            }

            // 需要发送的消息
            switch (message.status()) {
                case 1: // 发送成功
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.GONE);
                    break;
                case 2: // 发送失败
                    holder.pb.setVisibility(View.GONE);
                    holder.status_iv.setVisibility(View.VISIBLE);
                    break;
                case 3: // 发送中
                    holder.pb.setVisibility(View.VISIBLE);
                    // Status 3 shows the progress bar but leaves the retry icon as it is.
                    break;
                default: // 发送消息
                    sendMsgInBackground(message, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param message
     * @param holder
     */
    public void sendMsgInBackground(IPM message, final ViewHolder holder) {
        // Shows the progress bar, hides the retry icon and asks the message to send itself.
        // Progress, success and error callbacks all end in updateSendedView, which rebinds the
        // list on the UI thread. An error also starts the re-registration in dealWithSendError.
        // Exceptions thrown while starting the send are only logged.
        try {
            if (holder.status_iv != null) {
                holder.status_iv.setVisibility(View.GONE);
            }
            if (holder.pb != null) {
                holder.pb.setVisibility(View.VISIBLE);
            }
            message.sendMsgInBackground(new IPM.ISendMessageListener() {

                @Override
                public void onprogress(int progress, String status) {
                    updateSendedView(message, holder);
                }

                @Override
                public void onSuccess(String username) {
                    updateSendedView(message, holder);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    Log.e("SendMsgT", errorMsg.toString());
                    dealWithSendError(message);
                    updateSendedView(message, holder);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the row now shows another message, cancels and forgets this message's upload timer, so
     * binding the message again starts a new one. Returns true when the timer was dropped.
     */
    private boolean dropTimerOfReusedRow(IPM message, ViewHolder holder, Timer timer) {
        // Example: a poller for message A whose row has been rebound to message B sees the id A
        // differ from B. It cancels itself and removes A's key, so binding A later starts a new
        // poller.
        if (message.getMsgId().equals(holder.boundMsgId))
            return false;
        timer.cancel();
        timers.remove(message.getMsgId());
        return true;
    }

    /**
     * 显示图片下载进度
     *
     * @param message
     * @param holder
     */
    private void showDownloadImageProgress(final IPM message, final ViewHolder holder) {
        // Shows the progress views at once. Percent text is updated only for images in HX chats,
        // and success hides the views for images and rebinds the whole list. An error only runs
        // dealWithSendError and leaves the progress views as they are.
        EMLog.d(TAG, "!!! show download image progress");
        if (holder.pb != null) {
            holder.pb.setVisibility(View.VISIBLE);
        }
        if (holder.tv != null) {
            holder.tv.setVisibility(View.VISIBLE);
        }
        message.showDownloadImageProgress(new IPM.ISendMessageListener() {
            @Override
            public void onprogress(final int progress, String s) {
                // Video downloads also report here but change no text, because only type 2 updates
                // the percent.
                if (message.getType() == 2)
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (message.getInitType() == IPM.CHAT.HXCHAT)
                                holder.tv.setText(progress + "%");
                        }
                    });
            }

            @Override
            public void onSuccess(String s) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (message.getType() == 2) {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                dealWithSendError(message);
            }
        });
    }

    /**
     * 发送图片消息
     *
     * @param message
     * @param holder
     */
    private void sendPictureMessage(IPM message, final ViewHolder holder) {
        // Upload path for both images and videos. HX messages start at 0% and get percent updates.
        // Callbacks may arrive off the UI thread, so every view change goes through runOnUiThread.
        // On error, re-registration starts first, then the views switch to the failed state and a
        // toast appears.
        try {
            holder.status_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.VISIBLE);
            if (message.getInitType() == IPM.CHAT.HXCHAT) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText("0%");
            }
            final long start = System.currentTimeMillis();
            // 调用sdk发送图片方法
            message.sendMessage(new IPM.ISendMessageListener() {

                @Override
                public void onprogress(final int progress, String s) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (message.getInitType() == IPM.CHAT.HXCHAT)
                                holder.tv.setText(progress + "%");
                        }
                    });
                }

                @Override
                public void onSuccess(String username) {
                    // 发送成功
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // 发送失败
                    dealWithSendError(message);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                            holder.status_iv.setVisibility(View.VISIBLE);
                            AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                                    + activity.getString(R.string.connect_failuer_toast));
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新ui上消息发送状态
     *
     * @param message
     * @param holder
     */
    private void updateSendedView(final IPM message, final ViewHolder holder) {
        // Runs on the UI thread because send callbacks may come from other threads. Video rows
        // hide their percent text, status 2 shows the failure toast, and every call rebinds the
        // list so getView shows the new status.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.getType() == 5) {
                    holder.tv.setVisibility(View.GONE);
                }
                EMLog.d(TAG, "message status : " + message.status());
                if (message.status() != 1 && message.status() == 2) {
                    // 发送失败
                    AppUtil.showTostMsg(activity, activity.getString(R.string.send_fail)
                            + activity.getString(R.string.connect_failuer_toast));
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * show the image-thumbnail in send
     *
     * @param thumbnailPath
     * @param iv
     * @param remoteThumbPath
     * @param message
     */
    private void showVideoThumbView(String thumbnailPath, ImageView iv, String remoteThumbPath, final IPM message) {
        // Looks up the thumbnail in ImageCache by its local path. When it is cached, the thumbnail
        // is shown and becomes clickable to play the video. When it is not, the message starts
        // LoadVideoImageTask, which gets the adapter along with the view and activity.
        Bitmap bitmap = ImageCache.getInstance().get(thumbnailPath);

        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the drawable
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, ShowVideoActivity.class);
                        // The message fills the playback intent. A received message that is not
                        // acked and whose getChatTypeState() is false is marked acked, and a read
                        // ack goes to the sender. If the ack fails, playback still starts.
                        message.showVideoThumbView(intent);
                        if (message != null && message.direct()) {
                            if (!message.isAcked() && !message.getChatTypeState()) {
                                message.setIsAcked(true);
                                try {
                                    EMManager.getChatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppUtil.showExceptionMsg(activity, ex);
                    }
                }
            });

        } else {

            message.LoadVideoImageTask(thumbnailPath, remoteThumbPath, iv, activity, UxMessageAdapter.this);
        }

    }

    // 显示好友
    private List<User> getContactList() {
        List<User> members = new ArrayList<User>();
        Map<String, User> users = UXApp.mInstance.getContactList();
        if (null != users) {
            for (Map.Entry<String, User> entry : users.entrySet()) {
                if (!entry.getKey().equals("item_new_friends")) {
                    if (!entry.getKey().equals("item_groups")) {
                        members.add(entry.getValue());
                    }
                }
            }
            // 排序
            Collections.sort(members, new Comparator<User>() {
                @Override
                public int compare(final User user1,
                                   final User user2) {
                    return user1.getHeader().compareTo(user2.getHeader());
                }
            });

        }
        return members;
    }

    /**
     * handler 更新界面
     */
    Handler handler = new Handler() {
        // Replaces the whole list with what onConversationInit(2) returns, then rebinds every
        // visible row.
        private void refreshList() {
            mIPM = mChatManager.onConversationInit(2);
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (activity instanceof UXchatActivity) {
                        ListView lv = ((UXchatActivity) activity).getListView();

                        // Selects the last row only when the list has items, so an empty
                        // conversation skips setSelection.
                        if (mIPM != null && mIPM.size() > 0) {
                            lv.setSelection(mIPM.size() - 1);
                        }
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    // The position is passed to setSelection as is and is not checked against the
                    // list size.
                    int position = message.arg1;
                    if (activity instanceof UXchatActivity) {
                        ((UXchatActivity) activity).getListView().setSelection(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 消息发送错误，重新注册IM用户并重新加入群组
     *
     * @param message
     */
    private void dealWithSendError(IPM message) {
        // Acts only for HX messages: asks the server to register the IM user again and, for group
        // chats, to rejoin the group for mPmsid. Both requests are fire-and-forget with empty
        // subscribers, so their results and errors are not acted on here, and exceptions while
        // starting them are only logged.
        try {
            if (message.getInitType() == IPM.CHAT.HXCHAT) {
                PmApi.retryRegisterIMUser()
                        .compose(new ApiScheduler<>())
                        .subscribe(new DefaultSubscriber<Object>() {
                        });
                if (message.getChatType() == GROUP_CHAT) {
                    PmApi.retryJoinIMGrp(mPmsid)
                            .compose(new ApiScheduler<>())
                            .subscribe(new DefaultSubscriber<Object>() {
                            });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
