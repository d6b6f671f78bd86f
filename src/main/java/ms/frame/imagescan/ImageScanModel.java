/*
 * Serves a fixed start position, an optional menu and a list of images to the viewer. It copies
 * the list so that deletions never touch the caller's list; a null list becomes empty.
 * deleteScanItem() returns false and removes nothing when the position is out of range or deleting
 * is off. When a listener is set, it can refuse the delete by returning false.
 */
package ms.frame.imagescan;

import java.util.ArrayList;
import java.util.List;

/** A list of images for the viewer, with an optional "more" menu and deleting. */
public class ImageScanModel implements IImageScanModel {

    private final int firstPosition;
    private final String[] menus;
    private final List<IImageScanItem> items;
    private final boolean canDelete;
    private final IImageScanListener listener;

    public ImageScanModel(int firstPosition, String[] menus, List<? extends IImageScanItem> items) {
        this(firstPosition, menus, items, false, null);
    }

    public ImageScanModel(int firstPosition, String[] menus, List<? extends IImageScanItem> items,
                          boolean canDelete, IImageScanListener listener) {
        this.firstPosition = firstPosition;
        this.menus = menus;
        this.items = items == null ? new ArrayList<>() : new ArrayList<IImageScanItem>(items);
        this.canDelete = canDelete;
        this.listener = listener;
    }

    @Override
    public int getScanFirstPosition() {
        return firstPosition;
    }

    @Override
    public int getScanCount() {
        return items.size();
    }

    @Override
    public IImageScanItem getScanItem(int position) {
        // An out-of-range position gives null rather than throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public String[] getScanMoreButtonMenus() {
        return menus;
    }

    @Override
    public boolean showMoreButton() {
        return menus != null && menus.length > 0;
    }

    @Override
    public boolean canDeleteItem() {
        return canDelete;
    }

    @Override
    public boolean deleteScanItem(int position) {
        IImageScanItem item = getScanItem(position);
        if (item == null || !canDelete) return false;
        // The listener is asked before the removal. With no listener, the removal always happens.
        if (listener != null && !listener.onImageScanDeleteItem(item)) return false;
        // Example: deleting position 1 of three items leaves two, and the former third item now
        // sits at position 1.
        items.remove(position);
        return true;
    }
}
