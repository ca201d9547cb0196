/*
 * Streams an HTTP response body into a file on an io thread and emits the running byte count after
 * each chunk. It completes only after both the file and the response have been closed.
 */
package com.ma.ninerewardsdk.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadUtil {
    /**
     * One shared client keeps its connection pool and threads across downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 下载文件到 dir/fileName，在 io 线程上发出下载进度，文件写完后完成
     */
    public static Observable<DownloadStatus> download(String url, String dir, String fileName) {
        // Nothing runs until subscription. Any exception thrown in this block is delivered as
        // onError, including the IOException for a non-success status.
        return Observable.<DownloadStatus>create(emitter -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                ResponseBody body = response.body();
                // OkHttp reports -1 when the length is unknown, and that value is carried on as
                // the total.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // A 12000-byte body read with this 8192-byte buffer gives at least two
                        // events, for example 8192 and then 12000. Shorter reads give more events.
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
