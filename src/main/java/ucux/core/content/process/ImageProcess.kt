/*
 * Builds crop processes and holds the request codes they share. A Fragment host gets
 * ImageForCropFragmentProcess and a FragmentActivity host gets
 * ImageForCropFragmentActivityProcess. The listener type picks the overload at compile time, and
 * that overload picks the base constructor that stores the listener. The avatar helpers fix a
 * square 1:1 crop with a 120 by 120 output.
 */
package ucux.core.content.process

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import halo.android.pig.content.media.PigImageCrop.OnImageCropDirectlyResultListener
import halo.android.pig.content.media.PigImageCrop.OnImageCropResultListener

object ImageProcess {
    /**
     * ImageForCropProcess.onActivityResult dispatches on these three codes, so any other result
     * the host receives with one of these values would also be routed into a crop process.
     */
    const val REQUEST_CROP = 49155
    const val REQUEST_ALBUMS = 49154
    const val REQUEST_CAPTURE = 49153

    /**
     * For an avatar, the 1, 1, 120, 120 arguments mean a 1:1 aspect and a 120 by 120 output.
     */
    @JvmStatic
    fun newAvatarProcess(fragment: Fragment, listener: OnImageCropResultListener): ImageForCropProcess {
        return newProcess(fragment, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newAvatarProcess(fragment: Fragment, listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        return newProcess(fragment, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newAvatarProcess(fragmentActivity: FragmentActivity, listener: OnImageCropResultListener): ImageForCropProcess {
        return newProcess(fragmentActivity, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newAvatarProcess(fragmentActivity: FragmentActivity, listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        return newProcess(fragmentActivity, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newProcess(fragmentActivity: FragmentActivity, aspectX: Int, aspectY: Int,
                   outputX: Int, outputY: Int,
                   listener: OnImageCropResultListener): ImageForCropProcess {
        return ImageForCropFragmentActivityProcess(fragmentActivity, aspectX, aspectY, outputX, outputY, listener)
    }

    @JvmStatic
    fun newProcess(fragmentActivity: FragmentActivity, aspectX: Int, aspectY: Int,
                   outputX: Int, outputY: Int,
                   listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        return ImageForCropFragmentActivityProcess(fragmentActivity, aspectX, aspectY, outputX, outputY, listener)
    }

    @JvmStatic
    fun newProcess(fragment: Fragment, aspectX: Int, aspectY: Int,
                   outputX: Int, outputY: Int,
                   listener: OnImageCropResultListener): ImageForCropProcess {
        return ImageForCropFragmentProcess(fragment, aspectX, aspectY, outputX, outputY, listener)
    }

    @JvmStatic
    fun newProcess(fragment: Fragment, aspectX: Int, aspectY: Int,
                   outputX: Int, outputY: Int,
                   listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        return ImageForCropFragmentProcess(fragment, aspectX, aspectY, outputX, outputY, listener)
    }
}
