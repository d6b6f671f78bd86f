/*
 * Models one member of a group as an entry in the contact book, and serves that member to the
 * list, selection, group-permission and contact-search features through their interfaces. The
 * interface getters are derived from the stored fields and are marked so that fastjson leaves them
 * out of the JSON. Sorting and section headers both come from PY. The search description is the
 * one value not taken straight from a field: it is read from the Groups table on first use and
 * then cached in the object.
 */
package ucux.entity.relation.contact;

import andme.lang.StringsKm;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.bl.R;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.IContactSearchDisplay;
import ucux.enums.GroupPer;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IContactToGroupPermission;
import ucux.impl.IStickHeader;
import ucux.mgr.db.DBManager;

/**
 * Fields are filled through the setters or the full constructor, and clone() gives a shallow copy
 * of all of them.
 */
public class Member implements IContactBook, Cloneable, IContactToGroupPermission, IContactSelect, IContactSearchDisplay {

	private Long id;
	private long MID;
	private long GID;
	private short MTypeID;
	private String MTypeName;
	private String name;
	private String title;
	private String GTitle;
	private String PTel;
	private String PTitle;
	private long childMID;
	private long UID;
	private String UCode;
	private String UName;
	private String tel;
	private String pic;
	private String PY;
	private int appST;
	private int admLevel;
	private boolean banned;
	private boolean allowSendInfo;
	private String props;
	private boolean MParent;

	/**
	 * Selection state for list UIs only; its getter is excluded from JSON, so it is never written
	 * out with the member.
	 */
	private boolean isSelected = false;

	/**
	 * Caches the group path built by getContactSearchDesc. A null or empty value means it is not
	 * yet computed, so the database is queried again on the next call.
	 */
	@JSONField(deserialize = false, serialize = false)
	private String contactSearchDesc = null;


	public Member() {
	}

	/**
	 * The last argument is stored in the public TelDisplay field, which is declared near the end
	 * of the class.
	 */
	public Member(Long id, long mID, long gID, short mTypeID, String mTypeName,
				  String name, String title, String gTitle, String pTel,
				  String pTitle, long childMID, long uID, String uCode,
				  String uName, String tel, String pic, String pY, int appST,
				  int admLevel, boolean banned, boolean allowSendInfo, String props,
				  boolean MParent, int telDisplay) {
		this.id = id;
		MID = mID;
		GID = gID;
		MTypeID = mTypeID;
		MTypeName = mTypeName;
		this.name = name;
		this.title = title;
		GTitle = gTitle;
		PTel = pTel;
		PTitle = pTitle;
		this.childMID = childMID;
		UID = uID;
		UCode = uCode;
		UName = uName;
		this.tel = tel;
		this.pic = pic;
		PY = pY;
		this.appST = appST;
		this.admLevel = admLevel;
		this.banned = banned;
		this.allowSendInfo = allowSendInfo;
		this.props = props;
		this.MParent = MParent;
		TelDisplay = telDisplay;
	}

	@Override
	public String getSortFieldThree() {
		// The first two sort keys are always 0, so ordering among members falls entirely to PY.
		return PY;
	}

	@Override
	@JSONField(serialize = false)
	public int sourceType() {
		return 0;
	}

	@Override
	@JSONField(serialize = false)
	public String getHead() {
		return pic;
	}

	@Override
	@JSONField(serialize = false)
	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	// region IContactBook Members

	@Override
	@JSONField(serialize = false)
	public int getSortFieldOne() {
		return 0;
	}

	@Override
	@JSONField(serialize = false)
	public int getSortFieldTwo() {
		return 0;
	}

	@Override
	@JSONField(serialize = false)
	public int getDefResId() {
		return R.drawable.skin_ph_avatar;
	}

	@Override
	@JSONField(serialize = false)
	public String getMainName() {
		return name;
	}

	@Override
	@JSONField(serialize = false)
	public String getRemarkName() {
		// Null parts become empty strings and the joined result is trimmed, so stray spaces are
		// dropped. For title "Teacher" and a null GTitle this gives "Teacher"; if both are null it
		// gives "".
		return ((this.title == null ? "" : this.title) + " " + (this.GTitle == null ? "" : this.GTitle)).trim();
	}

	@Override
	@JSONField(serialize = false)
	public String getPYCode() {
		return this.PY;
	}

	@Override
	@JSONField(serialize = false)
	public boolean isShowArrow() {
		return false;
	}

	@Override
	@JSONField(serialize = false)
	public String getFirstChar() {
		// A single space is returned when PY is null or empty, so callers always get a
		// one-character string. For PY "zhang" the result is "z".
		return TextUtils.isEmpty(this.PY) ? " " : this.PY.substring(0, 1);
	}

	@Override
	public void setOtherView2Style(TextView v) {
	}

	@Override
	public void setOtherViewStyle(View v) {
	}

	@Override
	public void setAdapterStyle(IContactBookAdapterStyle style) {
	}

	@Override
	public void setStickHeaderStyle(IStickHeader v) {
	}

	@Override
	@JSONField(serialize = false)
	public String getHeaderString() {
		// getFirstChar never returns null, so this is just the header letter itself.
		return String.valueOf(getFirstChar());
	}

	@Override
	@JSONField(serialize = false)
	public long getPrimaryKey() {
		// The primary key is the member id MID, not the local database id.
		return MID;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field value, so the copy shares the same String and Long
		// references.
		return super.clone();
	}

	@Override
	public GroupPermission toGroupPermissionModel() {
		// Builds a permission entry of kind Member. It is scoped to this member's group and member
		// type, with MID as its parameter and the name as its description.
		GroupPermission gp = new GroupPermission();
		gp.setPer(GroupPer.Member.getValue());
		gp.setGID(GID);
		gp.setMTypeID(MTypeID);
		gp.setParam1(MID);
		gp.setDesc(name);
		return gp;
	}

	@Override
	public String getMapKey() {
		// Joins member, group and member type, so the same member under another group or type gets
		// a separate key. For example, MID 5, GID 12 and type 2 give "5_12_2".
		return MID + "_" + GID + "_" + MTypeID;
	}

	@Override
	public String getSelectName() {
		return getMainName();
	}


	// endregion

	// Key
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getMID() {
		return this.MID;
	}

	public void setMID(long MID) {
		this.MID = MID;
	}

	public long getGID() {
		return this.GID;
	}

	public void setGID(long GID) {
		this.GID = GID;
	}

	// 成员类型
	public short getMTypeID() {
		return this.MTypeID;
	}

	public void setMTypeID(short MTypeID) {
		this.MTypeID = MTypeID;
	}

	public String getMTypeName() {
		return this.MTypeName;
	}

	public void setMTypeName(String MTypeName) {
		this.MTypeName = MTypeName;
	}

	// 成员名称
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 身份标识
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 所属群名称
	public String getGTitle() {
		return this.GTitle;
	}

	public void setGTitle(String GTitle) {
		this.GTitle = GTitle;
	}

	// 家长电话
	public String getPTel() {
		return this.PTel;
	}

	public void setPTel(String PTel) {
		this.PTel = PTel;
	}

	// 家长身份标识
	public String getPTitle() {
		return this.PTitle;
	}

	public void setPTitle(String PTitle) {
		this.PTitle = PTitle;
	}

	// 主体MID
	public long getChildMID() {
		return this.childMID;
	}

	public void setChildMID(long childMID) {
		this.childMID = childMID;
	}

	public long getUID() {
		return this.UID;
	}

	public void setUID(long UID) {
		this.UID = UID;
	}

	public String getUCode() {
		return this.UCode;
	}

	public void setUCode(String UCode) {
		this.UCode = UCode;
	}

	public String getUName() {
		return this.UName;
	}

	public void setUName(String UName) {
		this.UName = UName;
	}

	public String getTel() {
		return this.tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPic() {
		return this.pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPY() {
		return this.PY;
	}

	public void setPY(String PY) {
		this.PY = PY;
	}

	public int getAppST() {
		return this.appST;
	}

	public void setAppST(int appST) {
		this.appST = appST;
	}

	public int getAdmLevel() {
		return this.admLevel;
	}

	public void setAdmLevel(int admLevel) {
		this.admLevel = admLevel;
	}

	public boolean getBanned() {
		return this.banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public boolean getAllowSendInfo() {
		return this.allowSendInfo;
	}

	public void setAllowSendInfo(boolean allowSendInfo) {
		this.allowSendInfo = allowSendInfo;
	}

	public String getProps() {
		return this.props;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public boolean getMParent() {
		return this.MParent;
	}

	public void setMParent(boolean MParent) {
		this.MParent = MParent;
	}

	@JSONField(deserialize = false, serialize = false)
	@Override
	public String getContactSearchHead() {
		return pic;
	}

	@JSONField(deserialize = false, serialize = false)
	@Override
	public String getContactSearchTitle() {
		// The name is shown alone when there is no title. For name "Li" and title "Teacher" the
		// result is "Li_Teacher".
		return StringsKm.isNullOrEmptyJava(title) ? name : name + "_" + title;
	}

	@JSONField(deserialize = false, serialize = false)
	@Override
	public String getContactSearchDesc() {
		// Runs a synchronous database query on the calling thread, but only until a value has been
		// cached.
		if (StringsKm.isNullOrEmptyJava(contactSearchDesc)) {
			GroupsDao dao = DBManager.instance().getDaoSession().getGroupsDao();
			Groups group = dao.queryBuilder().where(GroupsDao.Properties.GID.eq(this.GID)).unique();
			if (group != null) {
				// A PGID above 0 means the group has a parent, and the parent's name becomes a
				// prefix, as in "School_Class1".
				if (group.getPGID() > 0) {
					Groups p_group = dao.queryBuilder().where(GroupsDao.Properties.GID.eq(group.getPGID())).unique();
					if (p_group != null) {
						contactSearchDesc = p_group.getName() + "_" + group.getName();
					} else {
						// If the parent row is missing locally, the group name is used on its own.
						contactSearchDesc = group.getName();
					}
				} else {
					contactSearchDesc = group.getName();
				}
			}
		}
		// Stays null when the group itself is not in the local table, so the lookup is tried again
		// on every later call.
		return contactSearchDesc;
	}

	@JSONField(deserialize = false, serialize = false)
	@Override
	public String getContactSearchTypeText() {
		return this.MTypeName;
	}

	@Override
	public String getContactSearchKey() {
		// Puts the group first and leaves out the member type, unlike getMapKey, so the two keys
		// are not interchangeable.
		return this.GID + "_" + this.MID;
	}

	/**
	 * Public field with no JSON annotation, so fastjson handles it through both the field and its
	 * getter and setter.
	 */
	public int TelDisplay;

	public int getTelDisplay() {
		return TelDisplay;
	}

	public void setTelDisplay(int telDisplay) {
		TelDisplay = telDisplay;
	}
}
