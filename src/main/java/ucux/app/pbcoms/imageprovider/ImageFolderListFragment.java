/*
 * Shows the image folders supplied by the host activity as a list and reports taps back to it.
 * onAttach requires the activity to implement IImageFolderActivity and keeps it as providerHelper.
 * initViews creates an empty adapter and loads the folders only once external storage permission
 * is granted. Taps are turned into adapter indexes and passed to providerHelper.onFolderClick.
 */
package ucux.app.pbcoms.imageprovider;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import halo.android.permission.request.PermissionListener;

import java.util.Collection;
import java.util.List;

import ucux.app.R;
import ucux.app.adapters.MenuImg2TxtAdapter;
import ucux.core.app.permission.CorePerm;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;

public class ImageFolderListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView mListView;
    MenuImg2TxtAdapter mAdapter;
    /**
     * Set in onAttach; initViews and onItemClick both call into it, so they rely on attachment
     * having happened first.
     */
    IImageFolderActivity providerHelper;

    public ImageFolderListFragment() {

    }

    public static ImageFolderListFragment newInstance() {
        ImageFolderListFragment fragment = new ImageFolderListFragment();

        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time rather than later with a ClassCastException inside a callback.
        if (!(activity instanceof IImageFolderActivity)) {
            throw new RuntimeException("Activity 必须实现 IImageProviderHelper 接口");
        }
        providerHelper = (IImageFolderActivity) activity;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list_view, null);
        return view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The inflated layout root is used directly as the ListView, so the layout's root must be
        // a ListView.
        mListView = (ListView) view;
        mListView.setOnItemClickListener(this);
        ImageLoader.setPauseOnScrollListener(mListView);

        // Starts with no data so the list shows empty until the permission callback fills it.
        mAdapter = new MenuImg2TxtAdapter(getActivity(), null);
        mListView.setAdapter(mAdapter);

        CorePerm.requestExternalStorage(this, new PermissionListener() {
            @Override
            public void onPermissionGrand(List<String> permissions) {
                List<ImageFolder> folders = providerHelper.getImageFolders(requireContext());
                // The raw Collection cast lets the list of ImageFolder be handed to the adapter's
                // setDatas.
                mAdapter.setDatas((Collection) folders);
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int headerCount = mListView.getHeaderViewsCount();
            // ListView positions count header rows, so they are subtracted to get an adapter
            // index; with one header, a tap at position 3 becomes index 2.
            position -= headerCount;
            // Rejects taps that fall outside the adapter's rows: a header gives a negative index,
            // and a footer gives one past the last item.
            if(position < 0 || position > mAdapter.getCount() - 1){
                return;
            }
            providerHelper.onFolderClick(position);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }
}
