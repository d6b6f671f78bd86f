package ucux.frame.delegate;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import ucux.core.app.FuncDelegate;
import ucux.core.model.ScanEntity;
import ucux.entity.content.BaseContent;
import ucux.frame.bean.ImageItem;

/**
 * What the frame asks of the app: its screens (image viewer and picker, browser, sharing), link
 * and QR handling, and resetting the API services.
 */
public interface IUxDelegate extends FuncDelegate {

    void runImageScan(Context context, ScanEntity scanEntity);

    void runSelectMultImg(Activity context, int reqCode, int maxChoose);

    void runSelectMultImg(Activity context, int reqCode, int maxChoose, ArrayList<ImageItem> hasChoose);

    void runInnerBrowser(Context context, String url);

    void runInnerBrowser(Activity context, String url, int reqCode);

    void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType);

    void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType, String title);

    ILiveChatRoomManager genLiveDmHelper(String chatID, ILiveChatRoomListener listener);

    void onLinkTextUrlClick(Context context, String linkTextUrl);

    void handleQRResult(Context context, String result);

    void clearApiService();
}
