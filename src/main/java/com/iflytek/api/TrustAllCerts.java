/*
 * Builds a TLS socket factory whose trust manager checks no certificates itself but forwards every
 * client and server check to the platform's default X509 trust manager, looked up again on each
 * call. The hostname verifier likewise hands each decision to HttpsURLConnection's default
 * verifier. createSSLSocketFactory puts the trust manager into a fresh TLS SSLContext and returns
 * null rather than throwing when setup fails, so callers must check the result.
 */
package com.iflytek.api;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCerts {
    /**
     * Each check builds the default manager and passes it the chain and auth type unchanged, so a
     * rejected chain surfaces as the CertificateException that manager throws.
     */
    public static class TrustAllManager implements X509TrustManager {
        @Override
        @SuppressLint("TrustAllX509TrustManager")
        public void checkClientTrusted(X509Certificate[] xcs, String string)
                throws CertificateException {
            defaultTrustManager().checkClientTrusted(xcs, string);
        }

        @Override
        @SuppressLint("TrustAllX509TrustManager")
        public void checkServerTrusted(X509Certificate[] xcs, String string)
                throws CertificateException {
            defaultTrustManager().checkServerTrusted(xcs, string);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // The empty issuer list is not used by the two checks above, which validate against
            // the default trust store.
            return new X509Certificate[0];
        }

        // Looks up the platform's default X509 trust manager for chain validation
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's default trust store.
                factory.init((KeyStore) null);
                // The first X509 manager found is returned; if none is present the loop ends and
                // the exception below is thrown.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wraps algorithm or key store failures so the check methods only ever throw
                // CertificateException.
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        @SuppressLint("BadHostnameVerifier")
        public boolean verify(String hostname, SSLSession session) {
            // Accepts only when the peer certificate is valid for the requested host, as checked
            // by the platform's default hostname verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    // Builds a TLS SSLSocketFactory; returns null if it cannot be created
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSSLSocketFactory() {
        // Stays null if any step below throws.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers means this context presents no client certificate.
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        // Null here means the context could not be built, so callers must handle a missing
        // factory.
        return ssfFactory;
    }


}
