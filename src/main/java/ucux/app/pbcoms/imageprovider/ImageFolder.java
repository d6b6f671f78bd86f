package ucux.app.pbcoms.imageprovider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.impl.IMenuWithImg;

/**
 * A folder of pictures on the device: its name, path, picture count, cover and pictures.
 */
public class ImageFolder implements IMenuWithImg {

    public String Name;
    public String Path;
    public int Count;
    public ImageItem Cover;

    private List<ImageItem> imageItems = new ArrayList<>();

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems == null ? new ArrayList<ImageItem>() : imageItems;
        Count = this.imageItems.size();
    }

    /**
     * The pictures are the named files of this folder.
     */
    public void setImageItemsByItemNames(String[] itemNames) {
        List<ImageItem> items = new ArrayList<>(itemNames.length);
        for (String name : itemNames) {
            ImageItem item = new ImageItem();
            item.Name = name;
            item.Path = Path + File.separator + name;
            items.add(item);
        }
        imageItems = items;
        Count = items.size();
    }

    @Override
    public String getTitle() {
        return Name;
    }

    @Override
    public String getSubTitle() {
        return Count + "张";
    }

    @Override
    public String getPicUrl() {
        return Cover == null ? null : Cover.Path;
    }

    @Override
    public int getDescMaxLines() {
        return 1;
    }

    @Override
    public boolean showRightArrow() {
        return true;
    }
}
