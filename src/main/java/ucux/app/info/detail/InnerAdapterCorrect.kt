/*
 * Lists the homework feedback members of a classroom exercise, optionally preceded by one
 * united-correction header row. onApiResult fills the shared datas list and the header flag from
 * an API response. getItemCount and getItemViewType then reserve position 0 for the header while
 * the flag is set, and getView shifts later positions back by one before binding. Each row holder
 * picks which of its two buttons to show from four things: the viewer's role, whether the row is
 * the current user, and the feedback and correction flags. It routes button clicks to
 * parent.listener.
 */
package ucux.app.info.detail

import andme.core.AMCore

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshBase

import kotlin.properties.Delegates

import ucux.app.R
import ucux.app.components.HeadHolder
import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRvMbrAM
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.mgr.cache.AppDataCache

/**
 * 课堂题批改子项
 * @property isTeacher 是否为老师
 * @property parent [InnerAdapterParent]
 */
class InnerAdapterCorrect(val parent: InnerAdapterParent,
                          val isTeacher: Boolean)
    : InnerAdapterData<HomeworkRvMbrAM>() {
    /** 是否显示统一批改头部 */
    var isUnitedVisibility: Boolean = false

    /**
     * Position 0 is the header only while the united flag is on; otherwise every position,
     * including 0, is a homework row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isUnitedVisibility && position == 0)
            ITEM_VIEW_TYPE_HOME_HEADER
        else
            ITEM_VIEW_TYPE_HOME_WORK
    }

    /**
     * Member order is kept exactly as the API returned it, so nothing is re-sorted when the list
     * changes.
     */
    override fun onDataSequenceChanged() {
    }

    /**
     * Adds one slot for the header: with 5 members and the flag on, the list has 6 rows and the
     * last member sits at position 5.
     */
    override fun getItemCount(): Int =
            super.getItemCount() + if (isUnitedVisibility) 1 else 0

    /**
     * Replaces the BOTH mode set by the base class init, which runs first, so this list only
     * refreshes by pulling from the start.
     */
    init {
        this.refreshMode = PullToRefreshBase.Mode.PULL_FROM_START
    }

    /**
     * API调用结果

     * @param data 响应
     */
    fun onApiResult(data: HomeworkFeedbackUnionAM?) {
        // Marks that a response has arrived for the initial request.
        isInitRequest = true
        // A null response or a null member list clears the rows instead of keeping the old ones.
        this.replaceDatas(data?.RvMbrList)
        // A null response leaves the header hidden.
        isUnitedVisibility = data?.IsUnited ?: false
    }

    /** 统一批改头部 View Holder */
    private inner class CorrectHeaderHolder(view: View)
    : View.OnClickListener {
        /** 头像控件 */
        val headImage: ImageView
        /** 姓名 */
        val headName: TextView
        /** 详情按钮 */
        val detailBtn: TextView
        /** 下方动作按钮 */
        val actionBtn: TextView

        /**
         * All header texts are fixed here at creation and do not depend on any row data, so a
         * reused header view needs no rebinding.
         */
        init {
            headImage = view.findViewById(R.id.avatar) as ImageView
            headName = view.findViewById(R.id.name) as TextView

            detailBtn = view.findViewById(R.id.detailBtn) as TextView
            detailBtn.setOnClickListener(this)
            actionBtn = view.findViewById(R.id.actionBtn) as TextView
            actionBtn.setOnClickListener(this)

            headName.text = "统一批改"

            // Only the user whose ID equals the info's infoUid gets the delete action on the
            // united correction; for everyone else it is hidden.
            val cache = AppDataCache.instance()
            if (cache.getUID() == parent.infoUid) {
                actionBtn.visibility = View.VISIBLE
                actionBtn.text = "删除"
            } else {
                actionBtn.visibility = View.GONE
            }

            detailBtn.text = "查看"
        }

        /**
         * Both header buttons go to the parent's listener without arguments, since the header
         * holds no row data of its own.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.detailBtn -> parent.listener.runViewHomeworkUnited()
                R.id.actionBtn -> parent.listener.onDeleteUnitedClick()
            }
        }
    }

    /** 课堂题 View Holder */
    private inner class CorrectHolder(
            val isTeacher: Boolean,
            view: View)
    : HeadHolder() {
        /** 是否互在一班中 */
        private val isMutual = true
        /** 本Holder所代表的数据  */
        var data: HomeworkRvMbrAM by Delegates.notNull()
        /** 详情按钮 */
        val detailBtn: TextView
        /** 下方动作按钮 */
        val actionBtn: TextView

        override fun isCheckAuth(): Boolean = true

        init {
            // headImage and headName are assigned before prepareHeadClickListener and the ID
            // setters in bindValue are used.
            headImage = view.findViewById(R.id.avatar) as ImageView
            headName = view.findViewById(R.id.name) as TextView
            prepareHeadClickListener()

            // 设置详情界面类型
            setDetailScanType(DetailType.Info)

            // This holder is itself the click listener for both buttons; onClick tells them apart
            // by view id.
            detailBtn = view.findViewById(R.id.detailBtn) as TextView
            detailBtn.setOnClickListener(this)
            actionBtn = view.findViewById(R.id.actionBtn) as TextView
            actionBtn.setOnClickListener(this)
        }

        /** 是否为当前用户自身 */
        private val isSelf: Boolean get() {
            // Evaluated on each read against the row bound at that moment; reading it before the
            // first bindValue throws, because data is a notNull delegate.
            return data.RvUID == AppDataCache.instance().getUID()
        }

        /** 绑定数据 */
        public fun bindValue(bean: HomeworkRvMbrAM) {
            // Stored first so that isSelf and onClick act on the row bound now, since one holder
            // is reused for many positions.
            this.data = bean

            setUID(bean.RvUID)
            setGID(parent.infoGid)
            ImageLoader.loadProfile(bean.UPic, headImage)
            headName.text = bean.RvName

            // 根据身份标示实际状态
            if (isTeacher) {
                setStateAsTeacher(bean)
            } else {
                setStateAsStudent(bean)
            }
        }

        /** 根据老师身份初始化状态 */
        private fun setStateAsTeacher(bean: HomeworkRvMbrAM) {
            // A teacher sees no buttons until the member has submitted. After that, "homework
            // details" shows with either a gray correction-details button or an orange
            // correct-homework button.
            if (!bean.IsFeedback) {
                detailBtn.visibility = View.GONE
                actionBtn.visibility = View.GONE
            } else {
                detailBtn.visibility = View.VISIBLE
                detailBtn.text = "作业详情"

                actionBtn.visibility = View.VISIBLE
                if (bean.IsRectify) {
                    actionBtn.text = "批改详情"
                    actionBtn.setTextColor(actionBtn.resources.getColor(R.color.gray_text))
                } else {
                    actionBtn.text = "批改作业"
                    actionBtn.setTextColor(actionBtn.resources.getColor(R.color.orange_text))
                }
            }
        }

        /** 根据学生身份初始化状态 */
        private fun setStateAsStudent(bean: HomeworkRvMbrAM) {
            // On the user's own row, only the orange upload button shows before submitting. After
            // submitting, details shows with either orange correction details once corrected or
            // gray delete before that.
            if (isSelf) {
                if (!bean.IsFeedback) {
                    detailBtn.visibility = View.GONE
                    actionBtn.visibility = View.VISIBLE

                    actionBtn.text = "上传作业"
                    actionBtn.setTextColor(actionBtn.resources.getColor(R.color.orange_text))
                } else {
                    detailBtn.visibility = View.VISIBLE
                    detailBtn.text = "作业详情"

                    actionBtn.visibility = View.VISIBLE
                    if (bean.IsRectify) {
                        actionBtn.text = "批改详情"
                        actionBtn.setTextColor(actionBtn.resources.getColor(R.color.orange_text))
                    } else {
                        actionBtn.text = "删除"
                        actionBtn.setTextColor(actionBtn.resources.getColor(R.color.gray_text))
                    }
                }
            } else {
                // On another member's row, buttons appear only once that member has submitted, and
                // the action button only once the work is corrected.
                if (!isMutual) {
                    detailBtn.visibility = View.GONE
                    actionBtn.visibility = View.GONE
                } else {
                    if (!bean.IsFeedback) {
                        detailBtn.visibility = View.GONE
                        actionBtn.visibility = View.GONE
                    } else {
                        detailBtn.visibility = View.VISIBLE
                        detailBtn.text = "作业详情"

                        if (bean.IsRectify) {
                            actionBtn.visibility = View.VISIBLE
                            actionBtn.text = "批改详情"
                            actionBtn.setTextColor(actionBtn.resources.getColor(R.color.gray_text))
                        } else {
                            actionBtn.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Mirrors the button setup in bindValue, so each visible label maps to one handler. A
         * teacher gets correction details or add-correction, depending on IsRectify. The own row
         * gets upload, delete or correction details. Another member's row shows the action only
         * after correction, so it opens correction details. Other view ids go to the base class,
         * and any throwable is passed to the app's UI exception handler with the clicked view's
         * context.
         */
        override fun onClick(v: View) {
            val context = v.context

            try {
                when (v.id) {
                    R.id.detailBtn -> viewHomeworkDetail()
                    R.id.actionBtn -> {
                        if (isTeacher) {
                            if (data.IsRectify) {
                                viewHomeworkMarkDetail()
                            } else {
                                addHomeworkRectify()
                            }
                        } else {
                            if (isSelf) {
                                if (data.IsFeedback) {
                                    if (data.IsRectify) {
                                        viewHomeworkMarkDetail()
                                    } else {
                                        deleteHomework()
                                    }
                                } else {
                                    addHomeworkMark()
                                }
                            } else {
                                viewHomeworkMarkDetail()
                            }
                        }
                    }
                    else -> super.onClick(v)
                }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(context, e)
            }
        }

        /** 删除作业 */
        private fun deleteHomework() {
            parent.listener.onHomeworkDeleteClick(data)
        }

        /** 查看作业 */
        private fun viewHomeworkDetail() {
            // false opens the submitted homework itself; viewHomeworkMarkDetail passes true to
            // open its correction information.
            parent.listener.runViewHomeworkIntent(data.RvUID, false)
        }

        /** 查看作业评阅信息 */
        private fun viewHomeworkMarkDetail() {
            parent.listener.runViewHomeworkIntent(data.RvUID, true)
        }

        /** 添加批改信息 */
        private fun addHomeworkRectify() {
            // Correcting as a teacher and uploading as a student both open the same add-homework
            // screen for the row's member ID.
            parent.listener.runAddHomeworkIntent(data.RvUID)
        }

        /** 上传作业 */
        private fun addHomeworkMark() {
            parent.listener.runAddHomeworkIntent(data.RvUID)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (getItemViewType(position)) {
            ITEM_VIEW_TYPE_HOME_HEADER -> {
                // A reused header view is returned unchanged because its content is fixed. A new
                // one gets a CorrectHeaderHolder, which wires its buttons but is not stored in the
                // tag.
                return if (convertView != null) {
                    convertView
                } else {
                    val view = this.parent.inflater
                            .inflate(R.layout.info_detail_item_homework_header, parent, false)
                    CorrectHeaderHolder(view)
                    view
                }
            }
            else -> {
                val holder: CorrectHolder
                val result: View

                // Recycled row views carry the CorrectHolder stored in their tag when first
                // inflated below.
                if (convertView != null) {
                    result = convertView
                    holder = convertView.tag as CorrectHolder
                } else {
                    result = this.parent.inflater
                            .inflate(R.layout.info_detail_item_correct_teacher, parent, false)
                    holder = CorrectHolder(isTeacher, result)
                    result.tag = holder
                }

                // Skips past the header: with the flag on, position 1 binds datas[0].
                holder.bindValue(getItem(if (isUnitedVisibility) position - 1 else position))
                return result
            }
        }

    }
}
