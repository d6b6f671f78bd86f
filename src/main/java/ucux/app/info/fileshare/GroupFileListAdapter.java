/*
 * Shows the files of a group folder as list rows and, when the hosting screen is in pick mode,
 * lets each row's check box add or remove its file from that screen's selection. Callers load rows
 * with replaceAll or addAll, and patch single files by gFid with renameFile and removeGroupFile.
 * Every change ends in notifyDataSetChanged so the list redraws. getView rebuilds a row from the
 * file's name and size, the local-copy lookup in CacheFileLocal, and the selection state it reads
 * from the context when that context implements ISupportFileSelect.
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
import java.util.Iterator;
import java.util.List;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.GroupFile;

/**
 * The rows of a cabinet folder: icon, name, size, and whether a local copy exists. When the screen picks files
 * (ISupportFileSelect in select mode) each row's check box adds the file to the selection or takes it out.
 */
public class GroupFileListAdapter extends BaseAdapter {

    /**
     * Also checked in getView for ISupportFileSelect, so an adapter built on a plain context never
     * shows check boxes.
     */
    private final Context mContext;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to them do not reach
     * the rows.
     */
    private final List<GroupFile> mData = new ArrayList<>();

    public GroupFileListAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<GroupFile> files) {
        // A null list adds nothing but still notifies, so a view that was waiting still redraws.
        if (files != null)
            mData.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying, because addAll notifies once for the new contents.
     */
    public void replaceAll(List<GroupFile> files) {
        mData.clear();
        addAll(files);
    }

    /**
     * Renames in place every entry with that gFid, not just the first.
     */
    public void renameFile(long gFid, String newName) {
        for (GroupFile file : mData) {
            if (file.gFid == gFid)
                file.name = newName;
        }
        notifyDataSetChanged();
    }

    public void removeGroupFile(long gFid) {
        // The iterator lets every matching entry be removed while walking the list without a
        // ConcurrentModificationException.
        for (Iterator<GroupFile> it = mData.iterator(); it.hasNext(); ) {
            if (it.next().gFid == gFid)
                it.remove();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GroupFile getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a row slot and not a file once rows are removed or
        // reloaded.
        return position;
    }

    /** The name as the row shows it. */
    protected CharSequence displayName(GroupFile file) {
        return file.name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old icon, text and listener, so each of them is set again
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_file_local_item, parent, false);
        final GroupFile file = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_cover)).setImageResource(FileShareUtil.getFileDrawByName(file.name));
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(displayName(file));
        String size = FileShareUtil.formatFileSize(file.size);
        // A file with a cached local copy gets the "downloaded" label after its size, for example
        // "1.5KB  downloaded".
        if (CacheFileLocal.instance().getLocalUrl(file.fid) != null)
            size += "  " + mContext.getString(R.string.file_downloaded);
        ((TextView) view.findViewById(R.id.tv_file_size)).setText(size);

        CheckBox check = view.findViewById(R.id.cb_select);
        // Asked again on every bind, so switching the host into or out of pick mode shows after
        // the next redraw.
        final ISupportFileSelect host = mContext instanceof ISupportFileSelect ? (ISupportFileSelect) mContext : null;
        boolean selectMode = host != null && host.isSelectMode();
        // GONE rather than INVISIBLE, so rows outside pick mode take no space for the box.
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            // Set before the listener is attached, and the listener is a click listener, so
            // restoring the state never changes the selection.
            check.setChecked(host.containsItem(file));
            // The host keeps the selection within its limit and tells its observers, which redraw the rows.
            check.setOnClickListener(v -> {
                // Reads the host's selection at click time rather than the box's state, so the
                // outcome follows the selection even if the box was redrawn meanwhile.
                if (host.containsItem(file))
                    host.removeSelectedItem(file);
                else
                    host.addSelectedItem(file);
            });
        }
        return view;
    }
}
