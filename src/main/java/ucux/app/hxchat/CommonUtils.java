/*
 * Static helpers for the chat screens. getMessageDigest turns a Hyphenate message into a one-line
 * conversation-list summary. In group chats it adds the sender name, using a different format when
 * an unread message in that conversation mentions the current user or everyone. showImageView
 * fills an ImageView from the shared ImageCache, or hands the work to the message's LoadImageTask.
 * measure and zoomImage rescale bitmaps against mScreenWidth, which only SetScreenWidth fills in.
 * ImageOnclick and ImageOnclick_xg gather a list of image messages into a ScanEntity and open the
 * image viewer through PBIntentUtl.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.session.mp.MP;
import ucux.entity.session.pm.Forward;
import ucux.impl.chat.IPM;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mgr.cache.AppDataCache;

/**
 * Static helpers for the chat UI: conversation digests, thumbnail display and launching the image
 * viewer. SetScreenWidth must run before measure gives width-based results.
 */
public class CommonUtils {

    /**
     * check if network avalable
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context returns false without asking for any system service.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // The result comes from isAvailable rather than isConnected. When there is no
                // active network, getActiveNetworkInfo gives null and the method falls through to
                // false.
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * check if sdcard exist
     *
     * @return
     */
    public static boolean isExitsSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as present, so a read-only mounted card returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 生成会话列表中显示的消息摘要
     */
    public static String getMessageDigest(EMMessage message, Context context) throws HyphenateException {
        // The message is wrapped as an IPM so that MessageTranslateUtil can pull out its forward
        // content. The revoke check runs before the type switch, so a revoked message of any type
        // gets the revoke description instead of a type label.
        IPM ipm =new EMPM(context, message);

        Forward fw = MessageTranslateUtil.TranformForward(ipm);

        if (fw != null && !TextUtils.isEmpty(fw.getCont())) {
            BaseContent cont = BaseContent.toRealContent(fw.getCont());
            // 103: 已撤回的消息
            if (cont != null && cont.getType() == 103) {
                UxChatPresenter presenter = new UxChatPresenter();
                return presenter.getRevokeDesc(message, context);
            }
        }

        String digest = "";
        switch (message.getType()) {
            case LOCATION:
                // A received location returns at once and skips the group-chat sender formatting
                // below. A sent location falls through to it.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recive);
                    return digest;
                } else {
                    digest = getStrng(context, R.string.location_prefix);
                }
                break;
            case IMAGE:
                // 图片
                digest = getStrng(context, R.string.picture);
                break;
            case VOICE:
                // 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case VIDEO:
                // 视频消息
                digest = getStrng(context, R.string.video);
                break;
            case TXT:
                // The voice-call and video-call flags are checked before the "ucux" attribute.
                // Each branch casts the body to EMTextMessageBody, which relies on TXT messages
                // carrying a text body.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    digest = getStrng(context, R.string.video_call) + txtBody.getMessage();
                } else {
                    // When the "ucux" attribute is present, the translated content's description
                    // is used. If translation returns null, the raw text body is used instead.
                    if (message.getStringAttribute("ucux", null) != null) {
                        BaseContent baseCont = MessageTranslateUtil.TranformBasecont(message, new MP());
                        if (baseCont != null) {
                            digest = BaseContent.getContentDescForSd(baseCont);
                        } else {
                            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                            digest = txtBody.getMessage();
                        }
                    } else {
                        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                        digest = txtBody.getMessage();
                    }


                }
                break;
            case FILE:
                digest = getStrng(context, R.string.file);
                break;
            // An unknown type returns an empty string straight away, so no sender prefix is added
            // either.
            default:
                System.err.println("error, unknow type");
                return "";
        }

        // Any exception in this block is only printed. In that case the plain digest, without the
        // sender name, is returned.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {

            try {
                long userId = AppDataCache.instance().getUID();

                // 获取当前的Conversation
                EMConversation conversation = EMManager.getChatManager().getConversation(message.getTo());

                // 是否被@
                boolean atFlag = false;

                // 判断当前会话中是否有未读消息，并被@
                if (conversation.getUnreadMsgCount() != 0) {

                    // Only unread messages with a non-empty "em_at_list" can set the flag, and the
                    // loop stops at the first match. Because && binds tighter than ||, the test
                    // reads as contains(0) || (userId != 0 && contains(userId)). For example,
                    // "[0]" flags every user, while "[42]" flags only user 42; a cached uid of 0
                    // never matches by itself.
                    for (EMMessage m : conversation.getAllMessages()) {

                        // 获取消息的属性"em_at_list"，即被@的uid列表，0表示@所有人
                        String s = m.getStringAttribute("em_at_list", null);
                        if (!TextUtils.isEmpty(s)) {

                            // The attribute is parsed as a JSON array of longs. A parse failure is
                            // caught by the surrounding try.
                            List<Long> uids = FastJsonKt.toObjectList(s, Long.class);
                            if (m.isUnread() && (uids.contains(0L) || userId != 0 && uids.contains(userId))) {

                                atFlag = true;
                                break;
                            }
                        }
                    }
                }

                // Both the sender name and the digest are HTML-escaped before they are put into
                // the format string.
                Forward forward = MessageTranslateUtil.TranformForward(message);
                if (atFlag) {
                    digest = String.format(
                            UXApp.instance().getResources().getString(R.string.format_em_at),
                            TextUtils.htmlEncode(forward.getName()),
                            TextUtils.htmlEncode(digest));
                } else {
                    digest = String.format(
                            UXApp.instance().getResources().getString(R.string.format_em_not_at),
                            TextUtils.htmlEncode(forward.getName()),
                            TextUtils.htmlEncode(digest));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    /**
     * Looks up a string resource through the given context rather than the application instance.
     */
    static String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * get top activity in activity stack
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and a non-empty list is read at index 0.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // Returns an empty string when the system reports no running task.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty())
            return (runningTaskInfos.get(0).topActivity).getClassName();
        else
            return "";
    }

    /**
     * Returns true on every path. Only received XGCHAT messages with a thumbnail path are decoded
     * here. For an http thumbnail, ImageLoader is started and bitmap stays null, so LoadImageTask
     * is also called below. Every other message only checks the cache before delegating.
     */
    public static boolean showImageView(final Activity activity,final String thumbnailPath, final ImageView iv,
                                        final String localFullSizePath, String remoteDir, final IPM imessage) {

        EMLog.d("###", "local = " + localFullSizePath + " remote: " + remoteDir);
        Bitmap bitmap = null;
        // first check if the thumbnail image already loaded into cache

        // XGCHAT 接收的消息只加载缩略图
        if (thumbnailPath != null
                && imessage.getInitType() == IPM.CHAT.XGCHAT
                && !imessage.direct()) {
            // 网络地址
            if(thumbnailPath.contains("http")){
                // 通过ImageLoader加载网络图片
                ImageLoader.loadProfile(thumbnailPath,iv);
            }else {
                //加载本地share路径
                ImageLoader.cancel(iv);

                // Any pending ImageLoader request on this view was cancelled just above, so a
                // network load meant for a recycled view cannot replace the local thumbnail.
                bitmap = ImageCache.getInstance().get(thumbnailPath);
                if (bitmap == null) {
                    // 解码缩略图，暂时只存入内存缓存
                    bitmap = getBitmap(activity, thumbnailPath);
                    // The decoded thumbnail goes only into the in-memory ImageCache, keyed by its
                    // path, so later binds of the same row hit the cache.
                    ImageCache.getInstance().put(thumbnailPath, bitmap);
                }
            }
        } else {
            // On a cache miss, bitmap stays null and loading is handed to the message's
            // LoadImageTask.
            bitmap = ImageCache.getInstance().get(thumbnailPath);
        }
        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the drawable
            iv.setImageBitmap(bitmap);

            return true;
        } else {
            // Passes the thumbnail path, local full-size path, remote directory and chat type on
            // to the message's own loader, which receives the view and activity.
            imessage.LoadImageTask(thumbnailPath, localFullSizePath, remoteDir, imessage.getChatType(), iv, activity);
        }

        return true;
    }

    /**
     * 计算出来的位图的尺寸基本上是：指定的宽度和高度或更小
     *
     * @param pathName
     * @return
     */
    public static Bitmap getBitmap(Activity activity, String pathName) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Decodes to at most one eighth of the screen in each dimension. For example, a 1080x1920
        // screen bounds the thumbnail at 135x240.
        int inWidth = metrics.widthPixels / 8;
        int h = metrics.heightPixels / 8;
        return com.hyphenate.util.ImageUtils.decodeScaleImage(pathName, inWidth, h);
    }

    public static void showBitMap(String url, Activity activity) {
        // Opens the viewer on a single remote image: the url serves as both entries of the
        // ScanItem, with flag 0, the same value ImageOnclick uses for remote items.
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(0);
        scanEntity.setCanDel(false);

        List<String> selectItems = new ArrayList<String>();
        // This is the only action offered in the viewer; the same label is used by every viewer
        // launcher in this class.
        selectItems.add("\u4fdd\u5b58\u56fe\u7247\u5230\u672c\u5730");
        scanEntity.setActions(selectItems);

        List<ScanItem> items = new ArrayList<ScanItem>(1);
        items.add(new ScanItem(R.drawable.ph_square_img, url, url, 0));
        scanEntity.setItems(items);

        PBIntentUtl.runImageScan(activity, scanEntity);
    }

    /**
     * Same as showBitMap, except the second url is null and the flag is 1, matching how
     * ImageOnclick builds local-path items.
     */
    public static void showLocalBitMap(String url, Activity activity) {
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(0);
        scanEntity.setCanDel(false);

        List<String> selectItems = new ArrayList<String>();
        selectItems.add("\u4fdd\u5b58\u56fe\u7247\u5230\u672c\u5730");
        scanEntity.setActions(selectItems);

        List<ScanItem> items = new ArrayList<ScanItem>(1);
        items.add(new ScanItem(R.drawable.ph_square_img, url, null, 1));
        scanEntity.setItems(items);

        PBIntentUtl.runImageScan(activity, scanEntity);
    }

    /**
     * 根据图片宽度自适应
     *
     * @param bitmap 位图对象
     * @return
     */
    public static Bitmap measure(Bitmap bitmap) {
        // A null bitmap is returned as is.
        if (bitmap == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        // The screen width in pixels from SetScreenWidth. It is 0 until that has run, and then any
        // bitmap wider than 0 takes the shrink branch.
        float screenWidth = getScreenWidth();
        float bitmapWidth = width * 1.0f;
        // With a screen width of 1080, a bitmap wider than 810 is scaled by 0.7 (1000 becomes
        // 700). One narrower than 324 is scaled by 1.5 (200 becomes 300). Widths from 324 to 810
        // are returned unchanged.
        if (screenWidth * 0.75 * 1.0f < bitmapWidth) {
            return zoomImage(bitmap, (float) 0.7);
        } else if (screenWidth * 0.3 * 1.0f > bitmapWidth) {
            return zoomImage(bitmap, (float) 1.5);
        }
        return bitmap;
    }

    /**
     * 产生缩放的图片，根据百分比图片放大或者缩小
     *
     * @param bgimage 位图对象
     * @param times   倍数
     * @return
     */
    public static Bitmap zoomImage(Bitmap bgimage, float times) {
        // Scales the whole bitmap by the same factor on both axes, with filtering on, and returns
        // a new bitmap from createBitmap.
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(times, times);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }


    /**
     * Set only by SetScreenWidth; stays 0 until that is called.
     */
    private static float mScreenWidth;

    public static float getScreenWidth() {
        return mScreenWidth;
    }

    public static void SetScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The width is read once, when this is called; later rotation or resizing is not seen
        // until it is called again.
        mScreenWidth = (float) display.getWidth();
    }

    /**
     * Keeps only messages of type 2 and opens the viewer on the clicked one. The read-receipt call
     * acknowledges the clicked message, not the loop element, and it runs once for each image
     * message found.
     */
    public static void ImageOnclick(List<IPM> mMessages, IPM message, Activity context) {

        List<IPM> mImageMessages = new ArrayList<>();
        for (int i = 0; i < mMessages.size(); i++) {
            // 2: 图片消息
            if (mMessages.get(i).getType() == 2) {
                mImageMessages.add(mMessages.get(i));

                try {
                    if (message.direct()) {
                        //互动发送消息已读回执
                        EMManager.getChatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ScanEntity scanEntity = new ScanEntity();
        List<String> selectItems = new ArrayList<String>();
        List<ScanItem> items = new ArrayList<ScanItem>();

        selectItems.add("\u4fdd\u5b58\u56fe\u7247\u5230\u672c\u5730");
        for (int i = 0; i < mImageMessages.size(); i++) {
            String url = "";
            String urlBig = "";
            // Every type-2 message is cast to EMPM, so the list must not contain type-2 messages
            // of any other class here.
            EMPM ipm = (EMPM) mImageMessages.get(i);
            EMMessageBody body = ipm.getbody();
            //此消息为图片类型消息
            if (body instanceof EMImageMessageBody) {
                EMImageMessageBody imageBody = (EMImageMessageBody) body;
                urlBig = imageBody.getLocalUrl();
                url = imageBody.getRemoteUrl();
                //缩略图地址
                String thumbUrl = imageBody.getThumbnailUrl();
                // A remote url that is empty or the literal "null" falls back to the local path,
                // used for both entries with flag 1. If the local path is also empty, the message
                // adds no item.
                if (TextUtils.isEmpty(url) || url.equals("null")) {
                    if (!TextUtils.isEmpty(urlBig)) {
                        items.add(new ScanItem(R.drawable.ph_square_img, urlBig, urlBig, 1));
                    }
                } else {
                    // Remote image: the thumbnail url is shown first and the remote url is the
                    // full-size entry, with flag 0.
                    items.add(new ScanItem(R.drawable.ph_square_img, thumbUrl, url, 0));
                }
            } else {
                //此消息为混合类型消息
                if (ipm.getBaseContent() != null) {
                    // Mixed messages are cast to ImageContent and kept only when their large url
                    // is non-empty and not "null".
                    ImageContent imageContent = (ImageContent) ipm.getBaseContent();
                    url = imageContent.getLUrl();
                    String thumbUrl = imageContent.getThumbImg();
                    if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                        items.add(new ScanItem(R.drawable.ph_square_img, thumbUrl, url, 0));
                    }
                }
            }

            if ((mImageMessages.get(i)).getMsgId().equals(message.getMsgId())) {
                // The start position is the index of the last item added so far. For example, if
                // the clicked message is the third image and all three added items, the position
                // is 2. If the clicked message added nothing, the position points at the item
                // before it, and Math.max keeps an empty list at 0.
                scanEntity.setFirstPosition(Math.max(0, items.size() - 1));
            }
        }
        // Deleting is turned off, and the single action list is attached before launch.
        scanEntity.setCanDel(false);
        scanEntity.setActions(selectItems);
        scanEntity.setItems(items);
        PBIntentUtl.runImageScan(context, scanEntity);
    }

    /**
     * Every type-2 message is cast to XGMP, and its content to ImageContent. Each message adds at
     * most one item, taking the first non-empty source in this order: local path, large url,
     * thumbnail.
     */
    public static void ImageOnclick_xg(List<IPM> mMessages, IPM message, Activity context) {
        List<IPM> mImageMessages = new ArrayList<>();
        for (int i = 0; i < mMessages.size(); i++) {
            // 2: 图片消息
            if (mMessages.get(i).getType() == 2) {
                mImageMessages.add(mMessages.get(i));
            }
        }
        ScanEntity scanEntity = new ScanEntity();
        List<String> selectItems = new ArrayList<String>();
        List<ScanItem> items = new ArrayList<ScanItem>();

        selectItems.add("\u4fdd\u5b58\u56fe\u7247\u5230\u672c\u5730");
        for (int i = 0; i < mImageMessages.size(); i++) {
            ImageContent imageContent = (ImageContent) ((XGMP) mImageMessages.get(i)).getBaseContent();
            if (!TextUtils.isEmpty(imageContent.getLocalPath())) {// 本地大图
                String localPath = imageContent.getLocalPath();
                String fileUri = Uri.fromFile(new File(localPath)).toString();
                items.add(new ScanItem(R.drawable.ph_square_img, fileUri, null, 1));

            } else if (!TextUtils.isEmpty(imageContent.getLUrl())) {// 网络大图
                String url = imageContent.getLUrl();
                items.add(new ScanItem(R.drawable.ph_square_img, url, null, 0));

            } else if (!TextUtils.isEmpty(imageContent.getThumbImg())) {// 不能下载原图就用缩率图
                String thumbUrl = imageContent.getThumbImg();
                items.add(new ScanItem(R.drawable.ph_square_img, thumbUrl, null, 0));
            }
            // 点击图片所对应的位置
            if ((mImageMessages.get(i)).getMsgId().equals(message.getMsgId())) {
                // Same start-position rule as ImageOnclick: it takes the last item added when the
                // message ids match.
                scanEntity.setFirstPosition(Math.max(0, items.size() - 1));
            }
        }
        scanEntity.setCanDel(false);
        scanEntity.setActions(selectItems);
        scanEntity.setItems(items);
        // The viewer opens even when no item was collected, with an empty list.
        PBIntentUtl.runImageScan(context, scanEntity);
    }
}
