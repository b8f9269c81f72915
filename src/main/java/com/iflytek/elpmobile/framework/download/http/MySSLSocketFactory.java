/*
 * Builds TLS sockets for the Apache HTTP client and for HttpsURLConnection from its own
 * SSLContext. The context's trust manager accepts a server chain when the platform's default trust
 * store does; otherwise it falls back to the KeyStore passed to the constructor, if that store
 * holds entries. Static helpers make an empty or single-certificate KeyStore and wrap the factory
 * in a DefaultHttpClient that registers plain http on 80 and this factory for https on 443.
 * installAsDefault pushes the same context into HttpsURLConnection for the whole process.
 */
package com.iflytek.elpmobile.framework.download.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MySSLSocketFactory extends SSLSocketFactory {

    /**
     * Usable only after init at the end of the constructor; both createSocket methods and
     * installAsDefault draw their sockets from it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Passing null makes TrustManagerFactory use the platform's default trust store.
        final X509TrustManager platformTm = findX509TrustManager(null);
        // The custom store is consulted only if it is non-empty; with an empty store, such as one
        // from newEmptyKeyStore, storeTm is null and only platform trust applies.
        final X509TrustManager storeTm = (truststore != null && truststore.size() > 0)
                ? findX509TrustManager(truststore) : null;

        TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platformTm.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The platform check runs first; the custom store is tried only after it throws,
                // and that store's own CertificateException then propagates.
                try {
                    platformTm.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    if (storeTm == null) {
                        throw e;
                    }
                    storeTm.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Only platform issuers are advertised, even when the custom store would accept a
                // chain.
                return platformTm.getAcceptedIssuers();
            }
        };

        // Null key managers mean no client certificate is offered; a null SecureRandom lets the
        // provider pick its default.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    private static X509TrustManager findX509TrustManager(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        // Returns the first X509TrustManager the factory yields, and throws KeyStoreException if
        // there is none.
        for (TrustManager m : tmf.getTrustManagers()) {
            if (m instanceof X509TrustManager) {
                return (X509TrustManager) m;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    public void installAsDefault() {
        // This is a static setting: every HttpsURLConnection opened afterwards in the process uses
        // this context.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
    
    public static SSLSocketFactory createTrustAllFactory() {
        SSLSocketFactory factory = null;
        try {
            // The empty store leaves storeTm null, so servers are checked against the platform
            // trust store only; any failure falls back to the library's default factory.
            factory = new MySSLSocketFactory(newEmptyKeyStore());
            // This verifier is the one createSocket(Socket, ...) applies below.
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch(Throwable e) {
            e.printStackTrace();
            factory = SSLSocketFactory.getSocketFactory();
        }

        return factory;
    }

    public static KeyStore newEmptyKeyStore() {
        KeyStore trustStore = null;
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty store; on failure the stack
            // trace is printed and the result may be null or unloaded.
            trustStore.load(null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return trustStore;
    }
    
    public static KeyStore loadCertificateKeyStore(InputStream ins){
    	Certificate ca = null;
        InputStream caInput = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Closing the buffered wrapper in finally also closes the caller's stream.
            caInput = new BufferedInputStream(ins);
            // Reads one X.509 certificate; a parse error leaves ca null and is only printed.
            ca = cf.generateCertificate(caInput);
        } catch (CertificateException e) {
        	e.printStackTrace();
        }finally {
			if (caInput != null) {
				try {
					caInput.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}           
        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            // The certificate is stored under the alias ca; errors are printed and the store is
            // returned as far as it got, or as null if getInstance failed.
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
        	e.printStackTrace();
        }            
        return keyStore;
    }
    
    public static DefaultHttpClient createHttpClient(KeyStore keyStore){
    	try {
			// keyStore becomes the fallback trust store for https connections.
			MySSLSocketFactory socketFactory = new MySSLSocketFactory(keyStore);                               
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", socketFactory, 443));            
			HttpParams httpParams = new BasicHttpParams();
		    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(httpParams, "UTF-8");            
		    // A thread-safe connection manager lets several threads share the returned client.
		    ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
		    return new DefaultHttpClient(manager, httpParams);
		} catch (Exception e) {
			// Any setup failure yields a default client, so callers cannot tell which
			// configuration they got.
			return new DefaultHttpClient();
		}            
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket, then checks the hostname with the configured
        // verifier; a mismatch throws IOException before the socket is returned.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context; connecting is left to the caller.
        return sslContext.getSocketFactory().createSocket();
    }
}
