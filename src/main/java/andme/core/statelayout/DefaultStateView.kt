/*
 * A minimal StateView that only exposes the view it wraps.
 */
package andme.core.statelayout

import android.view.View

class DefaultStateView(override val view: View) : StateView
