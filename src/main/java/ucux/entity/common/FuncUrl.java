package ucux.entity.common;

public class FuncUrl {
    /** The link to open (a ucux:// or http link). */
    public String Action;


    public FuncUrl() {
    }
}
