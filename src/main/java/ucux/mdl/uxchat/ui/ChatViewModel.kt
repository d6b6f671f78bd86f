/*
 * Loads the session a chat screen opens with and hands it to the UI through LiveData. Each init
 * method looks the session up by user id, group id, PM session id or MP account id. It runs the
 * lookup on the IO scheduler, observes on the main thread, ties the subscription to the view
 * model's lifetime and subscribes with an observer from createInitObserver. That observer posts
 * loading text when subscribed and clears it on completion or error. The data of each emitted
 * result goes to the PM or MP event.
 */
package ucux.mdl.uxchat.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ucux.core.ui.base.BaseViewModel
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.pm.PMSessionResult
import ucux.mdl.im.chat.impl.hx.MPSessionBiz
import ucux.mdl.im.chat.impl.hx.PMSessionBiz

class ChatViewModel(application: Application) : BaseViewModel(application)
{
    /**
     * The String is the loading text to show, and null means loading has ended. The Boolean part
     * is posted as false in every case.
     */
    val onInitLoadingEvent = MutableLiveData<Pair<Boolean, String?>>()

    val onInitPMSessionResultEvent = MutableLiveData<PMSessionResult>()

    val onInitMPSessionResultEvent = MutableLiveData<MPAccount>()

    /**
     * 创建初始化数据的观察者，并发送加载状态
     */
    private fun <T> createInitObserver(onNextCallback: (T) -> Unit): Observer<T>
    {
        return object : Observer<T>
        {
            override fun onComplete()
            {
                onInitLoadingEvent.postValue(false to null)
            }

            override fun onSubscribe(d: Disposable)
            {
                onInitLoadingEvent.postValue(false to "正在获取数据，请稍后...")
            }

            override fun onNext(t: T)
            {
                // Called once per item the source emits, so a source that emits twice posts two
                // results.
                onNextCallback.invoke(t)
            }

            /**
             * An error ends loading the same way completion does, and the throwable is not passed
             * to any event.
             */
            override fun onError(e: Throwable)
            {
                onInitLoadingEvent.postValue(false to null)
            }
        }
    }

    fun initByUid(toUid: Long, frmSID: String, targetSID: String)
    {
        PMSessionBiz.getPMSessionByUidDiskThenNet(toUid, frmSID, targetSID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .disposeOnDestroy()
                .subscribe(createInitObserver {
                    // Only the data part of the result is posted, not the result wrapper.
                    onInitPMSessionResultEvent.postValue(it.data)
                })
    }

    fun initByGid(gid: Long, gExtType: Int)
    {
        PMSessionBiz.getPMSessionByGidDiskThenNet(gid, gExtType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .disposeOnDestroy()
                .subscribe(createInitObserver {
                    onInitPMSessionResultEvent.postValue(it.data)
                })
    }

    fun initByPMSID(pmsid: Long)
    {
        PMSessionBiz.getPMSessionDiskThenNet(pmsid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .disposeOnDestroy()
                .subscribe(createInitObserver {
                    onInitPMSessionResultEvent.postValue(it.data)
                })
    }

    fun initByMPAccountID(mpAccountId: Long)
    {
        MPSessionBiz.getMPSessionDiskThenNet(mpAccountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .disposeOnDestroy()
                .subscribe(createInitObserver {
                    onInitMPSessionResultEvent.postValue(it.data)
                })
    }
}
