package app.net.retrofit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // A null host is rejected. Every other host gets the platform's default check.
        return s != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
