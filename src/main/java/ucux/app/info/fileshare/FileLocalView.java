package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.MvpView;

/**
 * The local files screen as its presenter sees it: it shows the files kept on this device.
 */
public interface FileLocalView extends MvpView {

    void renderLoadFiles(List<FileEntity> fileList);
}
