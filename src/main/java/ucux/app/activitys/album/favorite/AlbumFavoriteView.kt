/*
 * Callbacks the presenter uses to show tags and favorites: replaceFavoriteResult for page 1 or the
 * restored cache, addFavoriteResult for later pages, and finishRefresh or finishLoadMore when a
 * request completes.
 */
package ucux.app.activitys.album.favorite

import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag

interface AlbumFavoriteView {

    fun renderUserTags(tags:List<UserTag>?)
    fun requestUserTagError(e:Throwable?)

    fun replaceFavoriteResult(datas: List<Favorite>?, hasMore: Boolean)
    fun finishRefresh()

    fun addFavoriteResult(datas: List<Favorite>?, hasMore: Boolean)
    fun finishLoadMore()
    fun requestFavoriteError(e: Throwable?)

    fun renderFavoriteDeleteSuccess(favorite: Favorite)

}
