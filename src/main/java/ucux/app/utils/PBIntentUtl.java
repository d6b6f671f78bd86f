/*
 * Builds and starts intents for the app's shared screens: the inner browser, image picking and
 * viewing, albums, the number-code pad, the contact picker, the QR card and scanner, forwarding to
 * a chat, the share dialog and APK installation. Payloads go under keys such as "extra_data",
 * "extra_string" and "extra_extra", and the receiving screens must read them back under the same
 * names. Private builders fill the intents, and the public run methods start them, either plainly
 * or for a result. A caller that starts a screen for a result matches its request code in
 * onActivityResult. The class keeps no state between calls.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import halo.android.pig.content.fileprovicer.PigFileProvider;
import ucux.app.entity.ContactScene;
import ucux.app.entity.InnerBrowserEntity;
import ucux.frame.bean.ImageItem;
import ucux.app.views.share.ShareDialog;
import ucux.core.model.ScanEntity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.biz.CommonBiz;
import ucux.frame.delegate.ShareConfig;
import ucux.lib.convert.FastJsonKt;

/**
 * Starts the shared screens: browser, picture picking and viewing, QR codes, sharing.
 */
public class PBIntentUtl {

    /**
     * The screens are named by class, so that this class does not need every screen in the build.
     */
    private static Intent intent(Context ctx, String className) {
        return new Intent().setClassName(ctx, className);
    }

    private static Intent browserIntent(Context ctx, InnerBrowserEntity entity) {
        Intent intent = intent(ctx, "ucux.app.browser.v2.InnerBrowserActivity");
        intent.putExtra("extra_data", entity);
        intent.putExtra("extra_boolean", false);
        return intent;
    }

    public static void runInnerBrowser(Context ctx, String url) {
        ctx.startActivity(browserIntent(ctx, new InnerBrowserEntity(url)));
    }

    public static void runInnerBrowser(Context ctx, WebPageContent content) {
        ctx.startActivity(browserIntent(ctx, new InnerBrowserEntity(content)));
    }

    public static void runInnerBrowser(Context ctx, String url, int requestCode) {
        Intent intent = browserIntent(ctx, new InnerBrowserEntity(url));
        // Only an Activity can start a screen for a result. From any other Context the browser
        // opens plainly, requestCode is dropped and no result comes back.
        if (ctx instanceof Activity)
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        else
            ctx.startActivity(intent);
    }

    public static void runImageScan(Context ctx, ScanEntity entity) {
        Intent intent = intent(ctx, "ucux.app.activitys.ImageScanActivity");
        intent.putExtra("extra_data", entity);
        ctx.startActivity(intent);
    }

    public static void runAlbumActivity(Context ctx, long gid) {
        Intent intent = intent(ctx, "ucux.app.activitys.album.AlbumActivity");
        intent.putExtra("extra_data", gid);
        ctx.startActivity(intent);
    }

    public static Intent intentForSelectMultiAlbums(Context ctx, int maxCount, List<ImageItem> selected) {
        Intent intent = intent(ctx, "ucux.app.activitys.ImageSelectActivity");
        intent.putExtra("extra_integer", maxCount);
        // A null selection leaves "extra_data" unset. Otherwise the items are copied into an
        // ArrayList, because putParcelableArrayListExtra accepts only that type.
        if (selected != null)
            intent.putParcelableArrayListExtra("extra_data", new ArrayList<>(selected));
        return intent;
    }

    public static void runSelectMultImg(Activity act, int requestCode, int maxCount) {
        // Delegates with a null selection, so the picker intent carries no preselected items.
        runSelectMultImg(act, requestCode, maxCount, null);
    }

    public static void runSelectMultImg(Activity act, int requestCode, int maxCount, List<ImageItem> selected) {
        act.startActivityForResult(intentForSelectMultiAlbums(act, maxCount, selected), requestCode);
    }

    public static void runSelectMultImg(Fragment fragment, int requestCode, int maxCount, List<ImageItem> selected) {
        // The intent is built on the host activity, but it is started through the fragment, so the
        // result arrives in the fragment's onActivityResult rather than the activity's.
        fragment.startActivityForResult(intentForSelectMultiAlbums(fragment.getActivity(), maxCount, selected), requestCode);
    }

    public static void getNumberCodeActivity(Activity act, int requestCode, String title, boolean isPwd) {
        Intent intent = intent(act, "ucux.app.activitys.NumberCodeActivity");
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_boolean", isPwd);
        act.startActivityForResult(intent, requestCode);
    }

    private static Intent selectContactIntent(Context ctx, ContactScene scene) {
        Intent intent = intent(ctx, "ucux.app.contact.SelectContactActivity");
        intent.putExtra("extra_data", scene);
        return intent;
    }

    /**
     * The contact picker for a scene whose action the picker carries out itself (raise a chat,
     * forward to a chat).
     */
    public static void runSelectContact(Context ctx, ContactScene scene) {
        ctx.startActivity(selectContactIntent(ctx, scene));
    }

    /**
     * The contact picker; the choice is left in SelectManager, or for the vCard and room-admin
     * scenes handed back under "extra_data".
     */
    public static void runSelectContact(Activity act, ContactScene scene, int requestCode) {
        act.startActivityForResult(selectContactIntent(act, scene), requestCode);
    }

    public static void runChoiceRelationshipActy(Activity act, int requestCode) {
        act.startActivityForResult(intent(act, "ucux.app.components.ChoiceRelationShipAcitivity"), requestCode);
    }

    public static void runQRCodeCardActy(Context ctx, VCardContent vCard, String bottomTip) {
        ctx.startActivity(qrCodeCardIntent(ctx, vCard, bottomTip));
    }

    private static Intent qrCodeCardIntent(Context ctx, VCardContent vCard, String bottomTip) {
        Intent intent = intent(ctx, "ucux.app.activitys.QRCodeCardActivity");
        intent.putExtra("extra_data", vCard);
        intent.putExtra("extra_string", bottomTip);
        return intent;
    }

    public static void runQRCodeCardActivity(Context ctx, VCardContent vCard, String bottomTip, String customDesc) {
        // Reuses qrCodeCardIntent, so the card and tip extras match runQRCodeCardActy; the only
        // addition is customDesc under "extra_extra".
        Intent intent = qrCodeCardIntent(ctx, vCard, bottomTip);
        intent.putExtra("extra_extra", customDesc);
        ctx.startActivity(intent);
    }

    public static void runQRCodeScanActy(Context ctx) {
        ctx.startActivity(intent(ctx, "ucux.core.ui.qrcode.QRCodeScannerActivity"));
    }

    /**
     * The scanner hands the text it read back instead of acting on it.
     */
    public static Intent intentForGetQRCodeScan(Context ctx) {
        Intent intent = intent(ctx, "ucux.core.ui.qrcode.QRCodeScannerActivity");
        intent.putExtra("extra_type", 2);
        return intent;
    }

    public static void runForwordToPM(Context ctx, BaseContent content) {
        Intent intent = intent(ctx, "ucux.app.v4.activitys.chat.MyPMSessionListActivity");
        intent.putExtra("extra_type", 1);
        // The content goes as JSON text rather than as a Parcelable, so every BaseContent subtype
        // passes through the same string extra.
        intent.putExtra("extra_extra", FastJsonKt.toJson(content));
        ctx.startActivity(intent);
    }

    /** The share's target URL is the content's own, as CommonBiz names it (a web page's or a card's). */
    public static void shareContent(Context ctx, BaseContent content, ShareConfig.ShareType shareType) {
        new ShareDialog(ctx, CommonBiz.INSTANCE.createShareConfig(shareType, content)).show();
    }

    public static void shareContent(Context ctx, BaseContent content, ShareConfig.ShareType shareType, String targetUrl) {
        ShareConfig config = new ShareConfig();
        config.baseContent = content;
        config.shareType = shareType;
        // Here the caller supplies the target URL instead of CommonBiz deriving it from the
        // content. Every other ShareConfig field keeps its default.
        config.targetUrl = targetUrl;
        new ShareDialog(ctx, config).show();
    }

    public static void installApk(Context ctx, String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // PigFileProvider exposes the APK as a content URI. FLAG_GRANT_READ_URI_PERMISSION lets
        // the installer read that URI, and FLAG_ACTIVITY_NEW_TASK allows starting from a Context
        // that is not an Activity.
        intent.setDataAndType(PigFileProvider.getUriForFile(new File(localPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
    }

    public static void installApkFromMarket(Context ctx, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
