package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;
import ucux.mgr.cpt.ISnoCpt;

/**
 * One row of a label and a value.
 */
public class NormalDisplayItem implements ISnoCpt {

    public int SNO;
    public String Title;
    public String SubTitle;
    public String Action;

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }
}
