package ucux.entity.homework;

/**
 * One part of a question about a check point: a text (type 1) or a picture (type 2), placed at a coordinate
 * of the page.
 */
public class Explain {

    public int order;
    public int type;
    public String content;
    public String coordinate;

    public Explain() {
    }

    public Explain(int order, int type, String content, String coordinate) {
        this.order = order;
        this.type = type;
        this.content = content;
        this.coordinate = coordinate;
    }
}
