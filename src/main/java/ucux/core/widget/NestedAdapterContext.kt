/*
 * Exposes a RecyclerView.RecycledViewPool through its single viewPool property.
 */
package ucux.core.widget

import androidx.recyclerview.widget.RecyclerView

interface NestedAdapterContext {
    val viewPool: RecyclerView.RecycledViewPool
}
