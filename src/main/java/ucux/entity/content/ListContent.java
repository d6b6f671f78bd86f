/*
 * Holds a checklist content (type 104) whose entries arrive as strings in Cont and are parsed on
 * first use into content objects; getDesc reports the first parsed entry's description.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

//清单
public class ListContent extends BaseContent {

    //文本列表
    public List<String> Cont;

    public ListContent(){
        Type =104;
    }
    public ListContent(List<String> textList){
        Type = 104;
        Cont = textList;
    }

    /**
     * Parsed entries in Cont order, kept out of JSON.
     */
    @JSONField(deserialize=false,serialize=false)
    private List<BaseContent> _contBeans;

    @Override
    public String getDesc() {
        // The check calls getContBeans, which fills _contBeans before it is read below.
        if(CollectionsKm.isNullOrEmptyJava(getContBeans()))
            return "";
        return _contBeans.get(0).desc;
    }

    @JSONField(deserialize=false,serialize=false)
    public List<BaseContent> getContBeans(){
        // Built once, so later edits to Cont are not picked up. An entry that fails to parse
        // becomes an ErrorContent, keeping positions aligned with Cont.
        if(!CollectionsKm.isNullOrEmptyJava(Cont) && _contBeans==null) {
            _contBeans = new ArrayList<>(Cont.size());
            for (String html : Cont) {
                try {
                    BaseContent baseContent = BaseContent.toRealContent(html);
                    _contBeans.add(baseContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    _contBeans.add(new ErrorContent(html));
                }
            }
        }
        return _contBeans;
    }
}
