/*
 * Sets the four view fields of an ImageLine2Holder from the ids under a root view. unbind nulls
 * them and may be called only once.
 */
package ucux.live.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class ImageLine2Holder_ViewBinding implements Unbinder {
  private ImageLine2Holder target;

  public ImageLine2Holder_ViewBinding(ImageLine2Holder target, View source) {
    this.target = target;

    // Fails with an error naming ivCover if the id is absent or is not an ImageView. The three
    // lookups below work the same way.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.image_line_2_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.image_line_2_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.image_line_2_desc, "field 'tvDesc'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.image_line_2_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageLine2Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call throws.
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivArrow = null;
  }
}
