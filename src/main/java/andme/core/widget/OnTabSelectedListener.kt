/*
 * Wraps a selection lambda as a full TabLayout listener whose unselect and reselect callbacks do
 * nothing, so reselecting a tab does not call it.
 */
package andme.core.widget

import com.google.android.material.tabs.TabLayout

/** A tab listener that only cares about selection. */
fun OnTabSelectedListener(onSelected: (TabLayout.Tab) -> Unit): TabLayout.OnTabSelectedListener =
    object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = onSelected(tab)
        override fun onTabUnselected(tab: TabLayout.Tab) {}
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
