/*
 * Holds a picked folder's name, path, cover and picture list, and supplies them to a menu row as
 * title, count subtitle and cover path.
 */
package ucux.app.entity;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.bean.ImageItem;
import ucux.impl.IMenuWithImg;

/**
 * A folder of pictures as the picture picker lists it: name, path, cover and pictures.
 */
public class ImageFolder implements IMenuWithImg {

    private String name;
    private String dir;
    private ImageItem cover;
    /**
     * The same list is returned by getIamges, so callers fill the folder through it.
     */
    private final List<ImageItem> iamges = new ArrayList<>();

    public ImageFolder(String name, String dir, ImageItem cover) {
        this.name = name;
        this.dir = dir;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDir() {
        return dir;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public List<ImageItem> getIamges() {
        return iamges;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubTitle() {
        // The count of pictures added so far, e.g. 12 pictures give "12张".
        return iamges.size() + "张";
    }

    @Override
    public String getPicUrl() {
        // Without a cover the row gets no picture path.
        return cover == null ? null : cover.getLocalPath();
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
