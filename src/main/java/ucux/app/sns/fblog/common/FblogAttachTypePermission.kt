/*
 * Decides which attachment kinds a room allows by reading the comma-separated allowAttachType of
 * the room stored locally through FblogBiz.queryRoomDB. newInstance returns an implementation that
 * reads this map once when it is built, while the companion functions query the room again on
 * every call. Type codes are the strings "1" to "6", as listed in the interface comment.
 */
package ucux.app.sns.fblog.common

import ucux.app.sns.fblog.FblogBiz

/**
 * 权限编辑 1语音，2图片，3短视频，4文件，5拼图，6图片语音
 */
interface FblogAttachTypePermission {
    fun isVoiceEnable(): Boolean
    fun isImageEnable(): Boolean
    fun isVideoEnable(): Boolean
    fun isFileEnable(): Boolean
    fun isPuzzleEnable(): Boolean
    fun isFblogAttachTypeEnable(attachType: String)
    fun isImageVoiceEnable(): Boolean

    companion object {
        fun newInstance(roomId: Long): FblogAttachTypePermission {
            return FblogAttachTypePermissionImpl(roomId)
        }

        /**
         * 检查指定类型的附加内容是否可用
         */
        fun isAttachEnable(roomId: Long, attachType: String): Boolean {
            val r = FblogBiz.queryRoomDB(roomId)
            // A missing room or a null allowAttachType gives true. An empty string splits to [""],
            // so every real code gives false. For example, with "2,3", asking for "3" gives true
            // and asking for "1" gives false.
            return r?.allowAttachType?.split(",")?.contains(attachType) ?: true
        }

        /**
         * 显示可用的额外类型列表
         */
        fun flatMapAttachEnableValues(roomId: Long): MutableMap<String, Boolean> {
            val m = mutableMapOf<String, Boolean>()
            val r = FblogBiz.queryRoomDB(roomId)

            // An empty string is treated like null here, so all six types are enabled. This
            // differs from isAttachEnable, where an empty value gives false for every code.
            val list = r?.allowAttachType?.takeIf { it.isNotEmpty() }?.split(",")
            if (list == null) {
                m["1"] = true
                m["2"] = true
                m["4"] = true
                m["3"] = true
                m["5"] = true
                m["6"] = true
            } else {
                m["1"] = list.contains("1")
                m["2"] = list.contains("2")
                m["4"] = list.contains("4")
                m["3"] = list.contains("3")
                m["5"] =  list.contains("5")
                m["6"] = list.contains("6")
            }
            return m
        }
    }
}
