/*
 * Returns null for the title and description and false for the detail panel, so subclasses only
 * supply the image URLs.
 */
package ms.frame.imagescan;

/** An image without a title or description. */
public abstract class ImageItemNoDetail implements IImageScanItem {

    @Override
    public String getImageScanTitle() {
        return null;
    }

    @Override
    public String getImageScanDesc() {
        return null;
    }

    @Override
    public boolean showDetailButton() {
        return false;
    }
}
