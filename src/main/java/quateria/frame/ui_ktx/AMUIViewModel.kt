/*
 * Base for view models that drive their screen through UI events, sending every AMUIEvents call to
 * its own AMUIEventsImpl, which the host observes.
 */
package quateria.frame.ui_ktx

import quateria.frame.lifecycle.AMViewModel

import android.app.Application
import android.content.Intent

import androidx.lifecycle.LifecycleOwner

/**
 * The private constructor lets one AMUIEventsImpl be both stored as uiEvents and used as the
 * delegate; the public constructor creates a new one for each view model.
 */
abstract class AMUIViewModel private constructor(application: Application, internal val uiEvents: AMUIEventsImpl) : AMViewModel(application), AMUIEvents by uiEvents {

    constructor(application: Application) : this(application, AMUIEventsImpl())

    /**
     * The host calls this before it observes again, so only the given owner's observers are
     * removed from each of the six channels.
     */
    internal fun removeUIEventObservers(owner: LifecycleOwner) {
        owner.run {
            uiEvents.finishEvent.removeObservers(this)
            uiEvents.backPressedEvent.removeObservers(this)
            uiEvents.startActivityEvent.removeObservers(this)
            uiEvents.startActivityForResultEvent.removeObservers(this)
            uiEvents.toastEvent.removeObservers(this)
            uiEvents.contextActionEvent.removeObservers(this)
        }
    }

    /**
     * Empty by default; a registered host forwards its activity results here.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
