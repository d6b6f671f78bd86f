/*
 * Holds a thumbnail and an action with a sequence number SNO. getCptSNO hands SNO to the ISnoCpt
 * contract, and fastjson neither reads nor writes that getter.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;
import ucux.mgr.cpt.ISnoCpt;

/**
 * One image of an image group.
 */
public class ImgGrpDisplayItem implements ISnoCpt {

    public int SNO;
    public String ThumbImg;
    public String Action;

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }
}
