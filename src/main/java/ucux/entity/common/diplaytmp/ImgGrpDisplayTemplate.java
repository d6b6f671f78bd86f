package ucux.entity.common.diplaytmp;

import java.util.List;

/**
 * A group of images (template type 1); ImgGrpAction is the link of images that have none.
 */
public class ImgGrpDisplayTemplate extends BaseDisplayTemplate {

    public String Title;
    public String SubTitle;
    public String Action;
    public String ImgGrpAction;
    public List<ImgGrpDisplayItem> Items;
}
