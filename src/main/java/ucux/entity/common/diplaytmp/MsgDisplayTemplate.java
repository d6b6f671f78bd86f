package ucux.entity.common.diplaytmp;

import java.util.List;

/**
 * A list of messages (template type 2).
 */
public class MsgDisplayTemplate extends BaseDisplayTemplate {

    public String Title;
    public String SubTitle;
    public String Action;
    public List<MsgDisplayItem> Items;
}
