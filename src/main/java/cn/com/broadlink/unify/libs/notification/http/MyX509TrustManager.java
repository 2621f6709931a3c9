/*
 * Validates a server certificate chain for TLS in three stages. First it rejects a null or empty
 * chain and any key-exchange type other than ECDHE_RSA. Then it runs the chain through each
 * platform default X.509 trust manager. Finally, when a local certificate stream was given, it
 * requires the first chain certificate to match that local certificate's public key, subject and
 * issuer.
 */
package cn.com.broadlink.unify.libs.notification.http;

import android.util.Log;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyX509TrustManager implements X509TrustManager {

    /**
     * Source of the local certificate to compare against; null leaves the system check as the only
     * one.
     */
    public InputStream ca_inputstream    = null;
    public boolean     trustAll          = false;

    public MyX509TrustManager(InputStream ca_inputstream) {
        super();
        this.ca_inputstream = ca_inputstream;
    }
    
    public MyX509TrustManager(InputStream ca_inputstream, boolean trustAll) {
        super();
        this.ca_inputstream = ca_inputstream;
        this.trustAll = trustAll;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new CertificateException("checkServerTrusted: X509Certificate array is null");
        }
        if (!(chain.length > 0)) {
            throw new CertificateException("checkServerTrusted: X509Certificate is empty");
        }
        // The match is exact and case-sensitive, and a null authType is also rejected, before any
        // chain validation runs.
        if (!(null != authType && authType.equals("ECDHE_RSA"))) {
            throw new CertificateException("checkServerTrusted: AuthType is not ECDHE_RSA");
        }

        // 检查根证书
        try {
            Log.d("HttpBase", "checkServerTrusted 网络中的证书信息");
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted CA set, so this stage accepts only chains the system itself accepts; a
            // rejection propagates as CertificateException.
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance("X509");
            trustFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustFactory.getTrustManagers();
            // Every returned manager must accept the chain; the cast relies on the X509 factory
            // yielding X509TrustManager instances.
            for (TrustManager trustManager : trustManagers) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }

        if (ca_inputstream == null) {
            return;
        }

        Log.d("HttpBase", "checkServerTrusted 检查本地证书和网络中的证书信息");
        // 确保客户端检查到的证书和服务端的一致
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate clientCertificate = (X509Certificate) certificateFactory
                .generateCertificate(ca_inputstream);
        // The encoded key becomes lowercase hex through a positive BigInteger, so leading zero
        // bytes drop out: bytes 0x00 0x1F 0x2A give "1f2a"; the server key goes through the same
        // conversion.
        String clientPublicKey = new BigInteger(1, clientCertificate.getPublicKey().getEncoded()).toString(16);
        String clientSubject = clientCertificate.getSubjectDN().getName();
        String clientIssuser = clientCertificate.getIssuerDN().getName();

        // Only chain[0], the first certificate the server sent, is compared; the rest of the chain
        // is not.
        X509Certificate serverCertificate = chain[0];
        PublicKey publicKey = serverCertificate.getPublicKey();
        if (!clientPublicKey.equals(new BigInteger(1, publicKey.getEncoded()).toString(16))) {
            throw new CertificateException("server's PublicKey is not equals to client's PublicKey");
        }
        // Subject and issuer are compared as exact strings from getName().
        if (!clientSubject.equals(serverCertificate.getSubjectDN().getName())) {
            throw new CertificateException("server's subject is not equals to client's subject");
        }
        if (!clientIssuser.equals(serverCertificate.getIssuerDN().getName())) {
            throw new CertificateException("server's issuser is not equals to client's issuser");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
