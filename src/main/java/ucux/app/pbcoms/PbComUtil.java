/*
 * Opens the shared image viewer from a list of album photos. The first overload copies each item's
 * thumbnail and large URLs into a ScanEntity with a starting position and passes it to
 * PBIntentUtl. The other two register an IImageScanModel as a new session on
 * ImageScanSingleInstance before starting ImageScanDetailActivity, so the session is in place
 * before the activity is launched.
 */
package ucux.app.pbcoms;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;
import ms.frame.imagescan.ImageScanModel;
import ms.frame.imagescan.ImageScanSingleInstance;

import ucux.app.pbcoms.imagescan.ImageScanDetailActivity;
import ucux.app.utils.PBIntentUtl;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.lib.configs.UiConfig;

public class PbComUtil {

    public static void runAlbumPhotoScan(Context context, int position, List<? extends IImageScanItem> data){
        ScanEntity entity = new ScanEntity();
        entity.setFirstPosition(position);

        // The list is sized to the input, so an empty data list produces an entity with no items
        // that still carries the given first position.
        List<ScanItem> items = new ArrayList<>(data.size());
        for (IImageScanItem item:data
        ) {
            items.add(new ScanItem(UiConfig.imagePlaceHolder, item.getThumbImageUrl(), item.getLargeImageUrl(), 0));
        }

        entity.setItems(items);

        PBIntentUtl.runImageScan(context,entity);
    }

    public static void runAlbumPhotoScan(final Context context, IImageScanModel imageScanModel){
        ImageScanSingleInstance.newSession(imageScanModel);
        context.startActivity(new Intent(context, ImageScanDetailActivity.class));
    }

    public static void runAlbumPhotoScan(final Context context, int position, String[] itemTitles, List<? extends IImageScanItem> itemDetails){
        // Wraps the position, titles and details in an ImageScanModel and reuses the session-based
        // overload above.
        runAlbumPhotoScan(context,new ImageScanModel(position,itemTitles,itemDetails));
    }
}
