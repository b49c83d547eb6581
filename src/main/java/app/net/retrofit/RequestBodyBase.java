/*
 * Empty abstract base over OkHttp's RequestBody, extended by ByteArrayRequestBody.
 */
package app.net.retrofit;

import okhttp3.RequestBody;

public abstract class RequestBodyBase extends RequestBody {
}
