/*
 * Contract between a player presenter and its screen: position queries plus render callbacks for
 * loading, errors, play counts and the player itself.
 */
package ucux.live.share.base

import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel

interface PlayerActivityView<T : PlayerModel> {

    fun getCurrentPosition(): Long
    /**
     * BasePlayerActivity answers with its accumulated seconds of playback.
     */
    fun getDuration(): Long
    fun getTotalDuration(): Long
    fun getMaxPosition(): Long

    fun hideLoadingDialog()
    fun renderErrorInit(e: Throwable?)

    fun renderPlayCntText(result: PlayerStatisModel?)
    fun renderPlayerView(bean: T)

    fun renderGetPlayInfoLoading()

    fun renderExitSuccess()

}
