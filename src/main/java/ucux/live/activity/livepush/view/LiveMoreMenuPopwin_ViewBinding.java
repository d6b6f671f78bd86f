/*
 * Binds the popup's ListView to `mListView` and forwards its item clicks to `onMenuItemClick`.
 * `unbind` clears both and may run only once.
 */
package ucux.live.activity.livepush.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class LiveMoreMenuPopwin_ViewBinding implements Unbinder {
  private LiveMoreMenuPopwin target;

  private View listViewView;

  public LiveMoreMenuPopwin_ViewBinding(final LiveMoreMenuPopwin target, View source) {
    this.target = target;

    View view;
    // A missing or non-ListView `lv` throws here at bind time.
    view = Utils.findRequiredView(source, R.id.lv, "field 'mListView' and method 'onMenuItemClick'");
    target.mListView = Utils.castView(view, R.id.lv, "field 'mListView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onMenuItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    LiveMoreMenuPopwin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes any later call throw IllegalStateException.
    this.target = null;

    target.mListView = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
  }
}
