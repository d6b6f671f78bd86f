/*
 * Extends PictureSelectorImpl so that every instance, whether built from an Activity or a
 * Fragment, calls applyWeChatStyle right after the superclass constructor has set up the host and
 * selection bounds.
 */
package ucux.arch.app

import andme.integration.support.media.applyWeChatStyle
import andme.integration.support.media.pictureselector.PictureSelectorImpl
import android.app.Activity
import androidx.fragment.app.Fragment

class UXPictureSelector : PictureSelectorImpl {

    constructor(activity: Activity, isSingle: Boolean, minSelectCount: Int, maxSelectCount: Int) : super(activity, isSingle, minSelectCount, maxSelectCount) {
        applyWeChatStyle()
    }

    constructor(fragment: Fragment, isSingle: Boolean, minSelectCount: Int, maxSelectCount: Int) : super(fragment, isSingle, minSelectCount, maxSelectCount) {
        applyWeChatStyle()
    }

}
