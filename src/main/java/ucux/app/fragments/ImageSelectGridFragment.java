/*
 * Shows the images of one folder from ImageSelectManager in a four-column grid and toggles each
 * image's selection on tap. The folder index comes first from the "extra_integer" argument and
 * later through updateData, which skips reloading the folder already shown. Selection state lives
 * in ImageSelectManager, and a tap updates only the tapped cell's check mark.
 */
package ucux.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ucux.app.R;
import ucux.app.adapters.ImgGridAdapter;
import ucux.app.managers.ImageSelectManager;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.bean.ImageItem;

public class ImageSelectGridFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private GridView gridView;
    ImgGridAdapter adapter;
    /**
     * -1 means no folder is shown yet, so the first updateData call always loads.
     */
    int curPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built and configured once; later calls only detach the cached grid from its old parent
        // before returning it.
        if (gridView == null) {
            gridView = (GridView) inflater.inflate(R.layout.view_grid_view, null);
            int mposition = getArguments().getInt("extra_integer");

            gridView.setNumColumns(4);
            int spacing = getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.spacing_tiny);
            gridView.setVerticalSpacing(spacing);
            gridView.setHorizontalSpacing(spacing);

            gridView.setOnItemClickListener(this);
            ImageLoader.setPauseAllOnScrollListener(gridView, false, true);

            updateData(mposition);

        } else {
            ViewGroup parent = (ViewGroup) gridView.getParent();
            if (parent != null) {
                parent.removeView(gridView);
            }
        }
        return gridView;
    }

    /**
     * Needs onCreateView to have run, since the adapter is created there.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        try {
            ImageItem item = (ImageItem) adapter.getItem(position);
            // switchItem returns the new checked state, which sets the mark on the tapped cell
            // directly without redrawing the grid.
            boolean isChecked = ImageSelectManager.instance().switchItem(item);
            ImgGridAdapter.ViewHolder viewHolder = (ImgGridAdapter.ViewHolder) v
                    .getTag();
            viewHolder.imgMark.setVisibility(isChecked ? View.VISIBLE
                    : View.GONE);

        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    public void updateData(int position) {

        // E.g. calling with 2 twice loads folder 2 once; the second call returns here. gridView
        // must already exist, since the first load sets its adapter.
        if (curPosition == position)
            return;

        List<ImageItem> folder = ImageSelectManager.instance().getFolders()
                .get(position).getIamges();
        curPosition = position;

        if (adapter == null) {
            adapter = new ImgGridAdapter(getActivity(), folder);
            gridView.setAdapter(adapter);
        } else {
            adapter.changeDatas(folder);
        }
    }

}
