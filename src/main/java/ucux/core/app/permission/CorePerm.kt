/*
 * Builds permission requests on the halo permission library and starts them from a
 * FragmentActivity or a Fragment, with one overload for each host. Each helper creates a
 * PermissionRequest from permission strings and attaches the caller's listener. Most helpers also
 * attach a SettingRender that shows an AlertDialog with a fixed message, then start the request
 * through the run extensions, which pass the shared checker. The storage, camera and audio helpers
 * skip the request below Jelly Bean and call the listener directly. The contacts and SMS helpers
 * start their requests with request instead of run.
 */
package ucux.core.app.permission

import quateria.core.AndMe
import android.Manifest
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import halo.android.permission.HaloPermission
import halo.android.permission.checker.PermissionChecker
import halo.android.permission.request.GrandAction
import halo.android.permission.request.PermissionListener
import halo.android.permission.request.PermissionRequest
import halo.android.permission.setting.SettingRender

object CorePerm {
    /**
     * Created once, when the object is first used, and shared by every run call, so all requests
     * started through run are checked by the same standard checker.
     */
    val checker: PermissionChecker = HaloPermission.newStandardChecker()

    @JvmStatic
    fun isPermissionGranted(ctx:Context,permission: String) = AndMe.amPermission.isPermissionGranted(ctx, permission)

    @JvmStatic
    fun create(vararg permissions: String): PermissionRequest = PermissionRequest(permissions)

    @JvmStatic
    fun request(activity: FragmentActivity, listener: PermissionListener, vararg permissions: String){
        // No SettingRender is attached here, unlike the dialog helpers below.
        create(*permissions).setListener(listener).run(activity)
    }

    @JvmStatic
    fun request(fragment: Fragment, listener: PermissionListener, vararg permissions: String){
        create(*permissions).setListener(listener).run(fragment)
    }

    /**
     * General form of the dialog helpers below, where the caller supplies the alert text. The
     * returned request is not started, so the caller must call run or request on it.
     */
    @JvmStatic
    fun createPermissionRequestForFunc(alert: String, listener: PermissionListener, vararg permissions: String)  = create(*permissions).setListener(listener).setSettingRender(object :SettingRender{
        override fun show(ctx: Context, permission: List<String>, process: SettingRender.Process) {
            // The positive button calls process.onNext. The negative button, or a cancel by back
            // press or outside touch, calls process.onCancel, so each way the user closes the
            // dialog reports back to process.
            AlertDialog.Builder(ctx)
                .setMessage(alert)
                .setPositiveButton("确定") { _, _ -> process.onNext() }
                .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                .setOnCancelListener { process.onCancel() }
                .create()
                .show()
        }
    })

    /**
     * Uses the same dialog pattern as createPermissionRequestForFunc but with a fixed message. It
     * is private, so only the two requestWriteExternalStorage overloads build it.
     */
    private fun createWriteExternalStorageRequest(listener: PermissionListener): PermissionRequest {
       return create(Manifest.permission.WRITE_EXTERNAL_STORAGE).setListener(listener).setSettingRender(object : SettingRender {
            override fun show(ctx: Context, permission: List<String>, process: SettingRender.Process) {
                AlertDialog.Builder(ctx)
                    .setMessage("无法保存文件，请允许操作外部存储目录")
                    .setPositiveButton("确定") { _, _ -> process.onNext() }
                    .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                    .setOnCancelListener { process.onCancel() }
                    .create()
                    .show()
            }
        })
    }
    @JvmStatic
    fun requestWriteExternalStorage(fragment: Fragment, listener: PermissionListener){
        // There is no API level check here, unlike the read-storage, camera and audio helpers.
        createWriteExternalStorageRequest(listener).run(fragment)
    }
    @JvmStatic
    fun requestWriteExternalStorage(activity: FragmentActivity, listener: PermissionListener){
        createWriteExternalStorageRequest(listener).run(activity)
    }

    /**
     * Asks only for READ_EXTERNAL_STORAGE.
     */
    private fun createExternalStorageRequest(listener: PermissionListener): PermissionRequest =
        create(Manifest.permission.READ_EXTERNAL_STORAGE).setListener(listener).setSettingRender(object : SettingRender{
            override fun show(ctx: Context, permission: List<String>, process: SettingRender.Process) {
                AlertDialog.Builder(ctx)
                    .setMessage("无法读取文件信息，请允许存储权限。")
                    .setPositiveButton("确定") { _, _ -> process.onNext() }
                    .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                    .setOnCancelListener { process.onCancel() }
                    .create()
                    .show()
            }
        })

    // Below API 16 no request is made; the listener is told the permission is granted
    @JvmStatic
    fun requestExternalStorage(fragment: Fragment,listener: PermissionListener){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            // The granted list holds the storage permission-group name, not the
            // READ_EXTERNAL_STORAGE string the request path asks for. A listener that compares
            // exact names therefore sees different values depending on the branch taken.
            listener.onPermissionGrand(listOf("android.permission-group.STORAGE"))
        }else{
            createExternalStorageRequest(listener).run(fragment)
        }
    }

    @JvmStatic
    fun requestExternalStorage(fragmentActivity: FragmentActivity, listener:PermissionListener){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            // Uses the same group name as the Fragment overload.
            listener.onPermissionGrand(listOf("android.permission-group.STORAGE"))
        }else {
            createExternalStorageRequest(listener).run(fragmentActivity)
        }
    }

    /**
     * CAMERA comes first, followed by any extras. With no extras, only the camera is requested.
     */
    private fun createCameraRequest(listener: PermissionListener,vararg extraPermission: String):PermissionRequest
        = create(Manifest.permission.CAMERA,* extraPermission).setListener(listener).setSettingRender(object :
        SettingRender {
        override fun show(ctx: Context, permission: List<String>, process: SettingRender.Process) {
            AlertDialog.Builder(ctx)
                .setMessage("无法进行拍照，请确认是否允许使用照相机权限")
                .setPositiveButton("确定") { _, _ -> process.onNext() }
                .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                .setOnCancelListener { process.onCancel() }
                .create()
                .show()
        }

    })

    @JvmStatic
    fun requestCamera(fragment: Fragment,listener: PermissionListener,vararg extraPermission: String){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            // Example: requestCamera(f, l, "x") below Jelly Bean gives the listener
            // ["android.permission.CAMERA", "x"], the same order the request path builds.
            listener.onPermissionGrand(listOf("android.permission.CAMERA",*extraPermission))
        }else{
            createCameraRequest(listener,* extraPermission).run(fragment)
        }
    }

    @JvmStatic
    fun requestCamera(fragmentActivity: FragmentActivity, listener: PermissionListener,vararg extraPermission: String){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            listener.onPermissionGrand(listOf("android.permission.CAMERA",*extraPermission))
        }else {
            createCameraRequest(listener,* extraPermission).run(fragmentActivity)
        }
    }

    /**
     * RECORD_AUDIO comes first in the request, with the extras after it.
     */
    private fun createAudioRequest(listener: PermissionListener, vararg extraPermission: String) =
        create(Manifest.permission.RECORD_AUDIO,*extraPermission).setListener(listener).setSettingRender(object :
            SettingRender {
            override fun show(ctx: Context, permission: List<String>, process: SettingRender.Process) {
                AlertDialog.Builder(ctx)
                    .setMessage("请确认是否允许使用录音权限")
                    .setPositiveButton("确定") { _, _ -> process.onNext() }
                    .setNegativeButton("忽略") { _, _ -> process.onCancel() }
                    .setOnCancelListener { process.onCancel() }
                    .create()
                    .show()
            }

        })

    @JvmStatic
    fun requestAudio(fragment: Fragment, listener: PermissionListener, vararg extraPermission: String){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            // This list puts the extras before RECORD_AUDIO, the reverse of the request order.
            // With the extra "x", the listener gets ["x", "android.permission.RECORD_AUDIO"].
            listener.onPermissionGrand(listOf(*extraPermission,"android.permission.RECORD_AUDIO"))
        }else{
            createAudioRequest(listener,* extraPermission).run(fragment)
        }
    }

    @JvmStatic
    fun requestAudio(fragmentActivity: FragmentActivity, listener: PermissionListener, vararg extraPermission: String){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            listener.onPermissionGrand(listOf(*extraPermission,"android.permission.RECORD_AUDIO"))
        }else {
            createAudioRequest(listener,* extraPermission).run(fragmentActivity)
        }
    }

    @JvmStatic
    fun requestReadContacts(fragmentActivity: FragmentActivity, listener:PermissionListener, vararg extraPermission: String){
        // Started with request(activity) rather than the run extension, so CorePerm.checker is not
        // passed from here. There is no API level shortcut either.
        createPermissionRequestForFunc("无法读取联系人信息",listener,
            Manifest.permission.READ_CONTACTS,*extraPermission).request(fragmentActivity)
    }

    @JvmStatic
    fun requestReadContacts(fragment: Fragment,listener: PermissionListener,vararg extraPermission: String){
        createPermissionRequestForFunc("无法读取联系人信息",listener,
            Manifest.permission.READ_CONTACTS,*extraPermission).request(fragment)
    }

    @JvmStatic
    fun registerSmsContentObserverWithPermRequest(fragmentActivity: FragmentActivity,observer: ContentObserver){
        // Only a GrandAction is set, so the observer is registered only on grant, and nothing here
        // reacts to a denial.
        create(Manifest.permission.READ_SMS).setGrandAction(object :GrandAction {
            override fun onPermissionGrand(permissions: List<String>) {
                // notifyForDescendants is true, so changes under any sms sub-URI reach the
                // observer. Each granted call registers the observer again, and unregistering is
                // left to the caller.
                fragmentActivity.contentResolver.registerContentObserver(Uri.parse("content://sms/"),true,observer)
            }
        }).request(fragmentActivity)
    }

    @JvmStatic
    fun registerSmsContentObserverWithPermRequest(fragment: Fragment,observer: ContentObserver){
        create(Manifest.permission.READ_SMS).setGrandAction(object :GrandAction {
            override fun onPermissionGrand(permissions: List<String>) {
                // requireContext throws if the fragment is no longer attached when the grant
                // callback runs.
                fragment.requireContext().contentResolver.registerContentObserver(Uri.parse("content://sms/"),true,observer)
            }
        }).request(fragment)
    }

}
