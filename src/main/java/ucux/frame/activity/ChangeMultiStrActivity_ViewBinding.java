/*
 * Connects ChangeMultiStrActivity's annotated fields and click handlers to views found under a
 * root view. The constructor looks up each required view, stores it in the activity, and wires the
 * two navigation views to debounced listeners that call the activity's click methods. It keeps
 * those two views so unbind can detach their listeners. unbind then clears every field and may run
 * only once.
 */
package ucux.frame.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.frame.R;

/**
 * Butterknife 绑定实现类。
 */

public class ChangeMultiStrActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ChangeMultiStrActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View viewNavBack;
    private View viewNavMore;

    public ChangeMultiStrActivity_ViewBinding(ChangeMultiStrActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeMultiStrActivity_ViewBinding(final ChangeMultiStrActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or has the wrong type, and names
        // the field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.navBack, "field 'navBack' and method 'onNavBackClick'");
        target.navBack = Utils.castView(view, R.id.navBack, "field 'navBack'", TextView.class);
        viewNavBack = view;
        // The debouncing listener drops rapid repeat clicks before calling onNavBackClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavBackClick(v);
            }
        });
        // The same local is reused for the second clickable view.
        view = Utils.findRequiredView(source, R.id.navMore, "field 'navMore' and method 'onNavMoreClick'");
        target.navMore = Utils.castView(view, R.id.navMore, "field 'navMore'", TextView.class);
        viewNavMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavMoreClick(v);
            }
        });
        target.editTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'editTip'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        ChangeMultiStrActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views.
        target.tvTitle = null;
        target.navBack = null;
        target.navMore = null;
        target.editTip = null;
        target.editText = null;
        // Removing the listeners breaks the link from the views back to the activity's handlers.
        viewNavBack.setOnClickListener(null);
        viewNavBack = null;
        viewNavMore.setOnClickListener(null);
        viewNavMore = null;
    }

}
