/*
 * Holds one room's data for fastjson mapping, Android Parcel transfer and display through
 * ICircleHomeView. Tags and admins arrive as JSON strings. getRoomTags and getRoomAdmins parse
 * them on demand and keep the result only behind a WeakReference, so the list is rebuilt once the
 * collector clears it; getTagsList parses afresh on every call. The display getters derive their
 * values from isRecommand, NewTopicDesc, desc and NewTopicDate instead of returning stored fields.
 * equals and hashCode rest on RoomID alone.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ucux.bl.R;
import ucux.impl.ICircleHomeView;
import ucux.lib.convert.FastJsonKt;
import ucux.lib.util.DateFormater;

public class Room implements Parcelable,ICircleHomeView {
    /**
     * Weak caches for the parsed admin and tag lists. A null reference or a cleared referent both
     * mean the JSON string is parsed again on the next call.
     */
    WeakReference<List<RoomAdmin>> roomAdminsRef = null;
    WeakReference<List<RoomTag>> roomTagsRef = null;

    /**
     * Kept out of JSON output so the raw tags string isn't written; getTagsList supplies the
     * "tags" key instead.
     */
    @JSONField(serialize = false)
    public String getTags() {
        return tags;
    }

    /**
     * Written under the key "tags", so JSON output carries a Tag array in place of the raw string.
     * It parses tags anew on each call and returns null, not an empty list, when tags is null or
     * empty.
     */
    @JSONField(name = "tags")
    public List<Tag> getTagsList(){
        if(TextUtils.isEmpty(tags)){
            return null;
        }
        return FastJsonKt.toObjectList(tags, Tag.class);
    }

    @JSONField(serialize = false)
    public List<RoomTag> getRoomTags() {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }

        try {
            // Parses only when there is no cache yet or the collector has cleared it. A caller
            // that keeps the returned list keeps the cache alive; otherwise a later call may parse
            // again.
            if (roomTagsRef == null || roomTagsRef.get() == null) {
                List<RoomTag> list = FastJsonKt.toObjectList(tags, RoomTag.class);
                roomTagsRef = new WeakReference<>(list);
            }
            return roomTagsRef.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Kept out of JSON because its getter is excluded, but it is carried through the Parcel as its
     * own byte.
     */
    private boolean isRecommand = false;

    @Override
    @JSONField(serialize = false)
    public boolean isRecommand() {
        return isRecommand;
    }

    public void setRecommand(boolean recommand) {
        isRecommand = recommand;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefaultPic() {
        // Returns a fixed drawable resource id and is excluded from JSON, like the other display
        // getters.
        return R.drawable.placeholder_room;
    }

    @Override
    @JSONField(serialize = false)
    public String getDetail() {
        // Falls back to desc when NewTopicDesc is null or empty. For example, NewTopicDesc "" and
        // desc "abc" give "abc".
        return TextUtils.isEmpty(this.NewTopicDesc) ? desc : this.NewTopicDesc;
    }

    @JSONField(serialize = false)
    @Override
    public int getHeadId() {
        // Gives 1 for a recommended room and 0 otherwise. getHeadTitle picks between two fixed
        // strings on the same flag, so id and title always stay paired.
        return isRecommand ? 1 : 0;
    }

    @JSONField(serialize = false)
    @Override
    public String getHeadTitle() {
        return isRecommand ? "推荐圈子" : "我的圈子";
    }

    /**
     * Returns a two-element array: index 0 is whether uid appears in the admin list, and index 1
     * is that entry's isCreator. Only the first matching entry counts, and a null or empty admin
     * list gives {false, false}. For example, with admins holding UID 7 as creator, uid 7 gives
     * {true, true} and uid 8 gives {false, false}.
     */
    @JSONField(serialize = false)
    public boolean[] isAdmin(long uid) {
        boolean[] b = new boolean[]{false, false};
        List<RoomAdmin> list = getRoomAdmins();
        if (list == null || list.size() == 0) {
            return b;
        }

        for (RoomAdmin ra : list) {
            if (ra.getUID() == uid) {
                b[0] = true;
                b[1] = ra.isCreator();
                break;
            }
        }

        return b;
    }

    @Override
    @JSONField(serialize = false)
    public String getDateString() {
        // Returns an empty string, not null, when NewTopicDate is null.
        if (NewTopicDate == null)
            return "";

        return DateFormater.toFriendlyString(NewTopicDate);
    }

    /**
     * Sorting uses the latest topic date, which may be null; fastjson neither reads nor writes
     * through this getter.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public Date getSortDate() {
        return this.NewTopicDate;
    }


    /**
     * RoomID is the comparison key, the same value that equals and hashCode use.
     */
    @JSONField(serialize = false)
    @Override
    public long getComparatorID() {
        return RoomID;
    }

    /**
     * 管理员列表
     */
    public List<RoomAdmin> getRoomAdmins() {
        // Uses the same weak-cache scheme as getRoomTags, applied to the admins JSON string; a
        // parse failure returns null.
        if (TextUtils.isEmpty(admins)) return null;

        try {
            if (roomAdminsRef == null || roomAdminsRef.get() == null) {
                List<RoomAdmin> list = FastJsonKt.toObjectList(admins, RoomAdmin.class);
                roomAdminsRef = new WeakReference<>(list);
            }
            return roomAdminsRef.get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two rooms are equal when their RoomID matches, whatever their other fields hold. A null
        // or non-Room argument gives false.
        return ((o instanceof Room)) && getRoomID() == ((Room) o).getRoomID();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, the same result
        // Long.hashCode gives. For example, RoomID 0x100000002 gives 1 ^ 2 = 3.
        return (int) (getRoomID() ^ (getRoomID() >>> 32));
    }

    private long RoomID;
    public long getRoomID() {
        return RoomID;
    }
    public void setRoomID(long value) {
        RoomID = value;
    }

    private long GID;
    public long getGID() {
        return GID;
    }
    public void setGID(long value) {
        GID = value;
    }


    private String name;
    @Override
    public String getName() {
        return name;
    }
    public void setName(String value) {
        name = value;
    }

    private String desc;
    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        desc = value;
    }

    private String pic;
    @Override
    public String getPic() {
        return pic;
    }
    public void setPic(String value) {
        pic = value;
    }

    private String remark;
    public String getRemark() {
        return remark;
    }

    public void setRemark(String value) {
        remark = value;
    }


    private String no;
    public String getNo() {
        return no;
    }

    public void setNo(String value) {
        no = value;
    }


    private int privacy;
    @Override
    public int getPrivacy() {
        return privacy;
    }
    public void setPrivacy(int value) {
        privacy = value;
    }


    private int followPolicy;
    public int getFollowPolicy() {
        return followPolicy;
    }

    public void setFollowPolicy(int value) {
        followPolicy = value;
    }


    private String invCode;
    public String getInvCode() {
        return invCode;
    }

    public void setInvCode(String value) {
        invCode = value;
    }


    private String tags;
    public void setTags(String value) {
        tags = value;
    }


    private Date date;
    public Date getDate() {
        return date;
    }

    public void setDate(Date value) {
        date = value;
    }


    private String admins;
    public String getAdmins() {
        return admins;
    }

    public void setAdmins(String value) {
        admins = value;
    }


    private int status;
    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        status = value;
    }

    private boolean isFollowed;
    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean value) {
        isFollowed = value;
    }


    private int topicCnt;
    public int getTopicCnt() {
        return topicCnt;
    }

    public void setTopicCnt(int value) {
        topicCnt = value;
    }


    private int userCnt;
    public int getUserCnt() {
        return userCnt;
    }

    public void setUserCnt(int value) {
        userCnt = value;
    }

    private String NewTopicDesc;
    public String getNewTopicDesc() {
        return NewTopicDesc;
    }

    public void setNewTopicDesc(String value) {
        NewTopicDesc = value;
    }

    private Date NewTopicDate;
    public Date getNewTopicDate() {
        return NewTopicDate;
    }

    public void setNewTopicDate(Date newTopicDate) {
        NewTopicDate = newTopicDate;
    }

    private String Contact;

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    private String Tel;

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    /**
     * Sets every stored field from its argument. isRecommand stays false and both caches stay
     * null, so parsing waits for first access.
     */
    public Room(long roomID, long GID, String name, String desc, String pic,
                String remark, String no, int privacy, int followPolicy,
                String invCode, String tags, Date date, String admins, int status,
                boolean isFollowed, int topicCnt, int userCnt,
                String newTopicDesc, Date newTopicDate,String contact,String tel,String allowAttachType) {
        this.RoomID = roomID;
        this.GID = GID;
        this.name = name;
        this.desc = desc;
        this.pic = pic;
        this.remark = remark;
        this.no = no;
        this.privacy = privacy;
        this.followPolicy = followPolicy;
        this.invCode = invCode;
        this.tags = tags;
        this.date = date;
        this.admins = admins;
        this.status = status;
        this.isFollowed = isFollowed;
        this.topicCnt = topicCnt;
        this.userCnt = userCnt;
        this.NewTopicDesc = newTopicDesc;
        this.NewTopicDate = newTopicDate;
        this.Contact = contact;
        this.Tel = tel;
        this.AllowAttachType=allowAttachType;
    }

    /**
     * Leaves all fields at Java defaults: numbers 0, flags false, and strings, dates and caches
     * null.
     */
    public Room() {
    }

    @Override
    @JSONField(serialize = false)
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that Room(Parcel) reads back in the same sequence. Adding,
     * removing or reordering a field on one side only misaligns every later read. Booleans travel
     * as a single byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.RoomID);
        dest.writeLong(this.GID);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.pic);
        dest.writeString(this.remark);
        dest.writeString(this.no);
        dest.writeInt(this.privacy);
        dest.writeInt(this.followPolicy);
        dest.writeString(this.invCode);
        dest.writeString(this.tags);
        dest.writeString(this.admins);
        dest.writeInt(this.status);
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.topicCnt);
        dest.writeInt(this.userCnt);
        dest.writeString(this.NewTopicDesc);
        dest.writeString(this.Contact);
        dest.writeString(this.Tel);
        dest.writeByte(this.isRecommand ? (byte)1: (byte) 0);
        dest.writeString(this.AllowAttachType);
    }

    /**
     * Must mirror writeToParcel field for field. Any nonzero byte reads back as true.
     */
    protected Room(Parcel in) {
        this.RoomID = in.readLong();
        this.GID = in.readLong();
        this.name = in.readString();
        this.desc = in.readString();
        this.pic = in.readString();
        this.remark = in.readString();
        this.no = in.readString();
        this.privacy = in.readInt();
        this.followPolicy = in.readInt();
        this.invCode = in.readString();
        this.tags = in.readString();
        this.admins = in.readString();
        this.status = in.readInt();
        this.isFollowed = in.readByte() != 0;
        this.topicCnt = in.readInt();
        this.userCnt = in.readInt();
        this.NewTopicDesc = in.readString();
        this.Contact = in.readString();
        this.Tel = in.readString();
        this.isRecommand = in.readByte()!=0;
        this.AllowAttachType=in.readString();
    }

    /**
     * Lets Android rebuild single Room objects and Room arrays from a Parcel through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    private String AllowAttachType;

    public String getAllowAttachType() {
        return AllowAttachType;
    }

    public void setAllowAttachType(String allowAttachType) {
        AllowAttachType = allowAttachType;
    }
}
