/*
 * Holds one display item's fields as parsed from JSON and exposes SNO through getCptSNO for
 * ISnoCpt. getRealContent turns the JSON text in Cont into an InfoContent on first use and caches
 * it in a field that JSON ignores. If parsing fails, it builds an InfoContent whose desc holds the
 * raw Cont text.
 */
package ucux.entity.common.diplaytmp;

import andme.lang.StringsKm;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.content.InfoContent;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.cpt.ISnoCpt;

public class MsgDisplayItem implements ISnoCpt{

    public int SNO;
    public String Title;
    public String SubTitle;
    public Date Date;
    public int ContType;
    public String ThumbImg;
    public String Cont;
    public String Action;

    /**
     * Excluded from JSON in both directions, so the cached entity is never written out and never
     * filled by the parser.
     */
    @JSONField(deserialize = false, serialize = false)
    private InfoContent _realContentEntity;

    @JSONField(deserialize = false, serialize = false)
    @Override
    public int getCptSNO() {
        return SNO;
    }

    @JSONField( serialize = false)
    public InfoContent getRealContent(){
        // Parses only while nothing is cached; after that, later changes to Cont are not
        // reflected. When Cont fails the check, the call returns whatever is cached, which may be
        // null.
        if(!StringsKm.isNullOrEmptyJava(Cont) && _realContentEntity == null){
            try {
                _realContentEntity = FastJsonKt.toObject(Cont,InfoContent.class);
            } catch (Exception e) {
                e.printStackTrace();
                _realContentEntity = new InfoContent();
                _realContentEntity.setDesc(Cont);
            }
        }
        return _realContentEntity;
    }

}
