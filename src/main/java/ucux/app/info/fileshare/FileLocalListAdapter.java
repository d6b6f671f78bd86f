/*
 * Keeps its own list of FileEntity rows, refilled by replaceAll or emptied by clear, while the
 * selection lives in the host. Each bind converts the row's entity to a GroupFile and uses that
 * object both to set the check box and to toggle the host's selection. Views are reused from
 * convertView, so every field, the check state and click listener included, is set again on each
 * getView.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;

/**
 * The rows of the local files screen. In select mode a row's check box adds the file to the host's selection or
 * takes it out.
 */
public class FileLocalListAdapter extends BaseAdapter {

    private final ISupportFileSelect mHost;
    /**
     * replaceAll copies the caller's elements into this list, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<FileEntity> mData = new ArrayList<>();

    public FileLocalListAdapter(ISupportFileSelect host) {
        mHost = host;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<FileEntity> files) {
        mData.clear();
        // A null list leaves the adapter empty.
        if (files != null)
            mData.addAll(files);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FileEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a file across replaceAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        View view = convertView != null ? convertView
                : LayoutInflater.from(ctx).inflate(R.layout.adapter_file_local_item, parent, false);
        FileEntity entity = getItem(position);
        // The host's selection holds GroupFile objects, so the entity is converted on every bind
        // and the same converted object is captured by the click listener.
        GroupFile file = entity.convertToGroupFile();
        ((ImageView) view.findViewById(R.id.iv_cover)).setImageResource(FileShareUtil.getFileDrawByName(entity.name));
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(entity.name);
        ((TextView) view.findViewById(R.id.tv_file_size)).setText(FileShareUtil.formatFileSize(entity.size));
        CheckBox check = view.findViewById(R.id.cb_select);
        // Outside select mode the check box is gone, but its state and listener are still set so
        // that a switch into select mode shows the right state.
        check.setVisibility(mHost.isSelectMode() ? View.VISIBLE : View.GONE);
        check.setChecked(mHost.containsItem(file));
        // The host keeps the selection within its limit and tells its observers, which redraw the rows.
        check.setOnClickListener(v -> {
            if (mHost.containsItem(file))
                mHost.removeSelectedItem(file);
            else
                mHost.addSelectedItem(file);
        });
        return view;
    }
}
