/*
 * Downloads one remote file to a local path on an executor thread, splitting it into at most three
 * byte-range blocks. Blocks are written into a temporary suffixed file, which is renamed on
 * success. A local recorder persists the file record and its blocks so a stopped download can
 * resume. A remote requester fetches the size and each block and reports bytes back through
 * increaseBytesWritten. Progress, completion and errors are posted to a main-looper handler, so
 * the listener runs on the UI thread.
 */
package ucux.mdl.common.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;

/**
 * 下载管理器，负责协调下载线程，管理进度，以及通知监听者等
 */

public class DownloadMediator implements IDownMediator{

    private static final String TAG = "DownloadMediator";
    private static final String DOWNLOAD_SUFFIX = ".downloading";
    private static final int MAX_BLOCK_COUNT = 3;
    private static final long MIN_BLOCK_SIZE = 100*1024;

    private Executor mExecutor;
    private AbsRemoteRequester mRemoteTask;
    private AbsLocalRecorder mLocalTask;
    private EventHandler mEventHandler;

    /**
     * Volatile because stop is called from a caller thread while the runnable reads the flag on
     * the executor thread.
     */
    private volatile boolean isStop;
    /**
     * Bytes counted in the current run. It is reset to 0 when a run begins and seeded with the
     * saved share when resuming.
     */
    private long mBytesWritten;

    /**
     * Time of the last posted progress, used to post at most once every 50 ms.
     */
    private long lastTime;

    DownloadMediator(Executor executor, AbsRemoteRequester remoteTask,
                     AbsLocalRecorder localTask,
                     DownloadListener listener){
        this.mExecutor = executor;
        this.mRemoteTask = remoteTask;
        this.mRemoteTask.setMediator(this);
        this.mLocalTask = localTask;
        this.mLocalTask.setMediator(this);
        Looper looper = Looper.getMainLooper();
        this.mEventHandler = new EventHandler(looper,listener);
    }

    /**
     * The suffix is appended to the whole path: "/a/b.pdf" becomes "/a/b.pdf.downloading".
     */
    private String getDownloadingLocalUrl(){
        String localUrl = getLocalUrl();
        return localUrl+DOWNLOAD_SUFFIX;
    }

    public void start(){
        isStop = false;
        mExecutor.execute(new DownloadRunnable());
    }

    private void createFile(String path) throws IOException {
        File file = new File(path);
        if(!file.exists()){
            File parent = file.getParentFile();
            if(!parent.exists())
                Log.d(TAG,"make dirs:"+parent.mkdirs());
            Log.d(TAG,"create file:"+file.createNewFile());
        }
    }

    private void onDownloadCompleted(DownFile record){

        // After stop, the loop has exited early and the record is saved for a later start.
        // Otherwise the finished file is renamed and its block records are deleted.
        if(isStop){
            mLocalTask.saveFileRecord(record);
        }else {
            renameToLocalUrl();
            mLocalTask.deleteFileBlocksRecord(mRemoteTask.getUrl());
            if(mEventHandler!=null){
                // Posts 1.0 explicitly because increaseBytesWritten stops posting at 0.98.
                mEventHandler.onProgress(mRemoteTask.getUrl(),1.0f);
                mEventHandler.onComplete(mRemoteTask.getUrl());
            }
        }
    }

    private void renameToLocalUrl(){
        String downloadUrl = getDownloadingLocalUrl();
        File file = new File(downloadUrl);
        if(file.exists()){
            boolean result = file.renameTo(new File(getLocalUrl()));
            Log.d(TAG,"rename result:"+result);
        }
    }

    private void onDownloadError(Throwable throwable){
        // A local file that is already complete is reported as success, not as an error.
        if(throwable instanceof DownException &&
                ((DownException) throwable).code == DownException.ERROR_FILE_HAS_EXISTED){
            mEventHandler.onProgress(mRemoteTask.getUrl(),1.0f);
            mEventHandler.onComplete(mRemoteTask.getUrl());
        }else {
            mEventHandler.onError(mRemoteTask.getUrl(),throwable);
        }
    }

    private List<DownFileBlock> makeBlocks(long size){
        List<DownFileBlock> blocks = new ArrayList<>();
        // Zero size yields no blocks, so the run goes straight to completion.
        if(size==0) return blocks;
        // For 1,000,000 bytes, bSize is 333,333, giving blocks 0–333332, 333333–666665 and
        // 666666–999999. The last block is stretched to size-1 to take the remainder.
        long bSize = size/MAX_BLOCK_COUNT;
        if(bSize<MIN_BLOCK_SIZE){
            // Small files use 100 KB blocks. For 250,000 bytes this gives 0–102399, 102400–204799
            // and 204800–249999, with the last end clamped to size-1.
            for(long pos=0;pos<size; pos += MIN_BLOCK_SIZE){
                long end = Math.min(pos+MIN_BLOCK_SIZE-1,size-1);
                blocks.add(new DownFileBlock(mRemoteTask.getUrl(), pos,end, 0));
            }
        }else {
            for(int i=0;i<MAX_BLOCK_COUNT;i++){
                long start = i*bSize;
                long end = (i+1)*bSize -1;
                DownFileBlock block = new DownFileBlock(mRemoteTask.getUrl(),start, end,  0);
                if(i== MAX_BLOCK_COUNT -1) block.setEnd(size-1);
                blocks.add(block);
            }
        }
        return blocks;
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    public void stop(){
        this.isStop = true;
        // Removes only queued messages. Anything the still-running thread posts afterwards can
        // still reach the listener.
        if(mEventHandler!=null)
            mEventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getRemoteUrl() {
        return mRemoteTask.getUrl();
    }

    public String getLocalUrl() {
        return mLocalTask.getUrl();
    }

    @Override
    public void increaseBytesWritten(long write,long total) {
        // A zero total would divide by zero, so the call is ignored.
        if(total==0) return;
        mBytesWritten += write;
        // 512,000 of 1,024,000 bytes gives 0.5. It is posted only while below 0.98 and when more
        // than 50 ms have passed since the last post.
        float progress = (mBytesWritten/(float)total);
        if(mEventHandler!=null && progress < 0.98 &&
                (System.currentTimeMillis()-lastTime)>50){
            mEventHandler.onProgress(mRemoteTask.getUrl(),progress);
            lastTime  = System.currentTimeMillis();
        }
    }

    private class DownloadRunnable implements Runnable{

        @Override
        public void run() {
            mBytesWritten = 0;
            DownFile record = mLocalTask.getFileRecord();
            if(record ==null) record = new DownFile(getRemoteUrl(),getLocalUrl(),0,0);
            try {
                long size = record.getSize();
                // A stored size of 0 means unknown, so the size is fetched from the server. A
                // failure is reported and ends the run.
                size = (size==0)? mRemoteTask.getFileSize(getRemoteUrl()) : size;
                record.setSize(size);
            } catch (Exception e) {
                onDownloadError(new DownException(e));
                return;
            }

            File localFile = new File(getLocalUrl());
            File downloadingFile = new File(getDownloadingLocalUrl());
            // A final file of the right size counts as done, and one of another size is deleted.
            // If neither file exists, the stored record is deleted. If only the temporary file
            // exists, progress is seeded from the record's saved fraction.
            if(localFile.exists()){
                if(localFile.length()==record.getSize()){
                    onDownloadError(new DownException(DownException.ERROR_FILE_HAS_EXISTED));
                    return;
                }else localFile.delete();
            }else if(!downloadingFile.exists())
                 mLocalTask.deleteFileRecord(getRemoteUrl());
            else
                 increaseBytesWritten(
                         (long)(record.getSize()*record.getProgress()),
                                   record.getSize());

            // Blocks are always written into the temporary path, never into the final one.
            String localUrl = downloadingFile.getAbsolutePath();
            try {
                createFile(localUrl);
            } catch (IOException e) {
                onDownloadError(new DownException(DownException.ERROR_CREATE_FILE_FAIL));
                return;
            }

            List<DownFileBlock> blocks = record.getBlocks();
            // When resuming, blocks come from the saved record. Otherwise they are made from the
            // size and attached to the record.
            if(blocks ==null||blocks.isEmpty()){
                blocks = makeBlocks(record.getSize());
                record.setBlocks(blocks);
            }

            // Saves the record before any block is fetched, so a stop during the loop has a record
            // to resume from.
            mLocalTask.saveFileRecord(record);
            for (DownFileBlock block:blocks){
                try {
                    // This loop checks the stop flag only before each block.
                    if(isStop) break;
                    mRemoteTask.downloadBlock(block,localUrl,record.getSize());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The first failing block ends the run. Later blocks are not attempted and no
                    // completion is reported.
                    onDownloadError(new DownException(e));
                    return;
                }
            }
            // 停止时在此保存进度记录
            onDownloadCompleted(record);
        }
    }

    private class EventHandler extends Handler{

        private DownloadListener mDownloadListener;

        private static final int EVENT_DOWN_PROGRESS = 0;
        private static final int EVENT_DOWN_ERROR = 1;
        private static final int EVENT_DOWN_COMPLETE = 2;

        EventHandler(Looper looper,DownloadListener listener){
            super(looper);
            this.mDownloadListener = listener;
        }

        void onProgress(String url,float progress){
            sendMessage(obtainMessage(EVENT_DOWN_PROGRESS,new Value(url,progress,null)));
        }

        void onComplete(String url){
            // Complete and error messages carry -1 as progress, which handleMessage does not read
            // for those events.
            sendMessage(obtainMessage(EVENT_DOWN_COMPLETE,new Value(url,-1.0f,null)));
        }

        public void onError(String url,Throwable error){
             sendMessage(obtainMessage(EVENT_DOWN_ERROR,new Value(url,-1.0f,error)));
        }

        @Override
        public void handleMessage(Message msg) {
            Value value = (Value) msg.obj;
            switch (msg.what){
                case EVENT_DOWN_PROGRESS:
                    mDownloadListener.onProgress(value.url,value.progress);
                    break;
                case EVENT_DOWN_COMPLETE:
                    mDownloadListener.onComplete(value.url);
                    break;
                case EVENT_DOWN_ERROR:
                    mDownloadListener.onError(value.url,value.error);
                    break;
            }
        }

        private class Value{
            public String url;
            public float progress;
            public Throwable error;

            Value(String url,float progress,Throwable error){
                this.url = url;
                this.progress = progress;
                this.error = error;
            }
        }
    }
}
