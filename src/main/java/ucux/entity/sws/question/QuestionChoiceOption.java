/*
 * Choice option carrying a status, button name and option content.
 */
package ucux.entity.sws.question;

import com.alibaba.fastjson.annotation.JSONField;

public class QuestionChoiceOption extends QuestionAnswerOption {

    public int ST;//状态
    public String Name;//按钮的名字
    public String Section;//选项的内容
    /**
     * fastjson neither writes nor reads this flag, so selection state never travels through JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isUserSelect;
}
