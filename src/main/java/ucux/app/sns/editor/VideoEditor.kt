/*
 * Launches a video picker with a duration limit and an upload flag, then builds a VideoContent
 * from the returned extras for the result callback. Only request 16 with RESULT_OK is processed.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent
import java.io.File
import ucux.app.activitys.VideoGridActivity
import ucux.biz.FileShareBiz
import ucux.entity.content.VideoContent

/**
 * Description: 视频编辑器
 */
class VideoEditor(editorCtx: EditorContext, val maxVideoDuration: Int = 60000
                  , val shouldUploadOss: Boolean = true)
    : BaseEditor<VideoContent>(editorCtx) {

    override fun start() {
        editorCtx.startActivityForResult(VideoGridActivity.newIntent(editorCtx.getCtx(), maxVideoDuration, shouldUploadOss)
                , 16)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 16) {
            // Missing data or extras throw instead of producing empty content.
            if (data == null || data.extras == null) {
                throw UnsupportedOperationException("无法处理的操作行为,data = null|data.extras = null")
            }
            // The duration is in milliseconds and defaults to 0; it is turned into seconds below,
            // so 45000 becomes 45.0.
            val videoDuration = data.getIntExtra("result_video_duration", 0)
            val videoPath = data.getStringExtra("result_video_path")
            val videoOssUrl = data.getStringExtra("result_video_oss_url")
            val videoThumbPath = data.getStringExtra("result_video_thumbnail_path")

            val result = VideoContent().apply {
                localThumbUrl = videoThumbPath
                localDataUrl = videoPath
                dataUrl = videoOssUrl
                duration = videoDuration / 1000f
                // The file id is copied only when a shared-file record exists for this local path;
                // otherwise fid keeps its default.
                FileShareBiz.queryFileByLocalUrl(videoPath)?.run { this@apply.fid = this.fid }
                // Title and byte size come from the local file, so length is 0 if the file is
                // gone.
                File(videoPath).run {
                    title = this.name
                    length = this.length()
                }
            }
            resultCallback?.invoke(result)
        }
    }
}
