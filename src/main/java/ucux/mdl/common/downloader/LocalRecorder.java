package ucux.mdl.common.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;

/**
 * Keeps the block records of the downloads of this process, keyed by remote url; saving sets the
 * record's progress from what its blocks hold.
 */
class LocalRecorder extends AbsLocalRecorder {

    private static final Map<String, DownFile> RECORDS = new ConcurrentHashMap<>();

    LocalRecorder(String localUrl) {
        super(localUrl);
    }

    @Override
    DownFile getFileRecord() {
        DownFile record = RECORDS.get(mMediator.getRemoteUrl());
        // A record made for another local path does not describe this file.
        if (record != null && !getUrl().equals(record.getLocalUrl())) return null;
        return record;
    }

    @Override
    void saveFileRecord(DownFile record) {
        long written = 0;
        if (record.getBlocks() != null) {
            for (DownFileBlock block : record.getBlocks()) written += block.getProgress();
        }
        record.setProgress(record.getSize() == 0 ? 0 : written / (float) record.getSize());
        RECORDS.put(record.getUrl(), record);
    }

    @Override
    void deleteFileRecord(String remoteUrl) {
        RECORDS.remove(remoteUrl);
    }

    @Override
    void deleteFileBlocksRecord(String remoteUrl) {
        DownFile record = RECORDS.remove(remoteUrl);
        if (record != null) record.setBlocks(null);
    }
}
