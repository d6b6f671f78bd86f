/*
 * Serializable record of one user request, read and written through getters and setters, with the
 * usual constructor mapping bizID into BID. ReqScene and status are kept as raw ints and turned
 * into UserRequestScene and UserRequestStatus on each call. getDefaultResId chooses a placeholder
 * image from the numeric band that ReqScene falls in.
 */
package ucux.entity.relation;

import java.io.Serializable;
import java.util.Date;

import ucux.bl.R;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;

/**
 * 交友申请
 *
 */
public class UserRequest implements Serializable {

	/**
	 * Fixed version ID for Java serialization; changing it stops earlier serialized instances from
	 * being read back.
	 */
	private static final long serialVersionUID = 2744934052674114141L;

	/**
	 * The bizID argument is stored in BID.
	 */
	public UserRequest(long seqID, long reqID, String pic, String title, String msg,
			String reqDesc, int reqScene, Date date, long bizID, int status, int type) {
		super();
		SeqID = seqID;
		ReqID = reqID;
		Pic = pic;
		Title = title;
		Msg = msg;
		ReqDesc = reqDesc;
		ReqScene = reqScene;
		Date = date;
		BID = bizID;
		this.status = status;
		this.type = type;
	}

	public UserRequest() {
		super();
	}

	/*
	 * default static pic
	 */
	public int getDefaultResId(){
		// The bands are half-open: ReqScene 150 gives the group placeholder, 250 the group-chat
		// image, 350 the room placeholder, and 99, 400 or any value outside 100 to 399 falls
		// through to the avatar placeholder.
		if(ReqScene>=100 && ReqScene<200){//所在组
			return R.drawable.placeholder_group;
			
		}else if(ReqScene>=200 && ReqScene<300){//群聊
			return R.drawable.skin_contact_groupchat;
			
		}else if(ReqScene>=300 && ReqScene<400){//讨论组
			return R.drawable.placeholder_room;
			
		}
		
		return R.drawable.skin_ph_avatar;
	}

	public UserRequestStatus getRequestStatus() {
		// Converts the stored int on every call; no enum value is cached, so setStatus takes
		// effect immediately.
		return UserRequestStatus.valueOf(status);
	}

	public UserRequestScene getRequestScene() {
		// Same on-demand conversion for the scene, so it always follows the current ReqScene.
		return UserRequestScene.valueOf(ReqScene);
	}

	/**
	 * 序列号
	 */
	private long SeqID;

	/**
	 * 请求ID
	 */
	private long ReqID;

	/**
	 * 头像
	 */
	private String Pic;

	/**
	 * 标题
	 */
	private String Title;

	/**
	 * 验证消息
	 */
	private String Msg;

	/**
	 * 申请理由
	 */
	private String ReqDesc;

	/**
	 * 交友场景
	 */
	private int ReqScene;

	/**
	 * 申请日期
	 */
	private Date Date;

	/**
	 * 对象ID
	 */
	private long BID;

	/**
	 * 状态
	 */
	private int status;

	/**
	 * 类型
	 */
	private int type;

	public long getSeqID() {
		return SeqID;
	}

	public void setSeqID(long seqID) {
		SeqID = seqID;
	}

	public long getReqID() {
		return ReqID;
	}

	public void setReqID(long reqID) {
		ReqID = reqID;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getReqDesc() {
		return ReqDesc;
	}

	public void setReqDesc(String reqDesc) {
		ReqDesc = reqDesc;
	}

	public int getReqScene() {
		return ReqScene;
	}

	public void setReqScene(int reqScene) {
		ReqScene = reqScene;
	}

	public Date getDate() {
		return Date;
	}

	public void setDate(Date date) {
		Date = date;
	}

	public long getBID() {
		return BID;
	}

	public void setBID(long bID) {
		BID = bID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
