/*
 * Fetches play info for a resource through LiveApi and publishes the outcome as LiveData. Status
 * text goes to onPlayDataResultState, and the model, paired with the caller's extra value, goes to
 * onPlayDataResultEvent. The full-screen LiveData fields are only exposed here for others to post
 * and observe.
 */
package ucux.mdl.media.player.ux

import android.app.Application
import android.view.View

import androidx.lifecycle.MutableLiveData

import kotlin.Pair

import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseViewModel
import ucux.frame.api.base.ApiSubscriber
import ucux.live.api.LiveApi
import ucux.live.bean.temp.MediaPlayModel

class UxMediaPlayerViewModel(application: Application) : BaseViewModel(application) {

    val onShowFullScreenViewEvent: MutableLiveData<View> = MutableLiveData()
    val onHideFullScreenViewEvent: MutableLiveData<Any?> = MutableLiveData()
    val onPlayDataResultEvent: MutableLiveData<Pair<MediaPlayModel?, Any?>> = MutableLiveData()
    val onPlayDataResultState: MutableLiveData<String> = MutableLiveData()

    /**
     * extraResult comes back unchanged in the pair, so an observer can match the result to its
     * request.
     */
    fun requestPlayInfo(resId: String, extraResult: Any? = null) {
        val observable = LiveApi.getVideoPlayInfo(resId)
        val subscription = observable.apiScheduler().subscribe(object : ApiSubscriber<MediaPlayModel>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure only the state text changes and no play event is posted.
                onPlayDataResultState.value = getFriendlyMessage(e)
            }

            override fun onStart() {
                super.onStart()
                onPlayDataResultState.value = "准备播放中..."
            }

            override fun onNext(t: MediaPlayModel?) {
                super.onNext(t)
                // Uses postValue, which is safe from any thread. It may carry a null model.
                onPlayDataResultEvent.postValue(Pair(t, extraResult))
            }
        })

        subscription.addToComposite()
    }
}
