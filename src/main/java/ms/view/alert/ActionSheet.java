/*
 * Shows a bottom sheet of choice buttons with a cancel button below them. The Builder copies its
 * settings into plain fields of a new sheet and shows it. onCreateDialog turns those fields into
 * the buttons. Clicking a choice clears the cancelled flag before dismissing, so onDismiss reports
 * whether a choice or cancellation ended the sheet. A sheet the system recreates has lost those
 * fields, so it removes itself.
 */
package ms.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A sheet of choices at the bottom of the screen with a cancel button below them. The listener
 * hears which choice was clicked and, when the sheet goes away, whether it was cancelled.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Tag under which each sheet is added to the fragment manager.
     */
    private static final String TAG = "ms.actionsheet";

    private String cancelTitle = "取消";
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;
    /**
     * Starts true, so any dismissal without a choice, such as back or a touch outside, is reported
     * as cancelled.
     */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    private int dp(int v) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private Button button(String text, int textColor) {
        Button b = new Button(requireContext());
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(textColor);
        b.setBackgroundColor(Color.WHITE);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system after its screen was recreated: its choices and listener are gone
        if (savedInstanceState != null) {
            // Keeps onCreateDialog from building a sheet with no choices before the dismiss.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1 px gap between stacked buttons; the cancel button copies these params and then gets
        // a larger gap.
        lp.topMargin = 1;
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            Button b = button(otherTitles[i], Color.rgb(0x1E, 0x82, 0xD2));
            b.setOnClickListener(v -> {
                // Cleared before dismiss, so onDismiss reports that a choice was made.
                cancelled = false;
                dismiss();
                // The choice's index in the titles given to setOtherButtonTitles.
                if (listener != null) listener.onOtherButtonClick(this, index);
            });
            root.addView(b, lp);
        }
        Button cancel = button(cancelTitle, Color.DKGRAY);
        cancel.setOnClickListener(v -> {
            // Set again because the flag may have been cleared by an earlier choice click.
            cancelled = true;
            dismiss();
        });
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(lp);
        clp.topMargin = dp(8);
        root.addView(cancel, clp);
        dialog.setContentView(root);
        // A back press still cancels; this setting covers only touches outside the sheet.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background shows only the white buttons against the dimmed
            // screen.
            w.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal path, reporting the cancelled flag as it stands.
        if (listener != null) listener.onDismiss(this, cancelled);
    }

    /** Sets up and shows an action sheet. */
    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelTitle = "取消";
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // A null array becomes no choices, so only the cancel button is shown.
            this.otherTitles = titles == null ? new String[0] : titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Settings go into fields, not fragment arguments, so they live only in this instance.
            ActionSheet sheet = new ActionSheet();
            sheet.cancelTitle = cancelTitle;
            sheet.otherTitles = otherTitles;
            sheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
            sheet.listener = listener;
            // Shown by the fragment manager under the shared tag.
            sheet.show(fragmentManager, TAG);
            return sheet;
        }
    }
}
