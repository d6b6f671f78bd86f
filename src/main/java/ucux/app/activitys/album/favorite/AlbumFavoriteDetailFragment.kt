/*
 * Shows the detail of one favorited item. The Favorite arrives as JSON under the "extra_data"
 * argument. initViews binds its author picture, name, date and image content once, and draws its
 * tags as a flow of text chips. Tapping the add-tag view opens the tag editor with request code
 * 100. A successful result replaces mData with the returned Favorite, redraws the tags and sets
 * isTagChanged.
 */
package ucux.app.activitys.album.favorite

import andme.core.AMCore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import pritaria.util.friendlyString

import ms.view.RoundImageView

import ucux.app.R
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.widget.contentview.SingleImageContentVH
import ucux.entity.common.Favorite
import ucux.entity.content.ImageContent
import ucux.entity.relation.user.UserTag
import ucux.frame.activity.base.impl.UxFragment
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.mdl.personal.share.tag.UnionTagEditActivity

class AlbumFavoriteDetailFragment : UxFragment() {

    lateinit var mData: Favorite

    lateinit var tagLayout: TagFlowLayout

    /**
     * Becomes true only after a tag edit returns RESULT_OK with a parsable Favorite, and it never
     * resets.
     */
    var isTagChanged: Boolean = false
        private set

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        // Throws when the arguments or the "extra_data" string are missing or the JSON fails to
        // parse, so the fragment has to be built through newInstant.
        mData = arguments!!.getString("extra_data").toObject<Favorite>(Favorite::class.java)!!

        tagLayout = view.findViewById(R.id.tag_layout)

        view.findViewById<RoundImageView>(R.id.head_image)?.apply { loadImageUrl(mData.buPic) }
        view.findViewById<View>(R.id.name_text)?.apply { (this as TextView).text = mData.buName }
        view.findViewById<View>(R.id.date_text)?.apply { (this as TextView).text = "${mData.date.friendlyString()} 收藏" }

        mData.content?.apply {
            // Only ImageContent is bound, so any other content type leaves the content image view
            // as laid out.
            if (this is ImageContent) {
                SingleImageContentVH(view.findViewById<android.widget.ImageView>(R.id.content_image)).bindData(this)
            }
        }
        // A null tag list shows an empty tag layout instead of failing.
        setTagDatas(mData.Tags ?: emptyList())

        view.findViewById<View>(R.id.add_tag_text)?.apply { setOnClickListener { addTagClick(it) } }
    }

    private fun setTagDatas(tags: List<UserTag>) {
        // Each call sets a fresh adapter, so the whole tag list is replaced rather than updated in
        // place.
        tagLayout.adapter = object : TagAdapter<UserTag>(tags) {
            override fun getView(parent: FlowLayout, position: Int, data: UserTag): View {
                return createTagView(data)
            }
        }
    }

    private fun addTagClick(v: View) {
        context?.let {
            try {
                // The lambda turns the editor's JSON back into an AlbumFavoriteTagScene. Any error
                // while building or starting the intent goes to the UI exception handler with this
                // context.
                UnionTagEditActivity
                        .newIntent(context!!,
                                AlbumFavoriteTagScene(mData),
                                { json -> json.toObject<AlbumFavoriteTagScene>(AlbumFavoriteTagScene::class.java)!! })
                        .let { intent -> startActivityForResult(intent, 100) }
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(it, e)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val isDebug = AMCore.isDebuggable()

        try {

            // A cancelled result leaves mData and the shown tags unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            when (requestCode) {
                100 -> {
                    // When the extra is absent or the parse yields null, nothing is replaced and
                    // isTagChanged stays as it was.
                    data?.getStringExtra("extra_data").toObject<Favorite>(Favorite::class.java)?.apply {
                        mData = this
                        setTagDatas(Tags ?: emptyList())
                        isTagChanged = true
                    }
                }
                else -> {
                }
            }
        } catch (e: Throwable) {
            // The stack trace is printed only in debuggable builds, but the catch handler receives
            // the exception in every build.
            if (isDebug)
                e.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }

    }

    private fun createTagView(data: UserTag): View {
        val view = TextView(context)
        view.text = data.Name
        // Throws if the fragment is no longer attached to a context.
        view.setTextColor(context!!.resources.getColor(R.color.gray_text))
        view.setBackgroundResource(R.drawable.bg_conner_solid_lightgray)
        view.setPadding(4, 2, 4, 2)
        return view
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_album_favorite_detail, container, false)
    }

    companion object {

        fun newInstant(data: Favorite): AlbumFavoriteDetailFragment {
            // Uses the same "extra_data" key that initViews reads back.
            return newInstant(Bundle().apply { putString("extra_data", data.toJson()) })
        }

        fun newInstant(data: Bundle): AlbumFavoriteDetailFragment {
            return AlbumFavoriteDetailFragment().apply { arguments = data }
        }
    }
}
