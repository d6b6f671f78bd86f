/*
 * Groups the one-shot UI requests a PigViewModel posts into lazily created observable holders and
 * detaches one lifecycle owner from all of them at once. finishEvent and backPressedEvent carry no
 * payload. The others carry an Intent, an Intent with a request code, a message or a ContextEvent.
 */
package halo.android.pig.mvvm

import quateria.frame.lifecycle.SingleEvent
import quateria.frame.lifecycle.SingleLiveEvent

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class UIEvents {

    /**
     * Lets the view model request work that needs a Context without holding one; the observer
     * supplies it.
     */
    interface ContextEvent {
        fun onContextEvent(context: Context)
    }

    val finishEvent: SingleEvent by lazy { SingleEvent() }
    val backPressedEvent: SingleEvent by lazy { SingleEvent() }
    val startActivityEvent: SingleLiveEvent<Intent> by lazy { SingleLiveEvent<Intent>() }
    val startActivityForResultEvent: SingleLiveEvent<Pair<Intent, Int>> by lazy { SingleLiveEvent<Pair<Intent, Int>>() }
    val toastEvent:  SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
    /**
     * Backed by SingleLiveEvent, so each action is delivered once and is not replayed to an observer
     * that attaches later, for example after rotation.
     */
    val contextActionEvent: MutableLiveData<ContextEvent> by lazy { SingleLiveEvent<ContextEvent>() }

    /**
     * Reading each lazy property here creates any holder not yet created, only to remove observers
     * from it.
     */
    fun removeObservers(owner: LifecycleOwner) {
        finishEvent.removeObservers(owner)
        backPressedEvent.removeObservers(owner)
        startActivityEvent.removeObservers(owner)
        startActivityForResultEvent.removeObservers(owner)
        toastEvent.removeObservers(owner)
        contextActionEvent.removeObservers(owner)
    }
}
