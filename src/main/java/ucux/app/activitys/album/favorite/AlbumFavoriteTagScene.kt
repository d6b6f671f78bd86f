/*
 * Edits the tags of one album favorite by matching the chosen tag names against the user's locally
 * stored tags and sending them to the server. On success, the updated favorite is returned to the
 * calling activity as JSON. Assigning data fills tagData with the favorite's tag names, while
 * unionTagData offers every stored tag name as a choice.
 */
package ucux.app.activitys.album.favorite

import andme.core.support.ui.ToastAM
import android.app.Activity
import android.content.Intent
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.frame.api.base.ApiSubscriber
import ucux.lib.convert.toJson
import ucux.core.content.net.base.apiScheduler
import ucux.mdl.personal.api.UserApi
import ucux.mdl.personal.dao.PersonalDaoMaster
import ucux.mdl.personal.share.tag.UnionTagEditScene
import ucux.mgr.cache.AppDataCache

class AlbumFavoriteTagScene @JvmOverloads constructor(data: Favorite? = null) : UnionTagEditScene() {
    var data: Favorite? = null
        set(value) {
            // Keeps tagData in step with the favorite; a null favorite or null Tags leaves tagData
            // null.
            tagData = value?.Tags?.map { it.Name }?.toTypedArray()
            field = value
        }

    /**
     * Loaded once at construction; names chosen later are matched against this snapshot.
     */
    private val allUserTag = PersonalDaoMaster.getPersonalDao().queryAllUserTags(AppDataCache.instance().uid)

    override var tagData: Array<String>? = null
    private val unionTagData = allUserTag?.map { it.Name }?.toTypedArray()

    init {
        // Runs after the tagData initializer above, so the setter's value is not overwritten with
        // null; moving this block above tagData would lose it.
        this.data = data
    }

    override fun getUnionTagData(): Array<String>? {
        return unionTagData
    }

    override fun onNavMoreClick(activity: Activity, values: Array<String>) {
        val uc = AppDataCache.instance()
        val uid = uc.uid

        val tags = mutableListOf<UserTag>()

        for (value in values) {
            // A name matching a stored tag reuses it; otherwise a new Type 1 tag for the current
            // user is built, and a name chosen twice yields two entries.
            var tag = allUserTag?.firstOrNull { it.Name == value }

            if (tag == null) {
                tag = UserTag()
                tag.uid = uid
                tag.Name = value
                tag.Type = 1
            }

            tags.add(tag)
        }

        requestEdit(tags.toList(), activity)
    }

    private fun requestEdit(tags: List<UserTag>, activity: Activity) {
        // With no favorite, 0 is sent as the favID.
        UserApi.editFavoriteTag(data?.favID ?: 0L, tags)
                .flatMap {
                    // Stores the server's updated favorite, which onNext then hands back through
                    // data!!.
                    data = it
                    // A failure refreshing the tags is printed and replaced by null, so it does
                    // not turn a completed save into an error.
                    return@flatMap UserApi.getUserTags().onErrorReturn { e -> e.printStackTrace(); null }
                }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onError(e: Throwable) {
                        asToErrorDialog(e)
                    }

                    override fun onNext(result: Any?) {
                        setResultSuccess(activity, data!!)
                        asHideDialog()
                        ToastAM.toast(activity, "保存成功")
                    }

                    override fun onStart() {
                        super.onStart()
                        asShowLoading(activity, "正在保存，请稍后...")
                    }
                })
    }

    private fun setResultSuccess(activity: Activity, data: Favorite) {
        val intent = Intent()
        // The favorite is returned as JSON under extra_data with RESULT_OK, after which the
        // activity finishes.
        intent.putExtra("extra_data", data.toJson())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
