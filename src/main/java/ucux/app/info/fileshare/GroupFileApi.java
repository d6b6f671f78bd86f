/*
 * Each static method turns a Service call into an Observable of the unwrapped payload by
 * flatMapping the ApiResult through ApiCheckResultFunc with the default handler. The Retrofit
 * Service is created from ApiClient's Retrofit on first use and kept in a static field shared by
 * every caller. The path and version constants fill the {path}/{v} segments, so every endpoint
 * sits under public/v3/File.
 */
package ucux.app.info.fileshare;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import ucux.core.content.net.base.ApiConfig;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.pb.PageViewModel;

/**
 * The group file cabinet endpoints ("public" area, beside File/GetSearchFile): the folders of a cabinet (pid 0 is
 * the user's own), the files of a folder page by page, rename, delete, and adding files already put into the
 * object store. Every call unwraps its reply through ApiCheckResultFunc.
 */
public final class GroupFileApi {

    /**
     * These fill the {path} and {v} segments of every endpoint URL.
     */
    private static final String PATH = "public";
    private static final String VERSION = "v3";

    /**
     * The field is public and mutable: assigning it replaces the service used by every later call
     * here.
     */
    public static Service service;

    private GroupFileApi() {
    }

    /**
     * The service is created only while the field is null; later calls reuse it.
     */
    private static Service checkService() {
        if (service == null)
            service = ApiClient.getRetrofit().create(Service.class);
        return service;
    }

    /**
     * Callers in this package pass the group id as pid.
     */
    public static Observable<List<Folder>> getFoldersAsync(long pid) {
        return checkService().getFolders(PATH, VERSION, pid)
                .flatMap(new ApiCheckResultFunc<List<Folder>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * pageSize and pageIndex are sent as query parameters exactly as given; the list presenter's
     * caller chooses them.
     */
    public static Observable<PageViewModel<GroupFile>> getGroupFilesAsync(long pid, long folderId, int pageSize, int pageIndex) {
        return checkService().getGroupFiles(PATH, VERSION, pid, folderId, pageSize, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<GroupFile>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The name travels as a query parameter, which Retrofit URL-encodes.
     */
    public static Observable<Object> renameGroupFileAsync(long gFid, String name) {
        return checkService().renameGroupFile(PATH, VERSION, gFid, name)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> removeGroupFileAsync(long gFid) {
        return checkService().removeGroupFile(PATH, VERSION, gFid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The entities are sent as the request body through the Retrofit converter; pid and folderId
     * go in the query.
     */
    public static Observable<Object> addGroupFilesAsync(long pid, long folderId, List<FileEntity> files) {
        return checkService().addGroupFiles(PATH, VERSION, pid, folderId, files)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public interface Service {

        @GET("{path}/{v}/File/GetFolders")
        Observable<ApiResult<List<Folder>>> getFolders(@Path("path") String path, @Path("v") String version,
                                                       @Query("pid") long pid);

        @GET("{path}/{v}/File/GetGroupFiles")
        Observable<ApiResult<PageViewModel<GroupFile>>> getGroupFiles(@Path("path") String path, @Path("v") String version,
                                                                      @Query("pid") long pid, @Query("folderId") long folderId,
                                                                      @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

        /**
         * A POST with query parameters only and no body; the delete call below works the same way.
         */
        @POST("{path}/{v}/File/RenameGroupFile")
        Observable<ApiResult<Object>> renameGroupFile(@Path("path") String path, @Path("v") String version,
                                                      @Query("gfid") long gFid, @Query("name") String name);

        @POST("{path}/{v}/File/DeleteGroupFile")
        Observable<ApiResult<Object>> removeGroupFile(@Path("path") String path, @Path("v") String version,
                                                      @Query("gfid") long gFid);

        /**
         * The only endpoint here that sends a body.
         */
        @POST("{path}/{v}/File/AddGroupFiles")
        Observable<ApiResult<Object>> addGroupFiles(@Path("path") String path, @Path("v") String version,
                                                    @Query("pid") long pid, @Query("folderId") long folderId,
                                                    @Body List<FileEntity> files);
    }
}
