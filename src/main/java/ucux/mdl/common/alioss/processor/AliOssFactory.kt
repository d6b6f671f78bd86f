package ucux.mdl.common.alioss.processor

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import ucux.core.app.CoreApp

/**
 * The object-store client of each file scene. The endpoint, bucket and keys of a scene are
 * settings: [register] sets them, and a scene without its own settings uses scene 0's.
 */
object AliOssFactory {

    private val processors = mutableMapOf<Int, AliOssProcessor>()

    @JvmStatic
    @Synchronized
    fun register(scene: Int, endpoint: String, bucketName: String, credentialProvider: OSSCredentialProvider) {
        processors[scene] = AliOssProcessor(endpoint, bucketName, credentialProvider)
    }

    @JvmStatic
    @Synchronized
    fun getAliOssProcessor(scene: Int): AliOssProcessor {
        return processors[scene] ?: processors[0]
        ?: AliOssProcessor("http://localhost", "default", OSSPlainTextAKSKCredentialProvider("", "")).also {
            processors[0] = it
        }
    }
}

class AliOssProcessor(val endpoint: String, val bucketName: String,
                      private val credentialProvider: OSSCredentialProvider) {

    val ossClient: OSS by lazy {
        OSSClient(CoreApp.instance(), endpoint, credentialProvider)
    }
}
