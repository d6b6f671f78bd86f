/*
 * Runs a screen where the user builds a list of distinct text tags, starting from a TagEditScene
 * that is rebuilt from JSON in the launch Intent. Text typed into the input is committed through
 * addNewLabel from three places: the IME Done key, a tap on the tag container and the nav-more
 * button. addNewLabel rejects duplicates and overlong text, then adds a TagItemHolder view.
 * holderMap, keyed by tag text, is the shared record of the current tags. The nav-more button
 * hands every tag in it to the scene.
 */
package ucux.mdl.personal.share.tag

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.arch.content.colorPrimary
import ucux.mdl.personal.R

open class TagEditActivity : BaseActivityWithSkin(), View.OnClickListener, TagItemListener {

   private lateinit var errorTagTip: TextView

   private lateinit var navBack: View
   private lateinit var navTitle: TextView
   private lateinit var navMore: TextView
   private lateinit var tagInput: EditText
   private lateinit var tagContainer: FlowLayout

   companion object {
      internal const val EXTRA_DATA_KEY = "extra_data"
      // Parser handed over by newIntent; kept so a recreated activity can read its scene again
      internal var _jsonParser: ((String) -> TagEditScene)? = null
      @JvmStatic
      fun newIntent(ctx: Context, scene: TagEditScene, jsonParser: (String) -> TagEditScene): Intent {
         val intent = Intent(ctx, TagEditActivity::class.java)
         intent.putExtra(EXTRA_DATA_KEY, scene.toJson())
         // The parser cannot travel in the Intent, so it is held here until the activity finishes.
         _jsonParser = jsonParser
         return intent
      }

      @JvmStatic
      fun newIntent(ctx: Context, labels: Array<String>?): Intent {
         return newIntent(ctx, TagEditSceneForResult().also {
            it.tagData = labels
         }) { json ->
            json.toObject(TagEditSceneForResult::class.java)!!
         }
      }
   }

   /**
    * Parsed lazily on first access, which happens in initViewValues during onCreate, so newIntent
    * must have set the parser before the activity starts.
    */
   protected open val mScene: TagEditScene by lazy {
      // Both the parser and the extra must be present or this throws.
      _jsonParser!!(intent.getStringExtra(EXTRA_DATA_KEY)!!)
   }
   /**
    * Because tag text is the key, each tag appears at most once. It is a HashMap, so the order of
    * values need not match the order shown on screen.
    */
   private var holderMap: MutableMap<String, TagItemHolder> = HashMap()

   override fun onCreate(savedInstanceState: Bundle?) {
      try {
         super.onCreate(savedInstanceState)
         setContentView(R.layout.share_activity_tag_edit)
         applyThemeColorStatusBar()
         initViews()
         initViewValues()
      } catch (e: Throwable) {
         AMCore.getExceptionHandlerAM().handleUIException(this, e)
      }
   }

   override fun onDestroy() {
      super.onDestroy()
      // The parser is cleared only on a real finish, not on a configuration change, because a
      // recreated activity still has to parse its scene.
      if (isFinishing) _jsonParser = null
   }

   private fun initViews() {
      navBack = findViewById(R.id.navBack)
      navBack.setOnClickListener(this)

      navTitle = findViewById(R.id.navTitle)

      navMore = findViewById(R.id.navMore)
      navMore.setOnClickListener(this)

      tagContainer = findViewById(R.id.grp_course_label)
      tagContainer.setOnClickListener(this)

      errorTagTip = findViewById(R.id.errorTipText)
      tagInput = findViewById(R.id.et_label_input)
      tagInput.setOnEditorActionListener { v, actionId, event ->
         onTagInputEditorEnterClick(v, actionId, event)
      }
   }

   private fun initViewValues() {
      navTitle.text = mScene.title
      navMore.text = mScene.navMoreText
      val tagData = mScene.tagData
      if (tagData != null && tagData.isNotEmpty()) {
         tagData.forEach { tag ->
            addNewLabel(tag)
         }
      }
   }

   protected open fun addNewLabel(content: String) {
      //做重复存在判断
      if (holderMap.containsKey(content)) {
         return
      }
      //    检查用了输入法超出了
      if (content.length > mScene.maxTagContentLength) {
         val truncated = content.substring(0, mScene.maxTagContentLength)
         tagInput.setText(truncated)
         tagInput.setSelection(truncated.length)
         errorTagTip.visibility = View.VISIBLE
         errorTagTip.text = "标签最多支持${mScene.maxTagContentLength}个字,已经超过${content.length - mScene.maxTagContentLength}个字"
         return
      }
      errorTagTip.visibility = View.GONE
      clearAllLabelFocus()
      // Inserting at childCount - 1 keeps the current last child at the end. With no children the
      // index is 0.
      val index: Int = Math.max(tagContainer.childCount - 1, 0)
      val newHolder = TagItemHolder(this, this, tagContainer)
      newHolder.bindValue(content)
      tagContainer.addView(newHolder.itemView, index)
      holderMap[content] = newHolder
   }

   private fun clearAllLabelFocus() {
      for (holder in holderMap.values) {
         holder.clearFocusImpl()
      }
   }

   /**
    * Only the holder whose data equals label gets focus, and every other holder is cleared.
    */
   override fun onTagItemSelected(label: String?) {
      try {
         if (holderMap.isNullOrEmpty()) {
            return
         }
         //选中当前label
         for (holder in holderMap.values) {
            if (holder.data == label) {
               holder.requestFocusOnTouchImpl()
            } else {
               holder.clearFocusImpl()
            }
         }
      } catch (e: Throwable) {
         AMCore.getExceptionHandlerAM().handleUIException(this, e)
      }
   }

   /**
    * An unknown label is ignored. Otherwise the tag leaves holderMap and its view is detached from
    * whatever parent holds it.
    */
   override fun onTagItemUnSelected(label: String?) {

      val holder = holderMap[label]
      if (holder != null) {
         holderMap.remove(label)
         if (holder.itemView.parent != null) {
            (holder.itemView.parent as ViewGroup).removeView(holder.itemView)
         }
         holder.itemView
      }

   }

   override fun onSkinChanged() {
      applyThemeColorStatusBar()
   }

   override fun onResume() {
      super.onResume()
      errorTagTip.visibility = View.GONE
   }

   internal fun onTagInputEditorEnterClick(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
      // Returning false for other actions lets the system handle them as usual.
      if (actionId != EditorInfo.IME_ACTION_DONE) {
         return false
      } else {
         try {
            val txt = tagInput.text.toString()

            if (TextUtils.isEmpty(txt)) {
               return false
            }

            // The input is cleared before addNewLabel so that truncation can put the shortened
            // text back.
            tagInput.setText("")
            addNewLabel(txt)
            return true
         } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(v.context, e)
         }

         return false
      }
   }

   override fun onClick(v: View?) {
      try {
         val viewId = v?.id
         if (viewId == R.id.navBack) {
            finish()
         } else if (viewId == R.id.navMore) {
            val txt = tagInput.text.toString()
            if (!TextUtils.isEmpty(txt)) {
               tagInput.setText("")
               addNewLabel(txt)
               // When addNewLabel refilled the input with truncated text, confirming stops here so
               // the user sees the error. A duplicate leaves the input empty, and confirming goes
               // ahead.
               if (!TextUtils.isEmpty(tagInput.text)) {
                  return
               }
            }
            // Hands the scene the text of every current tag.
            mScene.onNavMoreClick(this, holderMap.values.map(TagItemHolder::data).toTypedArray())
         } else if (viewId == R.id.grp_course_label) {
            // Tapping the tag area commits any pending input as a tag.
            val txt = tagInput.text.toString()

            if (TextUtils.isEmpty(txt)) {
               return
            }

            tagInput.setText("")
            addNewLabel(txt)
         }
      } catch (e: Throwable) {
         AMCore.getExceptionHandlerAM().handleUIException(this, e)
      }

   }

   /**
    * Colors are read lazily from resources and the theme, once per activity instance.
    */
   override val tagItemFocusedTextColor: Int by lazy {
      resources.getColor(android.R.color.white)
   }

   override val tagItemTextColor: Int by lazy {
      colorPrimary
   }
}
