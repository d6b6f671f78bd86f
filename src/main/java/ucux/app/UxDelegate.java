/*
 * Implements IUxDelegate by forwarding each framework request to app-level helpers. Image
 * scanning, multi-image selection, inner browser and sharing go through PBIntentUtl. URL, QR and
 * schema handling go through UriResolver. Other calls build intents for specific activities or
 * reset cached API services. The class keeps no state of its own, so each call depends only on its
 * arguments.
 */
package ucux.app;

import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.ImageScanActivity2;
import ucux.app.activitys.ShowVideoActivity;
import ucux.app.browser.v2.InnerBrowserActivity;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.info.fileshare.GroupFileApi;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.managers.chatroom.LiveChatRoomHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.push.PushExecutor;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.client.UserMemberSelectListener;
import ucux.core.model.ScanEntity;
import ucux.core.v2.contents.ModelFactory;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.WebPageContent;
import ucux.entity.sws.common.SwsUserMember;
import ucux.frame.api.BaseApi;
import ucux.frame.api.CommentApi;
import ucux.frame.api.DNSApi;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.InfoApi;
import ucux.frame.api.MpApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.PmApi;
import ucux.frame.api.PublicApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.SubAppApi;
import ucux.frame.api.ZXApi;
import ucux.frame.bean.ImageItem;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.util.AppUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;
import ucux.mdl.lifecycle.MdlLifeCycleManager;

public class UxDelegate implements IUxDelegate {

  @Override
  public void scanImage(Context context, ImageContent imageContent) {
    // Converts the image content into a ScanEntity first, so both overloads end in runImageScan.
    runImageScan(context, ModelFactory.createImageBrowserEntity(imageContent));
  }

  @Override
  public void scanImage(Context context, ScanEntity scanEntity) {
    runImageScan(context, scanEntity);
  }

  @Override public void showUserMemberSelect(AppCompatActivity activity, List<? extends SwsUserMember> members, final UserMemberSelectListener selectListener) {
    MdlLifeCycleManager.INSTANCE.showUserMemberSelect(activity, members, selectListener);
  }

  @Override
  public void runImageScan(Context context, ScanEntity scanEntity) {
    PBIntentUtl.runImageScan(context, scanEntity);
  }

  @Override
  public void runSelectMultImg(Activity context, int reqCode, int maxChoose) {
    PBIntentUtl.runSelectMultImg(context, reqCode, maxChoose);
  }

  @Override
  public void runSelectMultImg(Activity context, int reqCode, int maxChoose, ArrayList<ImageItem> hasChoose) {
    // hasChoose carries the images that start out already selected.
    PBIntentUtl.runSelectMultImg(context, reqCode, maxChoose, hasChoose);
  }

  @Override
  public void runInnerBrowser(Context context, String url) {
    PBIntentUtl.runInnerBrowser(context, url);
  }

  @Override
  public void runInnerBrowser(Activity context, String url, int reqCode) {
    PBIntentUtl.runInnerBrowser(context, url, reqCode);
  }

  @Override
  public void shareContent(Context context, BaseContent baseContent, ShareConfig.ShareType shareType) {
    PBIntentUtl.shareContent(context, baseContent, shareType);
  }

  @Override
  public void shareContent(Context context, BaseContent baseContent, ShareConfig.ShareType shareType, String title) {
    PBIntentUtl.shareContent(context, baseContent, shareType, title);
  }

  @Override public ILiveChatRoomManager genLiveDmHelper(String chatID, ILiveChatRoomListener listener) {
    // A new helper is built on every call; nothing is cached between chat rooms.
    return new LiveChatRoomHelper(chatID, listener);
  }

  @Override public void onLinkTextUrlClick(Context context, String linkTextUrl) {
    // Null or empty link text is ignored, so the resolver never sees it.
    if (TextUtils.isEmpty(linkTextUrl)){
      return;
    }
    UriResolver.INSTANCE.resolver(context, linkTextUrl);
  }

  @Override public void handleQRResult(Context context, String result) {
    // Unlike the link and URL handlers, QR results reach the resolver without an emptiness check.
    UriResolver.INSTANCE.resolver(context, result);
  }

  @Override public void startDownloadApkActivity(Context context, boolean isForce) {
    // isForce is passed straight to the download screen, which chooses between forced and
    // suggested update behaviour.
    IntentUtil.runDownloadApkActy(context, isForce);
  }

  /**
   * Drops the cached service of every listed API class, and the object-store clients; an API class
   * missing from this list keeps its old service.
   */
  @Override
  public void clearApiService() {
    PublicApi.service = null;
    BaseApi.service = null;
    CommentApi.service = null;
    DNSApi.service = null;
    FBlogApi.service = null;
    InfoApi.service = null;
    MpApi.service = null;
    OtherApi.service = null;
    PmApi.service = null;
    SnsApi.service = null;
    SubAppApi.service = null;
    ZXApi.service = null;
    GroupFileApi.service = null;
    AliOssFactory.clear();
  }

  @Override
  public void resolveUrl(Context context, String url) {
    // Same guard as onLinkTextUrlClick, but through StringsKm; null or empty URLs return without
    // resolving.
    if (StringsKm.isNullOrEmptyJava(url)) {
      return;
    }
    UriResolver.INSTANCE.resolver(context, url);
  }

  @Override public void processSchema(Context context, String schema) {
        // Schemas are passed on unchecked to the resolver's schema path, not to resolver().
        UriResolver.INSTANCE.processSchema(context,schema);
  }

  @Override public void alertException(Context context, Throwable throwable) {
    AppUtil.showExceptionMsg(context, throwable);
  }

  @Override public void openFile(Context context, String filePath) {
    FileShareUtil.openFile(context, filePath);
  }

  @Override public Intent newInnerBrowserIntent(Context context, WebPageContent pageContent) {
    InnerBrowserEntity entity = new InnerBrowserEntity(pageContent);
    // Wraps the page content in a browser entity and builds the intent with the flag set to false.
    return InnerBrowserActivity.Companion.newIntent(context, entity, false);
  }

  @Override public Intent newImageBrowserIntent(Context context, ScanEntity entity) {
    return ImageScanActivity2.newIntent(context, entity);
  }

  @Override
  public Intent newVideoPlayIntent(Context mContext, String videoUrl, String title, long playtime,
              String shareUrl) {
    // All arguments pass unchanged to the video screen's intent factory.
    return ShowVideoActivity.newIntent(mContext, videoUrl, title, playtime, shareUrl);
  }

  @Override public Spannable transferEmoji(Context context, CharSequence charSequence) {
    // Conversion is done by the shared EmojiUtil instance.
    return EmojiUtil.instances().transferEmoji(context, charSequence);
  }

  @Override public void startPushExecutor() {
    PushExecutor.startPushExecutor();
  }
}
