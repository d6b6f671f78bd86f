/*
 * Displays one mark as a view whose look is chosen from the mark's integer type, and lets that
 * type be changed, reverted or refreshed in place. MarkView holds one Type, and Type.createType
 * maps the mark's type number to a subclass that inflates its own layout. Changing the type writes
 * the new number into the shared Mark, builds a new Type for it, swaps the child view and replaces
 * the held Type. The Mark object carries over while the Type and its view are replaced.
 * MyVoicePlayStateCallback switches an ImageView between an animation and an idle image as audio
 * playback starts and stops.
 */
package ucux.app.homework

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.entity.homework.Explain

class MarkView(context: Context, mark: Mark, container: MarkViewContainer) : FrameLayout(context, null, 0) {
    /**
     * Built from the mark's current type; the init block below adds its view, which works because
     * Kotlin initializes properties and init blocks in declaration order.
     */
    private var currentType: Type = Type.createType(context, mark, container)

    init {
        this.addView(currentType.getView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    val mark: Mark
        get() = currentType.mark

    /**
     * Rebuilds the child view from the mark's current type even when that type is unchanged, so
     * new mark data or a new adding order shows up.
     */
    fun updateView() {
        currentType.updateView(this)
    }

    private fun setType(type: Type) {
        this.currentType = type
    }

    val markType: Int
        get() = this.currentType.markType

    /**
     * Does nothing if the mark already has this type; otherwise the shared Mark itself is changed.
     */
    fun updateMarkType(markType: Int) {
        this.currentType.updateMarkType(this, markType)
    }

    /**
     * Reverts to the mark's initType through updateMarkType, so nothing happens when the type is
     * already the initial one.
     */
    fun restore() {
        this.currentType.restore(this)
    }

    val isChanged: Boolean
        get() = this.currentType.isChanged

    /**
     * Removes itself only when directly inside a MarkViewContainer; under any other parent, or
     * with none, this does nothing.
     */
    fun deleteSelf() {
        val parentView = this.parent
        if (parentView is MarkViewContainer) {
            parentView.removeView(this)
        }
    }

        /**
         * Pairs one Mark with a way to build its view; subclasses only supply getView, while the
         * methods here replace the MarkView's child and its held Type together.
         */
        abstract class Type(var context: Context, var mark: Mark, val container: MarkViewContainer) {

            abstract fun getView(): View

            val markType: Int
                get() = this.mark.type

            fun updateView(markView: MarkView) {
                // Old children are removed first so the MarkView keeps a single mark view.
                markView.removeAllViews()
                val type = createType(this.context, this.mark, this.container)
                markView.addView(type.getView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                markView.setType(type)
            }

            fun updateMarkType(markView:MarkView, markType: Int) {
                if (this.markType != markType) {
                    // The number is written to the Mark first because createType reads mark.type
                    // to pick the new subclass.
                    this.mark.type = markType
                    val type = createType(this.context, this.mark, this.container)
                    markView.removeAllViews()
                    markView.addView(type.getView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                    markView.setType(type)
                }

            }

            fun restore(markView: MarkView) {
                this.updateMarkType(markView, this.mark.initType)
            }

            val isChanged: Boolean
                get() = this.mark.isChanged

            companion object {

                /**
                 * Types 0 to 10 each map to a fixed subclass; Int.MAX_VALUE and any other number
                 * give UnknownType. For example, type 8 matches voiceType and gives
                 * VoiceTeacherType, type 10 gives AddingType and type 11 gives UnknownType.
                 */
                fun createType(context: Context, mark: Mark, container: MarkViewContainer): Type {
                    val voiceType = 8
                    val markType = mark.type
                    var result: Type
                    // Int.MAX_VALUE is checked before the when, so it becomes UnknownType without
                    // building the default instance.
                    if (markType == Int.MAX_VALUE) {
                        result = UnknownType(context, mark, container)
                    } else {
                        // This default is built for every type that reaches the when but is kept
                        // only for 9.
                        var type: Type = VoiceUserType(context, mark, container)
                        when (mark.type) {
                            0 -> type = YesType(context, mark, container)
                            1 -> type = YesComplainType(context, mark, container)
                            2 -> type = YesRedressType(context, mark, container)
                            3 -> type = ErrorType(context, mark, container)
                            4 -> type = ErrorComplainType(context, mark, container)
                            5 -> type = ErrorRedressType(context, mark, container)
                            6 -> type = TextTeacherType(context, mark, container)
                            7 -> type = TextUserType(context, mark, container)
                            voiceType -> type = VoiceTeacherType(context, mark, container)
                            // 9 keeps the initial VoiceUserType
                            9 -> type
                            10 -> type = AddingType(context, mark, container)
                            else -> type = UnknownType(context, mark, container)
                        }

                        result = type
                    }

                    return result
                }
            }
        }


    class YesType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            return View.inflate(this.context, R.layout.mark_yes, null)
        }
    }

    class YesComplainType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            return View.inflate(this.context, R.layout.mark_yes_complain, null)
        }
    }

    class YesRedressType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            return View.inflate(this.context, R.layout.mark_yes_redress, null)
        }
    }

    class ErrorType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            return View.inflate(this.context, R.layout.mark_error, null)
        }
    }

    class ErrorComplainType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            return View.inflate(this.context, R.layout.mark_error_complain, null)
        }
    }

    class ErrorRedressType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            return View.inflate(this.context, R.layout.mark_error_redress, null)
        }
    }

    open class TextTeacherType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            // Subclasses change the layout through getViewLayoutRes and the filling through
            // initView, while this inflate-then-fill order stays fixed.
            val view = View.inflate(this.context, this.getViewLayoutRes(), null)
            this.initView(view)
            return view
        }

        open fun getViewLayoutRes(): Int {
            return R.layout.mark_text_teacher
        }

        /**
         * Fills the sequence number and a label only when the mark's data is an Explain; for any
         * other data the layout keeps its own texts.
         */
        open fun initView(view: View) {
            val orderView = view.findViewById<TextView>(R.id.tvOrder)
            val descView = view.findViewById<TextView>(R.id.tvDesc)

            val data = this.mark.data
            if (data is Explain) {
                orderView.text = data.exseqid.toString()
                descView.text = getSubtypeDesc(data.subtype, data.roleid)
            }
        }

        /**
         * A roleId of 3 picks its own label whatever the subtype. Otherwise subtypes 1, 2 and 3
         * each have a label, and any other subtype keeps the default. For example, roleId 3 with
         * subtype 2 yields the roleId label, not the subtype 2 one.
         */
        private fun getSubtypeDesc(subtype: Int, roleId: Int): String {
            var desc = "讲解"
            if (roleId == 3) {
                desc = "追问"
            } else {
                when (subtype) {
                    1 -> desc = "思路"
                    2 -> desc = "过程"
                    3 -> desc = "总结"
                }
            }

            return desc
        }
    }

    open class TextUserType(context: Context, mark: Mark, container: MarkViewContainer) : TextTeacherType(context, mark, container) {
        override fun getViewLayoutRes(): Int {
            return R.layout.mark_text_user
        }

        /**
         * Sets only the sequence number; unlike the teacher view, no subtype label is shown.
         */
        override fun initView(view: View) {
            val orderView = view.findViewById<TextView>(R.id.tvOrder)
            val data = this.mark.data
            if (data is Explain) {
                orderView.text = data.exseqid.toString()
            }
        }
    }

    /**
     * Keeps the teacher initView, so its layout must also contain tvOrder and tvDesc.
     */
    open class VoiceTeacherType(context: Context, mark: Mark, container: MarkViewContainer) : TextTeacherType(context, mark, container) {
        override fun getViewLayoutRes(): Int {
            return R.layout.mark_voice_teacher
        }
    }

    /**
     * Inherits the user initView, so only tvOrder is filled in this layout.
     */
    class VoiceUserType(context: Context, mark: Mark, container: MarkViewContainer) : TextUserType(context, mark, container) {
        override fun getViewLayoutRes(): Int {
            return R.layout.mark_voice_user
        }
    }

    /**
     * animationRes must load as an AnimationDrawable, since onPlayStart casts the image to that
     * type and the cast throws otherwise; idealRes is the image shown while idle.
     */
    class MyVoicePlayStateCallback(var imageView: ImageView, private val animationRes: Int, private val idealRes: Int) : AudioPlayer.AudioPlayerListener {
        private var voiceAnimation: AnimationDrawable? = null
        override fun onPlayError(message: String) {
            Toast.makeText(this.imageView.context, message, Toast.LENGTH_SHORT).show()
        }

        override fun onPlayStart() {
            // Stops any animation left from an earlier start before a new one replaces it.
            if (null != this.voiceAnimation) {
                this.voiceAnimation!!.stop()
            }

            this.imageView.setImageResource(this.animationRes)
            this.voiceAnimation = this.imageView.drawable as AnimationDrawable
            this.voiceAnimation!!.start()
        }

        override fun onPlayStop() {
            if (null != this.voiceAnimation) {
                this.voiceAnimation!!.stop()
            }

            this.imageView.setImageResource(this.idealRes)
        }
    }

    class AddingType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            val view = View.inflate(this.context, R.layout.mark_add, null)
            initView(view)
            return view
        }

        private fun initView(view: View) {
            val orderView = view.findViewById<TextView>(R.id.tvOrder)
            // The order is read once when the view is built; a later change in the container shows
            // only after updateView rebuilds it.
            orderView.text = this.container.addingOrder.toString()
        }
    }

    class UnknownType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {
        override fun getView(): View {
            // A ViewStub draws nothing and takes no space, so an unknown type leaves the mark
            // invisible.
            return ViewStub(context)
        }
    }
}
