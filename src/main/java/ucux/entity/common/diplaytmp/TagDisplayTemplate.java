package ucux.entity.common.diplaytmp;

import java.util.List;

/**
 * A list of coloured tags (template type 3).
 */
public class TagDisplayTemplate extends BaseDisplayTemplate {

    public String Title;
    public String SubTitle;
    public String Action;
    public List<TagDisplayItem> Items;
}
