/*
 * Wraps an ImageProviderHelper set up with a latest-photos folder of at most 100 items, and
 * forwards selection calls to it. One shared instance lives in Holder. newSession replaces it
 * after unregistering every event-bus subscriber recorded through registerEvent, and clearSession
 * drops it. instance() returns null before the first newSession and after clearSession. Toggling
 * an item through switchChoiceItem also posts the new selection count.
 */
package ucux.app.activitys.album;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ucux.app.pbcoms.imageprovider.IImageProviderHelper;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageProviderHelper;
import ucux.app.utils.AppUtil;

public class AlbumImageProviderHelper implements IImageProviderHelper {
    static final int MAX_LATEST_ITEM_COUNT = 100;
    static final String MAX_LATEST_DIR_NAME = "最近照片";
    
    private ImageProviderHelper helper;
    /**
     * Subscribers added through registerEvent, kept so that the end of a session can unregister
     * them all.
     */
    List<Object> eventRegisters;

    private AlbumImageProviderHelper(boolean enableCache) {
        helper = new ImageProviderHelper(enableCache,MAX_LATEST_ITEM_COUNT,MAX_LATEST_DIR_NAME);
        eventRegisters = new ArrayList<>();
    }

    private AlbumImageProviderHelper(boolean enableCache, int resultStorageMode) {
        helper = new ImageProviderHelper(enableCache,MAX_LATEST_ITEM_COUNT,MAX_LATEST_DIR_NAME,resultStorageMode);
        eventRegisters = new ArrayList<>();
    }

    public void registerEvent(Object object){
        AppUtil.registEventBus(object);
        eventRegisters.add(object);
    }

    public void unregisterEvent(Object object){
        // Failures are swallowed. The object stays in the list when unregistering throws.
        try{
            AppUtil.unregistEventBus(object);
            eventRegisters.remove(object);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void unregisterAll(){
        if(eventRegisters.size()==0) return;
        for (Iterator<Object> iterator = eventRegisters.iterator(); iterator.hasNext();) {
            Object eventRegister = iterator.next();
            AppUtil.unregistEventBus(eventRegister);
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is emptied during the loop.
            iterator.remove();
        }
    }

    @Override
    public List<ImageFolder> getImageFolders(Context context) {
        return helper.getImageFolders(context);
    }

    @Override
    public List<ImageItem> getChoiceItems() {
        return helper.getChoiceItems();
    }

    @Override
    public boolean addChoiceItem(ImageItem ImageItem) throws Exception {
       return helper.addChoiceItem(ImageItem);
    }

    @Override
    public boolean removeChoiceItem(ImageItem ImageItem) {
        return helper.removeChoiceItem(ImageItem);
    }

    @Override
    public void clearChoiceItems() {
        helper.clearChoiceItems();
    }

    @Override
    public void setChoiceItems(List<ImageItem> items) throws Exception{
        helper.setChoiceItems(items);
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        return helper.containsChoiceItem(item);
    }

    @Override
    public int switchChoiceItem(ImageItem item) throws Exception {
        // Only this mutator posts the count change. add, remove, set and clear post nothing. With
        // 2 items chosen, selecting a new one posts 3.
        int result = helper.switchChoiceItem(item);
        AlbumEvent.postAlbumChoiceCountChange(helper.getChoiceItems().size());
        return result;
    }

    public ImageProviderHelper getHelper() {
        return helper;
    }

    private static class Holder {
        private static AlbumImageProviderHelper instance;

        public static AlbumImageProviderHelper newSession(boolean enableCache) {
            // The old session's subscribers are unregistered first, so they stop receiving events
            // once the instance is replaced.
            if(instance!=null) instance.unregisterAll();
            instance = new AlbumImageProviderHelper(enableCache);
            return instance;
        }
        public static AlbumImageProviderHelper newSession(boolean enableCache, int resultStorageMode) {
            if(instance!=null) instance.unregisterAll();
            instance = new AlbumImageProviderHelper(enableCache, resultStorageMode);
            return instance;
        }

        public static AlbumImageProviderHelper getInstance() {
            return instance;
        }

        public static void clearSession(){
            if(instance!=null) instance.unregisterAll();
            instance = null;
        }
    }

    public static AlbumImageProviderHelper newSession(boolean enableCache) {
        return Holder.newSession(enableCache);
    }

    public static AlbumImageProviderHelper newSession(boolean enableCache, int resultStorageMode) {
        return Holder.newSession(enableCache, resultStorageMode);
    }

    public static void clearSession(){
        Holder.clearSession();
    }

    /**
     * Returns the current session's helper, or null when no session is open.
     */
    public static AlbumImageProviderHelper instance() {
        return Holder.getInstance();
    }

}
