package ucux.app.hxchat;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The chat's in-memory cache of decoded thumbnails, keyed by file path and bounded to an eighth
 * of the app's memory.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the bitmap under the path; a null path or bitmap stores nothing.
     */
    public Bitmap put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) return null;
        return cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }
}
