/*
 * Implements IImageFolderActivity by passing each call to the AlbumImageProviderHelper session.
 * Calls that read folders or change the picked pictures go through getProviderHelper, which starts
 * a new session when none exists. getChoiceItems and unregisterAlbumEvent use only an existing
 * session and never start one: with no session, the first returns an empty list and the second
 * does nothing. Exceptions thrown by the helper's add, set and switch calls pass straight to the
 * caller.
 */
package ucux.app.activitys.album;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ucux.app.pbcoms.imageprovider.IImageFolderActivity;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * Base of the album picture pickers (folder list and folder grid): the picture folders and the
 * picked pictures are those of the current AlbumImageProviderHelper session.
 */
public abstract class AlbumImageFolderActivity extends BaseReplaceToFragmentActivity implements IImageFolderActivity {

    protected AlbumImageProviderHelper getProviderHelper() {
        AlbumImageProviderHelper helper = AlbumImageProviderHelper.instance();
        if (helper == null) {
            // With no current session, a new one is started and returned, so callers always get a
            // helper.
            helper = AlbumImageProviderHelper.newSession(true);
        }
        return helper;
    }

    /**
     * Subscribes this screen to the album events until unregisterAlbumEvent or the session ends.
     */
    protected void registerAlbumEvent() {
        // Registering may start a session through getProviderHelper.
        getProviderHelper().registerEvent(this);
    }

    protected void unregisterAlbumEvent() {
        AlbumImageProviderHelper helper = AlbumImageProviderHelper.instance();
        if (helper != null) {
            helper.unregisterEvent(this);
        }
    }

    @Override
    public List<ImageFolder> getImageFolders(Context context) {
        return getProviderHelper().getImageFolders(context);
    }

    @Override
    public List<ImageItem> getChoiceItems() {
        AlbumImageProviderHelper helper = AlbumImageProviderHelper.instance();
        // Returns a new empty list instead of starting a session just to read it.
        return helper == null ? new ArrayList<ImageItem>() : helper.getChoiceItems();
    }

    @Override
    public boolean addChoiceItem(ImageItem item) throws Exception {
        return getProviderHelper().addChoiceItem(item);
    }

    @Override
    public boolean removeChoiceItem(ImageItem item) {
        return getProviderHelper().removeChoiceItem(item);
    }

    @Override
    public void clearChoiceItems() {
        getProviderHelper().clearChoiceItems();
    }

    @Override
    public void setChoiceItems(List<ImageItem> items) throws Exception {
        getProviderHelper().setChoiceItems(items);
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        return getProviderHelper().containsChoiceItem(item);
    }

    @Override
    public int switchChoiceItem(ImageItem item) throws Exception {
        return getProviderHelper().switchChoiceItem(item);
    }
}
