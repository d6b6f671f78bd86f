/*
 * Mutable tab model with type, drawable resource, name and optional icon.
 */
package ucux.app.sns.editor.tab

open class Tab(
        var type: Int,
        var drawableId: Int,
        var name: String,
        var icon: String = ""
) {
}
