package ms.frame.imagescan;

/** One image of the image viewer. */
public interface IImageScanItem {
    String getThumbImageUrl();

    /** The full-size image, or null to show the thumbnail. */
    String getLargeImageUrl();

    String getImageScanTitle();

    String getImageScanDesc();

    /** Whether the viewer shows the title and description panel. */
    boolean showDetailButton();
}
