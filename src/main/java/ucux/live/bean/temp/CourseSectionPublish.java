package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * Where a live section is pushed or played: its stream url and its chat room with the room's
 * speaking state (ChatST -1 is muted).
 */
public class CourseSectionPublish implements Serializable {
    private static final long serialVersionUID = 1L;

    public long SectionID;
    public String PublishUrl;
    public String ChatRoomID;
    public int ChatST;
}
