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
import ucux.app.activitys.ImageScanActivity;
import ucux.app.activitys.ImageSelectActivity;
import ucux.app.activitys.NumberCodeActivity;
import ucux.app.activitys.QRCodeCardActivity;
import ucux.app.activitys.album.AlbumActivity;
import ucux.app.browser.v2.InnerBrowserActivity;
import ucux.app.components.ChoiceRelationShipAcitivity;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.v4.activitys.chat.MyPMSessionListActivity;
import ucux.app.views.share.ShareDialog;
import ucux.core.model.ScanEntity;
import ucux.core.ui.qrcode.QRCodeScannerActivity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.delegate.ShareConfig;

/**
 * Starts the shared screens: browser, picture picking and viewing, QR codes, sharing.
 */
public class PBIntentUtl {

    public static void runInnerBrowser(Context ctx, String url) {
        ctx.startActivity(InnerBrowserActivity.Companion.newIntent(ctx, url, false));
    }

    public static void runInnerBrowser(Context ctx, WebPageContent content) {
        ctx.startActivity(InnerBrowserActivity.Companion.newIntent(ctx, new InnerBrowserEntity(content), false));
    }

    public static void runInnerBrowser(Context ctx, String url, int requestCode) {
        Intent intent = InnerBrowserActivity.Companion.newIntent(ctx, url, false);
        if (ctx instanceof Activity)
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        else
            ctx.startActivity(intent);
    }

    public static void runImageScan(Context ctx, ScanEntity entity) {
        Intent intent = new Intent(ctx, ImageScanActivity.class);
        intent.putExtra("extra_data", entity);
        ctx.startActivity(intent);
    }

    public static void runAlbumActivity(Context ctx, long gid) {
        ctx.startActivity(AlbumActivity.newIntent(ctx, gid));
    }

    public static Intent intentForSelectMultiAlbums(Context ctx, int maxCount, List<ImageItem> selected) {
        Intent intent = new Intent(ctx, ImageSelectActivity.class);
        intent.putExtra("extra_integer", maxCount);
        if (selected != null)
            intent.putParcelableArrayListExtra("extra_data", new ArrayList<>(selected));
        return intent;
    }

    public static void runSelectMultImg(Activity act, int requestCode, int maxCount) {
        runSelectMultImg(act, requestCode, maxCount, null);
    }

    public static void runSelectMultImg(Activity act, int requestCode, int maxCount, List<ImageItem> selected) {
        act.startActivityForResult(intentForSelectMultiAlbums(act, maxCount, selected), requestCode);
    }

    public static void runSelectMultImg(Fragment fragment, int requestCode, int maxCount, List<ImageItem> selected) {
        fragment.startActivityForResult(intentForSelectMultiAlbums(fragment.getActivity(), maxCount, selected), requestCode);
    }

    public static void getNumberCodeActivity(Activity act, int requestCode, String title, boolean isPwd) {
        Intent intent = new Intent(act, NumberCodeActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_boolean", isPwd);
        act.startActivityForResult(intent, requestCode);
    }

    public static void runChoiceRelationshipActy(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, ChoiceRelationShipAcitivity.class), requestCode);
    }

    public static void runQRCodeCardActy(Context ctx, VCardContent vCard, String bottomTip) {
        ctx.startActivity(QRCodeCardActivity.Companion.newIntent(ctx, vCard, bottomTip));
    }

    public static void runQRCodeCardActivity(Context ctx, VCardContent vCard, String bottomTip, String customDesc) {
        QRCodeCardActivity.Companion.startQRCodeActivity(ctx, vCard, bottomTip, customDesc);
    }

    public static void runQRCodeScanActy(Context ctx) {
        ctx.startActivity(new Intent(ctx, QRCodeScannerActivity.class));
    }

    /**
     * The scanner hands the text it read back instead of acting on it.
     */
    public static Intent intentForGetQRCodeScan(Context ctx) {
        Intent intent = new Intent(ctx, QRCodeScannerActivity.class);
        intent.putExtra("extra_type", QRCodeScannerActivity.Companion.getTYPE_RETURN());
        return intent;
    }

    public static void runForwordToPM(Context ctx, BaseContent content) {
        ctx.startActivity(MyPMSessionListActivity.Companion.newIntentForShare(ctx, content));
    }

    public static void shareContent(Context ctx, BaseContent content, ShareConfig.ShareType shareType) {
        shareContent(ctx, content, shareType, null);
    }

    public static void shareContent(Context ctx, BaseContent content, ShareConfig.ShareType shareType, String targetUrl) {
        ShareConfig config = new ShareConfig();
        config.baseContent = content;
        config.shareType = shareType;
        config.targetUrl = targetUrl;
        new ShareDialog(ctx, config).show();
    }

    public static void installApk(Context ctx, String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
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
