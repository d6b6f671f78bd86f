package ucux.app.hxchat;

import java.util.List;
import java.util.Map;

/**
 * The settings and storage the chat SDK helper works with: the signed-in IM account, the
 * contact store, the process the SDK belongs to and the SDK's debug mode.
 */
public abstract class HXSDKModel {

    public abstract boolean saveHXId(String hxId);

    public abstract String getHXId();

    public abstract boolean savePassword(String pwd);

    public abstract String getPwd();

    public abstract boolean getUseHXRoster();

    public abstract boolean isDebugMode();

    /**
     * The process the SDK is started in; other processes of the app skip the SDK's set-up.
     */
    public abstract String getAppProcessName();

    public abstract Map<String, User> getContactList();

    public abstract boolean saveContactList(List<User> contactList);

    public abstract void saveContact(User user);

    public abstract void closeDB();
}
