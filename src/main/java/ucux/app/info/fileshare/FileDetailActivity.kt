/*
 * Opens a shared file from a deep-link URI, or sends the user to the download screen if no local
 * copy exists. The fid, name and scene are read from query parameters, and the local record is
 * looked up by fid. Either way this activity finishes at once.
 */
package ucux.app.info.fileshare

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import ucux.app.R
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.biz.FileShareBiz
import ucux.entity.common.fileshare.FileEntity

/**
 * 文件详情页面
 */
class FileDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_reader)

        // Missing or non-numeric parameters become 0 or an empty string, so "fid=abc" looks up fid
        // 0.
        val fid = intent.data?.getQueryParameter("fid")?.toLongOrNull() ?: 0L
        val fname = intent.data?.getQueryParameter("fname") ?: ""
        val isPrivate = intent.data?.getQueryParameter("private")?.toIntOrNull() ?: 0
        val scene = intent.data?.getQueryParameter("scene")?.toIntOrNull() ?: 0

        var file: FileEntity? = FileShareBiz.queryFileByFid(fid)
        // The record must have a non-empty local path that still exists on disk before the file is
        // opened directly.
        if (file != null && !TextUtils.isEmpty(file.localUrl) && File(file.localUrl).exists()) {
            FileShareUtil.openFile(this, file.localUrl)
            finish()
            return
        }
        // The new entity carries only fid, name and scene taken from the URI.
        file = FileEntity()
        file.fid = fid
        file.name = fname
        file.scene = scene
        startActivity(FileDownloadActivity.newIntent(this, file))
        finish()
    }
}
