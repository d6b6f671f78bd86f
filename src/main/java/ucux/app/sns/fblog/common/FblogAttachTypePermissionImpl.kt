/*
 * Holds one room's attachment permissions. The init block reads the map from
 * flatMapAttachEnableValues once, so an existing instance does not see later changes to the stored
 * room. isFblogAttachTypeEnable, by contrast, queries the stored room again on each call.
 */
package ucux.app.sns.fblog.common

internal class FblogAttachTypePermissionImpl(private val roomId: Long) : FblogAttachTypePermission {

    private val _isVoiceEnable: Boolean
    private val _isImageEnable: Boolean
    private val _isFileEnable: Boolean
    private val _isVideoEnable: Boolean
    private val _isPuzzleEnable: Boolean
    private val _isImageVoiceEnable: Boolean
    init {
        val m = FblogAttachTypePermission.flatMapAttachEnableValues(roomId)
        // flatMapAttachEnableValues always fills all six keys, so these true fallbacks only guard
        // against a missing key.
        _isVoiceEnable = m["1"] ?: true
        _isImageEnable = m["2"] ?: true
        _isFileEnable = m["4"] ?: true
        _isVideoEnable = m["3"] ?: true
        _isPuzzleEnable = m["5"] ?: true
        _isImageVoiceEnable = m["6"] ?: true
    }

    fun getRoomId() = roomId

    override fun isVoiceEnable() = _isVoiceEnable

    override fun isImageEnable() = _isImageEnable

    override fun isVideoEnable() = _isVideoEnable

    override fun isFileEnable() = _isFileEnable

    override fun isPuzzleEnable() = _isPuzzleEnable

    override fun isImageVoiceEnable(): Boolean = _isImageVoiceEnable

    override fun isFblogAttachTypeEnable(attachType: String) {
        FblogAttachTypePermission.isAttachEnable(roomId, attachType)
    }

}
