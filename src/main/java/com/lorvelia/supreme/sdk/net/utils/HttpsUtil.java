/*
 * Builds the TLS socket factory and the matching trust manager that an OkHttp builder takes as a
 * pair. getSslSocketFactory chooses the trust manager, optionally loads a client key from a BKS
 * store, and initialises one TLS context from both. trustManagerOf turns certificate streams into
 * an in-memory key store for the platform's default trust manager factory.
 */
package com.lorvelia.supreme.sdk.net.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings for OkHttp: trusts the given certificates, or every server when none are given
 * (debug builds only, see TOkHttpClient); a BKS key store with its password adds a client key.
 */
public class HttpsUtil {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            X509TrustManager trustManager = certificates == null ? new TrustAllManager() : trustManagerOf(certificates);
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore keyStore = KeyStore.getInstance("BKS");
                // bksFile and password go together: a store given without a password throws a
                // NullPointerException, which is wrapped like every other failure. The same
                // password unlocks both the store and its keys.
                keyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore, password.toCharArray());
                keyManagers = factory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null keyManagers means no client certificate is offered. The returned trustManager
            // is the same object placed in the context, which is the pairing OkHttp's
            // sslSocketFactory(factory, trustManager) expects.
            context.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Any failure, such as an unreadable certificate or a wrong password, becomes an
            // unchecked IllegalStateException, so callers have no checked exceptions to handle.
            throw new IllegalStateException(e);
        }
    }

    private static X509TrustManager trustManagerOf(InputStream[] certificates) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store to fill instead of reading one.
        keyStore.load(null);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        for (int i = 0; i < certificates.length; i++) {
            // The aliases are the array indexes, so three streams become entries 0, 1 and 2 and
            // each certificate keeps its own slot; an empty array leaves the store empty.
            keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(certificates[i]));
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
