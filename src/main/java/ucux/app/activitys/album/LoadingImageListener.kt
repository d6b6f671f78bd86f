package ucux.app.activitys.album

import android.view.View
import ucux.core.integration.imageloader.ImageLoaderListener

/**
 * Hides the loading view shown over a picture once the picture has loaded (or failed to).
 */
class LoadingImageListener(private val loadingView: View) : ImageLoaderListener {

    override fun onMSImageLoadFinish() {
        loadingView.visibility = View.GONE
    }
}
