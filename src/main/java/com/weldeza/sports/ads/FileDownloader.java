/*
 * Downloads a URL into a file through one lazily created OkHttp client (10 s connect, 20 s read).
 * download enqueues the request, so every callback runs on OkHttp's worker thread, not the
 * caller's. The body is copied in 4 KB chunks, and progress is reported only when the whole
 * percentage changes.
 */
package com.weldeza.sports.ads;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class FileDownloader {
   
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FileDownloader instance;
    private final OkHttpClient httpClient;

    private FileDownloader() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }


    public final void download(String downloadUrl, String path, String name, final DownloadCallback callback) {

        // Accept-Encoding identity requests an uncompressed body, so the reported content length
        // can be compared with the bytes written.
        Request request = new Request.Builder()
                .addHeader("Connection", "Keep-Alive").addHeader("Accept-Encoding", "identity")
                .url(downloadUrl).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    // Network failures report reqTime -1, while non-200 responses below report 0.
                    callback.onFailure(e, -1, "onFailure => ERROR:" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200, including other 2xx codes, counts as failure; the
                // response is closed because its body is never read.
                if (response.code() != 200) {
                    new StringBuilder("onResponse: code= ").append(String.valueOf(response.code()));
                    if (callback != null) {
                        callback.onFailure(new Exception(response.message()), 0, "onResponse => CODE:" + response.code());
                    }
                    response.close();
                    return;
                }
                long reqUseTime = 0;
                Exception exception = null;
                File dirs = new File(path);
                if (!dirs.exists()) {
                    if (!dirs.mkdirs()) {
                        dirs.createNewFile();
                    }
                }
                String filePath = dirs.getAbsolutePath();

                // FileOutputStream overwrites any existing file with this name.
                File file = new File(filePath, name);

                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {

                    int len;
                    byte[] buf = new byte[4096];
                    long totalSize = response.body().contentLength();
                    long currentSize = 0;
                    int preProgress = -1;
                    TrafficCounter trafficCounter = new TrafficCounter();
                    while (true) {
                        //进行读取
                        trafficCounter.lastReadBytes = System.currentTimeMillis();
                        len = is.read(buf);
                        // readBytes and writeBytes add up the milliseconds spent blocked in read
                        // and write; onSuccess receives them as strings.
                        long rBytes = System.currentTimeMillis() - trafficCounter.lastReadBytes;
                        trafficCounter.readBytes += rBytes;

                        if (len == -1) {
                            break;
                        }
                        trafficCounter.lastWriteBytes = System.currentTimeMillis();
                        fos.write(buf, 0, len);
                        long wBytes = System.currentTimeMillis() - trafficCounter.lastWriteBytes;
                        trafficCounter.writeBytes += wBytes;
                        currentSize += len;
                        // reqUseTime grows by each chunk's length, so the reqTime given to
                        // onSuccess or onFailure is the number of bytes copied.
                        reqUseTime += len;
                        //计算当前下载进度
                        int progress = (int) (100.0f * currentSize / totalSize);
                        // contentLength is -1 when the size is unknown and may be 0, and either
                        // one makes the percentage meaningless, so the totalSize check skips
                        // reporting. Example: 2048 of 8192 bytes gives 25, which is reported once
                        // until the value changes.
                        if (callback != null && totalSize > 0 && preProgress != progress) {
                            callback.onProgress(progress);
                            preProgress = progress;
                        }
                    }
                    // onSuccess runs inside the try block, so an exception thrown by the callback
                    // is caught and reported through onFailure.
                    fos.flush();
                    if (callback != null) {
                        callback.onSuccess(file, reqUseTime,
                                String.valueOf(trafficCounter.readBytes),
                                String.valueOf(trafficCounter.writeBytes));
                    }
                } catch (Exception e) {
                    exception = e;
                }
                if (exception != null) {
                    if (callback != null) {
                        callback.onFailure(exception, reqUseTime, "onResponse => ERROR:" + exception.getMessage());
                    }
                }
            }
        });
    }

    /**
     * OkHttp's callback thread calls these methods, not the thread that called download.
     */
    public interface DownloadCallback {
        void onSuccess(File file, long reqTime, String readTime, String wirteTime);

        void onProgress(int progress);

        /**
         * 下载异常
         *
         * @param e 具体异常
         */
        void onFailure(Exception e, long reqTime, String msg);
    }

}
