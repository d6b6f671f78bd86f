package ucux.entity.relation.user;

import java.util.List;

/**
 * The picture and the relation groups that address book matches are shown under.
 */
public class UserAddrBookMatchExtApiModel {

    private String Pic;
    private List<Relations> Relations;

    public UserAddrBookMatchExtApiModel() {
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public List<Relations> getRelations() {
        return Relations;
    }

    public void setRelations(List<Relations> Relations) {
        this.Relations = Relations;
    }
    /**
     * One relation group: its code (the Relation of the matches it holds), order and title.
     */
    public static class Relations {

        private int Relation;
        private int SNO;
        private String Desc;

        public int getRelation() {
            return Relation;
        }

        public void setRelation(int relation) {
            Relation = relation;
        }

        public int getSNO() {
            return SNO;
        }

        public void setSNO(int SNO) {
            this.SNO = SNO;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }
    }
}
