package ucux.app.info.fileshare;

import java.util.List;
import java.util.Observer;

import ucux.entity.common.fileshare.GroupFile;

/**
 * A host screen that can pick group files: the fragments it shows read and change its selection through
 * this, and observe it.
 */
public interface ISupportFileSelect {

    boolean isSelectMode();

    int getSelectMaxCount();

    void addSelectedItem(GroupFile file);

    void addSelectedList(List<GroupFile> selectedFiles);

    void replaceSelectedList(List<GroupFile> selectedFiles);

    List<GroupFile> getSelectedList();

    boolean containsItem(GroupFile file);

    void removeSelectedItems(List<GroupFile> selectedFiles);

    void removeSelectedItem(GroupFile file);

    void registerSelectedFilesObserver(Observer observer);

    void unregisterSelectedFilesObserver(Observer observer);
}
