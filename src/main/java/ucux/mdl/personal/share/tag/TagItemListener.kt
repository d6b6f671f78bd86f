/*
 * Text colours and tap callbacks that a TagItemHolder reads from its owner.
 */
package ucux.mdl.personal.share.tag

interface TagItemListener {
    val tagItemFocusedTextColor: Int
    val tagItemTextColor: Int
    fun onTagItemSelected(label: String?)
    fun onTagItemUnSelected(label: String?)
}
