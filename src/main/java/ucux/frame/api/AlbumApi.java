/*
 * Static wrappers over the album endpoints of the inherited service. Each one calls checkService
 * first, passes the fixed "public" and "v3" arguments ahead of its own, and flatMaps the reply
 * through ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER to produce the typed value it returns.
 * Album lists are requested 100 per page and photo lists 20 per page.
 */
package ucux.frame.api;

import java.util.Date;
import java.util.List;

import pritaria.util.DatesKm;

import rx.Observable;

import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.pb.PageViewModel;

public class AlbumApi extends PublicApi {

    /**
     * Page size sent by getGroupAlbumsAsync, so each page of a group's albums holds at most this
     * many entries.
     */
    public static final int ALBUM_PAGE_SIZE = 100;
    /**
     * Page size shared by the paged photo calls, getMonthPhotosAsync and getAlbumPhotosAsync.
     */
    public static final int ALBUM_PHOTO_PAGE_SIZE = 20;

    public static Observable<PageViewModel<AlbumDisplay>> getGroupAlbumsAsync(
            long groupId, int cycleId, int pageIndex) {
        // Every method calls checkService before using the inherited service field.
        checkService();
        return service.getGroupAlbums("public", "v3", groupId, cycleId, ALBUM_PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumDisplay>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<AlbumPhoto>> getAllTimeAxisPhotosAsync(long albumId, int createTimeAxis) {
        checkService();
        // Not paged: every photo for the given album and time-axis value comes back in one list.
        return service.getAllTimeAxisPhotos("public", "v3", albumId, createTimeAxis)
                .flatMap(new ApiCheckResultFunc<List<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<AlbumPhoto>> getMonthPhotosAsync(
            long groupId, int cycleId, Date date, int pageIndex) {
        checkService();
        // The date is sent as a six-digit year and month string, so any two days in the same month
        // produce the same request.
        return service.getMonthPhotos("public", "v3", groupId, cycleId,
                DatesKm.format(date, "yyyyMM"), ALBUM_PHOTO_PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> createAlbumAsync(AlbumDisplay album) {
        checkService();
        return service.createAlbum("public", "v3", album)
                .flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> updateAlbumAsync(AlbumDisplay album) {
        checkService();
        return service.updateAlbum("public", "v3", album)
                .flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The result type is Object, so callers rely only on completion or error.
     */
    public static Observable<Object> deleteAlbumAsync(long albumId) {
        checkService();
        return service.deleteAlbum("public", "v3", albumId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumComplex> uploadAlbumPhotosAsync(
            AlbumPhotoUpload uploadInfo, boolean isUpdateCover) {
        checkService();
        // isUpdateCover is passed before uploadInfo in the service call, the reverse of this
        // method's parameter order.
        return service.uploadAlbumPhotos("public", "v3", isUpdateCover, uploadInfo)
                .flatMap(new ApiCheckResultFunc<AlbumComplex>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * All the listed photo ids are removed in one request, and the reply is an AlbumDisplay.
     */
    public static Observable<AlbumDisplay> deleteAlbumPhotosAsync(
            long albumId, List<Long> photoIds) {
        checkService();
        return service.deleteAlbumPhotos("public", "v3", albumId, photoIds)
                .flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * This overload sends a single photo object whose description is updated.
     */
    public static Observable<Object> updateAlbumPhotoDescAsync(AlbumPhoto albumPhoto) {
        checkService();
        return service.updateAlbumPhotoDesc("public", "v3", albumPhoto)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * This overload applies one description to every listed photo id in the given album in a
     * single request.
     */
    public static Observable<Object> updateAlbumPhotoDescAsync(
            long albumId, String description, List<Long> photoIds) {
        checkService();
        return service.updateAlbumPhotoDesc("public", "v3", albumId, description, photoIds)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumPhoto> getAlbumPhotoAsync(long photoId) {
        checkService();
        return service.getAlbumPhoto("public", "v3", photoId)
                .flatMap(new ApiCheckResultFunc<AlbumPhoto>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Pages through one album's photos, ALBUM_PHOTO_PAGE_SIZE at a time; pageIndex is passed
     * through unchanged.
     */
    public static Observable<PageViewModel<AlbumPhoto>> getAlbumPhotosAsync(
            long albumId, int pageIndex) {
        checkService();
        return service.getAlbumPhotos("public", "v3", albumId, ALBUM_PHOTO_PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

}
