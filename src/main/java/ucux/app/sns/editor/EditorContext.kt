/*
 * Host services the editors call, so the same editor can run under either a Fragment or an
 * Activity.
 */
package ucux.app.sns.editor

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 为编辑器提供调用依赖，Editor内部调用此接口的方法处理依赖关系
 *（如Activity、Fragment、Intent）
 */
interface EditorContext {

    fun getCtx(): Context

    /**
     * May be null; ImageEditor then falls back to getFragmentActivityContext.
     */
    fun getFragmentContext(): Fragment?

    fun getFragmentActivityContext(): FragmentActivity?

    fun getEditorFragmentManager(): FragmentManager

    fun startActivityForResult(intent: android.content.Intent, requestCode: Int)
}
