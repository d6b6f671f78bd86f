package ucux.live.bean;

import java.io.Serializable;

/**
 * A section of a course. PlayST: 1 and 2 a live not begun yet, 3 and 4 live now (as the section list shows
 * them), other values recorded; Length in seconds.
 */
public class CourseSection implements Serializable {
    private static final long serialVersionUID = 1L;

    public long SectionID;
    public String Title;
    public int PlayST;
    public int Length;
    public boolean IsCharge;
    public boolean IsPlayed;
    private transient boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
