/*
 * Extension functions that map album entities onto other models: an attachment becomes an
 * AlbumPhotoSimple carrying its URL, name and size, and an album photo becomes a Favorite for the
 * cached current user, with the image details stored as JSON content.
 */
package ucux.app.activitys.album

import ucux.entity.base.AttachmentApi
import ucux.entity.common.Favorite
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.common.album.AlbumPhotoSimple
import ucux.entity.content.ImageContent
import ucux.enums.Scence
import ucux.lib.convert.toJson
import ucux.mgr.cache.AppDataCache

fun AttachmentApi.toAlbumPhotoSimple(): AlbumPhotoSimple {
    val attachment = this
    return AlbumPhotoSimple().apply {
        Url = attachment.getUrl()
        Name = attachment.getName()
        Width = attachment.getWidth()
        Height = attachment.getHeight()
    }
}

fun AlbumPhoto.toFavorite(): Favorite {
    return Favorite().also {
        // UID is the current user saving the favorite, while BUID is the photo's own UID.
        it.setUID(AppDataCache.instance().getUID())
        it.setScence(Scence.Album.value)
        it.setBID(this.PhotoID)
        it.setBUID(this.UID)
        it.setContType(2)
        it.setCont(
                ImageContent().also {
                    it.setLUrl(this.Url)
                    it.thumbImg = this.getThumbImageUrl()
                    it.width = this.Width
                    it.height = this.Height
                }.toJson())
    }
}
