package ucux.lib.util;

import android.view.View;

import easy.skin.attr.SkinAttr;

/**
 * Lets a screen hear of skin changes through the skin engine's attribute list.
 */
public class SkinUx {

    public interface OnSkinChangedListener {
        /**
         * @return whether the change was applied
         */
        boolean onSkinChanged();
    }

    /**
     * A skin attribute that applies nothing to its view itself and only calls the listener.
     */
    public static class SkinObservable extends SkinAttr {
        private final OnSkinChangedListener listener;

        public SkinObservable(OnSkinChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean apply(View view) {
            return listener != null && listener.onSkinChanged();
        }
    }
}
