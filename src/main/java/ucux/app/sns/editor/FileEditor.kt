/*
 * Lets the user choose files through FileSelectWayActivity and delivers them as FileContent
 * through resultCallback. start launches the picker under REQUEST_CODE_SELECT_FILE. The host must
 * route the result to onActivityResult, which parses the returned JSON list of GroupFile and
 * converts each entry.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent

import ucux.app.info.fileshare.FileSelectWayActivity
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.content.FileContent
import ucux.lib.convert.toObjectList

class FileEditor(editorCtx: EditorContext): BaseEditor<List<FileContent>>(editorCtx) {

    override fun start() {

        val intent = FileSelectWayActivity.newIntent(ctx, null, 3)
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if(resultCode != Activity.RESULT_OK){
            return
        }

        if(requestCode == REQUEST_CODE_SELECT_FILE){

            // With no data or no extras, nothing happens. A result that is present but empty, or
            // that converts to no files, throws UnsupportedOperationException instead of calling
            // back.
            if (data != null && data.extras!=null) {
                val files_json = data.getStringExtra("extra_result_data")
                if(files_json == null || files_json.isEmpty()){
                    throw UnsupportedOperationException("无法处理的操作，文件结果为null")
                }

                val files:List<FileContent>? = files_json.toObjectList(GroupFile::class.java)?.map {
                                                    FileShareUtil.toFileContent(it)
                                                }

                if(files == null || files.isEmpty()){
                    throw UnsupportedOperationException("无法处理的操作，文件结果为null")
                }

                resultCallback?.invoke(files)
            }

        }
    }
}
