/*
 * Handles logout and the wiping of local data. Components signs the user out of the API delegates,
 * push, modules, the chat SDK, unread counters and the server token. Data clears the image, IM,
 * file and database caches and per-user flags. Most Data operations come in pairs: a blocking
 * function that does the work, and a suspend "Async" wrapper that starts it with async on a chosen
 * dispatcher inside coroutineScope and returns the Deferred. Because coroutineScope waits for its
 * children, each wrapper returns only after the work has finished, so the Deferred it hands back
 * is already complete.
 */
package ucux.app

import android.content.Context
import android.util.Log

import com.hyphenate.EMCallBack

import halo.android.content.PigStorage

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.io.deleteRecursively
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import rx.schedulers.Schedulers

import ucux.app.biz.PushBiz
import ucux.app.hxchat.XgConversation
import ucux.app.hxchat.YYHXSDKHelper
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.entity.dao.DaoMaster
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.delegate.DelegateManager
import ucux.mdl.lifecycle.MdlLifeCycleManager
import ucux.mdl.uxchat.hxchat.EMManager
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

/**
 *  统一管理APP数据、数据销毁
 */

object Contents {

    // region 基本操作组件
    object Components{

        internal fun clearApi(){
            DelegateManager.instance().clearApi()
        }

        internal fun logoutPush(ctx: Context) {
            PushBiz.logoutPush(ctx)
        }

        internal fun logoutModule(ctx:Context){
            MdlLifeCycleManager.onUserLogout()
        }

        fun logoutEM(ctx: Context, callback: EMCallBack) {
            YYHXSDKHelper.getInstance().logout(true, callback)
        }

        fun resetUnread(){
            UnreadManager.reset()
        }

        @JvmStatic
        internal suspend fun logoutServerTokenAsync(): Deferred<Any?> = coroutineScope{
            async(Dispatchers.IO){
                return@async suspendCoroutine<Any?> { cont ->
                    BaseApi.logoutToken()
                            .subscribeOn(Schedulers.io())
                            .subscribe(object: ApiSubscriber<Any>(){
                                override fun onCompleted() {
                                    super.onCompleted()
                                    cont.resume(null)
                                    Data.log("解除ServerToken onCompleted")
                                }

                                override fun onError(e: Throwable?) {
                                    e?.printStackTrace()
                                    cont.resume(null)
                                    Data.log("解除ServerToken onError")
                                }
                            })
                }
            }
        }
    }
    // endregion

    // region 清除缓存数据
    object Data{

        private val TAG = "Contents.Data"

        fun log(msg:String){
            Log.d(TAG,msg)
        }

        @JvmStatic
        fun clearImageCacheJava(){
            // Inside the launched coroutine the memory clear on the main dispatcher finishes
            // before the disk clear on IO starts, because each Async call waits for its own work.
            MainScope().launch {
                clearImageMemoryCacheAsync()
                clearImageDiskCacheAsync()
            }
        }

        suspend fun clearImageMemoryCacheAsync(): Deferred<Unit> = coroutineScope{
            // This runs on the main dispatcher even when the caller is on a background thread.
            async(Dispatchers.Main) {
                clearImageMemoryCache()
            }
        }

        internal fun clearImageMemoryCache(){
            ImageLoader.loadEngine.clearMemoryCache(CoreApp.instance())
            log("已清除图片缓存")
        }

        suspend fun clearImageDiskCacheAsync(): Deferred<Unit> = coroutineScope{
            async(Dispatchers.IO) {
                clearImageDiskCache()
            }
        }

        internal fun clearImageDiskCache(){
            ImageLoader.loadEngine.clearDiskCache(CoreApp.instance())
            // After the engine clears its own disk cache, the image cache directory is deleted as
            // well. deleteRecursively returns false rather than throwing on a partial failure, and
            // that result is ignored here.
            val rootPath = PigStorage.getImageCacheDirectory()
            rootPath.deleteRecursively()
            log("已清除图片文件")
        }

        suspend fun clearIMCacheAsync(): Deferred<Unit> = coroutineScope{
            async(Dispatchers.IO) {
                clearIMCache()
            }
        }

        internal fun clearIMCache(){
            // Chat conversations are deleted first, then the XgConversation messages. The log line
            // is written only if neither call throws.
            clearPMMsg()
            clearMPMsg()
            log("已清除IM缓存")
        }

        /**
         * 清除私信缓存
         */
        @JvmStatic
        fun clearPMMsg(){
            EMManager.deleteAllConversation()
        }

        @JvmStatic
        fun clearMPMsg(){
            XgConversation.deleteAllMsg()
        }


        suspend fun clearFileCacheAsync(): Deferred<Unit> = coroutineScope{
            async(Dispatchers.IO) {
                clearFileCache()
            }
        }

        internal fun clearFileCache(){
            FileShareUtil.deleteFileCache(CoreApp.instance())
            log("已清除File缓存")
        }

        suspend fun clearDBCacheAsync(): Deferred<Unit> = coroutineScope{
            async(Dispatchers.IO) {
                clearDBCache()
            }
        }

        fun clearDBCache(){
            // The tables are emptied by dropping them, skipping any that are missing, and then
            // recreating them without IF NOT EXISTS. Reversing these two steps would make the
            // create fail on tables that already exist.
            DaoMaster.dropAllTables(DBManager.instance().daoMaster.database,true)
            DaoMaster.createAllTables(DBManager.instance().daoMaster.database,false)
            log("已清除DB Tables")
        }

        suspend fun clearUserFlag():Deferred<Unit> = coroutineScope{
            async (Dispatchers.IO){
                // Both flags are keyed by the uid that AppDataCache holds at call time. Calling
                // this after that uid has changed sets the flags for a different user.
                UserCache.setFirstLoadValue(AppDataCache.instance().uid,true)
                UserCache.setUserBookFirstUploadFlag(AppDataCache.instance().uid,true)
                log("已清除用户标志位")
            }
        }

        fun clearUserLoginCache(clearPwd:Boolean){
            // clearPwd is passed straight to PBCache.logout, which decides whether the saved
            // password is kept.
            PBCache.logout(clearPwd)
        }

        fun clearAppDataCache(){
            AppDataCache.instance().logout()
        }

        suspend fun clearAllCacheAsync(): Deferred<Unit> = coroutineScope{
            async{
                // Each call suspends until its work ends, so the steps run strictly in this order:
                // flags, DB, IM, files, image memory, image disk. An exception in one step stops
                // the later steps.
                clearUserFlag()
                clearDBCacheAsync()
                clearIMCacheAsync()
                clearFileCacheAsync()
                clearImageMemoryCacheAsync()
                clearImageDiskCacheAsync()
                log("已清除所有缓存")
            }
        }

    }
    // endregion



}
