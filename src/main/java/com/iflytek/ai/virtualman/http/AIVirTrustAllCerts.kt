/*
 * Implements X509TrustManager by passing every client check, server check and accepted-issuer
 * query to the platform's default trust manager. The nested hostname verifier likewise defers to
 * HttpsURLConnection's default verifier. createSSLSocketFactory wraps an instance of this class in
 * a TLS SSLContext and returns its socket factory. Any failure while building that factory,
 * including failure to create the platform trust manager, yields null instead of an exception.
 */
package com.iflytek.ai.virtualman.http

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class AIVirTrustAllCerts : X509TrustManager {

    /**
     * Resolved once, when the instance is constructed, so a failure here surfaces inside
     * createSSLSocketFactory's try block.
     */
    private val defaultTrustManager: X509TrustManager = platformTrustManager()

    class TrustAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }

    companion object {
        private fun platformTrustManager(): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the JSSE factory load the system's default trust store.
            factory.init(null as KeyStore?)
            // first() throws NoSuchElementException if the factory yields no X509TrustManager.
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
        /**
         * Callers must handle a null result, since every Throwable during setup is swallowed.
         */
        fun createSSLSocketFactory(): SSLSocketFactory? {
            var ssfFactory: SSLSocketFactory? = null
            try {
                val sc = SSLContext.getInstance("TLS")
                sc.init(null, arrayOf<TrustManager>(AIVirTrustAllCerts()), SecureRandom())
                ssfFactory = sc.socketFactory
            } catch (ignored: Throwable) {
            }
            return ssfFactory
        }
    }
}
