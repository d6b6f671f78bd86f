package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.mvp.MvpView;

/**
 * The file list of a cabinet folder as its presenter sees it.
 */
public interface FileListView extends MvpView {

    /** A page of files: page 1 replaces the list (isRefresh), later pages are appended. */
    void renderFiles(boolean isRefresh, List<GroupFile> files);

    /** A file got a local copy: the rows redraw their marks. */
    void notifyForMarkingFileExist();

    void renameFileSuccess(long gFid, String newName);

    void removeFileSuccess(long gFid);
}
