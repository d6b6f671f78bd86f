// Stand-in for the XPopup library (com.lxj.xpopup): builds popups: size, background and how
// they may be dismissed.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private int popupWidth;
        private int popupHeight;
        private boolean blurBg;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        /**
         * The context is ignored in this stub, while XPopup's builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder popupWidth(int width) {
            popupWidth = width;
            return this;
        }

        public Builder popupHeight(int height) {
            popupHeight = height;
            return this;
        }

        /** Kept; a blurred background is not drawn here. */
        public Builder hasBlurBg(boolean blur) {
            blurBg = blur;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupWidth = popupWidth;
            popup.popupHeight = popupHeight;
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }
    }
}
