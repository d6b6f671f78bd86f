/*
 * Exercises the Mine screen, and the screens its menu and profile rows open, against one
 * path-switching dispatcher installed before login. The dispatcher serves a seven-item menu,
 * version info, a recommended page and an address list. It saves the bodies of address add and
 * update posts in volatile fields, and answers 500 when menuFails or versionFails is set.
 * `clickMenu` builds MineActivity, waits for the seven items, lays out the list and clicks one
 * row. `next()` then pops the Intent that click started, and tests build that Intent's activity to
 * go a step further.
 */
package ucux.app.v4.activitys.user.mine;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.views.share.ShareDialog;
import ucux.core.api.biz.CommonBiz;
import ucux.entity.base.AppMenu;
import ucux.entity.content.VCardContent;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.test.TestServer.await;
import static ucux.app.v4.HomeTestEnv.click;
import static ucux.app.v4.HomeTestEnv.logIn;

/** The Mine screen: the user and the server's menu, and what each menu item and profile row opens or does. */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * The version the update endpoint reports. One test sets it to the installed version to reach
     * the already-latest state.
     */
    private String serverVersion = "99.0.0";
    /**
     * Set at the start of a test, before any activity makes a request, so the dispatcher thread
     * sees it.
     */
    private boolean menuFails;
    private boolean versionFails;
    /**
     * Written on the server's dispatcher thread and read on the test thread inside await, hence
     * volatile. Only failing version checks increment it.
     */
    private volatile int versionRequests;
    /**
     * Keeps the raw body of the last add-address post, so a test can search it for the region code
     * and the user id.
     */
    private volatile String addedAddress;
    private volatile String updatedAddress;

    /**
     * Wraps data in the ret/data envelope. Data is pasted in as raw JSON, so ok("null") yields
     * {"ret":0,"data":null} and strings must arrive already quoted.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"ret\":0,\"data\":" + data + "}");
    }

    /**
     * `sno` fills both AppMenuID and SNO, so menu(4, "...", 8) is ID 4, SNO 4, ActType 8. Every
     * item is MenuType 1 in group 1.
     */
    private static String menu(int sno, String name, int actType) {
        return "{\"AppMenuID\":" + sno + ",\"MenuType\":1,\"Name\":\"" + name + "\",\"ActType\":" + actType
                + ",\"Url\":\"\",\"SNO\":" + sno + ",\"GSNO\":1}";
    }

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The failing branch comes before the normal branch for the same path, so with
                // menuFails set the menu is never served.
                if (path.equals("/public/v3/AppMenu/GetUserAppMenus?menuType=1") && menuFails) {
                    return new MockResponse().setResponseCode(500);
                }
                if (path.equals("/public/v3/AppMenu/GetUserAppMenus?menuType=1")) {
                    // Tests click by position in this order: 0 favourites, 1 profile, 2 clear
                    // cache, 3 update, 4 log out, 5 help, 6 recommend. The SNO values rise in the
                    // same order.
                    return ok("{\"AppMenus\":[" + menu(1, "我的收藏", 2) + "," + menu(2, "个人信息", 3) + ","
                            + menu(3, "清除缓存", 6) + "," + menu(4, "检查更新", 8) + "," + menu(5, "退出", 9) + ","
                            + menu(6, "帮助与反馈", 7) + "," + menu(7, "推荐给好友", 5) + "]}");
                }
                // Only failing responses are counted, so a successful check leaves versionRequests
                // at zero.
                if (path.startsWith("/base/v3/Common/GetUpdateVers") && versionFails) {
                    versionRequests++;
                    return new MockResponse().setResponseCode(500);
                }
                if (path.startsWith("/base/v3/Common/GetUpdateVers")) {
                    // The download address points back at this server, so the queued download can
                    // be compared with server.url("/ux.apk").
                    return ok("{\"CurAppVer\":\"" + serverVersion + "\",\"MinAppVer\":\"0.0.1\",\"CurVerWords\":\"新功能\",\"Date\":\"2026-11-20\",\"Size\":\"20.5M\",\"Url\":\""
                            + server.url("/ux.apk") + "\"}");
                }
                if (path.equals("/base/v3/Common/GetRecommendWebPageContent")) {
                    return ok("{\"Type\":7,\"Title\":\"家校通\",\"Url\":\"http://school.example/app\"}");
                }
                if (path.equals("/base/v3/User/AddUserAddress")) {
                    // The assignment inside the call both records the posted body and echoes it
                    // back as data.
                    return ok(addedAddress = request.getBody().readUtf8());
                }
                if (path.equals("/base/v3/User/UpdateUserAddress")) {
                    return ok(updatedAddress = request.getBody().readUtf8());
                }
                if (path.equals("/base/v3/User/GetUserAddressList")) {
                    return ok("[{\"AddrID\":7,\"Name\":\"李四\",\"Tel\":\"13900000000\",\"RName\":\"Chengdu Wuhou\",\"Addr\":\"99 Tianfu Avenue\"}]");
                }
                // Any other path gets success with null data, so unrelated calls made by the
                // screens do not fail.
                return ok("null");
            }
        });
        logIn();
    }

    /**
     * Each call pops the oldest Intent started anywhere in the application, and returns null once
     * none are left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the Mine screen, waits for the server's menu and clicks the item at the given place. */
    private MineActivity clickMenu(int index) throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler);
        // The menu arrives asynchronously, so this polls until all seven served items are bound.
        await(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(7, list.getAdapter().getItemCount());
        // In a Robolectric activity the list has no view holders until it is measured and laid
        // out. The exact 1080x1920 size gives them a place, so findViewHolderForAdapterPosition
        // returns the clicked row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        return mine;
    }

    @Test
    public void showsTheUserAndTheServersMenuAndFavouritesOpen() throws Exception {
        // Clicking index 0 both loads the screen for the name and menu checks and starts the
        // favourites screen.
        MineActivity mine = clickMenu(0);
        assertEquals("张三", ((TextView) mine.findViewById(R.id.name_text)).getText().toString());
        RecyclerView list = mine.findViewById(R.id.recycler);
        // Position 3 carrying the update label shows the client keeps the server's item order.
        assertEquals("检查更新", ((TextView) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.menu_name)).getText().toString());
        assertEquals("ucux.app.v4.activitys.user.mine.favorite.MineFavoriteActivity", next().getComponent().getClassName());
    }

    @Test
    public void profileOpensAndShowsTheUserAndItsQrCard() throws Exception {
        clickMenu(1);
        Intent profile = next();
        assertEquals(MineManagerActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is built from the very Intent the menu started, so any extras it carries
        // reach it.
        MineManagerActivity manager = Robolectric.buildActivity(MineManagerActivity.class, profile).setup().get();
        assertEquals("张三", ((TextView) manager.findViewById(R.id.nickName)).getText().toString());
        assertEquals("ux42", ((TextView) manager.findViewById(R.id.uxCodeTv)).getText().toString());
        manager.findViewById(R.id.myQRLayout).performClick();
        Intent card = next();
        assertEquals("ucux.app.activitys.QRCodeCardActivity", card.getComponent().getClassName());
        // The QR card screen receives the card as a serializable under extra_data, and its title
        // must carry the user's name.
        VCardContent vCard = (VCardContent) card.getSerializableExtra("extra_data");
        assertTrue(vCard.getTitle(), vCard.getTitle().contains("张三"));
    }

    @Test
    public void theNameIsChangedFromTheProfile() throws Exception {
        MineManagerActivity manager = Robolectric.buildActivity(MineManagerActivity.class).setup().get();
        manager.findViewById(R.id.nameLayout).performClick();
        Intent intent = next();
        // The target class comes from the Intent, so the rename screen is built without naming its
        // type.
        Activity rename = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TextView input = rename.findViewById(R.id.inputETxt);
        assertEquals("张三", input.getText().toString());
        input.setText("李四");
        rename.findViewById(R.id.navMore).performClick();
        await(rename::isFinishing);
        assertTrue(rename.isFinishing());
        // The new name must reach the cached user once the rename screen finishes.
        assertEquals("李四", AppDataCache.instance().getUser().getName());
    }

    @Test
    public void addressesShowTheServersListAndARowOpensItsForm() throws Exception {
        MineManagerActivity manager = Robolectric.buildActivity(MineManagerActivity.class).setup().get();
        manager.findViewById(R.id.addressLayout).performClick();
        Intent list = next();
        assertEquals(MineAddressActivity.class.getName(), list.getComponent().getClassName());
        MineAddressActivity addresses = Robolectric.buildActivity(MineAddressActivity.class, list).setup().get();
        ListView rows = addresses.findViewById(ucux.live.R.id.listView);
        await(() -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount()); // the address and the add footer
        // the row's second line keeps the region and the street apart
        assertEquals("Chengdu Wuhou 99 Tianfu Avenue", ((TextView) ((android.view.ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(1)).getText().toString());
        addresses.findViewById(R.id.addRlot).performClick(); // the add footer
        Intent add = next();
        assertEquals(MineAddressChangeActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("新增地址", ((TextView) Robolectric.buildActivity(MineAddressChangeActivity.class, add).setup().get()
                .findViewById(R.id.navTitle)).getText().toString());
        // Clicks the row at position 0 with no view. Position 0 is the served address, not the add
        // footer.
        rows.performItemClick(null, 0, 0);
        Intent form = next();
        assertEquals(MineAddressChangeActivity.class.getName(), form.getComponent().getClassName());
        MineAddressChangeActivity change = Robolectric.buildActivity(MineAddressChangeActivity.class, form).setup().get();
        assertEquals("修改地址", ((TextView) change.findViewById(R.id.navTitle)).getText().toString());
        // The edit form is prefilled from the dispatcher's address row.
        assertEquals("李四", ((TextView) change.findViewById(R.id.nameETxt)).getText().toString());
    }

    @Test
    public void aNewAddressAsksForItsRegionAndIsSavedAsTheUsers() throws Exception {
        MineAddressActivity addresses = Robolectric.buildActivity(MineAddressActivity.class).setup().get();
        ListView rows = addresses.findViewById(ucux.live.R.id.listView);
        await(() -> rows.getAdapter().getCount() == 2);
        addresses.findViewById(R.id.addRlot).performClick();
        MineAddressChangeActivity form = Robolectric.buildActivity(MineAddressChangeActivity.class, next()).setup().get();
        ((TextView) form.findViewById(R.id.nameETxt)).setText("王芳");
        ((TextView) form.findViewById(R.id.mobileETxt)).setText("13900000001");
        ((TextView) form.findViewById(R.id.addrETxt)).setText("人民路1号");
        ((TextView) form.findViewById(R.id.postCodeET)).setText("610000");

        form.findViewById(R.id.saveBtn).performClick();
        // Saving with no region picked is refused with a dialog, and nothing is posted yet.
        assertEquals("请选择区域", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        form.findViewById(R.id.areaRlot).performClick();
        // Returns a result to the form as the region picker would: the code as a long in
        // extra_data and the name in extra_string. next() pops the picker's Intent.
        shadowOf(form).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("extra_data", 510107L).putExtra("extra_string", "武侯区"));
        form.findViewById(R.id.saveBtn).performClick();
        await(form::isFinishing);
        // ":42" looks for the logged-in user's id as a JSON value somewhere in the posted address.
        assertTrue(addedAddress, addedAddress.contains("510107") && addedAddress.contains(":42"));
    }

    @Test
    public void aModifiedAddressIsSavedWithTheRegionPicked() throws Exception {
        MineAddressActivity addresses = Robolectric.buildActivity(MineAddressActivity.class).setup().get();
        ListView rows = addresses.findViewById(ucux.live.R.id.listView);
        await(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 0, 0);
        MineAddressChangeActivity form = Robolectric.buildActivity(MineAddressChangeActivity.class, next()).setup().get();
        ((TextView) form.findViewById(R.id.postCodeET)).setText("610000");

        form.findViewById(R.id.areaRlot).performClick();
        shadowOf(form).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("extra_data", 510104L).putExtra("extra_string", "锦江区"));
        form.findViewById(R.id.saveBtn).performClick();
        await(form::isFinishing);
        // Both the picked code and its name must replace the row's region in the update body.
        assertTrue(updatedAddress, updatedAddress.contains("510104") && updatedAddress.contains("锦江区"));
    }

    @Test
    public void recommendSharesTheServersPageByItsAddress() throws Exception {
        clickMenu(6);
        // The recommended page is fetched before the share dialog can open, so the dialog is
        // polled for.
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("家校通", share.getShareConfig().baseContent.getTitle());
        String url = share.getShareConfig().targetUrl; // the page WeChat is given
        // The shared address is the server's page with an appenname query parameter appended.
        assertTrue(url, url != null && url.startsWith("http://school.example/app?appenname="));
    }

    @Test
    public void clearCacheEmptiesTheFileCacheOnConfirm() throws Exception {
        clickMenu(2);
        Intent intent = next();
        assertEquals("ucux.app.v4.activitys.sys.ClearCacheActivity", intent.getComponent().getClassName());
        Activity clear = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // A file is placed under the cache dir's fileshare folder before clearing, so its removal
        // can be observed.
        File cached = new File(new File(clear.getCacheDir(), "fileshare"), "old.txt");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        clear.findViewById(R.id.clearFileRLot).performClick();
        // `click` presses the dialog button with that label, which confirms the clear.
        click(ShadowDialog.getLatestDialog(), "确定");
        await(() -> !cached.exists());
        assertFalse(cached.exists());
    }

    @Test
    public void updateShowsTheServersVersionAndDownloadsItsApk() throws Exception {
        clickMenu(3);
        Intent intent = next();
        assertEquals("ucux.app.v4.activitys.sys.DownloadUXActivity", intent.getComponent().getClassName());
        // The menu must pass false. The default of true given here would make the assertion fail
        // if the extra were missing.
        assertFalse(intent.getBooleanExtra("extra_boolean", true));
        Activity update = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TextView version = update.findViewById(R.id.version_text);
        await(() -> version.getText().toString().contains("99.0.0"));
        assertTrue(version.getText().toString().contains("99.0.0"));
        assertEquals("发布日期：2026-11-20", ((TextView) update.findViewById(R.id.push_date_text)).getText().toString());
        assertEquals("大小：20.5M", ((TextView) update.findViewById(R.id.size_text)).getText().toString());
        update.findViewById(R.id.download_layout).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog(), "确定"); // not on Wi-Fi: asks first
        }
        DownloadManager dm = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request reaches the shadow DownloadManager, and it is found by the id the
        // screen stored in PBCache.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(server.url("/ux.apk").toString(), shadowOf(shadowOf(dm).getRequest(PBCache.getDownloadApkId())).getUri().toString());
    }

    @Test
    public void logOutClearsTheUserAndOpensTheLogin() throws Exception {
        clickMenu(4);
        click(ShadowDialog.getLatestDialog(), "确定");
        // Logging out completes asynchronously, so the login flag is polled.
        await(() -> !AppDataCache.instance().isLogin());
        assertFalse(AppDataCache.instance().isLogin());
        Intent[] login = new Intent[1];
        // An array slot lets the lambda keep the popped Intent, because each next() call consumes
        // it and a second call would return another one or null.
        await(() -> (login[0] = next()) != null);
        assertEquals("ucux.app.v4.activitys.login.LoginActivity", login[0].getComponent().getClassName());
    }

    @Test
    public void updateOnTheLatestVersionOffersNoDownload() throws Exception {
        serverVersion = "4.1.206141"; // the manifest's version
        // Opened directly by class name rather than through the menu.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "ucux.app.v4.activitys.sys.DownloadUXActivity");
        Activity update = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TextView tip = update.findViewById(R.id.tip_text);
        await(() -> "当前已是最新版本".contentEquals(tip.getText()));
        assertEquals("当前已是最新版本", tip.getText().toString());
        assertFalse(update.findViewById(R.id.download_layout).isEnabled());
    }

    @Test
    public void helpOpensTheFeedback() throws Exception {
        clickMenu(5);
        Intent intent = next();
        assertEquals("ucux.app.v4.activitys.sys.HelpActivity", intent.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        assertEquals("4.1.206141", ((TextView) help.findViewById(R.id.versionTv)).getText().toString());
        help.findViewById(R.id.grp_feedback).performClick();
        ResolveInfo feedback = help.getPackageManager().resolveActivity(next(), PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals("ucux.app.v4.activitys.sys.FeedbackLogActivity", feedback.activityInfo.name);
    }

    @Test
    public void theCachedMenuStaysWhenTheServerFails() throws Exception {
        menuFails = true;
        AppMenu cached = new AppMenu(1, 1, "我的收藏", null, null, 2, "", 1, 1);
        // Seeds the menu cache for type 1 with one item, so a count of one afterwards can only
        // come from the cache.
        CommonBiz.INSTANCE.updateAppMenuCaches(1, Collections.singletonList(cached));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler);
        // Confirms the fetch was attempted before waiting for its failure.
        assertEquals("/public/v3/AppMenu/GetUserAppMenus?menuType=1", server.awaitRequest().getPath());
        // 25 rounds of a 20 ms sleep plus a looper idle give the failed call about half a second
        // to come back and touch the list before it is counted.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedUpdateCheckWithNoCachedVersionIsNotRepeated() throws Exception {
        versionFails = true;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "ucux.app.v4.activitys.sys.DownloadUXActivity");
        // Only setup is needed. The activity itself is never inspected.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        await(() -> versionRequests > 0);
        // The same half-second window, so any retry would show as versionRequests above 1.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, versionRequests);
    }
}
