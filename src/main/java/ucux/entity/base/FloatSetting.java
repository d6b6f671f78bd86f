/*
 * Holds an Action, a Desc and a list of Btn entries, each Btn carrying its own Action and Desc,
 * all with getters and setters.
 */
package ucux.entity.base;

import java.util.ArrayList;
import java.util.List;

public class FloatSetting {

    private String Action;
    /**
     * Btns starts as an empty ArrayList, so getBtns returns a list on a new object, but setBtns
     * stores whatever it is given, null included.
     */
    private List<Btn> Btns = new ArrayList<>();
    private String Desc;

    public FloatSetting() {
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public List<Btn> getBtns() {
        return Btns;
    }

    public void setBtns(List<Btn> Btns) {
        this.Btns = Btns;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    /** One button of the notice: its label and the link it opens. */
    public static class Btn {
        private String Action;
        private String Desc;

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }
    }
}
