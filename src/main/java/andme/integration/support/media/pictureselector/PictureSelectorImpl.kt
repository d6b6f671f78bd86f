/*
 * Opens the served picture selector for images from either an activity or a fragment. createModel
 * builds the selection settings from the constructor values and isWeChatStyle. invoke then lets a
 * caller change them and starts the selection, handing the picked files back to the Callback as
 * MediaFile objects. isWeChatStyle is read in createModel, so it has to be set before invoke.
 */
package andme.integration.support.media.pictureselector

import andme.integration.media.MediaFile
import andme.integration.media.PictureSelector
import andme.integration.support.media.ImageLoaderEngine
import andme.integration.support.media.Util
import android.app.Activity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.PictureSelector as LibPictureSelector

/** Picks images with the served picture selector, from an activity or a fragment. */
open class PictureSelectorImpl private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
    val isSingle: Boolean,
    val minSelectCount: Int,
    val maxSelectCount: Int
) : PictureSelector {

    /**
     * The two public constructors each pass exactly one non-null host. This is what lets
     * createModel use fragment!! when there is no activity.
     */
    constructor(activity: Activity, isSingle: Boolean, minSelectCount: Int, maxSelectCount: Int) :
            this(activity, null, isSingle, minSelectCount, maxSelectCount)

    constructor(fragment: Fragment, isSingle: Boolean, minSelectCount: Int, maxSelectCount: Int) :
            this(null, fragment, isSingle, minSelectCount, maxSelectCount)

    /** The selector's WeChat look. */
    var isWeChatStyle: Boolean = false

    protected open fun createModel(): PictureSelectionModel {
        // A subclass that overrides createModel must still return a model for a started gallery.
        // invoke applies the config to it and calls forResult on it.
        val selector = if (activity != null) LibPictureSelector.create(activity) else LibPictureSelector.create(fragment!!)
        // Images only, with a camera entry in the grid. Single mode ignores the multi-selection
        // mode, while min and max are passed as given.
        return selector.openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageLoaderEngine)
            .isWeChatStyle(isWeChatStyle)
            .selectionMode(if (isSingle) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
            .minSelectNum(minSelectCount)
            .maxSelectNum(maxSelectCount)
            .isCamera(true)
    }

    /**
     * Same as invoke with no config, so the default settings from createModel are used unchanged.
     */
    override fun invoke(callback: PictureSelector.Callback) = invoke(callback, null)

    override fun invoke(callback: PictureSelector.Callback, config: ((PictureSelectionModel) -> Unit)?) {
        val model = createModel()
        // The config runs after the defaults, so anything it sets overrides them.
        config?.invoke(model)
        model.forResult(object : OnResultCallbackListener<LocalMedia> {
            // A null result reaches the callback as an empty list through Util.mapResult.
            override fun onResult(result: MutableList<LocalMedia>?) {
                callback.onPictureSelectResult(Util.mapResult(result))
            }

            override fun onCancel() {
                callback.onPictureSelectCanceled()
            }
        })
    }
}
