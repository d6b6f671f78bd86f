package ms.frame.imagescan;

/** The viewer screen: the model, plus the clicks and page changes of its pages. */
public interface IImageScanActivity extends IImageScanModel {
    void onScanItemClick(int position);

    void onScanItemSelected(int position);
}
