/*
 * Fetches a URL into a file in the background through one OkHttpClient shared by all instances.
 * download returns at once; the response is handled on an OkHttp worker thread. Only a successful
 * response body is streamed into the file. A connection failure does nothing, and any exception
 * while writing is logged and the file is deleted.
 */
package daily.yoga.workout.beginner;

import java.io.File;
import java.io.IOException;

import lib.base.core.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * This downloader uses Ok-HTTP to make requests to the server.
 */
public class FileDownloader {

    /**
     * The holder defers creating the client until the first getClient call; JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static final class HttpClientHolder {
        private static OkHttpClient client = new OkHttpClient();
    }

    private static OkHttpClient getClient() {
        return HttpClientHolder.client;
    }

    public void download(String url, final File file) {
        // Checked up front because the callback writes to file later on another thread, where a
        // null would only fail inside the catch.
        if (file == null) {
            throw new IllegalArgumentException("file should not be null");
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful body is written. An error while writing is logged and the
                // partial file is deleted, so the next start downloads it again.
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    BufferedSource source = response.body().source();
                    // Okio.sink(file) opens the file for writing from the start, replacing any
                    // earlier contents.
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        // writeAll copies until the source is exhausted; the finally block closes
                        // the sink even when the copy throws.
                        sink.writeAll(source);
                    } finally {
                        sink.close();
                    }
                } catch (Throwable t) {
                    Logger.log(t.toString());
                    file.delete();
                }
            }
        });
    }
}
