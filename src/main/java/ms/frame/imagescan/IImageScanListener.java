package ms.frame.imagescan;

/** Told when the user deletes an image in the viewer. */
public interface IImageScanListener {
    /** True when the image was deleted at its source. */
    boolean onImageScanDeleteItem(IImageScanItem item);
}
