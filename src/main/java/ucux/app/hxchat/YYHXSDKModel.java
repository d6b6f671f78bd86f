/*
 * Backs the chat model with the app's database: contacts are read and written through a new
 * UserDao on each call, closeDB closes the shared database helper, the process name is the package
 * name, and both the roster flag and the debug flag are fixed to true.
 */
package ucux.app.hxchat;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class YYHXSDKModel extends DefaultHXSDKModel {

	public YYHXSDKModel(Context ctx) {
		super(ctx);
	}

	public boolean getUseHXRoster() {
		return true;
	}

	/**
	 * 从数据库获取好友user list
	 */
	public Map<String, User> getContactList() {
		return new UserDao(context).getContactList();
	}

	/**
	 * 保存好友user list到数据库
	 * 
	 * @param contactList
	 */
	public boolean saveContactList(List<User> contactList) {
		// Reports true whatever the DAO does.
		new UserDao(context).saveContactList(contactList);
		return true;
	}

	public void closeDB() {
		DbOpenHelper.getInstance(context).closeDB();
	}

	/**
	 * 保存单个好友信息
	 * 
	 * @param user
	 */
	public void saveContact(User user) {
		new UserDao(context).saveContact(user);
	}

	/**
	 * 返回app的主工程名字
	 */
	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	};
    @Override
    public boolean isDebugMode(){
        return true;
    }

}
