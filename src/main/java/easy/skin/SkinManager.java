/*
 * Holds the process-wide skin state, and init must run before anything that uses the resource
 * manager. init binds the application context and creates a ResourceManager. loadSkin opens a skin
 * APK into its own Resources, hands it and the pack's package name to that manager, then notifies
 * the skin listeners; restoreDefaultTheme clears the skin and notifies them too. The font
 * typeface, the attribute factory and the creation flag are stored here for screens to read.
 */
package easy.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import easy.skin.factory.SkinAttrFactory;
import easy.skin.impl.SkinChangedListener;
import easy.skin.impl.SkinFontChangedListener;

/**
 * Loads a skin pack (an APK holding resources with the app's resource names) and tells the
 * screens to apply it; restoring the default theme goes back to the app's own resources.
 */
public final class SkinManager {

    /**
     * Created when the class loads, so getInstance never returns null, but the state still needs
     * init.
     */
    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    private Context appContext;
    private ResourceManager resourceManager;
    private boolean enableFontChange = true;
    private boolean applySkinAttrWhenCreateSkinView = false;
    /**
     * The default prefix "skin" means only resources whose entry names start with it are
     * skinnable, such as skin_color_primary.
     */
    private SkinAttrFactory skinAttrFactory = SkinAttrFactory.createBlendSkinFactory("skin");
    /**
     * Set only after a successful load and cleared on restore, so a non-null value means a skin is
     * active.
     */
    private String skinPath;
    private Typeface fontTypeface;
    /**
     * Copy-on-write lists let a listener add or remove listeners inside its own callback without a
     * ConcurrentModificationException.
     */
    private final List<SkinChangedListener> skinListeners = new CopyOnWriteArrayList<>();
    private final List<SkinFontChangedListener> fontListeners = new CopyOnWriteArrayList<>();

    private SkinManager() {
    }

    /** Binds the manager to the application; calling it again keeps the first binding. */
    public void init(Context context) {
        if (appContext != null) return;
        // Prefers the application context so the singleton holds no activity; it falls back to the
        // given context when there is none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        resourceManager = new ResourceManager(appContext);
    }

    private void checkInit() {
        // getResourceManager, loadSkin and restoreDefaultTheme call this first, so use before init
        // fails here with a clear message.
        if (appContext == null) throw new IllegalStateException("SkinManager.init has not been called.");
    }

    public ResourceManager getResourceManager() {
        checkInit();
        return resourceManager;
    }

    public boolean isUseSkin() {
        return skinPath != null;
    }

    public String getSkinPath() {
        return skinPath;
    }

    /**
     * Loads the skin pack at [path] and applies it to every screen; false (and the skin unchanged)
     * when the file is missing or not a package.
     */
    public boolean loadSkin(String path) {
        checkInit();
        // A null path, a missing file or a directory fails before any parsing.
        if (path == null || !new File(path).isFile()) return false;
        // Flags 0 are enough because only info.packageName is used later; null means the file is
        // not a readable package.
        PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) return false;
        Resources skinRes;
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method add = AssetManager.class.getMethod("addAssetPath", String.class);
            Object cookie = add.invoke(assets, path);
            // addAssetPath is called by reflection and returns a cookie, where 0 means the path
            // was not added.
            if (cookie instanceof Integer && (Integer) cookie == 0) return false;
            Resources app = appContext.getResources();
            // Reuses the app's display metrics and configuration, so density and locale qualifiers
            // in the pack resolve as they do for the app.
            skinRes = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        } catch (Exception e) {
            // Any reflection or construction failure, like the earlier false returns, leaves the
            // previous skin and skinPath in place.
            return false;
        }
        // State changes only after every step succeeded, and listeners run last so they read the
        // new skin.
        resourceManager.setSkin(skinRes, info.packageName);
        skinPath = path;
        notifySkinChanged();
        return true;
    }

    /** Goes back to the app's own resources. */
    public void restoreDefaultTheme() {
        checkInit();
        resourceManager.setSkin(null, null);
        // With skinPath null, isUseSkin is false, so SkinUtil returns the app's own resources.
        skinPath = null;
        notifySkinChanged();
    }

    /**
     * Runs the listeners on the calling thread in registration order; it is public so callers can
     * re-apply after changing the factory or the flags.
     */
    public void notifySkinChanged() {
        for (SkinChangedListener l : skinListeners) l.onSkinChanged();
    }

    public void addSkinChangedListener(SkinChangedListener listener) {
        // Duplicates are ignored, so each listener is called once per change.
        if (!skinListeners.contains(listener)) skinListeners.add(listener);
    }

    public void removeSkinChangedListener(SkinChangedListener listener) {
        skinListeners.remove(listener);
    }

    public void addSkinFontChangedListener(SkinFontChangedListener listener) {
        if (!fontListeners.contains(listener)) fontListeners.add(listener);
    }

    public void removeSkinFontChangedListener(SkinFontChangedListener listener) {
        fontListeners.remove(listener);
    }

    public boolean isEnableFontChange() {
        return enableFontChange;
    }

    public void setEnableFontChange(boolean enable) {
        this.enableFontChange = enable;
    }

    public Typeface getFontTypeface() {
        return fontTypeface;
    }

    /** Sets the font of the skin; screens apply it when font changes are enabled. */
    public void setFontTypeface(Typeface typeface) {
        this.fontTypeface = typeface;
        // The typeface is stored even while font changes are disabled, so getFontTypeface returns
        // it, but no listener is told.
        if (!enableFontChange) return;
        for (SkinFontChangedListener l : fontListeners) l.onSkinFontChanged();
    }

    public SkinAttrFactory getSkinAttrFactory() {
        return skinAttrFactory;
    }

    public void setSkinAttrFactory(SkinAttrFactory factory) {
        this.skinAttrFactory = factory;
    }

    public boolean isApplySkinAttrWhenCreateSkinView() {
        return applySkinAttrWhenCreateSkinView;
    }

    public void setApplySkinAttrWhenCreateSkinView(boolean apply) {
        this.applySkinAttrWhenCreateSkinView = apply;
    }
}
