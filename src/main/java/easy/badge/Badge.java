/*
 * Supplies the badge helpers that badge views delegate to: the helper stores the badge's kind,
 * content, colours, gravities and margins, and calls invalidate on its host view after every
 * change. The host's draw pass then calls drawBadge, which chooses a size for the current kind and
 * passes it to place. place turns the gravities and margins into the shared rectangle, which the
 * same draw call then fills. Touches are handed straight back to the host through
 * callSuperOnTouchEvent.
 */
package easy.badge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import easy.badge.impl.BadgeView;
import easy.badge.impl.BadgeViewHelper;
import easy.badge.impl.OnBadgeDragDismissListener;

/** Makes the badge helpers of the badge views. */
public final class Badge {

    /**
     * No instances; the class serves only as the static factory below.
     */
    private Badge() {
    }

    /**
     * A helper drawing a badge on [view] (which is a {@link BadgeView}) at the given horizontal
     * gravity (a {@link Gravity} constant) and vertical gravity (0 top, 1 middle, 2 bottom).
     */
    public static BadgeViewHelper createViewHelper(View view, Context context, AttributeSet attrs,
                                                   int horizontalGravity, int verticalGravity) {
        return new Helper(view, context, horizontalGravity, verticalGravity);
    }

    private static final class Helper implements BadgeViewHelper {
        /**
         * Exactly one kind is drawn at a time; NONE draws nothing.
         */
        private static final int NONE = 0, POINT = 1, TEXT = 2, BITMAP = 3;

        private final View view;
        private final Context context;
        /**
         * One paint serves every draw, so drawBadge resets its colour first, because a text badge
         * leaves it set to the text colour.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused rectangle: place writes it and drawBadge reads it straight afterwards, within the
         * same draw.
         */
        private final RectF rect = new RectF();
        private int horizontalGravity;
        private int verticalGravity;
        private int hMarginPx;
        private int vMarginPx;
        private float textSizePx;
        private int bgColor = Color.RED;
        private int textColor = Color.WHITE;
        /**
         * Starts hidden, so nothing shows until a show method runs.
         */
        private int kind = NONE;
        private String text;
        /**
         * The text and bitmap stay stored when the kind changes; only the kind decides what is
         * drawn.
         */
        private Bitmap bitmap;
        private OnBadgeDragDismissListener dragDismissListener;

        Helper(View view, Context context, int horizontalGravity, int verticalGravity) {
            this.view = view;
            this.context = context;
            this.horizontalGravity = horizontalGravity;
            this.verticalGravity = verticalGravity;
            // Defaults: 4dp margins on both axes and 10sp text.
            hMarginPx = dp(4);
            vMarginPx = dp(4);
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        }

        /**
         * The cast truncates: at density 2.625, 4dp is 10.5px and becomes 10.
         */
        private int dp(float v) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
        }

        @Override
        public void setBadgeHorizontalGravity(int gravity) {
            horizontalGravity = gravity;
            // Every setter stores its value and then calls invalidate, so the change shows on the
            // next draw.
            view.invalidate();
        }

        @Override
        public void setBadgeVerticalGravity(int gravity) {
            verticalGravity = gravity;
            view.invalidate();
        }

        @Override
        public void setBadgeHorizontalMarginDp(int marginDp) {
            // The margin is converted to pixels once, here, using the density current at the time
            // of this call.
            hMarginPx = dp(marginDp);
            view.invalidate();
        }

        @Override
        public void setBadgeVerticalMarginDp(int marginDp) {
            vMarginPx = dp(marginDp);
            view.invalidate();
        }

        @Override
        public void setBadgeTextSizeSp(int sizeSp) {
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics());
            view.invalidate();
        }

        @Override
        public void setBadgeBgColor(int color) {
            bgColor = color;
            view.invalidate();
        }

        @Override
        public void setBadgeTextColor(int color) {
            textColor = color;
            view.invalidate();
        }

        @Override
        public void showCirclePointBadge() {
            kind = POINT;
            view.invalidate();
        }

        @Override
        public void showTextBadge(String content) {
            kind = TEXT;
            text = content;
            view.invalidate();
        }

        @Override
        public void showDrawableBadge(Bitmap drawable) {
            kind = BITMAP;
            bitmap = drawable;
            view.invalidate();
        }

        @Override
        public void hiddenBadge() {
            kind = NONE;
            view.invalidate();
        }

        @Override
        public boolean isBadgeShow() {
            // BITMAP counts as shown even with a null bitmap, although drawBadge then draws
            // nothing.
            return kind != NONE;
        }

        @Override
        public void setOnDragDismissListener(OnBadgeDragDismissListener listener) {
            dragDismissListener = listener;
        }

        /** Places a badge of the given size by the gravities and margins. */
        private void place(float w, float h) {
            float left;
            // The mask keeps only horizontal bits, so TOP|RIGHT reads as RIGHT. With width 100,
            // margin 10 and badge 16: LEFT gives left 10, RIGHT gives 74, anything else 42.
            int hg = horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (hg == Gravity.LEFT) left = hMarginPx;
            else if (hg == Gravity.RIGHT) left = view.getWidth() - hMarginPx - w;
            else left = (view.getWidth() - w) / 2f;
            float top;
            // Vertical gravity uses plain codes, not Gravity constants; any value but 0 or 2
            // centres. With height 40, margin 10 and badge 16: 0 gives top 10, 2 gives 14, centred
            // gives 12.
            if (verticalGravity == 0) top = vMarginPx;
            else if (verticalGravity == 2) top = view.getHeight() - vMarginPx - h;
            else top = (view.getHeight() - h) / 2f;
            rect.set(left, top, left + w, top + h);
        }

        @Override
        public void drawBadge(Canvas canvas) {
            if (kind == NONE) return;
            paint.setColor(bgColor);
            if (kind == POINT) {
                // A dot 8dp across.
                float d = dp(8);
                place(d, d);
                canvas.drawOval(rect, paint);
            } else if (kind == TEXT) {
                paint.setTextSize(textSizePx);
                String t = text == null ? "" : text;
                float pad = dp(4);
                // Height is text size plus padding, and width is never less than height, so short
                // text gives a circle. Text size 30 and pad 12 make h 42: text 20 wide gives w 44,
                // while text 10 wide gives 34, raised to 42.
                float h = textSizePx + pad;
                float w = Math.max(h, paint.measureText(t) + pad * 2);
                place(w, h);
                // A corner radius of half the height rounds both ends into semicircles.
                canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
                paint.setColor(textColor);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Ascent is negative, so this centres the glyphs vertically: with ascent -28 and
                // descent 8, the baseline sits 10 below centre.
                canvas.drawText(t, rect.centerX() - paint.measureText(t) / 2f, rect.centerY() - (fm.ascent + fm.descent) / 2f, paint);
            } else if (bitmap != null) {
                place(bitmap.getWidth(), bitmap.getHeight());
                // Drawn at its own pixel size with no scaling and no paint.
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Assumes the host implements BadgeView; the badge itself takes no touches and returns
            // the host's own result.
            return ((BadgeView) view).callSuperOnTouchEvent(event);
        }
    }
}
