/*
 * Wraps each row of the sub-app grid — a category title, a sub-app tile, a fold entry, a line
 * break, the edit entry or the web page — together with a view type. The view type fixes the row's
 * span in a four-column grid. Companion factories pick the matching private constructor. Sub-app
 * tiles get their type from elemSize, and every other kind gets a fixed type.
 */
package ucux.app.v4.activitys.home.index

import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory

import kotlin.jvm.JvmStatic

/**
 * 子应用类目信息Item的包装
 */
class SubAppWrapper {

    // item类型
    var itemViewType: Int = 0
        /**
         * Set only by the constructors, so a wrapper never changes kind after it is created.
         */
        private set
    // 类目标题
    var subAppCategory: SubAppCategory? = null
    // 子应用Item
    var subApp: SubApp? = null
    // Web页面
    var webPageUrl: String? = null
    // Web页面高度
    var webPageHeight: Int = 0

    private constructor(subAppCategory: SubAppCategory, itemViewType: Int) {
        this.subAppCategory = subAppCategory
        this.itemViewType = itemViewType
    }

    private constructor(subApp: SubApp) {
        this.subApp = subApp
        // elemSize encodes rows and columns: 11 becomes 1X1 (span 1), 12 becomes 1X2 (span 2), and
        // 14 or 24 become full-width types (span 4). Any other value, such as 13, falls back to
        // 1X1.
        when (subApp.elemSize) {
            11 -> itemViewType = VIEW_TYPE_LAYOUT_1X1
            12 -> itemViewType = VIEW_TYPE_LAYOUT_1X2
            14 -> itemViewType = VIEW_TYPE_LAYOUT_1X4
            24 -> itemViewType = VIEW_TYPE_LAYOUT_2X4
            else -> itemViewType = VIEW_TYPE_LAYOUT_1X1
        }
    }

    private constructor(viewType: Int) {
        this.itemViewType = viewType
    }

    val isCategoryTitle: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_TITLE

    val isEditView: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_EDIT

    val isWebPage: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_WEB_PAGE

    val isFoldView: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_FOLD

    /**
     * Spans are out of four columns. Two 1X2 tiles or two fold entries fill one row. Titles, edit,
     * web page and line-break rows always take a whole row.
     */
    val spanSize: Int
        get() {
            if (itemViewType == VIEW_TYPE_LAYOUT_1X1)
                return 1
            else if (itemViewType == VIEW_TYPE_LAYOUT_1X2)
                return 2
            else if (itemViewType == VIEW_TYPE_LAYOUT_1X4
                    || itemViewType == VIEW_TYPE_LAYOUT_2X4
                    || itemViewType == VIEW_TYPE_LAYOUT_TITLE
                    || itemViewType == VIEW_TYPE_LAYOUT_EDIT
                    || itemViewType == VIEW_TYPE_LAYOUT_WEB_PAGE
                    || itemViewType == VIEW_TYPE_WRAP_LINE)
                return 4
            else if (itemViewType == VIEW_TYPE_LAYOUT_FOLD)
                return 2


            // Reached only by a view type outside the constants below.
            return 1
        }

    companion object {

        /**
         * The resulting values are 0, 1, 2, 4, 5, 6, 7, 8 and 9, and no type uses 3.
         */
        val VIEW_TYPE_LAYOUT_1X1 = 0
        val VIEW_TYPE_LAYOUT_1X2 = 1
        val VIEW_TYPE_LAYOUT_1X4 = 2
        val VIEW_TYPE_LAYOUT_2X4 = VIEW_TYPE_LAYOUT_1X4 + 2
        val VIEW_TYPE_LAYOUT_TITLE = VIEW_TYPE_LAYOUT_2X4 + 1
        val VIEW_TYPE_LAYOUT_EDIT = VIEW_TYPE_LAYOUT_TITLE + 1
        val VIEW_TYPE_LAYOUT_WEB_PAGE = VIEW_TYPE_LAYOUT_EDIT + 1
        val VIEW_TYPE_LAYOUT_FOLD = VIEW_TYPE_LAYOUT_WEB_PAGE + 1
        val VIEW_TYPE_WRAP_LINE = VIEW_TYPE_LAYOUT_FOLD + 1

        @JvmStatic
        fun convertCategory(subAppCategory: SubAppCategory): SubAppWrapper {
            return SubAppWrapper(subAppCategory, VIEW_TYPE_LAYOUT_TITLE)
        }

        @JvmStatic
        fun convertSubAppList(subAppList: List<SubApp>?): List<SubAppWrapper> {
            val subAppWrapperList = ArrayList<SubAppWrapper>()
            if (subAppList != null) {
                for (i in subAppList.indices) {
                    // Each sub-app gets its own tile wrapper in input order. A null list gives an
                    // empty result.
                    subAppWrapperList.add(SubAppWrapper(subAppList[i]))
                }
            }
            return subAppWrapperList
        }

        @JvmStatic
        fun convertSubAppEdit(): SubAppWrapper {
            return SubAppWrapper(VIEW_TYPE_LAYOUT_EDIT)
        }

        @JvmStatic
        fun convertWebPage(url: String, height: Int): SubAppWrapper {
            // The URL and height are stored only on web page wrappers; every other kind keeps null
            // and 0.
            val wrapper = SubAppWrapper(VIEW_TYPE_LAYOUT_WEB_PAGE)
            wrapper.webPageUrl = url
            wrapper.webPageHeight = height
            return wrapper
        }

        @JvmStatic
        fun covertFoldSubApp(subAppCategory: SubAppCategory): SubAppWrapper {
            return SubAppWrapper(subAppCategory, VIEW_TYPE_LAYOUT_FOLD)
        }

        @JvmStatic
        fun covertWrapLine(): SubAppWrapper {
            return SubAppWrapper(VIEW_TYPE_WRAP_LINE)
        }
    }

}
