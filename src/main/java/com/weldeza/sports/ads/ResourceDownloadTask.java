/*
 * Runs as a queued task group. onStart begins an asynchronous request for the resource URL, and
 * the response listener ends the group with either complete() or fail(). onStop cancels any
 * request still in flight before running the base stop logic.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.io.File;

import net.vallara.autopilot.core.resource.Resource;

/**
 * Downloads resource.url to destPath through a temporary file, so destPath only receives a file
 * that was fully downloaded.
 */
public final class ResourceDownloadTask extends QueuedTaskGroup {
    private AsyncHttpRequest downloader;
    Resource resource;
    String destPath;

    ResourceDownloadTask(Resource res, String dest) {
        resource = res;
        destPath = dest;
    }

    @Override
    public final void onStart() {
        // An empty URL fails at once, before any file is touched.
        if (TextUtils.isEmpty(resource.url)) {
            fail(new ErrorInfo(-1, "Resource's url is empty"));
            return;
        }

        downloader = new AsyncHttpRequest(resource.url);

        // The temporary file sits beside the destination with a fixed suffix, so downloads to the
        // same destPath use the same temporary file.
        final File downloadFile = new File(destPath + ".resource_download_tmp");
        downloader.setDownloadFile(downloadFile);
        downloader.setResponseListener(new AsyncHttpRequest.ResponseListener() {
            @Override
            public final void onSuccess(AsyncHttpRequest httpRequest) {
                ErrorInfo error;
                // Checks run in order: the HTTP status, then the MD5 checksum if the resource
                // supplies one, then the rename into place. The first step that fails sets the
                // error.
                if (!httpRequest.isSuccess()) {
                    error = new ErrorInfo(-1, "download failed with response code '" + httpRequest.responseCode + "'");
                } else if (!TextUtils.isEmpty(resource.md5) && !TextUtils.equals(resource.md5, Md5Util.md5File(downloadFile.getAbsolutePath()))) {
                    error = new ErrorInfo(-1, "The download file's md5 != checksum(" + resource.md5 + ")");
                } else if (downloadFile.renameTo(new File(destPath))) {
                    complete();
                    return;
                } else {
                    error = new ErrorInfo(-1, "Rename from (" + downloadFile.getAbsolutePath()
                            + ") to (" + destPath + ") failed");
                }

                // Reached only on failure; it removes the partial or rejected temporary file.
                downloadFile.delete();
                fail(error);
            }

            @Override
            public final void onFailure(ErrorInfo errorInfo) {
                // Transport errors are passed on unchanged, and the temporary file is not removed
                // on this path.
                fail(errorInfo);
            }
        });
        downloader.executeOnNewHandler();
    }

    @Override
    public final void onStop() {
        if (downloader != null) {
            downloader.cancel();
        }
        super.onStop();
    }
}
