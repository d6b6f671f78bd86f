package ucux.mdl.common.alioss.processor

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import ucux.core.app.CoreApp
import ucux.entity.common.fileshare.OSSConfig
import ucux.frame.api.BaseApi

/**
 * The object-store client of each file scene. The endpoint, bucket and keys of a scene are the server's
 * settings: the first use of a scene registers its client from the server's reply (the video scene from
 * the video token, the others from the file settings), and a scene without its own settings uses scene 0's.
 */
object AliOssFactory {

    /** The scene of videos (ShowVideoActivity downloads them in it). */
    const val SCENE_VIDEO = 1

    private val processors = mutableMapOf<Int, AliOssProcessor>()

    @JvmStatic
    @Synchronized
    fun register(scene: Int, endpoint: String, bucketName: String, credentialProvider: OSSCredentialProvider) {
        processors[scene] = AliOssProcessor(endpoint, bucketName, credentialProvider)
    }

    @JvmStatic
    fun register(scene: Int, config: OSSConfig) {
        register(scene, config.endpoint, config.bucketName,
                OSSStsTokenCredentialProvider(config.accessKeyId, config.accessKeySecret, config.securityToken))
    }

    /** The scene's client; a scene not registered yet asks the server first (a blocking call: not on the main thread). */
    @JvmStatic
    @Synchronized
    fun getAliOssProcessor(scene: Int): AliOssProcessor {
        val key = if (scene == SCENE_VIDEO) SCENE_VIDEO else 0
        return processors[scene] ?: processors[key] ?: run {
            val reply = if (key == SCENE_VIDEO) BaseApi.getOSSVideoAccessToken() else BaseApi.getOSSFileConfig()
            register(key, reply.toBlocking().first())
            processors.getValue(key)
        }
    }

    /** Drops the clients: their settings belong to the server and the session they came from. */
    @JvmStatic
    @Synchronized
    fun clear() {
        processors.clear()
    }
}

class AliOssProcessor(val endpoint: String, val bucketName: String,
                      private val credentialProvider: OSSCredentialProvider) {

    val ossClient: OSS by lazy {
        OSSClient(CoreApp.instance(), endpoint, credentialProvider)
    }
}
