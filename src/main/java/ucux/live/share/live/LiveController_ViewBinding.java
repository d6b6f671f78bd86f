/*
 * Finds each view by id under source and stores it, cast to the field's type, in the matching
 * LiveController field. For each clickable view it installs a debouncing listener that forwards to
 * the named handler on target. It keeps those views in its own fields so unbind can later remove
 * the listeners. A missing id or a wrong view type makes the lookup throw, with the quoted field
 * and method names in the message.
 */
package ucux.live.share.live;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.TapEditText;

import ucux.frame.emojiutil.EmojiView;
import ucux.live.R;

/**
 * Binds the player's LiveController to view_live_controller, the layout it shares with the live push's
 * controller: the same views, plus the TV cast button only the player has. Binds LiveController's fields
 * and click handlers to views under source. Each instance is undone
 * once, by unbind.
 */
public class LiveController_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null marks this binding as cleared.
   */
  private LiveController target;

  /**
   * Kept here, apart from target's fields that unbind nulls first, only so unbind can remove the
   * click listeners from the same views.
   */
  private View btnCloseView;
  private View btnMenuSwitchView;
  private View btnRightMenuView;
  private View ivEmojiIndicatorView;
  private View btnSendMenuView;
  private View btnScreenCastView;

  public LiveController_ViewBinding(final LiveController target, View source) {
    this.target = target;

    View view;
    // A required lookup: the play count text has no click handler.
    target.tvPlayCnt = Utils.findRequiredViewAsType(source, R.id.tv_play_cnt, "field 'tvPlayCnt'", TextView.class);
    // Each clickable view follows one pattern: find it once, cast it into the field, keep the raw
    // view, then attach the listener. DebouncingOnClickListener ignores further clicks until its
    // reset is posted, so a fast double tap calls the handler once.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu_switch, "field 'btnMenuSwitch' and method 'onMenuSwitchClick'");
    target.btnMenuSwitch = Utils.castView(view, R.id.btn_menu_switch, "field 'btnMenuSwitch'", ImageButton.class);
    btnMenuSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuSwitchClick(v);
      }
    });
    // The view with id btn_menu_screen is stored in btnRightMenu, and its clicks call
    // onScreenOrientationClick.
    view = Utils.findRequiredView(source, R.id.btn_menu_screen, "field 'btnRightMenu' and method 'onScreenOrientationClick'");
    target.btnRightMenu = Utils.castView(view, R.id.btn_menu_screen, "field 'btnRightMenu'", ImageButton.class);
    btnRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScreenOrientationClick(v);
      }
    });
    target.grpMenuRoot = Utils.findRequiredViewAsType(source, R.id.grp_menu_root, "field 'grpMenuRoot'", LinearLayout.class);
    // Id grp_menu_input is stored in grpInputRoot.
    target.grpInputRoot = Utils.findRequiredViewAsType(source, R.id.grp_menu_input, "field 'grpInputRoot'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_menu_input, "field 'etInput'", TapEditText.class);
    target.vEmoji = Utils.findRequiredViewAsType(source, R.id.v_emoji, "field 'vEmoji'", EmojiView.class);
    view = Utils.findRequiredView(source, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator' and method 'onEmojiIndicatorClick'");
    target.ivEmojiIndicator = Utils.castView(view, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator'", ImageView.class);
    ivEmojiIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmojiIndicatorClick(v);
      }
    });
    // Id lv_dm is stored in lvTm.
    target.lvTm = Utils.findRequiredViewAsType(source, R.id.lv_dm, "field 'lvTm'", ListView.class);
    // The send button gets only a click handler and no field, so this binding's own field is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.btn_menu_send, "method 'onSendMenuClick'");
    btnSendMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMenuClick(v);
      }
    });
    // Stored as a plain View with no cast, so the layout may use any view type for the cast
    // button.
    view = Utils.findRequiredView(source, R.id.btnScreenCast, "field 'btnScreenCast' and method 'onScreenCastClick'");
    target.btnScreenCast = view;
    btnScreenCastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScreenCastClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Takes the target and clears the field before any other work, so a second call fails the null
    // check instead of clearing again.
    LiveController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the controller, so it holds no views once unbound.
    target.tvPlayCnt = null;
    target.btnClose = null;
    target.btnMenuSwitch = null;
    target.btnRightMenu = null;
    target.grpMenuRoot = null;
    target.grpInputRoot = null;
    target.etInput = null;
    target.vEmoji = null;
    target.ivEmojiIndicator = null;
    target.lvTm = null;
    target.btnScreenCast = null;

    // Removes each listener and drops each view reference, so neither the handlers nor this
    // binding keep the views or target alive.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnMenuSwitchView.setOnClickListener(null);
    btnMenuSwitchView = null;
    btnRightMenuView.setOnClickListener(null);
    btnRightMenuView = null;
    ivEmojiIndicatorView.setOnClickListener(null);
    ivEmojiIndicatorView = null;
    btnSendMenuView.setOnClickListener(null);
    btnSendMenuView = null;
    btnScreenCastView.setOnClickListener(null);
    btnScreenCastView = null;
  }
}
