/*
 * Sends serialized report data to the server from Reporter.getProductId, over HTTP POST or a raw
 * socket on port 6508 of the same host. One lazily created instance owns a thread pool that runs
 * socket sends and directory uploads, while httpPost itself is static and blocks its caller.
 * uploadFile drains a cache directory under a lock, deleting files the server accepted and passing
 * failed ones to Storage.markFailed. Callers learn results through ReportCallback: onSuccess for
 * an accepted reply, onData with the original bytes otherwise.
 */
package com.weldeza.sports.ads;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class ReportManager {
    private static volatile ReportManager instance;
    /**
     * Left null when no server URL is configured, because the constructor returns before creating
     * it.
     */
    public ThreadPoolExecutor executor;
    /**
     * Base URL; endpoint paths such as "/bulk/v2/" and "/c/v2/" are appended to it.
     */
    String serverUrl;
    /**
     * Host part of serverUrl, the target of socket connections.
     */
    private String serverHost;
    /**
     * Held for a whole uploadFile run so concurrent uploads go one after another instead of
     * reading the same files.
     */
    private final Object lock = new Object();

    private ReportManager() {
        this.serverUrl = Reporter.getProductId();
        if (TextUtils.isEmpty(this.serverUrl)) {
            DebugLog.assertDebug("请设置服务器地址");
            return;
        }
        this.serverHost = Uri.parse(this.serverUrl).getHost();
        // With an unbounded LinkedBlockingQueue the pool stays at its 2 core threads; further
        // tasks wait in the queue rather than adding threads.
        this.executor = new ThreadPoolExecutor(2, 6, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    public static ReportManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * An interrupt is logged and swallowed, so the caller carries on as if the sleep had finished.
     */
    private static void sleepQuietly(long millisec) {
        try {
            Thread.sleep(millisec);
        } catch (InterruptedException e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Returns true only when ServerResponse.parse yields result 1; null bytes return false at once
     * without calling the callback.
     */
    static boolean httpPost(String str, byte[] bytes, ReportCallback reportCallback) {
        boolean res = false;
        if (bytes == null) {
            return false;
        }
        String postResponse;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(str);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 60 seconds.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    httpURLConnection.getInputStream()));
            postResponse = "";
            // Reads at most five lines of the response
            int i = 0;
            while (true) {
                int i2 = i + 1;
                if (i > 4) {
                    break;
                }
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined with "\r\n" before the text is parsed.
                postResponse = postResponse + line;
                postResponse = postResponse + "\r\n";
                i = i2;
            }

            bufferedReader.close();
            httpURLConnection.disconnect();
            ServerResponse parse = ServerResponse.parse(postResponse);
            // An unparsable reply or any result other than 1 counts as failure.
            if (parse == null || parse.result != 1) {
                DebugLog.logDebug("result： " + postResponse);
                res = false;
            } else {
                new StringBuilder("result： ").append(postResponse);
                DebugLog.mark();
                res = true;
            }
        } catch (Exception e) {
            // Any exception counts as failure, including an HTTP error status, since
            // HttpURLConnection.getInputStream throws for those.
            DebugLog.logException(e);
            res = false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // The callback runs on the calling thread after the connection closes; on failure it gets
        // back the same bytes.
        if (reportCallback != null) {
            if (res) {
                reportCallback.onSuccess();
            } else {
                reportCallback.onData(bytes);
            }
        }
        return res;
    }

    /**
     * Uploads the cached files of a directory: encrypted ones one by one over the socket,
     * the others gzipped together in batches of up to 64 KiB.
     */
    public final void uploadFile(final File dirEndChar, final CompletionCallback completionCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                boolean flag;
                // Every pass below runs while holding lock.
                synchronized (ReportManager.this.lock) {
                    while (true) {
                        DebugLog.mark();
                        // The directory is listed again on each pass, since the previous pass
                        // deleted the files it sent; a null or empty listing ends the loop.
                        File[] lists = dirEndChar.listFiles();
                        if (lists == null) {
                            break;
                        }
                        int length = lists.length;
                        if (length == 0) {
                            break;
                        }
                        // A path containing "encrypt" selects one socket send per file, and then
                        // the run ends after a single pass.
                        flag = dirEndChar.getAbsolutePath().contains("encrypt");
                        // These limits, with the file count, go to Storage.isExpired, which
                        // decides which files are deleted unsent.
                        int expiredDays = Reporter.getMaxCount();
                        int maxSubmitFileCount = Reporter.getMaxBatch();
                        List<File> arrayList = new ArrayList<>();
                        // The batch buffer holds 65536 bytes; allow tracks the space left and i
                        // the bytes used.
                        ByteBuffer bufferThreshold = ByteBuffer.allocate(65536);
                        int allow = 65536;
                        int i = 0;
                        int i2 = 0;
                        // i2 counts visited entries, excluding one that ended the loop early. It
                        // decides below whether another pass is needed.
                        for (File file : lists) {
                            i2++;
                            // Once the buffer is exactly full, the next entry stops the pass and
                            // is not counted in i2.
                            if (allow <= 0) {
                                DebugLog.mark();
                                i2--;
                                break;
                            }

                            // Directories and other non-file entries are skipped but still counted
                            // in i2.
                            if (file.isFile()) {
                                if (Storage.isExpired(file, expiredDays, maxSubmitFileCount, length)) {
                                    boolean deleteFile = file.delete();
                                    new StringBuilder(" 文件已过期: ").append(file.getName()).append("   ,delete :")
                                            .append(deleteFile);
                                    DebugLog.mark();
                                } else {

                                    byte[] fileData;
                                    try {
                                        fileData = Storage.readFile(file);
                                    } catch (IOException e) {
                                        DebugLog.logException(e);
                                        fileData = null;
                                    }
                                    // Empty or unreadable files are left in place and not sent.
                                    if (fileData == null || fileData.length == 0) {
                                        new StringBuilder().append(file.getName()).append("文件数据为空");
                                        DebugLog.mark();
                                    } else if (flag) {
                                        final File file2 = file;

                                        // The send runs on the pool, so this thread does not wait
                                        // for it; the callback deletes the file on success or
                                        // marks it failed. The one-second sleep spaces out sends.
                                        ReportManager.this.sendOverSocket(fileData, new ReportCallback() {
                                            @Override
                                            public final void onSuccess() {
                                                boolean deleteFile = file2.delete();
                                                new StringBuilder("上报缓存加密数据：").append(file2.getName())
                                                        .append("成功，删除：").append(deleteFile);
                                                DebugLog.mark();
                                            }

                                            @Override
                                            public final void onData(byte[] bytes) {
                                                Storage.markFailed(file2);
                                                new StringBuilder("上报缓存加密数据：").append(file2.getName())
                                                        .append("失败");
                                                DebugLog.mark();
                                            }
                                        });
                                        sleepQuietly(1000);
                                    } else {
                                        // A file that doesn't fit ends the pass: with 10000 bytes
                                        // left, a 12000-byte file waits for the next pass, where
                                        // the buffer starts empty.
                                        if (fileData.length <= allow) {
                                            i += fileData.length;
                                            allow -= fileData.length;
                                            bufferThreshold.put(fileData);
                                            arrayList.add(file);
                                        } else {
                                            DebugLog.mark();
                                            i2--;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                DebugLog.mark();
                            }
                        }
                        bufferThreshold.rewind();
                        // The socket sends run asynchronously; the run waits two seconds, then
                        // reports completion.
                        if (flag) {
                            sleepQuietly(2000);
                            if (completionCallback != null) {
                                completionCallback.onComplete();
                                return;
                            }
                            return;
                        } else if (i == 0) {
                            DebugLog.mark();
                            if (completionCallback != null) {
                                completionCallback.onComplete();
                                return;
                            }
                            return;
                        } else {
                            byte[] toByteArray = new byte[i];
                            bufferThreshold.get(toByteArray);
                            ByteArrayOutputStream zip = new ByteArrayOutputStream();
                            try {
                                // The batched file contents are joined and gzipped into one body
                                // for "/bulk/v2/".
                                GZIPOutputStream GZIPOutputStream = new GZIPOutputStream(zip);
                                GZIPOutputStream.write(toByteArray);
                                GZIPOutputStream.close();
                                toByteArray = zip.toByteArray();
                                if (toByteArray == null) {
                                    DebugLog.mark();
                                    flag = false;
                                } else {
                                    new StringBuilder("批量上报数据条数：").append(arrayList.size()).append("  原始数据大小：")
                                            .append(i).append("  压缩后数据大小：").append(toByteArray.length);
                                    DebugLog.mark();
                                    String serverUrl = ReportManager.this.serverUrl;
                                    flag = ReportManager.httpPost(serverUrl + "/bulk/v2/", toByteArray, null);
                                }
                                // On success every batched file is deleted; on failure each is
                                // passed to Storage.markFailed and kept on disk.
                                if (flag) {
                                    DebugLog.mark();
                                    for (File file3 : arrayList) {
                                        boolean deleted = file3.delete();
                                        if (!deleted) {
                                            new StringBuilder("删除数据失败").append(file3.getName());
                                            DebugLog.mark();
                                        }
                                    }
                                } else {
                                    DebugLog.mark();
                                    for (File file4 : arrayList) {
                                        Storage.markFailed(file4);
                                    }
                                }
                                zip.close();
                            } catch (IOException e2) {
                                DebugLog.logException(e2);
                            }
                            sleepQuietly(1000);
                            // Ends once every entry was visited; e.g. 5 entries with the third not
                            // fitting leave i2 = 2, so 5 - 2 = 3 and another pass runs.
                            if (length - i2 <= 0) {
                                break;
                            }
                            DebugLog.mark();
                        }
                    }
                    // Reached after the loop breaks on an empty listing or a complete pass.
                    DebugLog.mark();
                    if (completionCallback != null) {
                        completionCallback.onComplete();
                    }
                }
            }
        });
    }

    /** Sends the data over a socket; the reply is one length byte followed by a UTF-8 payload. */
    public final void sendOverSocket(final byte[] bytes, final ReportCallback reportCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                boolean success = false;
                Socket socket = null;
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    // Connects to port 6508 on the host of serverUrl; reads time out after 60
                    // seconds.
                    socket = new Socket(ReportManager.this.serverHost, 6508);
                    socket.setSoTimeout(60000);
                    outputStream = socket.getOutputStream();
                    outputStream.write(bytes);
                    outputStream.flush();
                    inputStream = socket.getInputStream();
                    byte[] bufSize = new byte[1];
                    // The first reply byte is the payload length; masking with 255 reads it as
                    // unsigned, so replies of 0 to 255 bytes.
                    inputStream.read(bufSize);
                    // readFully blocks until that many bytes arrive, or throws if the stream ends
                    // first, which counts as failure.
                    byte[] resultBuf = new byte[(bufSize[0] & 255)];
                    new DataInputStream(inputStream).readFully(resultBuf);
                    String postResponse = new String(resultBuf, Charset.forName("UTF-8"));
                    new StringBuilder("result： ").append(postResponse);
                    DebugLog.mark();
                    ServerResponse parse = ServerResponse.parse(postResponse);
                    if (parse != null && parse.result == 1) {
                        success = true;
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
                // The callback runs on the pool thread, with the original bytes handed back on
                // failure.
                if (reportCallback != null) {
                    if (success) {
                        reportCallback.onSuccess();
                    } else {
                        reportCallback.onData(bytes);
                    }
                }
            }
        });
    }
}
