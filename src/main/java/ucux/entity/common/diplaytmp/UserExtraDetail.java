/*
 * Carries a display template as a JSON string together with a numeric TemplateType.
 * parseToTemplate picks the concrete template class from that number and parses Template into it.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.lib.convert.FastJsonKt;
import ucux.mgr.cpt.ISnoCpt;

/**
 * 用户扩展信息实体
 */
public class UserExtraDetail implements ISnoCpt {

    public int SNO;
    public int TemplateType;
    public String Template;

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }

    public BaseDisplayTemplate parseToTemplate(){
        // 3 maps to TagDisplayTemplate, 2 to MsgDisplayTemplate, 1 to ImgGrpDisplayTemplate and 0
        // to NormalDisplayTemplate; any other value, e.g. 4, returns null.
        if(TemplateType == 3)
            return FastJsonKt.toObject(Template,TagDisplayTemplate.class);
        else if(TemplateType == 2)
            return FastJsonKt.toObject(Template,MsgDisplayTemplate.class);
        else if(TemplateType == 1)
            return FastJsonKt.toObject(Template,ImgGrpDisplayTemplate.class);
        else if(TemplateType == 0)
            return FastJsonKt.toObject(Template,NormalDisplayTemplate.class);
        else
            return null;
    }
}
