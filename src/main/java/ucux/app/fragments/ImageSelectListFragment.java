/*
 * Lists the image folders held by ImageSelectManager and reports taps on the event bus. The folder
 * list is read only after external-storage permission is granted. A tapped row's position is
 * posted under EVENT_TAG_FOLDER_CLICK and indexes the same folder list that
 * ImageSelectGridFragment.updateData reads.
 */
package ucux.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import halo.android.permission.request.PermissionListener;

import java.util.List;

import org.simple.eventbus.EventBus;

import ucux.app.R;
import ucux.app.adapters.MenuImg2TxtAdapter;
import ucux.app.entity.ImageFolder;
import ucux.app.managers.ImageSelectManager;
import ucux.core.app.permission.CorePerm;
import ucux.core.integration.imageloader.ImageLoader;

public class ImageSelectListFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    ListView mListView;
    MenuImg2TxtAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list view is created once; later calls detach the cached list from its old parent
        // and return it without asking for permission again.
        if (mListView == null) {
            mListView = (ListView) inflater
                    .inflate(R.layout.layout_list_view, null);
            mListView.setOnItemClickListener(this);
            ImageLoader.setPauseOnScrollListener(mListView);

            CorePerm.requestExternalStorage(this, new PermissionListener() {
                @Override
                public void onPermissionGrand(List<String> list) {
                    loadImageFolder();
                }
                // On denial no adapter is set, so the list stays empty.
                @Override
                public void onPermissionDenied(List<String> list) { }
            });
        } else {
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.removeView(mListView);
            }
        }
        return mListView;
    }

    /**
     * Builds a fresh adapter over the manager's current folders on each call.
     */
    private void loadImageFolder() {
        List<ImageFolder> folders = ImageSelectManager.instance().getFolders();
        adapter = new MenuImg2TxtAdapter(getActivity(), folders);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        // The position is posted as-is; this list adds no header rows, so the position equals the
        // folder's index.
        EventBus.getDefault().post(position, "EVENT_TAG_FOLDER_CLICK");
    }

}
