package cn.com.broadlink.unify.libs.notification.http;

import android.util.Log;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * A non-empty host list adds to default verification. The host passes only if String.equals
 * matches a list entry, so case must match too.
 */
public class TrustHostnameVerifier implements HostnameVerifier{

    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public List<String> verifyHostList = null;

    public TrustHostnameVerifier(List<String> verifyHostList) {
        super();
        this.verifyHostList = verifyHostList;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        Log.d("HttpBase", "TrustHostnameVerifier verify:" + hostname);
        if (verifyHostList != null && verifyHostList.size() > 0) {
            return verifyHostList.contains(hostname) && DEFAULT_VERIFIER.verify(hostname, session);
        }
        // A null or empty list falls back to the platform's default verifier.
        return DEFAULT_VERIFIER.verify(hostname, session);
    }

}
