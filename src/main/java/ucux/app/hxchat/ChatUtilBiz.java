package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.biz.MPBiz;
import ucux.app.biz.PMBiz;
import ucux.app.managers.UnreadHelper;
import ucux.core.app.CoreApp;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPApiMenu;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.mp.MPMsgStatus;
import ucux.entity.session.sd.AppSD;
import ucux.frame.biz.AppSdBiz;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.uxchat.pushchat.XGBiz;
import ucux.mgr.cache.AppDataCache;

/**
 * The public-account (MP) side of the chat screen: its home entry, its menu bar and the menu
 * actions, and the refresh of one account that a push asks for.
 */
public class ChatUtilBiz {

    /** Menu action that opens its Action as a link; the other actions are sent to the account. */
    private static final int MENU_ACT_URL = 1;

    /**
     * The chat was left with a draft: the account's home entry shows it.
     */
    public static void notifyConversationUpdateDraft(MPAccount mpa, String draft) {
        PMBiz.showDraft(mpa.getAccountID(), draft);
    }

    /**
     * The account's home entry shows its latest stored message again; read (the chat was just
     * left) also clears its unread count and draft mark.
     */
    public static void notifyConversation(MPAccount mpa, boolean read) {
        if (mpa == null)
            return;
        AppSD sd = PMBiz.getAppSD(mpa.getAccountID());
        if (sd == null)
            return;
        if (read) {
            sd.setSDWarn("");
            sd.setUnReadCnt(0);
        }
        MPMsg last = ucux.mdl.uxchat.pushchat.MPBiz.INSTANCE.queryLatestMPMsgDB(mpa.getAccountID());
        if (last != null) {
            BaseContent content = last.getBaseContent();
            if (content != null) {
                switch (content.getType()) {
                    case 7:
                    case 8:
                    case 12:
                        sd.setDesc(content.getTitle());
                        break;
                    case 9:
                        sd.setDesc("文件");
                        break;
                    default:
                        sd.setDesc(content.getDesc());
                        break;
                }
            }
            sd.setDate(last.getDate());
        }
        AppSdBiz.INSTANCE.insertOrReplace(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    /**
     * The account's menus (all levels); null when it has none, so the screen keeps its input bar.
     */
    public static List<MPApiMenu> createMenuData(List<MPApiMenu> current, MPAccount mpa) {
        if (mpa == null)
            return null;
        List<MPApiMenu> menus = mpa.getmMPApiMenuList();
        if (menus == null || menus.isEmpty())
            return null;
        return new ArrayList<>(menus);
    }

    /**
     * Fills the bar with one tab per top-level menu, in the given order. Each tab carries its menu
     * as tag; a tab that has a submenu shows a mark before its name.
     */
    public static void createButtonTabItems(Context context, LinearLayout bar, List<MPApiMenu> tabs,
                                            View.OnClickListener listener, List<Boolean> hasSubMenu) {
        bar.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            MPApiMenu menu = tabs.get(i);
            boolean sub = hasSubMenu != null && i < hasSubMenu.size() && hasSubMenu.get(i);
            TextView tab = new TextView(context);
            tab.setText(sub ? "≡ " + menu.getName() : menu.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTag(menu);
            tab.setOnClickListener(listener);
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Runs a menu's action: a link opens through the app's link handling; any other action is sent
     * to the account as the user's text message, stored once the server took it, and the callback
     * gets the server's copy.
     */
    public static void dealWithData(Activity activity, final MPApiMenu menu, final MPBiz.IFollowMPAccountCallBack callBack) {
        if (menu == null)
            return;
        if (menu.getActType() == MENU_ACT_URL) {
            CoreApp.instance().getFuncDelegate().resolveUrl(activity, menu.getAction());
            return;
        }
        // A top-level menu with a submenu has no action of its own: the screen opens the submenu.
        if (menu.getAction() == null || menu.getAction().isEmpty())
            return;
        TextContent text = new TextContent();
        text.setDesc(menu.getAction());
        Date now = new Date();
        MPMsg msg = new MPMsg();
        msg.setSender(2);
        msg.setDate(now);
        msg.setLOCALID(now.getTime());
        msg.setCont(FastJsonKt.toJson(text));
        msg.setContType(text.getType());
        msg.setMPAccountID(menu.getAccountID());
        msg.setBID(AppDataCache.instance().getUser().getUID());
        msg.setStatus(0);
        final MPMsg local = msg;
        MPBiz.sendMPMessage(menu.getAccountID(), msg, new MPBiz.ISendMPMsgApiCallBack() {
            @Override
            public void onSuccess(MPMsg reply, boolean b) {
                // The stored row keeps the local id, status and sender of the sent message.
                local.setStatus(MPMsgStatus.SUCCESS);
                XgConversation.addMessage(XGBiz.mergeNetMPMsgResult(local, reply));
                callBack.onSuccess(reply, b);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }

            @Override
            public void onResultError(Exception ex) {
                callBack.onResultError(ex);
            }
        });
    }

    /**
     * A push said the account changed: its account and home entry are fetched again and saved.
     */
    public static void GetMPAccountByPush(long accountId) {
        List<Long> ids = new ArrayList<>();
        ids.add(accountId);
        MPBiz.getAppSDList(ids);
    }
}
