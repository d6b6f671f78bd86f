/*
 * Supplies the app's MediaStoreImpl singleton. Its init block registers an IApp with
 * PictureAppMaster, giving the picture library the application context and a
 * PictureSelectorEngine. That registration runs once, when UXMediaStore is first accessed, so
 * picture selector code that relies on PictureAppMaster must run after that. Both multiPicSelector
 * overloads return UXPictureSelector instances.
 */
package ucux.arch.app

import andme.integration.support.media.ImageLoaderEngine
import andme.integration.support.media.MediaStoreImpl
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import ucux.core.app.CoreApp

object UXMediaStore : MediaStoreImpl() {
    init {
        val pictureAppMaster: PictureAppMaster = PictureAppMaster.getInstance()
        pictureAppMaster.setApp(object : IApp {
            override fun getAppContext(): Context {
                return CoreApp.instance()
            }

            override fun getPictureSelectorEngine(): PictureSelectorEngine {
                return object : PictureSelectorEngine {
                    override fun createEngine(): ImageEngine {
                        // Returns the shared ImageLoaderEngine object rather than creating a new
                        // engine per call.
                        return ImageLoaderEngine
                    }

                    override fun getResultCallbackListener(): OnResultCallbackListener<LocalMedia> {
                        return object : OnResultCallbackListener<LocalMedia> {
                            /**
                             * This listener only logs under the PictureCallback tag; it ignores
                             * the returned media.
                             */
                            override fun onResult(result: MutableList<LocalMedia>?) {
                                Log.w("PictureCallback", "onResult")
                            }

                            override fun onCancel() {
                                Log.w("PictureCallback", "onCancel")
                            }

                        }
                    }

                }
            }

        })
    }

    /**
     * Always a multi-select picker (isSingle false) with the caller's bounds; the Fragment
     * overload below does the same.
     */
    override fun multiPicSelector(activity: Activity, minSelectCount: Int, maxSelectCount: Int): UXPictureSelector {
        return UXPictureSelector(activity, false, minSelectCount, maxSelectCount)
    }

    override fun multiPicSelector(fragment: Fragment, minSelectCount: Int, maxSelectCount: Int): UXPictureSelector {
        return UXPictureSelector(fragment, false, minSelectCount, maxSelectCount)
    }

}
