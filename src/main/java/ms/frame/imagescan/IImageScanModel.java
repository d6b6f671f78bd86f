package ms.frame.imagescan;

/** The images the viewer pages through, and what it may do with them. */
public interface IImageScanModel {
    int getScanFirstPosition();

    int getScanCount();

    IImageScanItem getScanItem(int position);

    /** The titles of the "more" menu. */
    String[] getScanMoreButtonMenus();

    boolean showMoreButton();

    boolean canDeleteItem();

    /** Deletes the image at [position]; true when it was deleted. */
    boolean deleteScanItem(int position);
}
