/*
 * Hostname verifier for the Retrofit client that hands every non-null host to the platform's
 * default HTTPS hostname check. It keeps no state, so one instance can serve every connection.
 */
package app.net.retrofit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        // A null host is rejected. Every other host gets the platform's default check.
        return hostname != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
