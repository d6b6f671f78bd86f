/*
 * Callbacks FavoriteAdapter invokes for row taps and delete-button taps.
 */
package ucux.app.v4.activitys.user.mine.favorite

import ucux.entity.common.Favorite

interface OnFavoriteItemListener{
    fun onFavoriteItemClick(data: Favorite)
    fun onFavoriteItemDeleteClick(data: Favorite)
}
