package ucux.app.info.fileshare;

import ucux.entity.common.fileshare.Folder;

/**
 * The group's file cabinet screen that hosts the file list: its group, the folder shown, and the lists to
 * reload after a change.
 */
public interface IFileCabinetContainer {

    long getGid();

    Folder getCurrentFolder();

    void selectFolderFragment();

    void shouldRefreshFolderList(boolean shouldRefresh);

    void shouldRefreshRecentFileList(boolean shouldRefresh);
}
