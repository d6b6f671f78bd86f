/*
 * Fragment built on BaseFragment. Its content-view hook returns null and its view setup does
 * nothing, so it supplies no layout or views of its own.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.core.ui.base.BaseFragment;

public class AlbumDetailListFragment extends BaseFragment {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override
    protected void initViews(View contentView, Bundle state) {
    }
}
