/*
 * Shows files waiting for upload in a RecyclerView and tracks each file's progress and upload
 * state in two maps keyed by local path, so the values outlive view recycling and are reapplied on
 * every bind. The pause and resume buttons in each row, and the bulk start and stop methods,
 * update the state map and then call OnUploadClickListener, which does the actual work. The upload
 * code reports back through setProgress and setUploadFail, passing the same path string that
 * FileEntity.getLocalUrl() returns for the row.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;

/**
 * 上传列表适配器
 */

class FileUploadAdapter extends BaseRecyclerAdapter<FileEntity, FileUploadAdapter.FileUploadHolder> {
    private OnUploadClickListener mOnUploadClickListener;
    /**
     * Last reported percentage per local path; a path with no entry renders as 0.
     */
    private Map<String, Integer> mProgressMap = new HashMap<>();
    /**
     * Upload state per local path, one of the UPLOAD_STATUS_ constants; a path with no entry
     * counts as stopped, so a new row shows the resume button.
     */
    private Map<String, Integer> mStatusMap = new HashMap<>();
    //上传状态
    private static final int UPLOAD_STATUS_STARTED = 0;//上传已开始
    private static final int UPLOAD_STATUS_STOPED = 1;//上传已停止
    private static final int UPLOAD_STATUS_FINISHED = 2;//上传已完成

    @Override
    public FileUploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_file_upload_list_item, parent, false);
        return new FileUploadHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FileUploadHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Binding reads progress and status from the maps, not from the FileEntity, so a state
        // change only needs a map update and a redraw.
        holder.bindValue(getItem(position));
    }

    private int getProgress(String localPath) {
        Integer progress = mProgressMap.get(localPath);
        if (progress != null) return progress;
        return 0;
    }

    /**
     * 获取上传状态，未记录时视为已停止
     */
    private int getUploadStatus(String localPath) {
        Integer status = mStatusMap.get(localPath);
        if (status != null) return status;
        return UPLOAD_STATUS_STOPED;
    }

    public void setProgress(RecyclerView recyclerView, String localPath, int progress) {
        mProgressMap.put(localPath, progress);
        // Exactly 100 marks the file finished, which hides both buttons; any other value keeps the
        // stored status.
        if (progress == 100) {
            mStatusMap.put(localPath, UPLOAD_STATUS_FINISHED);
        }
        List<FileEntity> data = getData();
        int finalPos = -1;
        // The loop does not stop at a match, so if two entries share a local path, the last one is
        // redrawn.
        for (int i = 0; i < data.size(); i++) {
            FileEntity file = data.get(i);
            if (file.getLocalUrl().equals(localPath)) {
                finalPos = i;
            }
        }
        if (finalPos != -1) {
            // Only a row currently on screen has a holder here. Off-screen rows are not notified;
            // they pick up the stored values when next bound.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(finalPos);
            if (viewHolder instanceof FileUploadHolder) {
                FileUploadHolder fileUploadHolder = (FileUploadHolder) viewHolder;
                fileUploadHolder.renderProgress(progress);
                fileUploadHolder.renderUploadStatus(getUploadStatus(localPath));
            }
        }
    }

    /**
     * Marks the file stopped so that its resume button reappears, then rebinds every row.
     */
    public void setUploadFail(String path) {
        mStatusMap.put(path, UPLOAD_STATUS_STOPED);
        notifyDataSetChanged();
    }

    /**
     * 上传开始
     */
    private void setUploadStarted(String path) {
        mStatusMap.put(path, UPLOAD_STATUS_STARTED);
        // notifyDataSetChanged rebinds all rows, so the new status shows up in the button pair of
        // whichever row holds this path.
        notifyDataSetChanged();
    }

    /**
     * 上传停止
     */
    private void setUploadStoped(String path) {
        mStatusMap.put(path, UPLOAD_STATUS_STOPED);
        notifyDataSetChanged();
    }

    public void startUploadAllFiles(RecyclerView recyclerView) {
        // Works through row holders, so only positions that currently have a bound holder are
        // started; the others keep their stored status.
        for (int i = 0; i < getData().size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof FileUploadHolder) {
                FileUploadHolder fileUploadHolder = (FileUploadHolder) holder;
                fileUploadHolder.startUpload(getData().get(i));
            }
        }
    }

    /**
     * Starts every row whose local path equals path, again only where that row has a holder on
     * screen.
     */
    public void startUploadFile(RecyclerView recyclerView, String path) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getLocalUrl().equals(path)) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof FileUploadHolder) {
                    FileUploadHolder fileUploadHolder = (FileUploadHolder) holder;
                    fileUploadHolder.startUpload(getData().get(i));
                }
            }
        }
    }

    /**
     * Follows the same on-screen-holder rule as startUploadAllFiles, calling stopUpload for each
     * such row.
     */
    public void stopUploadAllFiles(RecyclerView recyclerView) {
        for (int i = 0; i < getData().size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof FileUploadHolder) {
                FileUploadHolder fileUploadHolder = (FileUploadHolder) holder;
                fileUploadHolder.stopUpload(getData().get(i));
            }
        }
    }

    /**
     * Returns the first entry with this local path, or null when none matches.
     */
    public FileEntity getItemByLocalPath(String localPath) {
        for (int i = 0; i < getData().size(); i++) {
            FileEntity file = getData().get(i);
            if (file.getLocalUrl().equals(localPath)) {
                return file;
            }
        }
        return null;
    }

    class FileUploadHolder extends RecyclerView.ViewHolder {
        private TextView mTvFileName;
        private TextView mTvFileSize;
        private ImageButton mIbtnResume;
        private ImageButton mIbtnPause;
        private ImageView mIvCover;
        private ProgressBar mProgressBar;

        public FileUploadHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mTvFileName = itemView.findViewById(R.id.tv_file_name);
            mTvFileSize = itemView.findViewById(R.id.tv_file_size);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mIbtnResume = itemView.findViewById(R.id.ibtn_resume);
            mIbtnPause = itemView.findViewById(R.id.ibtn_pause);
        }

        /**
         * Each bind replaces both click listeners, so they act on the entity now shown in this
         * recycled row.
         */
        public void bindValue(FileEntity fileEntity) {
            mTvFileName.setText(fileEntity.name);
            mTvFileSize.setText(FileShareUtil.formatFileSize(fileEntity.size));
            mIvCover.setImageResource(FileShareUtil.getFileDrawByName(fileEntity.name));
            renderProgress(getProgress(fileEntity.getLocalUrl()));
            renderUploadStatus(getUploadStatus(fileEntity.getLocalUrl()));
            //暂停按钮
            mIbtnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopUpload(fileEntity);
                }
            });
            //恢复按钮
            mIbtnResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpload(fileEntity);
                }
            });
        }

        public void startUpload(FileEntity fileEntity) {
            // With no listener set nothing happens, not even the status change, so the buttons
            // stay as they are.
            if (mOnUploadClickListener != null) {
                //开始上传
                setUploadStarted(fileEntity.getLocalUrl());
                // The status is stored and the list redrawn before the listener is called, so the
                // pause button already shows when the upload begins.
                mOnUploadClickListener.onStartUpload(fileEntity);
            }
        }

        public void stopUpload(FileEntity fileEntity) {
            if (mOnUploadClickListener != null) {
                //停止上传
                setUploadStoped(fileEntity.getLocalUrl());
                mOnUploadClickListener.onStopUpload(fileEntity);
            }
        }

        private void renderUploadStatus(int status) {
            // Stopped shows only resume, started shows only pause, and finished hides both.
            // INVISIBLE keeps each button's space so the row layout does not shift. An unknown
            // value leaves visibility unchanged.
            switch (status) {
                case UPLOAD_STATUS_STOPED:
                    mIbtnResume.setVisibility(View.VISIBLE);
                    mIbtnPause.setVisibility(View.INVISIBLE);
                    break;
                case UPLOAD_STATUS_STARTED:
                    mIbtnResume.setVisibility(View.INVISIBLE);
                    mIbtnPause.setVisibility(View.VISIBLE);
                    break;
                case UPLOAD_STATUS_FINISHED:
                    mIbtnResume.setVisibility(View.INVISIBLE);
                    mIbtnPause.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        void renderProgress(int progress) {
            //设置进度
            mProgressBar.setProgress(progress);
        }
    }

    public void setOnUploadClickListener(OnUploadClickListener onUploadClickListener) {
        mOnUploadClickListener = onUploadClickListener;
    }

    /**
     * The adapter calls this after updating its own status; the implementer then reports back
     * through setProgress or setUploadFail.
     */
    public interface OnUploadClickListener {
        void onStartUpload(FileEntity fileEntity);

        void onStopUpload(FileEntity fileEntity);
    }
}
