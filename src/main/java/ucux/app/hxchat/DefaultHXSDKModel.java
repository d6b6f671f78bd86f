/*
 * Keeps the IM id and password in one private preferences file and answers the other model
 * questions with fixed values. Each save writes through commit, which finishes before returning
 * and gives its result, and each read gives null until a value was saved.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the IM account in the app's preferences. Contacts are not stored here (an empty map);
 * subclasses that keep contacts override those methods.
 */
public class DefaultHXSDKModel extends HXSDKModel {

    private static final String PREF_NAME = "hxchat_account";
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";

    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    /**
     * The preferences are looked up again on every call, so the context given to the constructor
     * must be non-null before any save or read.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean saveHXId(String hxId) {
        // HXSDKHelper.setHXId caches the id only when this returns true, so a failed write leaves
        // the helper reading the stored value later.
        return prefs().edit().putString(PREF_USERNAME, hxId).commit();
    }

    @Override
    public String getHXId() {
        return prefs().getString(PREF_USERNAME, null);
    }

    @Override
    public boolean savePassword(String pwd) {
        return prefs().edit().putString(PREF_PWD, pwd).commit();
    }

    @Override
    public String getPwd() {
        return prefs().getString(PREF_PWD, null);
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        // With a null name, HXSDKHelper.onInit starts the SDK in whatever process calls it,
        // because its check needs both names to be non-null.
        return null;
    }

    @Override
    public Map<String, User> getContactList() {
        return new HashMap<String, User>();
    }

    @Override
    public boolean saveContactList(List<User> contactList) {
        return false;
    }

    @Override
    public void saveContact(User user) {
    }

    @Override
    public void closeDB() {
    }
}
