/*
 * Draws a pill-shaped switch itself instead of using a button drawable. onDraw picks the on or off
 * track from the Configuration according to the checked state, sizes it to the padded area and
 * places a round thumb inside its left or right end. Changing a colour through the Configuration
 * updates its drawable and invalidates the owning switch.
 */
package self.lucio.component.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track in the on or off colour with a white thumb at the matching
 * end. Its colours and drawables are held in its {@link Configuration}.
 */
public class SwitchButton extends CompoundButton {

    /** The colours and drawables of a switch. */
    public static class Configuration {
        private final SwitchButton owner;
        private int onColor = Color.rgb(0x30, 0x88, 0xE0);
        private int offColor = Color.rgb(0xD0, 0xD0, 0xD0);
        /**
         * The tracks are GradientDrawables, which onDraw relies on when it casts them to set their
         * corner radius.
         */
        private final GradientDrawable onDrawable = new GradientDrawable();
        private final GradientDrawable offDrawable = new GradientDrawable();
        private final GradientDrawable thumbDrawable = new GradientDrawable();

        /**
         * Not public: the switch creates its own, bound to itself for redraws.
         */
        Configuration(SwitchButton owner) {
            this.owner = owner;
            onDrawable.setColor(onColor);
            offDrawable.setColor(offColor);
            thumbDrawable.setColor(Color.WHITE);
            thumbDrawable.setShape(GradientDrawable.OVAL);
        }

        public int getOnColor() {
            return onColor;
        }

        public void setOnColor(int color) {
            onColor = color;
            onDrawable.setColor(color);
            owner.invalidate();
        }

        public int getOffColor() {
            return offColor;
        }

        public void setOffColor(int color) {
            offColor = color;
            offDrawable.setColor(color);
            owner.invalidate();
        }

        public Drawable getOnDrawable() {
            return onDrawable;
        }

        public Drawable getOffDrawable() {
            return offDrawable;
        }

        public Drawable getThumbDrawable() {
            return thumbDrawable;
        }
    }

    private final Configuration configuration = new Configuration(this);

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Clears the default button drawable and background, so only what onDraw paints is shown.
        setButtonDrawable(null);
        setBackground(null);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp by 28dp plus padding. resolveSize caps this at an AT_MOST limit and takes
        // an EXACTLY size as given.
        setMeasuredDimension(resolveSize(dp(48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int l = getPaddingLeft(), t = getPaddingTop();
        int w = getWidth() - l - getPaddingRight(), h = getHeight() - t - getPaddingBottom();
        // When the padding fills the view there is nothing to draw.
        if (w <= 0 || h <= 0) return;
        GradientDrawable track = (GradientDrawable) (isChecked() ? configuration.getOnDrawable() : configuration.getOffDrawable());
        // A corner radius of half the height gives the track round ends.
        track.setCornerRadius(h / 2f);
        track.setBounds(l, t, l + w, t + h);
        track.draw(canvas);
        // The thumb is a square inset by a tenth of the height, at least 1px. For h = 56 the inset
        // is 5 and the thumb is 46px, and when checked its left edge sits at l + w - 51.
        int inset = Math.max(1, h / 10);
        int size = h - inset * 2;
        int left = isChecked() ? l + w - inset - size : l + inset;
        Drawable thumb = configuration.getThumbDrawable();
        thumb.setBounds(left, t + inset, left + size, t + inset + size);
        thumb.draw(canvas);
    }
}
