package ucux.app.biz;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import easy.skin.SkinManager;
import ucux.entity.base.SkinPack;
import ucux.mdl.common.downloader.DownloadService;
import ucux.mdl.common.downloader.expose.TaskParams;

/**
 * The skin of the app, chosen by the group in use: the group the user chose, the skin pack the
 * server gives for it (downloaded once into the app's files), and the skin in use.
 */
public class SkinBiz {

    private static final String PREFS = "skin_biz";
    private static final String KEY_CHOICE_GID = "choice_gid";
    private static final String KEY_SKIN_PATH = "skin_path";
    private static final String KEY_PACK_URL = "pack_url";
    private static final String SKIN_DIR = "skins";

    /** The last pack the server gave; its file is loaded when its download completes. */
    private static String pendingPackUrl;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getCurrentChoiceGid(Context ctx) {
        return prefs(ctx).getLong(KEY_CHOICE_GID, 0L);
    }

    public static void setCurrentChoiceGid(Context ctx, long gid) {
        prefs(ctx).edit().putLong(KEY_CHOICE_GID, gid).apply();
    }

    /**
     * The skin file in use, "" for the default skin.
     */
    public static String getCurrentSkinPath(Context ctx) {
        return prefs(ctx).getString(KEY_SKIN_PATH, "");
    }

    public static void loadSkinPack(Context ctx, String path) {
        if (SkinManager.getInstance().loadSkin(path))
            prefs(ctx).edit().putString(KEY_SKIN_PATH, path).apply();
    }

    public static void loadDefaultSkinPack(Context ctx) {
        pendingPackUrl = null;
        SkinManager.getInstance().restoreDefaultTheme();
        prefs(ctx).edit().putString(KEY_SKIN_PATH, "").remove(KEY_PACK_URL).apply();
    }

    /**
     * Keeps the pack the server gave for the chosen group.
     */
    public static void saveEntity(SkinPack pack) {
        pendingPackUrl = pack.getUrl();
    }

    /**
     * Uses the pack's file, downloading it first when it is not here yet.
     */
    public static void startLoadSkinFileAsync(Context ctx, SkinPack pack) {
        String url = pack.getUrl();
        pendingPackUrl = url;
        prefs(ctx).edit().putString(KEY_PACK_URL, url).apply();
        File local = localFileOf(ctx, url);
        if (local.exists()) {
            loadSkinPack(ctx, local.getAbsolutePath());
            return;
        }
        TaskParams task = new TaskParams.Builder()
                .remoteUrl(url)
                .localUrl(local.getAbsolutePath())
                .type(0)
                .showNotify(false)
                .autoOpen(false)
                .fileDisplayName(local.getName())
                .build();
        DownloadService.startDownload(ctx, task);
    }

    /**
     * A download finished: when it is the pack of the chosen group, that skin is used.
     */
    public static void checkAndLoadSkinByUrlComplete(String url, Application app) {
        String expected = pendingPackUrl != null ? pendingPackUrl : prefs(app).getString(KEY_PACK_URL, null);
        if (TextUtils.isEmpty(url) || !url.equals(expected))
            return;
        File local = localFileOf(app, url);
        if (local.exists())
            loadSkinPack(app, local.getAbsolutePath());
    }

    private static File localFileOf(Context ctx, String url) {
        File dir = new File(ctx.getFilesDir(), SKIN_DIR);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + ".skin");
    }
}
