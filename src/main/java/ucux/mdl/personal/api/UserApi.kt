/*
 * Wraps the remote user service calls for user tags, favorite tags and interest categories, and
 * turns each response into an Observable of its data with toDataResultOb. Only getUserTags has a
 * side effect: it replaces the current user's stored tags with the fetched list before passing
 * that list on.
 */
package ucux.mdl.personal.api

import rx.Observable
import ucux.core.content.net.client.toDataResultOb
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.frame.network.ApiProvider
import ucux.mdl.personal.dao.PersonalDaoMaster
import ucux.mdl.personal.model.UserInterestCatg
import ucux.mgr.cache.AppDataCache

object UserApi : ApiProvider<UserApiService>(UserApiService::class.java) {

    fun getUserTags(): Observable<List<UserTag>> {
        return service.getUserTags("comment", "v3").toDataResultOb()
                .map {
                    // keep a local copy of the current user's tags
                    PersonalDaoMaster.getPersonalDao().insertOrReplaceUserTags(it, AppDataCache.instance().uid)
                    // Returns the same list, so subscribers get the server result unchanged after
                    // it has been stored.
                    it
                }
    }

    fun editFavoriteTag(favId: Long, userTags: List<UserTag>?): Observable<Favorite> {
        return service.editTag("comment", "v3", favId, userTags).toDataResultOb()
    }

    fun getUserInterestes(): Observable<List<UserInterestCatg>> {
        return service.getUserInterestes("v3").toDataResultOb()
    }

    fun saveUserInterestes(ids:List<Long>):Observable<Any>{
        return service.saveUserInterestes("v3", ids).toDataResultOb()
    }
}
