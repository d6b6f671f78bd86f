/*
 * Shows a two-level catalogue of units and chapters as a flat RecyclerView list in which only
 * expanded units are followed by their chapters. bindData keeps the full unit/chapter pairs and
 * rebuilds the visible list. toggleExpand then adds or removes one unit's chapters in place, and
 * resets to a collapsed unit-only list when the id is not a shown unit. The playing chapter's
 * highlight is applied at bind time, and isDrawCircle answers the item decoration's per-position
 * check.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter2

class CSCtlAdapter: QuickRecycleAdapter2<CourseCatalogueData, CSCtlVH>,
    CourseStudyCatelogItemDecoration.ItemTypeChecker {
    constructor(ctx:Context) : super(ctx)
    constructor(ctx:Context, datas:List<CourseCatalogueData>) : super(ctx, datas)

    /**
     * Full set of unit/chapter pairs, null until bindData runs. Expanding a unit copies its
     * chapters from here.
     */
    private var totalsItems: MutableList<Pair<CourseUnitData, List<CourseChapterData>?>>? = null
    private var currentPlayChapterId = 0L

    fun bindData(totals: List<Pair<CourseUnitData, List<CourseChapterData>?>>, curChapterId: Long) {
        this.totalsItems = totals.toMutableList()
        updateItemStates(curChapterId)
    }

    fun setCurrentPlayChapterId(id: Long) {
        currentPlayChapterId = id
        notifyDataSetChanged()
    }

    // only the unit containing the current chapter is expanded
    private fun updateItemStates(curChapterId: Long) {
        val datas = mutableListOf<CourseCatalogueData>()
        this.totalsItems?.forEach {
            val (unit, chapters) = it
            // A unit with null chapters stays collapsed, so the chapters!! below never sees null.
            unit.isExpand = chapters?.any { it.id == curChapterId } ?: false
            datas.add(unit)
            if(unit.isExpand) {
                datas.addAll(chapters!!)
            }
        }
        replaceAll(datas)
    }

    fun toggleExpand(unitId: Long) {
        val index = mDataList.indexOfFirst({ d -> d.id == unitId})
        if(index < 0) {
            updateToDefaultList()
            return
        }
        val item = mDataList[index]
        if(item !is CourseUnitData) {
            updateToDefaultList()
            return
        }
        if(item.isExpand) {
            item.isExpand = false//collapse
            removeAll { it is CourseChapterData && it.unitId == item.id  }
        } else {
            val chapters = totalsItems?.find { it.first.id == item.id }?.second
            if(chapters != null && chapters.isNotEmpty()) {
                item.isExpand = true
                // Chapters go directly after their unit: a unit at index 3 gets its chapters at
                // indexes 4, 5 and so on.
                mDataList.addAll(index + 1, chapters)
                notifyDataSetChanged()
            }
        }
    }

    private fun updateToDefaultList() {
        val newList = totalsItems?.map { it.first.apply { isExpand = false }  }
        replaceAll(newList)
    }

    // view type 2 is a chapter, anything else is a unit
    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): CSCtlVH {
        return if(viewType == 2) CSCtlChapterVH(mCtx, parent)
        else CSCtlUnitVH(mCtx, parent)
    }

    override fun onBindViewHolder(holder: CSCtlVH, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
        if(holder is CSCtlChapterVH) {
            // The highlight is set on every chapter bind, because recycled holders keep the
            // previous row's styling.
            holder.setHighLight(item is CourseChapterData && item.data.ChapterID == currentPlayChapterId)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun isDrawCircle(position: Int): Boolean {
        return getItem(position).type == 1
    }
}
