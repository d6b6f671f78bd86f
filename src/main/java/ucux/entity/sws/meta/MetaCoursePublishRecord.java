/*
 * Holds only an id, a boxed Long that stays null until set.
 */
package ucux.entity.sws.meta;

public class MetaCoursePublishRecord {

    private Long id;


    public MetaCoursePublishRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
