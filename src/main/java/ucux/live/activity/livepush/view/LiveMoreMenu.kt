package ucux.live.activity.livepush.view

/**
 * An entry of the live screen's "more" menu: its id, icon and text.
 */
class LiveMoreMenu(@JvmField val id: Int) {
    @JvmField
    var drawableId: Int = 0

    @JvmField
    var text: String? = null
}
