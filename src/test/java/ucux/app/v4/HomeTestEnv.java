package ucux.app.v4;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ucux.entity.base.AccessToken;
import ucux.entity.relation.user.User;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * Set-up of the home part's screen tests on the real App, after ucux.test.TestServer has pointed the custom
 * environment at its server: a logged-in user (UID 42) with the token, the user row and the DB the screens read.
 */
public final class HomeTestEnv {

    public static final long UID = 42;

    public static User logIn() {
        AccessToken token = new AccessToken();
        token.UID = UID;
        token.Token = "token42";
        AppDataCache.instance().setAccessToken(token);
        DBManager.instance().connect();
        User me = new User();
        me.setUID(UID);
        me.setName("张三");
        me.setTel("13800000000");
        me.setCode("ux42");
        me.setRName("北京"); // a user has a region (the usage statistics read it)
        DBManager.instance().getDaoSession().getUserDao().insertOrReplace(me);
        AppDataCache.instance().setUser(me);
        return me;
    }

    /** Clicks the dialog's button that shows the given text. */
    public static void click(Dialog dialog, String text) {
        Button b = find(dialog.getWindow().getDecorView(), text);
        if (b == null) throw new AssertionError("no button " + text);
        b.performClick();
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
