package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;
import ucux.mgr.cpt.ISnoCpt;

/**
 * One tag, with its colours as hex without the #.
 */
public class TagDisplayItem implements ISnoCpt {

    public int SNO;
    public String Title;
    public String BackgroundColor;
    public String FontColor;
    public String Action;

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }
}
