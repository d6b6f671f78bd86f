package andme.core.widget.coordinatorlayout

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Moves widgets along as an [AppBarLayout] collapses: a title bar widget follows the bar by
 * [ratio] of its offset and fades out as the bar closes.
 */
class CoordinatorAppBarLayoutEffect(appBarLayout: AppBarLayout, private val ratio: Float) {

    private val titleBarWidgets = ArrayList<View>()

    init {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { bar, offset ->
            val range = bar.totalScrollRange
            val fraction = if (range == 0) 0f else abs(offset).toFloat() / range
            for (v in titleBarWidgets) {
                v.translationY = -offset * ratio
                v.alpha = 1f - fraction
            }
        })
    }

    fun addTitleBarTranslateWidget(view: View): CoordinatorAppBarLayoutEffect {
        titleBarWidgets.add(view)
        return this
    }
}
