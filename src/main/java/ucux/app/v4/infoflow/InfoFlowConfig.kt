/*
 * Holds shared layout values for the info flow. The dimensions are read from the CoreApp instance
 * when this file's values are first loaded, so the application must exist by then.
 */
package ucux.app.v4.infoflow

import android.graphics.Color
import halo.common.android.dimen
import ucux.app.R
import ucux.core.app.CoreApp

val infoFlowHorizontalPadding = CoreApp.instance().dimen(R.dimen.info_flow_horizontal_padding)

val infoFlowItemMarin = CoreApp.instance().dimen(R.dimen.info_flow_item_margin)

const val infoFlowDividerSize = 1

val infoFlowDividerColor = Color.parseColor("#EEEEEE")

/**
 * These are the banner view types matched in InfoFlowAdapter.onCreateViewHolder. Any other type
 * there falls to the blank holder.
 */
const val SUB_VIEW_TYPE_BANNER_FULL = 50
const val SUB_VIEW_TYPE_BANNER_WINDOW = 51


const val SUB_VIEW_TYPE_THUMB_CROSS2 = 300

const val SUB_VIEW_TYPE_SUB_APP_TEXT_OVER = 400
const val SUB_VIEW_TYPE_THUMB_TEXT_VCROSS2 = 500

const val SUB_VIEW_TYPE_THUMB_TEXT_V_TEMPLATE1 = 450
const val SUB_VIEW_TYPE_THUMB_TEXT_HCROSS1 = 550
const val SUB_VIEW_TYPE_THUMB_TEXT_HCROSS2 = 600
