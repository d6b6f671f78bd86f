/*
 * A vertical button that draws a square icon above a centred text label, with both child views
 * built in code rather than inflated. Every constructor calls `init`. After that, callers set the
 * label and load the icon either from a URL or from a drawable resource.
 */
package ucux.app.info;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;

public class PButton extends LinearLayout {

    /**
     * Icon side length, passed through Util_dimenKt.dip before it is used as a pixel size.
     */
    final static int DEF_ICON_SIZE = 32;
    ImageView mIcon;
    TextView mText;

    public PButton(Context context) {
        super(context);
        init();
    }

    public PButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Because every constructor calls this, the icon is always the first child and the label the
     * second. It also sets the vertical orientation and horizontal centring.
     */
    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = new ImageView(getContext());
        int size = Util_dimenKt.dip(getContext(), DEF_ICON_SIZE);
        // The same size is used for width and height, so the icon is square. FIT_XY then stretches
        // any image to fill it.
        LayoutParams lp = new LayoutParams(size, size);
        mIcon.setLayoutParams(lp);
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mIcon);

        mText = new TextView(getContext());
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mText.setLayoutParams(lp);
        // Uses the Context-taking form of setTextAppearance to apply the SendBottomItemText style.
        mText.setTextAppearance(getContext(), R.style.SendBottomItemText);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mText);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setIcon(String url) {
        // Shows the ph_square_img drawable as the placeholder while the URL loads.
        ImageLoader.load(url, mIcon, R.drawable.ph_square_img);
    }

    public void setIconResource(int iconId) {
        mIcon.setImageResource(iconId);
    }
}
