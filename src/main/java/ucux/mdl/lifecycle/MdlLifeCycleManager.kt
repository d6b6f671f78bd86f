/*
 * Loads up to four optional modules by class name through reflection and forwards lifecycle
 * callbacks to them, being itself an MdlLifeCycle. register resets the map and then tries each
 * class, storing the outcome under its class name as a success flag plus instance. Each callback
 * walks the map and calls only entries that loaded and implement MdlLifeCycle. register (or
 * unregister) must run before any callback, since reading the lateinit map before that throws.
 */
package ucux.mdl.lifecycle

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ucux.core.app.MdlLifeCycle
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember

/**
 * 独立Moudle的生命周期管理器
 * 单例实现，对象注册
 * 统一独立Moudle的生命周期管理
 */
object MdlLifeCycleManager : MdlLifeCycle {
    private const val TAG = "MdlLifeCycleManager"

    private const val LIFE_CYCLE_NAME_IM = "ucux.mdl.im.IMModule"
    private const val LIFE_CYCLE_NAME_YGXY = "com.gta.ygxy.YgxyApplication"
    private const val LIFE_CYCLE_NAME_SEWISE = "ucux.mdl.sewise.SewiseApplication"
    private const val LIFE_CYCLE_NAME_MEDIA = "ucux.mdl.media.MediaModule"

    /**
     * Key is the class name; first is whether loading succeeded, second is the instance, or null
     * if loading failed or the object is not an MdlLifeCycle.
     */
    private lateinit var mdlLifeCycles: MutableMap<String, Pair<Boolean, MdlLifeCycle?>>

    /**
     * Empties the map, or creates it on the first call, so later callbacks reach no module.
     */
    fun unregister() {
        if (::mdlLifeCycles.isInitialized) {
            mdlLifeCycles.clear()
        } else {
            mdlLifeCycles = mutableMapOf()
        }

    }

    fun register() {
        // Starting from an empty map means a repeated register gives each module a fresh instance.
        unregister()

        // mutableMapOf keeps insertion order, so callbacks reach modules in this order: IM,
        // Sewise, YGXY, Media.
        loadIM()
        loadSewise()
        loadYgxy()
        loadMedia()
    }

    /**
     * 装载IM组件
     */
    private fun loadIM() {
        loadImpl("IM", LIFE_CYCLE_NAME_IM)
    }

    /**
     * 装载YGXY组件
     */
    private fun loadYgxy() {
        loadImpl("YGXY", LIFE_CYCLE_NAME_YGXY)
    }

    /**
     * 装载Sewise组件
     */
    private fun loadSewise() {
        loadImpl("Sewise", LIFE_CYCLE_NAME_SEWISE)
    }

    /**
     * 装载Media
     */
    private fun loadMedia() {
        loadImpl("Media", LIFE_CYCLE_NAME_MEDIA)
    }

    private fun loadImpl(mdlName: String, mdlClazzName: String) {
        Log.d(TAG, "准备装载${mdlName}组件")
        try {
            // Throws if the module's class is not in the build, or lacks a no-argument
            // constructor.
            val clazz = Class.forName(mdlClazzName)
            val obj = clazz.getDeclaredConstructor().newInstance()

            // An object that is not an MdlLifeCycle is still recorded as loaded, with a null
            // instance the callbacks skip.
            val mdlLc = obj as? MdlLifeCycle
            mdlLifeCycles[mdlClazzName] = Pair(true, mdlLc)
            Log.d(TAG, "装载${mdlName}组件-成功")
        } catch (e: Exception) {
            // A failed module is recorded rather than dropped, so one missing module does not stop
            // the others loading.
            mdlLifeCycles[mdlClazzName] = Pair(false, null)
            e.printStackTrace()
            Log.d(TAG, "装载${mdlName}组件-失败：" + e)
        }

    }

    override fun onApplicationOnCreate(app: Application) {
        Log.d(TAG, "onApplicationOnCreate")
        for (value in mdlLifeCycles.values) {
            if (value.first) {
                value.second?.onApplicationOnCreate(app)
            }
        }
    }

    override fun onUserLogout() {
        Log.d(TAG, "onUserLogout")
        for (value in mdlLifeCycles.values) {
            if (value.first) {
                value.second?.onUserLogout()
            }
        }
    }

    /**
     * Every loaded module is asked, even after one returns true; for example IM false and Media
     * true gives true.
     */
    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean {
        var result = false
        for (value in mdlLifeCycles.values) {
            if (value.first) {
                if (value.second?.shouldInterceptSchema(schema, ctx) == true) {
                    result = true
                }
            }
        }

        Log.d(TAG, "shouldInterceptSchema=$result")
        return result
    }

    override fun showUserMemberSelect(
        context: AppCompatActivity,
        members: List<SwsUserMember>,
        listener: UserMemberSelectListener
    ) {

        // Only the Sewise module can show member selection.
        val sewise = mdlLifeCycles[LIFE_CYCLE_NAME_SEWISE]
        if (sewise != null && sewise.first && sewise.second != null) {
            sewise.second!!.showUserMemberSelect(context, members, listener)
            return
        }

        // Without Sewise the listener is told the selection closed at once.
        listener.onUserMemberSelectClosed(context)
    }
}
