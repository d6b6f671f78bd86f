/*
 * Binds the section fragment's list view and passes its item clicks to onSectionItemClick with
 * parent, row view, position and id unchanged. The source view is kept in lvSetionView so unbind
 * can remove the click listener from the same view after clearing the field. unbind may run only
 * once.
 */
package ucux.live.activity.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseDetailSectionFragment_ViewBinding implements Unbinder {
  private CourseDetailSectionFragment target;

  private View lvSetionView;

  public CourseDetailSectionFragment_ViewBinding(final CourseDetailSectionFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps, so one view serves both the field and the
    // listener. Either step throws when the id is missing or the view is not a ListView.
    view = Utils.findRequiredView(source, R.id.lv_setion, "field 'lvSetion' and method 'onSectionItemClick'");
    target.lvSetion = Utils.castView(view, R.id.lv_setion, "field 'lvSetion'", ListView.class);
    lvSetionView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onSectionItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailSectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSetion = null;

    ((AdapterView<?>) lvSetionView).setOnItemClickListener(null);
    lvSetionView = null;
  }
}
