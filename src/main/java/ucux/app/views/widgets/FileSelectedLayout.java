/*
 * Displays the files picked so far in a horizontal RecyclerView with a confirm button whose label
 * carries the file count. bindValue hands the list to an inner adapter that keeps its own copy and
 * always shows one more item than there are files: a final tile that removes everything. Tapping a
 * file tile removes just that file, and tapping the final tile removes all of them. In both cases
 * the adapter updates its copy, refreshes every row, and then passes the removed files to the
 * OnFileRemoveListener if one is set.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.GroupFile;

public class FileSelectedLayout extends FrameLayout {
    private RecyclerView mRecyclerFileChoice;
    private FileSelectedAdapter mAdapter;
    private Button mBtnOk;

    private OnFileRemoveListener mOnFileRemoveListener;

    public FileSelectedLayout(Context context) {
        this(context, null);
    }

    public FileSelectedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileSelectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_display_file_choice, this);
        mRecyclerFileChoice = findViewById(R.id.recycler_file_choice);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerFileChoice.setLayoutManager(mLayoutManager);
        mBtnOk = findViewById(R.id.btn_select_ok);

        mAdapter = new FileSelectedAdapter(getContext());
        mRecyclerFileChoice.setAdapter(mAdapter);
    }

    /**
     * The caller decides what confirming means; this view only forwards the click listener to the
     * button.
     */
    public void setConfirmClickListener(OnClickListener listener) {
        mBtnOk.setOnClickListener(listener);
    }

    public void bindValue(List<GroupFile> fileList) {
        mAdapter.replace(fileList);
        // The count comes from the list given here, so three files show 3 and a null list shows 0;
        // removals made through the adapter do not change this label until bindValue is called
        // again.
        mBtnOk.setText(String.format(Locale.getDefault(), "确定(%d)", fileList != null ? fileList.size() : 0));
    }

    public void setOnFileRemoveListener(OnFileRemoveListener onFileRemoveListener) {
        this.mOnFileRemoveListener = onFileRemoveListener;
    }

    public interface OnFileRemoveListener {
        void onRemoveFiles(List<GroupFile> groupFileList);
    }

    /**
     * Inner, not static, so its remove methods can reach the outer view's mOnFileRemoveListener.
     */
    class FileSelectedAdapter extends RecyclerView.Adapter<FileSelectedAdapter.ViewHolder> {

        private static final int VIEW_TYPE_ITEM_DATA = 0;
        private static final int VIEW_TYPE_ITEM_DEL = 1;
        private Context mContext;
        /**
         * Owned by the adapter and filled by copying, so later changes to the caller's list do not
         * alter what is shown.
         */
        private List<GroupFile> mFileSelectedList = new ArrayList<>();

        FileSelectedAdapter(Context context) {
            this.mContext = context;
        }

        public void replace(List<GroupFile> fileList) {
            this.mFileSelectedList.clear();
            // A null or empty argument leaves the copy empty, and the grid then holds only the
            // clear-all tile.
            if (null != fileList && !fileList.isEmpty()) {
                this.mFileSelectedList.addAll(fileList);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_file_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_ITEM_DATA)
                holder.bindValue(position, mFileSelectedList.get(position), getItemViewType(position));
            else
                holder.bindValue(position, null, getItemViewType(position));
        }

        @Override
        public int getItemViewType(int position) {
            // The slot right after the last file is the clear tile; with files A, B and C,
            // positions 0 to 2 are data and position 3 is the clear tile.
            if (position == mFileSelectedList.size())
                return VIEW_TYPE_ITEM_DEL;
            else
                return VIEW_TYPE_ITEM_DATA;
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the clear tile, present even when no files are selected.
            return mFileSelectedList.size() + 1;
        }

        void removeSelectedFile(int position) {
            // The file is fetched before removal so it can still be reported to the listener
            // afterwards.
            GroupFile file = mFileSelectedList.get(position);
            mFileSelectedList.remove(position);
            // A full refresh rebinds every row, so each click handler captures the position a file
            // holds after this removal.
            this.notifyDataSetChanged();

            if (null != mOnFileRemoveListener) {
                List<GroupFile> list = new ArrayList<>(1);
                list.add(file);
                mOnFileRemoveListener.onRemoveFiles(list);
            }
        }

        void removeAllSelectedFiles() {
            // A snapshot is taken before clearing; reporting the cleared list itself would hand
            // the listener an empty list. With nothing selected, the listener is still called,
            // with an empty list.
            List<GroupFile> list = new ArrayList<>(mFileSelectedList.size());
            list.addAll(mFileSelectedList);
            mFileSelectedList.clear();
            this.notifyDataSetChanged();

            if (null != mOnFileRemoveListener) {
                mOnFileRemoveListener.onRemoveFiles(list);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView mTvFileName;
            private final ImageView mIvCover;
            private final ImageView mIvIconDel;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvFileName = itemView.findViewById(R.id.tv_file_name);
                mIvCover = itemView.findViewById(R.id.iv_cover);
                mIvIconDel = itemView.findViewById(R.id.iv_icon_del);
            }

            /**
             * The captured position is valid only until the next change; removing B from A, B, C
             * moves C to position 1, and the full refresh rebinds it with that new index.
             */
            public void bindValue(int position, GroupFile file, int viewType) {

                if (viewType == VIEW_TYPE_ITEM_DATA) {
                    mTvFileName.setText(file.getName());
                    mIvIconDel.setVisibility(VISIBLE);
                    mIvCover.setImageResource(FileShareUtil.getFileDrawByName(file.name));
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeSelectedFile(position);
                        }
                    });
                } else {
                    mTvFileName.setText("清除所有");
                    mIvIconDel.setVisibility(GONE);
                    mIvCover.setBackgroundResource(R.drawable.delete_all);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllSelectedFiles();
                        }
                    });
                }
            }
        }
    }
}
