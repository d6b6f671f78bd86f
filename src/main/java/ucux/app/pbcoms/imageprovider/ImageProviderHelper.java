/*
 * Holds the image picker's state: the folder list and the images chosen so far. The folder list is
 * loaded from ImageProvider on first request and then cached. Choices are matched by Path, and a
 * positive mMaxChoiceCount caps how many can be held, with an exception carrying a user-facing
 * message when the cap would be exceeded. A zero or negative cap means no limit.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageProviderHelper implements IImageProviderHelper {

    List<ImageFolder> mImageFolders;
    List<ImageItem> mChoiceItems;
    boolean mContainsLatest;
    int mMaxLatestCount;
    String mLatestDirName;

    /**
     * A value of 0 or below disables the limit checks in setChoiceItems and checkMaxChoiceCount.
     */
    int mMaxChoiceCount=-1;

    public ImageProviderHelper(boolean containsLatest,int maxLatestCount,String latestDirName,int maxChoiceCount) {
        mContainsLatest=containsLatest;
        mMaxLatestCount=maxLatestCount;
        mLatestDirName=latestDirName;
        mMaxChoiceCount=maxChoiceCount;
        mChoiceItems=new ArrayList<>();
    }

    public ImageProviderHelper() {
        // No latest folder and no choice limit.
        this(false,0,null);
    }

    public ImageProviderHelper(boolean containsLatest,int maxLatestCount,String latestDirName) {
        this(containsLatest,maxLatestCount,latestDirName,-1);
    }

    public void setMaxChoiceCount(int v) {
        mMaxChoiceCount = v;
    }

    @Override
    public List<ImageFolder> getImageFolders(Context context) {
        // A null result from ImageProvider, meaning no images, is not cached, so the next call
        // queries again. The application context is used so that no activity is held by the query.
        if(mImageFolders==null){
            mImageFolders = ImageProvider.getImageFolderList(context.getApplicationContext(), mContainsLatest, mMaxLatestCount, mLatestDirName);
        }
        return mImageFolders;
    }

    @Override
    public List<ImageItem> getChoiceItems() {
        return mChoiceItems;
    }

    @Override
    public boolean addChoiceItem(ImageItem item) throws  Exception{
        // The limit is checked before duplicates: with a limit of 9 and 9 chosen, re-adding a
        // chosen path throws instead of returning false.
        checkMaxChoiceCount();
        for (ImageItem temp: mChoiceItems) {
            // A path already chosen is not added twice, and false tells the caller nothing
            // changed.
            if(temp.Path.equals(item.Path)){
                return false;
            }
        }
        return mChoiceItems.add(item);
    }

    @Override
    public boolean removeChoiceItem(ImageItem item) {
        Iterator<ImageItem> iterator= mChoiceItems.iterator();
        while (iterator.hasNext()){
            ImageItem temp= iterator.next();
            // Only the first item with a matching path is removed.
            if(temp.Path.equals(item.Path)){
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearChoiceItems() {
        mChoiceItems.clear();
    }

    @Override
    public void setChoiceItems(List<ImageItem> items) throws Exception {
        // An oversized list is rejected before the current choices are cleared, so they stay
        // unchanged on failure.
        if(mMaxChoiceCount>0 && items.size()>mMaxChoiceCount)throw new Exception(String.format("最多选择%d张",mMaxChoiceCount));
        mChoiceItems.clear();
        mChoiceItems.addAll(items);
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        // indexOf relies on ImageItem.equals, so this is a path match that returns the index, or
        // -1 when the item is absent.
        return mChoiceItems.indexOf(item);
    }

    @Override
    public int switchChoiceItem(ImageItem item) throws Exception{
        // Toggles the item: if it was chosen it is removed and -1 is returned. Otherwise, subject
        // to the limit, it is appended and its new index is returned, e.g. 3 when three items were
        // already chosen.
        if(removeChoiceItem(item)) return -1;
        checkMaxChoiceCount();
        if(!mChoiceItems.add(item))return -1;
        return mChoiceItems.size()-1;
    }

    private void checkMaxChoiceCount()throws Exception {
        // The check uses >= because it runs before an add: with a limit of 9, the tenth add throws
        // while the ninth succeeds.
        if(mMaxChoiceCount>0 && mChoiceItems.size()>=mMaxChoiceCount)throw new Exception(String.format("最多选择%d张",mMaxChoiceCount));
    }
}
