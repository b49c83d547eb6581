/*
 * An OkHttp request body over a fixed byte array and media type. contentLength reports the array
 * length, and writeTo writes the whole array each time it is called.
 */
package app.net.retrofit;

import okhttp3.MediaType;
import okio.BufferedSink;

import java.io.IOException;

public final class ByteArrayRequestBody extends RequestBodyBase {
    public final MediaType mediaType;
    public final byte[] bytes;

    public ByteArrayRequestBody(MediaType mediaType, byte[] bytes) {
        super();
        this.mediaType = mediaType;
        this.bytes = bytes;
    }

    @Override
    public long contentLength() throws IOException {
        return bytes.length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes);
    }
}
