/*
 * Holds one info record with its content, send options, receivers and counters as a bean that
 * fastjson reads and writes. It crosses into intents as a Parcelable by writing its whole fastjson
 * text as a single string and parsing that string back. InfoContent is parsed from the JSON string
 * Cont the first time it is read and then kept. InfoContent and GroupPermissionModels are kept out
 * of greenDAO persistence. Identity rests on InfoID alone: equals, hashCode and getComparatorID
 * all use it, so two copies of one info that differ in any other field still count as the same.
 */
package ucux.entity.session.sd;

import org.greenrobot.greendao.annotation.Transient;

import java.util.Date;
import java.util.List;

public class Info implements android.os.Parcelable, ucux.impl.IDComparator {

    /** Goes in an intent as its JSON, the form the server and the draft box keep it in. */
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        // Must read exactly the one string that writeToParcel wrote; adding a write or read on one
        // side only would put the two out of step.
        @Override
        public Info createFromParcel(android.os.Parcel source) {
            return ucux.lib.convert.FastJsonKt.toObject(source.readString(), Info.class);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The whole object travels as one fastjson string, so only what FastJsonKt writes and then
        // reads back survives. Anything it leaves out arrives at its default.
        dest.writeString(ucux.lib.convert.FastJsonKt.toJson(this));
    }

    private long InfoTypeID;
    private String Cont;
    private long GID;
    private String Send;
    /**
     * Not persisted by greenDAO; getInfoContent rebuilds it from Cont.
     */
    @Transient
    private ucux.entity.content.InfoContent InfoContent;
    private Date Date;
    private long InfoID;
    private long UID;
    private String Author;
    private boolean Timer;
    private Date TimerDate;
    private boolean AllowComm;
    private boolean Sign;
    private int ContType;
    private String Uuid;
    private String InfoTypeName;
    private String Detail;
    /**
     * UXInfoContentView, InfoApi and NeedRectify are public fields as well as bean properties, so
     * code can change them without calling their setters.
     */
    public String UXInfoContentView;
    private String Model;
    private String Rcv;
    public String InfoApi;
    private int CommCnt;
    public boolean NeedRectify;
    private boolean IsPraise;
    private boolean IsSign;
    private String Pic;
    private String Desc;
    private int Level;
    private boolean IsFav;
    private int PraiseCnt;
    private int SignCnt;
    private int RvSum;
    private int RvCnt;
    private String Header;
    private String SendErrorMsg;
    private long ComparatorID;
    private String Content;
    private String Rvs;
    private String SubjectName;
    private boolean SendSms;
    private String BGuid;
    /**
     * Also kept out of greenDAO persistence; it holds only what a caller sets.
     */
    @Transient
    private java.util.List<ucux.entity.relation.contact.GroupPermission> GroupPermissionModels;

    /**
     * A new object holds zero ids, false flags and null strings and dates until set or filled from
     * JSON, so getInfoContent then returns null.
     */
    public Info() {
    }

    public long getInfoTypeID() {
        return InfoTypeID;
    }

    public void setInfoTypeID(long InfoTypeID) {
        this.InfoTypeID = InfoTypeID;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public String getSend() {
        return Send;
    }

    public void setSend(String Send) {
        this.Send = Send;
    }

    /**
     * The content parsed from Cont on first read, or the one set.
     */
    public ucux.entity.content.InfoContent getInfoContent() {
        // Parses only when no object is held and Cont has text, so an empty Cont returns null
        // without parsing. A parse that yields null is retried on the next call, and after one
        // success later changes to Cont are not seen.
        if (InfoContent == null && Cont != null && !Cont.isEmpty()) {
            InfoContent = ucux.lib.convert.FastJsonKt.toObject(Cont, ucux.entity.content.InfoContent.class);
        }
        return InfoContent;
    }

    public void setInfoContent(ucux.entity.content.InfoContent InfoContent) {
        // Replaces only the held object and leaves Cont unchanged, so the two can disagree.
        // Setting null lets the next read parse Cont again.
        this.InfoContent = InfoContent;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public long getInfoID() {
        return InfoID;
    }

    public void setInfoID(long InfoID) {
        this.InfoID = InfoID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public boolean getTimer() {
        return Timer;
    }

    public void setTimer(boolean Timer) {
        this.Timer = Timer;
    }

    public Date getTimerDate() {
        return TimerDate;
    }

    public void setTimerDate(Date TimerDate) {
        this.TimerDate = TimerDate;
    }

    public boolean getAllowComm() {
        return AllowComm;
    }

    public void setAllowComm(boolean AllowComm) {
        this.AllowComm = AllowComm;
    }

    public boolean getSign() {
        return Sign;
    }

    public void setSign(boolean Sign) {
        this.Sign = Sign;
    }

    public int getContType() {
        return ContType;
    }

    public void setContType(int ContType) {
        this.ContType = ContType;
    }

    public String getUuid() {
        return Uuid;
    }

    public void setUuid(String Uuid) {
        this.Uuid = Uuid;
    }

    public String getInfoTypeName() {
        return InfoTypeName;
    }

    public void setInfoTypeName(String InfoTypeName) {
        this.InfoTypeName = InfoTypeName;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getUXInfoContentView() {
        return UXInfoContentView;
    }

    public void setUXInfoContentView(String UXInfoContentView) {
        this.UXInfoContentView = UXInfoContentView;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getRcv() {
        return Rcv;
    }

    public void setRcv(String Rcv) {
        this.Rcv = Rcv;
    }

    public String getInfoApi() {
        return InfoApi;
    }

    public void setInfoApi(String InfoApi) {
        this.InfoApi = InfoApi;
    }

    public int getCommCnt() {
        return CommCnt;
    }

    public void setCommCnt(int CommCnt) {
        this.CommCnt = CommCnt;
    }

    public boolean getNeedRectify() {
        return NeedRectify;
    }

    public void setNeedRectify(boolean NeedRectify) {
        this.NeedRectify = NeedRectify;
    }

    public boolean getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(boolean IsPraise) {
        this.IsPraise = IsPraise;
    }

    public boolean getIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean IsSign) {
        this.IsSign = IsSign;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public boolean getIsFav() {
        return IsFav;
    }

    public void setIsFav(boolean IsFav) {
        this.IsFav = IsFav;
    }

    public int getPraiseCnt() {
        return PraiseCnt;
    }

    public void setPraiseCnt(int PraiseCnt) {
        this.PraiseCnt = PraiseCnt;
    }

    public int getSignCnt() {
        return SignCnt;
    }

    public void setSignCnt(int SignCnt) {
        this.SignCnt = SignCnt;
    }

    public int getRvSum() {
        return RvSum;
    }

    public void setRvSum(int RvSum) {
        this.RvSum = RvSum;
    }

    public int getRvCnt() {
        return RvCnt;
    }

    public void setRvCnt(int RvCnt) {
        this.RvCnt = RvCnt;
    }

    public String getHeader() {
        return Header;
    }

    public void setHeader(String Header) {
        this.Header = Header;
    }

    public String getSendErrorMsg() {
        return SendErrorMsg;
    }

    public void setSendErrorMsg(String SendErrorMsg) {
        this.SendErrorMsg = SendErrorMsg;
    }

    @Override
    public long getComparatorID() {
        // Infos are told apart (and sorted newest first) by their id.
        return InfoID;
    }

    /** Two infos are equal when their InfoIDs match, as a parcelled copy and the listed one do. */
    @Override
    public boolean equals(Object o) {
        // The instanceof test also makes equals(null) false. Other fields, such as Cont or the
        // counts, are not compared.
        return o instanceof Info && InfoID == ((Info) o).InfoID;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits as Long.hashCode does, which keeps it consistent with
        // equals: InfoID 5 hashes to 5, while InfoID 4294967297 (2^32 + 1) hashes to 0.
        return (int) (InfoID ^ (InfoID >>> 32));
    }

    public void setComparatorID(long ComparatorID) {
        this.ComparatorID = ComparatorID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getRvs() {
        return Rvs;
    }

    public void setRvs(String Rvs) {
        this.Rvs = Rvs;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public boolean getSendSms() {
        return SendSms;
    }

    public void setSendSms(boolean SendSms) {
        this.SendSms = SendSms;
    }

    public String getBGuid() {
        return BGuid;
    }

    public void setBGuid(String BGuid) {
        this.BGuid = BGuid;
    }

    public java.util.List<ucux.entity.relation.contact.GroupPermission> getGroupPermissionModels() {
        // Returns the held list itself, not a copy, so changes made by the caller show up here.
        return GroupPermissionModels;
    }

    public void setGroupPermissionModels(java.util.List<ucux.entity.relation.contact.GroupPermission> GroupPermissionModels) {
        this.GroupPermissionModels = GroupPermissionModels;
    }
}
