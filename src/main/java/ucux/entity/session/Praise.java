/*
 * Represents a single praise of a business item, with plain getters and setters for its fields.
 * equals and hashCode look only at praiseID, so collections treat two objects with the same id as
 * duplicates even when their other fields differ. The date comparator sorts praises in ascending
 * order.
 */
package ucux.entity.session;

import java.util.Date;

import ucux.impl.DateComparator;

public class Praise implements DateComparator {

	private int Scence;
	private long praiseID;
	private long appID;
	private long BID;
	private long BUID;
	private long UID;
	private String UName;
	private String UPic;
	private Date date;
	private long GID;

	public int getScence() {
		return Scence;
	}

	public void setScence(int scence) {
		Scence = scence;
	}

	/**
	 * Scence is not among the arguments, so it stays 0 until setScence is called.
	 */
	public Praise(long praiseID, long appID, long bID, long bUID, long uID, String uName, String uPic, Date date,
			long gID) {
		super();
		this.praiseID = praiseID;
		this.appID = appID;
		BID = bID;
		BUID = bUID;
		UID = uID;
		UName = uName;
		UPic = uPic;
		this.date = date;
		GID = gID;
	}

	public Praise() {
		super();
	}

	public long getPraiseID() {
		return praiseID;
	}

	public void setPraiseID(long praiseID) {
		this.praiseID = praiseID;
	}

	public long getAppID() {
		return appID;
	}

	public void setAppID(long appID) {
		this.appID = appID;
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

	public long getGID() {
		return GID;
	}

	public void setGID(long gID) {
		GID = gID;
	}


	@Override
	public boolean equals(Object obj) {
		// instanceof is already false for null, so the null check does not change the result.
		if (obj != null && obj instanceof Praise) {
			Praise pObj = (Praise) obj;
			if (this.praiseID == pObj.praiseID) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low 32 bits, the same way Long.hashCode does. This keeps
		// the hash consistent with equals, which compares only praiseID.
		return (int) (praiseID ^ (praiseID >>> 32));
	}

	@Override
	public boolean isAsc() {
		// Ascending, so the oldest praise sorts first.
		return true;
	}
}
