package ucux.entity.common.diplaytmp;

import java.util.List;

/**
 * Rows of a label and a value (template type 0).
 */
public class NormalDisplayTemplate extends BaseDisplayTemplate {

    public String Title;
    public String SubTitle;
    public String Action;
    public List<NormalDisplayItem> Items;
}
