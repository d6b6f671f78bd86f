/*
 * Configures an OkHttp builder with the platform's default certificate trust rather than a custom
 * one. The trust managers come from the default TrustManagerFactory initialised with no keystore.
 * The socket factory is built from a fresh set of those managers, and the hostname check comes
 * from HttpsURLConnection's default verifier.
 */
package halo.android.integration.http

import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * okhttp访问，使用系统默认的证书校验
 *
 */
object SSLCertificateIgnore {

    /**
     * 给okhttp3创建器设置系统默认的证书校验
     */
    @JvmStatic
    fun apply(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Takes the first X509TrustManager; first throws NoSuchElementException if the factory
        // yields none.
        val trustManager = createTrustManager().first { it is X509TrustManager } as X509TrustManager
        return builder.sslSocketFactory(SSLCertificateIgnore.createSSLSocketFactory(), trustManager)
                .hostnameVerifier(createHostnameVerifier())
    }

    @JvmStatic
    fun createSSLSocketFactory(): SSLSocketFactory {
        val ssl = SSLContext.getInstance("SSL")
        // createTrustManager runs a second time here, so the socket factory and the manager passed
        // to OkHttp are separate instances of the same default trust.
        ssl.init(null, createTrustManager(), SecureRandom())
        return ssl.socketFactory
    }

    @JvmStatic
    fun createTrustManager(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trust store.
        factory.init(null as KeyStore?)
        return factory.trustManagers
    }


    @JvmStatic
    fun createHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }
}
