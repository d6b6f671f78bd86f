/*
 * Holds a comment made on a business item; the identity, author, parent-comment and group fields
 * pass straight through getters and setters. The cont field holds serialized content, and
 * getDisplayText turns it into an InfoCmtContent on first use and caches it. getInfoCmtContent
 * depends on that call to fill the cache. The comparator and display methods map onto commID,
 * date, GID and the user fields, and the date ordering is descending.
 */
package ucux.entity.session;

import andme.lang.StringsKm;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.content.InfoCmtContent;
import ucux.impl.DateComparator;
import ucux.impl.IDComparator;
import ucux.impl.TopicCommentDisplay;
import ucux.lib.convert.FastJsonKt;

public class Comment implements IDComparator, DateComparator, TopicCommentDisplay {

	private long commID;

	private int Scence;
	private long BID;
	private long BUID;
	private long PCommID;
	private long PUID;
	private String PUName;
	private String PDesc;
	private long UID;
	private String UName;
	private String UPic;
	private Date date;
	private int contType;
	private String cont;
	private boolean isDel;

	private long GID;
	private long BRID;

	@JSONField(deserialize = false, serialize = false)
	public InfoCmtContent getInfoCmtContent() {
		// parses cont into _realContentEntity as a side effect
		getDisplayText();
		// This is null when cont is null or empty, because then nothing is ever parsed.
		return this._realContentEntity;
	}

	/**
	 * A side message kept only in memory; it is excluded from JSON in both directions.
	 */
	@JSONField(deserialize = false, serialize = false)
	private String exMsg;

	@JSONField(deserialize = false, serialize = false)
	public String getExMsg() {
		return exMsg;
	}

	@JSONField(deserialize = false, serialize = false)
	public void setExMsg(String exMsg) {
		this.exMsg = exMsg;
	}

	@JSONField(deserialize = false, serialize = false)
	@Override
	public long getComparatorID() {
		return commID;
	}

	public long getCommID() {
		return commID;
	}

	public void setCommID(long commID) {
		this.commID = commID;
	}

	public int getScence() {
		return Scence;
	}

	public void setScence(int scence) {
		Scence = scence;
	}

	public long getBID() {
		return BID;
	}

	public void setBID(long bID) {
		BID = bID;
	}

	public long getBUID() {
		return BUID;
	}

	public void setBUID(long bUID) {
		BUID = bUID;
	}

	public long getPCommID() {
		return PCommID;
	}

	public void setPCommID(long pCommID) {
		PCommID = pCommID;
	}

	public long getPUID() {
		return PUID;
	}

	public void setPUID(long pUID) {
		PUID = pUID;
	}

	public String getPUName() {
		return PUName;
	}

	public void setPUName(String pUName) {
		PUName = pUName;
	}

	public String getPDesc() {
		return PDesc;
	}

	public void setPDesc(String pDesc) {
		PDesc = pDesc;
	}

	public long getUID() {
		return UID;
	}

	public void setUID(long uID) {
		UID = uID;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getUPic() {
		return UPic;
	}

	public void setUPic(String uPic) {
		UPic = uPic;
	}

	@Override
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getContType() {
		return contType;
	}

	public void setContType(int contType) {
		this.contType = contType;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public boolean getIsDel() {
		return isDel;
	}

	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
	}

	public long getGID() {
		return GID;
	}

	public void setGID(long gID) {
		GID = gID;
	}

	public long getBRID() {
		return BRID;
	}

	public void setBRID(long bRID) {
		BRID = bRID;
	}

	public Comment(long commID, int scence, long bID, long bUID, long pCommID, long pUID, String pUName, String pDesc,
			long uID, String uName, String uPic, Date date, int contType, String cont, boolean isDel, long gID,
			long bRID) {
		super();
		this.commID = commID;
		Scence = scence;
		BID = bID;
		BUID = bUID;
		PCommID = pCommID;
		PUID = pUID;
		PUName = pUName;
		PDesc = pDesc;
		UID = uID;
		UName = uName;
		UPic = uPic;
		this.date = date;
		this.contType = contType;
		this.cont = cont;
		this.isDel = isDel;
		GID = gID;
		BRID = bRID;
	}

	public Comment() {
		super();
	}

	@Override
	@JSONField(deserialize = false, serialize = false)
	public long getDisplaySno() {
		return commID;
	}

	@Override
	@JSONField(deserialize = false, serialize = false)
	public long getDisplayGid() {
		return GID;
	}

	@Override
	@JSONField(deserialize = false, serialize = false)
	public long getDisplayUid() {
		return UID;
	}

	@Override
	@JSONField(deserialize = false, serialize = false)
	public String getDisplayUserName() {
		return UName;
	}

	/**
	 * Once filled, this cache is never cleared, so changing cont with setCont afterwards does not
	 * change the displayed text.
	 */
	@JSONField(deserialize = false, serialize = false)
	private InfoCmtContent _realContentEntity;

	@Override
	@JSONField(deserialize = false, serialize = false)
	public String getDisplayText() {
		// Parses only when there is content and no cached result, so the JSON work happens at most
		// once per object.
		if (!StringsKm.isNullOrEmptyJava(cont) && _realContentEntity == null) {
			InfoCmtContent content = null;
			try {
				content = FastJsonKt.toObject(cont, InfoCmtContent.class);
			} catch (Exception ex) {
				content = new InfoCmtContent();
				content.setDesc(cont);
			}
			_realContentEntity = content;
		}
		// Returns "" when there is no content. It can still return null if the parsed JSON had no
		// desc.
		return _realContentEntity == null ? "" : _realContentEntity.getDesc();
	}

	@Override
	@JSONField(deserialize = false, serialize = false)
	public Date getDisplayDate() {
		return date;
	}

	@Override
	@JSONField(deserialize = false, serialize = false)
	public long getDisplayId() {
		return commID;
	}

	@Override
	public boolean isAsc() {
		// Makes the date comparison descending, so newer comments sort first.
		return false;
	}
}
