/*
 * Base RecyclerView holder whose subclasses render one info-flow view model in bindData.
 */
package ucux.app.v4.infoflow.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

abstract class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: BaseTempleVM)
}
