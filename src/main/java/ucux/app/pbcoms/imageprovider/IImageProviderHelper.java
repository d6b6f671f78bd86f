package ucux.app.pbcoms.imageprovider;

import android.content.Context;

import java.util.List;

/**
 * The device's picture folders, and the pictures picked from them.
 */
public interface IImageProviderHelper {

    List<ImageFolder> getImageFolders(Context context);

    List<ImageItem> getChoiceItems();

    /**
     * @throws Exception when no more may be picked
     */
    boolean addChoiceItem(ImageItem item) throws Exception;

    boolean removeChoiceItem(ImageItem item);

    void clearChoiceItems();

    void setChoiceItems(List<ImageItem> items) throws Exception;

    /**
     * @return the place of the item among the picked ones, -1 when not picked
     */
    int containsChoiceItem(ImageItem item);

    /**
     * Picks the item, or drops it when it was picked.
     *
     * @return the item's place when it was picked, -1 when it was dropped
     */
    int switchChoiceItem(ImageItem item) throws Exception;
}
