/*
 * Adds a pool of ready-made tags below the tag editor, where tapping a pooled chip adds that tag
 * to the edited tags. Each pooled chip is a UnionTagItemHolder stored in unionHolderMap under its
 * text. Every add or removal in the main editor is mirrored onto the matching pooled chip, so both
 * areas show the same selection. The scene supplies the pool, and newIntent writes it to the
 * intent as JSON and leaves a parser on TagEditActivity that rebuilds it.
 */
package ucux.mdl.personal.share.tag

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.mdl.personal.R
import java.util.HashMap

class UnionTagEditActivity : TagEditActivity() {
    private lateinit var unionTagLabel: TextView
    private lateinit var unionTagContainer: FlowLayout
    private lateinit var unionLayoutContainer: LinearLayout
    /**
     * Keyed by tag text, so a tag repeated in the pool leaves only its last holder in the map,
     * while every chip is still added to the layout.
     */
    private var unionHolderMap: MutableMap<String, UnionTagItemHolder> = HashMap()

    /**
     * Throws ClassCastException if the scene set up by the base class is not a UnionTagEditScene.
     */
    override val mScene: UnionTagEditScene
        get() = super.mScene as UnionTagEditScene

    override protected fun onCreate(savedInstanceState: Bundle?) {
        val ctx = this
        try {
            super.onCreate(savedInstanceState)
            unionLayoutContainer = findViewById(R.id.bottom_ll) as LinearLayout
            unionTagLabel = TextView(this)
            unionTagLabel.text = "所有标签"
            unionTagLabel.setTextColor(resources.getColor(R.color.gray_text))
            unionTagLabel.textSize = 14f
            unionLayoutContainer.addView(unionTagLabel)
            unionTagContainer = FlowLayout(this)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            unionLayoutContainer.addView(unionTagContainer, params)
            initUnionTagValues()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    private fun initUnionTagValues() {
        val allUnionTags = mScene.getUnionTagData()
        // With a null or empty pool, both the heading and the chip area are hidden.
        if (allUnionTags.isNullOrEmpty()) {
            unionTagLabel.visibility = View.GONE
            unionTagContainer.visibility = View.GONE
        } else {
            allUnionTags.forEach {
                val itemHolder = UnionTagItemHolder(this, unionTagItemListener, unionTagContainer)
                itemHolder.bindValue(it)
                unionTagContainer.addView(itemHolder.itemView)
                unionHolderMap[it] = itemHolder
            }
        }
    }

    override fun addNewLabel(content: String) {
        super.addNewLabel(content)
        // Tags that are not in the pool match nothing, so nothing is highlighted.
        unionHolderMap.values.firstOrNull { it.data == content }?.requestFocusOnTouchImpl()
    }

    override fun onTagItemUnSelected(label: String?) {
        super.onTagItemUnSelected(label)
        // Keeps the pooled chip unfocused once the tag is removed in the main editor.
        unionHolderMap.values.firstOrNull { it.data == label }?.clearFocusImpl()
    }

    /**
     * Receives taps from pooled chips and uses the activity's colours, so pooled chips look like
     * the edited ones.
     */
    private val unionTagItemListener = object : TagItemListener {
        override val tagItemFocusedTextColor: Int
            get() = super@UnionTagEditActivity.tagItemFocusedTextColor

        override val tagItemTextColor: Int
            get() = super@UnionTagEditActivity.tagItemTextColor

        override fun onTagItemUnSelected(label: String?) {
            val ctx = this@UnionTagEditActivity
            try {
                if (unionHolderMap.isEmpty()) return
                // Calls the inherited handler instead of this class's override, then clears the
                // pooled chip here.
                super@UnionTagEditActivity.onTagItemUnSelected(label)
                val unionTagItemHolder = unionHolderMap.values.firstOrNull { it.data == label }
                unionTagItemHolder?.clearFocusImpl()
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
            }
        }

        override fun onTagItemSelected(label: String?) {
            val ctx = this@UnionTagEditActivity
            try {
                if (unionHolderMap.isEmpty()) return
                unionHolderMap.values.firstOrNull { it.data == label }
                        ?.let { it ->
                            it.requestFocusOnTouchImpl()
                            // Calls the base addNewLabel directly, because the override would look
                            // up and focus the same chip again.
                            super@UnionTagEditActivity.addNewLabel(it.data)
                        }
            } catch (e: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
            }
        }

    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, labels: Array<String>?, unionTagData: Array<String>?): Intent {
            val scene = UnionTagEditSceneForResult(labels, unionTagData)
            return newIntent(ctx, scene, { dataJson ->
                toObject(dataJson, UnionTagEditSceneForResult::class.java)!!
            })
        }

        @JvmStatic
        fun newIntent(ctx: Context, scene: UnionTagEditScene, jsonParser: (String) -> UnionTagEditScene): Intent {
            val intent = Intent(ctx, UnionTagEditActivity::class.java)
            intent.putExtra("extra_data", scene.toJson())
            // Stored at class level, so the most recent newIntent call decides how the next
            // TagEditActivity rebuilds its scene.
            TagEditActivity._jsonParser = jsonParser
            return intent
        }
    }

}
