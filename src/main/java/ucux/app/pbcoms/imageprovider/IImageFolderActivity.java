package ucux.app.pbcoms.imageprovider;

import java.util.List;

/**
 * A screen that shows the folder list and the pictures of one folder.
 */
public interface IImageFolderActivity extends IImageProviderHelper {

    List<ImageItem> getImageItemsByFolderPosition(int position);

    void onFolderClick(int folderPosition);
}
