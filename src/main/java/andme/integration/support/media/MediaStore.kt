package andme.integration.support.media

import andme.integration.media.PictureSelector
import andme.integration.support.media.pictureselector.PictureSelectorImpl
import android.app.Activity
import androidx.fragment.app.Fragment

/** Where the app gets its picture selectors. */
interface AMMediaStore {

    fun multiPicSelector(activity: Activity, minSelectCount: Int, maxSelectCount: Int): PictureSelector

    fun multiPicSelector(fragment: Fragment, minSelectCount: Int, maxSelectCount: Int): PictureSelector
}

/** Plain multi-selection with the served picture selector. */
abstract class MediaStoreImpl : AMMediaStore {

    override fun multiPicSelector(activity: Activity, minSelectCount: Int, maxSelectCount: Int): PictureSelectorImpl =
        PictureSelectorImpl(activity, false, minSelectCount, maxSelectCount)

    override fun multiPicSelector(fragment: Fragment, minSelectCount: Int, maxSelectCount: Int): PictureSelectorImpl =
        PictureSelectorImpl(fragment, false, minSelectCount, maxSelectCount)
}

/** Gives the selector the look of WeChat's. */
fun PictureSelectorImpl.applyWeChatStyle() {
    isWeChatStyle = true
}
