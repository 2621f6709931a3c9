package cn.com.broadlink.tool.libs.common.rxjava;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Builds the parts of multipart uploads.
 */
public final class MultipartBodyHelper {

    private static final long SEGMENT = 8192;

    private MultipartBodyHelper() {
    }

    /**
     * A file part named fieldName; while it is sent the listener (may be null) gets the bytes
     * written so far and the file's size.
     */
    public static MultipartBody.Part files2Part(String fieldName, String filePath, MediaType mediaType,
                                                IUploadProgressListener listener) {
        final File file = new File(filePath);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long written = 0;
                try (Source source = Okio.source(file)) {
                    Buffer buffer = new Buffer();
                    long n;
                    while ((n = source.read(buffer, SEGMENT)) != -1) {
                        sink.write(buffer, n);
                        written += n;
                        if (listener != null) {
                            listener.onWrite(file.getName(), written, total);
                        }
                    }
                }
            }
        };
        return MultipartBody.Part.createFormData(fieldName, file.getName(), body);
    }

    /** Adds a plain text form field to the parts. */
    public static void addTextPart(List<MultipartBody.Part> parts, String name, String value) {
        parts.add(MultipartBody.Part.createFormData(name, value));
    }
}
