/*
 * Wraps a file body as multipart/form-data and counts the bytes as OkHttp writes it, passing the
 * running and total counts to the observer.
 */
package com.yk.daguan.network;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A file upload body that reports its progress to the observer as it is written.
 */
public class UploadFileRequestBody extends RequestBody {

    private final RequestBody body;
    private final FileUploadObserver<?> observer;

    public UploadFileRequestBody(File file, FileUploadObserver<?> observer) {
        this.body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.observer = observer;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; for a file body it is the file length, e.g. a 1000-byte file
        // may report 512 of 1000, then 1000 of 1000.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counted only after the chunk has been written, so a failed write reports no
                // progress for it.
                super.write(source, byteCount);
                written += byteCount;
                if (observer != null) {
                    observer.onProgressChange(written, total);
                }
            }
        });
        body.writeTo(counting);
        // The buffer in front of the counting sink keeps the last bytes until flushed; without
        // this they would not reach the sink and the final progress call would not come.
        counting.flush();
    }
}
