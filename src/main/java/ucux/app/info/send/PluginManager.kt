/*
 * Fixed value strings for the local plugin entries: file, emoji, picture, more and video.
 */
package ucux.app.info.send

const val LP_VALUE_FILE = "ucux://localplugin/file"
const val LP_VALUE_EMOJI = "ucux://localplugin/emoji"
const val LP_VALUE_PIC = "ucux://localplugin/pic"
const val LP_VALUE_MORE = "ucux://localplugin/more"
const val LP_VALUE_VIDEO = "ucux://localplugin/video"
