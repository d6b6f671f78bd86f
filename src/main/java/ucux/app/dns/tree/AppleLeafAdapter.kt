/*
 * Supplies the apple and leaf buttons for one side of a TrunkView. Each subtask's condition picks
 * a drawable, and each button's position comes from a fixed table of 26 relative coordinates,
 * mirrored for the left trunk. Tapping a button opens AppleClickDialog anchored to that button.
 * The dialog reads gid and taskNoID at tap time, so the setters affect buttons that already exist.
 */
package ucux.app.dns.tree

import android.animation.AnimatorInflater
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import ucux.app.R
import ucux.entity.dns.TaskTreeDetail

class AppleLeafAdapter(private val context: Context,
                       private val data: List<TaskTreeDetail.SubTask> = arrayListOf(),
                       private val isRight: Boolean = true) : TrunkView.Adapter<Any>() {

    private var gid: Long = 0
    private var taskNoID: Long = 0

    override fun getType(pos: Int): Int {
        // The condition is used directly as the type and is compared against the TYPE_APPLE
        // constants 0 to 4.
        return data[pos].condition
    }

    override val isInRightTrunk: Boolean get() {
        return isRight
    }

    override fun getView(pos: Int, parent: ViewGroup): View {
        val apple = ImageButton(context)
        // A transparent background, zero padding and FIT_XY let the drawable fill exactly the
        // bounds the trunk assigns.
        apple.setBackgroundColor(0)
        apple.setPadding(0, 0, 0, 0)
        apple.scaleType = ImageView.ScaleType.FIT_XY

        val type = getType(pos)

        val resource: Int
        if (type == TYPE_APPLE_NONE) {
            resource = if (isRight) R.drawable.tree_leaf_right else R.drawable.tree_leaf_left
        } else if (type == TYPE_APPLE_RED) {
            resource = if (isRight) R.drawable.tree_apple_red_right else R.drawable.tree_apple_red_left
        } else if (type == TYPE_APPLE_GREEN) {
            resource = if (isRight) R.drawable.tree_apple_green_right else R.drawable.tree_apple_green_left
        } else if (type == TYPE_APPLE_YELLOW) {
            resource = if (isRight) R.drawable.tree_apple_yellow_right else R.drawable.tree_apple_yellow_left
        } else if (type == TYPE_APPLE_BLACK) {
            resource = if (isRight) R.drawable.tree_apple_black_right else R.drawable.tree_apple_black_left
        } else {
            // An unknown condition leaves the button with no image and no animator, but it still
            // gets the click listener below.
            resource = -1
        }

        if (resource != -1) {
            apple.setImageResource(resource)
            if (Build.VERSION.SDK_INT >= 21) {
                // A state list animator needs API 21 or higher; it is loaded only when the button
                // has none.
                if (apple.stateListAnimator == null)
                    apple.stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.tree_apple_leaf)
            }
        }

        val anchorX: Float
        val anchorY: Float
        // The anchor is a fraction of the button's size. Apples anchor at 0.7 of the height, with
        // x mirrored between sides (0.36 right, 1 - 0.36 = 0.64 left). Leaves anchor near the top
        // centre, at 0.5 and 0.2.
        if (type != TYPE_APPLE_NONE) {
            anchorX = if (isRight) 0.36f else 0.64f
            anchorY = 0.7f
        } else {
            anchorX = 0.5f
            anchorY = 0.2f
        }

        apple.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the context is not a FragmentActivity, the tap does nothing.
                if (context is FragmentActivity) {
                    AppleClickDialog().gid(gid).taskNoId(taskNoID).subTask(data[pos])
                            .layout(apple, anchorX, anchorY)
                            .show((context as FragmentActivity).supportFragmentManager, null)
                }
            }
        })

        return apple
    }

    override fun getCoordinateX(pos: Int): Float {
        // The left trunk mirrors x; for example, position 0 goes from 0.07 to 1 - 0.07 = 0.93.
        return if (isRight) COORDINATES[pos].coordinateX else 1 - COORDINATES[pos].coordinateX
    }

    override fun getCoordinateY(pos: Int): Float {
        // The left trunk adds 0.22 to y; for example, position 0 goes from 0.49 to 0.71.
        return if (isRight) COORDINATES[pos].coordinateY else COORDINATES[pos].coordinateY + 0.22f
    }

    override val itemCount: Int get() {
        // The count is capped at 26, the size of COORDINATES, so getCoordinateX and getCoordinateY
        // never index past the table; subtasks beyond 26 are not shown.
        return Math.min(26, data.size)
    }

    fun setGid(gid: Long) {
        this.gid = gid
    }

    fun setTaskNoID(taskNoID: Long) {
        this.taskNoID = taskNoID
    }


    /**
     * Both values are fractions of the trunk's area, not pixels.
     */
    class Coordinate(val coordinateX: Float, val coordinateY: Float)

    companion object {
        val TYPE_APPLE_NONE = 0
        val TYPE_APPLE_RED = 1
        val TYPE_APPLE_GREEN = 2
        val TYPE_APPLE_YELLOW = 3
        val TYPE_APPLE_BLACK = 4

        /**
         * Indexed by item position. Along the table, x rises from 0.07 to 0.965 while y falls from
         * 0.49 to 0.095.
         */
        val COORDINATES = arrayListOf(Coordinate(0.07f, 0.49f),//0
                Coordinate(0.105f, 0.468f),
                Coordinate(0.14f, 0.448f),
                Coordinate(0.174f, 0.428f),
                Coordinate(0.208f, 0.410f),
                Coordinate(0.242f, 0.395f),
                Coordinate(0.278f, 0.378f),
                Coordinate(0.314f, 0.360f),
                Coordinate(0.35f, 0.344f),
                Coordinate(0.386f, 0.328f),
                Coordinate(0.422f, 0.310f),
                Coordinate(0.456f, 0.292f),
                Coordinate(0.493f, 0.277f),
                Coordinate(0.528f, 0.259f),
                Coordinate(0.566f, 0.244f),
                Coordinate(0.603f, 0.230f),
                Coordinate(0.639f, 0.223f),
                Coordinate(0.677f, 0.201f),
                Coordinate(0.714f, 0.19f),
                Coordinate(0.753f, 0.173f),
                Coordinate(0.79f, 0.152f),
                Coordinate(0.826f, 0.135f),
                Coordinate(0.862f, 0.125f),
                Coordinate(0.898f, 0.115f),
                Coordinate(0.935f, 0.1f),
                Coordinate(0.965f, 0.095f))
    }
}
