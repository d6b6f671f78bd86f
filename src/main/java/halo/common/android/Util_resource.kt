/*
 * Builds a ColorStateList or StateListDrawable that switches between two resources on one state
 * attribute, with state_selected as the shortcut case. Entries are matched in order and the first
 * match wins. The attribute itself picks the "selected" resource, its negated id (state absent)
 * picks the default, and an empty state set catches every other case with the default.
 */
package halo.common.android

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

/**
 * 创建选择颜色。返回的[ColorStateList]有3个状态，[android.R.attr.state_selected]、[defaultColorId]、[selectedColorId]
 * */
fun createSelectedColorStateList(context: Context, @ColorRes defaultColorId: Int, @ColorRes selectedColorId: Int): ColorStateList {
    return createColorStateList(context, android.R.attr.state_selected, defaultColorId, selectedColorId)
}

/**
 * 创建选择颜色。返回的[ColorStateList]有3个状态，[attr]、[defaultColorId]、[selectedColorId]
 * */
fun createColorStateList(context: Context, attr: Int, @ColorRes defaultColorId: Int, @ColorRes selectedColorId: Int): ColorStateList {
    // The placeholder arrays are overwritten below; their order fixes match priority.
    val states = arrayOf(IntArray(0), IntArray(0), IntArray(0))
    val colors = IntArray(3)
    states[0] = intArrayOf(attr)
    colors[0] = ResourcesCompat.getColor(context.resources, selectedColorId, null)
    // A negative attribute id matches views that lack the state, e.g. -state_selected for an
    // unselected view.
    states[1] = intArrayOf(-attr)
    colors[1] = ResourcesCompat.getColor(context.resources, defaultColorId, null)
    // The empty set matches any state, so it must come last as the fallback.
    states[2] = intArrayOf()
    colors[2] = colors[1]
    return ColorStateList(states, colors)
}


fun createSelectedStateListDrawable(context: Context, normalDrawId: Int, selectedDrawId: Int): StateListDrawable {
    return createStateListDrawable(context, android.R.attr.state_selected, normalDrawId, selectedDrawId)
}

fun createStateListDrawable(context: Context, attr: Int, normalDrawId: Int, selectedDrawId: Int): StateListDrawable {
    val stateListDrawable = StateListDrawable()
    val normalDrawable = ResourcesCompat.getDrawable(context.resources, normalDrawId, null)
    val selectedDrawable = ResourcesCompat.getDrawable(context.resources, selectedDrawId, null)
    // Same order as the color list: attr present gives selectedDrawable, otherwise normalDrawable.
    stateListDrawable.addState(intArrayOf(attr), selectedDrawable)
    stateListDrawable.addState(intArrayOf(-attr), normalDrawable)
    stateListDrawable.addState(intArrayOf(), normalDrawable)
    return stateListDrawable
}
