/*
 * Holds one highlight's settings, created through Builder. The defaults are a RectShape with the
 * default corner radius, a tip below the view, and ids of 0, where a tip id of 0 means no tip. The
 * Builder fills in one instance and build() returns that same object, so setter calls made after
 * build() still change it.
 */
package me.samlss.lighter.parameter;

import me.samlss.lighter.shape.RectShape;

/** One highlight: the view to light up, its shape, and the tip shown beside it. */
public class LighterParameter {

    /** Where the tip goes relative to the highlighted view. */
    public static final int LEFT = 0;
    /**
     * In Lighter, any direction value other than TOP, LEFT or RIGHT places the tip below the view.
     */
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private int highlightedViewId;
    private int tipLayoutId;
    private RectShape lighterShape = new RectShape();
    /**
     * BOTTOM is used unless a direction is set.
     */
    private int tipViewRelativeDirection = BOTTOM;

    public int getHighlightedViewId() {
        return highlightedViewId;
    }

    public int getTipLayoutId() {
        return tipLayoutId;
    }

    public RectShape getLighterShape() {
        return lighterShape;
    }

    public int getTipViewRelativeDirection() {
        return tipViewRelativeDirection;
    }

    public static class Builder {
        private final LighterParameter p = new LighterParameter();

        public Builder setHighlightedViewId(int id) {
            p.highlightedViewId = id;
            return this;
        }

        public Builder setTipLayoutId(int layoutId) {
            p.tipLayoutId = layoutId;
            return this;
        }

        public Builder setLighterShape(RectShape shape) {
            p.lighterShape = shape;
            return this;
        }

        public Builder setTipViewRelativeDirection(int direction) {
            p.tipViewRelativeDirection = direction;
            return this;
        }

        public LighterParameter build() {
            return p;
        }
    }
}
