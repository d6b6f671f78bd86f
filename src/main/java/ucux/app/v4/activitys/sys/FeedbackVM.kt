/*
 * Submits user feedback: it gathers optional log files and the chosen images, uploads them, then
 * sends a log record built from the upload results with the description, phone and module.
 * `commit` runs in a coroutine and does the work on the IO dispatcher, switching to Main only to
 * update the loading text. On success it shows a dialog whose button finishes the screen; any
 * exception goes to the global UI exception handler. Set `modual` and `images` before calling
 * `commit`, since both are read during it.
 */
package ucux.app.v4.activitys.sys

import andme.arch.app.launch
import andme.arch.app.showAlertDialog
import andme.core.AMCore
import andme.integration.media.MediaFile
import andme.integration.support.media.getValidPath
import android.app.Application
import android.content.DialogInterface
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ucux.arch.BaseViewModel
import ucux.arch.api.ApiModelFactory
import ucux.common.bean.AppLogFile
import ucux.core.api.CommonApi
import ucux.core.api.checkResult
import ucux.core.content.file.LogManager
import ucux.enums.Scence

class FeedbackVM(application: Application) : BaseViewModel(application) {

    /**
     * 反馈模块
     */
    var modual: String = ""

    /**
     * 待上传的图片
     */
    var images: List<MediaFile>? = null

    /**
     * A null `tel` is sent as an empty string.
     */
    fun commit(desc: String, tel: String?, upLog: Boolean, successTip: String) {
        launch {
            try {
                showLoading("正在处理，请稍后...")
                withContext(Dispatchers.IO) {
                    val files = uploadFiles(upLog)

                    val body = ApiModelFactory.createAppLogBean(
                        files,
                        tel ?: "",
                        desc,
                        modual
                    )

                    withContext(Dispatchers.Main) {
                        setLoadingMessage("即将处理完成，请稍后...")
                    }

                    // The success dialog only appears after this call returns through
                    // `checkResult` without throwing.
                    checkResult(CommonApi.service.setAppLogs(body))
                }

                hideLoading()

                showAlertDialog(successTip, Pair("确定", DialogInterface.OnClickListener { _, _ -> finish() }), false)
            } catch (ex: Exception) {
                // The loading indicator is hidden on both the success and failure paths.
                invokeContextAction {
                    AMCore.exceptionHandlerAM.handleUIException(it, ex)
                }

                hideLoading()
            }
        }
    }

    /**
     * Log files come first in the list, then the images, each labelled "图片". If the list is empty,
     * it returns an empty list and uploads nothing.
     */
    private suspend fun uploadFiles(upLog: Boolean): List<AppLogFile> {
        val list = mutableListOf<LogManager.FileWrapper>()

        if (upLog) {
            LogManager.getLogFilesForUpload()?.run {
                if (isNotEmpty()) {
                    list.addAll(this)
                }
            }
        }

        images?.map {
            val path = it.getValidPath()
            LogManager.FileWrapper(File(path), "图片")
        }?.run {
            if (isNotEmpty()) {
                list.addAll(this)
            }
        }

        // The total is fixed before uploading and used as the progress denominator. The early
        // return keeps it nonzero.
        val taskCount = list.size

        if (taskCount <= 0) {
            return emptyList()
        }

        var successFileCount = 0

        withContext(Dispatchers.Main) {
            setLoadingMessage("准备上传图片/文件。")
        }

        return LogManager.uploadLogFiles(
            Scence.Log,
            list,
            onItemSuccess = { file, apiResult ->

                successFileCount++

                log("文件上传成功:\n filePath = ${file.file.absolutePath}\n url=${apiResult.data?.url}")

                withContext(Dispatchers.Main) {
                    // Float division is needed here because integer division would show 0% until
                    // the end. For example, 2 of 3 done gives 0.667 × 100, which truncates to 66%.
                    setLoadingMessage("正在上传图片/文件中，${(successFileCount.toFloat() / taskCount * 100).toInt()}%")
                }
            }
        )
    }
}
