/*
 * Drives one download: it first tries to open the target through a deep link, an app market or a
 * quick app, and falls back to starting or resuming a download whose state it reports to
 * registered DownloadScheduler listeners. Callers configure it with setDownloadRequest,
 * setDownloadSettings, setDownloadConfig and setContext, then call start(), which records the
 * settings in TaskRegistry and runs DownloadInfoTask to find an existing entry. setDownloadRequest
 * must come first because downloadId and the URL both come from the request. Messages sent to
 * handler, such as the start-failure message and the quick-app fallback timer, reach handleMessage
 * on the main looper and are acted on only while running is true. downloadInfo, pendingListeners
 * and the TaskExecutor2 record are shared by all these paths, and unregisterListener tears them
 * down once the last listener is gone.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the handle callers configure and as the callback that handler delivers main-thread
 * messages to.
 */
public class DownloadController implements DownloadHandle, DownloadMessageHandler.MessageCallback {
    private static final String TAG = DownloadController.class.getSimpleName();
    /**
     * Runs on the main looper, so handleMessage and every message-driven listener callback run on
     * the UI thread; unregisterListener clears its queue.
     */
    public final DownloadMessageHandler handler;
    /**
     * Keyed by listener task id; a value is either the DownloadScheduler itself or a SoftReference
     * to it, depending on a config flag, so it is always read through TaskExecutor2.snapshot
     * rather than cast directly. Because ConcurrentHashMap rejects null values, registerListener
     * skips null listeners.
     */
    final Map<Integer, Object> pendingListeners;
    /**
     * Current engine entry; written by DownloadInfoTask.onPostExecute and by handleMessage case 3,
     * and set back to null when the last listener unregisters.
     */
    com.ss.android.socialbase.downloader.g.c downloadInfo;
    /**
     * Adapter over handler; it is passed to the engine as the task listener and registered again
     * for entries found by DownloadInfoTask.
     */
    private final DownloadListener2 downloadListener;
    private final TaskExecutor2 taskExecutor;
    private WeakReference<Context> contextRef;
    /**
     * Key used for every TaskRegistry lookup; it stays -1 until setDownloadRequest or
     * performDownload supplies one, so settings stored before then are filed under -1.
     */
    private long downloadId;
    private DownloadRequest downloadRequest;
    private TaskInfo downloadConfig;
    private RetryPolicy downloadSettings;
    private DownloadInfoTask downloadTask;
    /**
     * True when the config's error code is 0; it selects the executor mode in startDownload and
     * skips some open attempts in performDownload.
     */
    private boolean silentMode;
    /**
     * Set by start() and cleared on final unbind; handleMessage ignores every message while it is
     * false.
     */
    private boolean running;
    private long lastUnbindTime;
    /**
     * Created lazily by getDownloadStatus and cleared on unbind, so each binding starts with a
     * fresh TaskKey.
     */
    private TaskKey downloadStatus;

    public DownloadController() {
        this.handler = new DownloadMessageHandler(Looper.getMainLooper(), this);
        this.pendingListeners = new ConcurrentHashMap<>();
        // handler must already be assigned here, because the adapter takes it as its message
        // target.
        this.downloadListener = new TaskExecutor2.ListenerAdapter(handler);
        // -1 marks that no request has been bound yet.
        this.downloadId = -1L;
        this.downloadRequest = null;
        this.downloadConfig = null;
        this.downloadSettings = null;
        this.taskExecutor = new TaskExecutor2();
    }

    private TaskInfo getDownloadConfig() {
        // When no config was set, a new default is built on each call instead of being stored, so
        // silentMode and TaskRegistry see default values.
        return downloadConfig == null ? new TaskInfoImpl.Builder().build() : downloadConfig;
    }

    private Context getContext() {
        // Falls back to the process-wide context when none was set or the weakly held one has been
        // collected.
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return AppContextHolder.get();
    }

    final TaskKey getDownloadStatus() {
        if (downloadStatus == null) {
            downloadStatus = new TaskKey();
        }
        return downloadStatus;
    }

    /**
     * In every mode other than 1, the real click path runs and the executor is then released; in
     * mode 1 it only logs a manual click with the value 1 and clears AppContextHolder, so no
     * download starts.
     */
    private void startDownload(boolean isManual) {
        if (taskExecutor.modeFor(silentMode) != 1) {
            performClickThenReset(isManual);
            return;
        }
        if (isManual) {
            StatsLogger.session.begin();
            StatsLogger.logClick(downloadId, 1);
        }
        AppContextHolder.clear();
        getContext();
        getDownloadSettings();
        getDownloadConfig();
    }

    private void performClickThenReset(boolean isManual) {
        // release() runs as soon as performButtonClick returns, which may be before the task it
        // scheduled has completed.
        performButtonClick(isManual);
        taskExecutor.release();
    }

    private RetryPolicy getDownloadSettings() {
        // Like getDownloadConfig, an unset policy yields a newly built default on each call.
        return downloadSettings == null ? new RetryConfig.Builder().build() : downloadSettings;
    }

    /**
     * Takes one of two paths: it resumes the current entry through DownloadManagerProxy, or it
     * builds a new download task inside the executor callback. Leaving the labelled block with
     * break skips the resume and goes to the new-download path.
     */
    private void performButtonClick(boolean isManual) {
        com.ss.android.socialbase.downloader.g.c info = this.downloadInfo;
        resumable: {
            // Without an entry there is nothing to resume, so control drops to the new-download
            // path.
            if (info != null) {
                // A finished download or one the manager still knows is resumed directly
                if (info.oO() != -3) {
                    DownloadEngineFacade.getInstance(AppContextHolder.get());
                    // An entry whose oO() is not -3 and that DownloadEngineFacade no longer holds is
                    // started anew rather than resumed.
                    if (!DownloadEngineFacade.hasTask(this.downloadInfo.o00())) {
                        break resumable;
                    }
                }
                new StringBuilder("performButtonClickWithNewDownloader continue download, status:")
                        .append(this.downloadInfo.oO());
                // The executor is bound to the entry before resuming so that its record matches
                // what is resumed.
                taskExecutor.bindInfo(this.downloadInfo);
                com.ss.android.socialbase.downloader.g.c current = this.downloadInfo;
                // The entry's OO0 takes the request's isAllowRange() value before the resume call,
                // and only when a request is set.
                if (current != null) {
                    DownloadRequest request = this.downloadRequest;
                    if (request != null) {
                        current.OO0 = request.isAllowRange();
                    }
                }
                DownloadManagerProxy.getInstance();
                DownloadManagerProxy.resume(AppContextHolder.get(), this.downloadInfo.o00(), this.downloadInfo.oO());
                return;
            }
        }
        // A click on the new-download path is logged with 2, where the mode-1 path in
        // startDownload logs 1.
        if (isManual) {
            StatsLogger.session.begin();
            StatsLogger.logClick(downloadId, 2);
        }
        // onComplete builds the engine task and starts it; its result taskId decides between
        // recording the task and reporting a failure.
        taskExecutor.execute(new TextCallback() {
            @Override
            public final void onComplete() {
                String tag = TAG;
                DownloadController bundle = DownloadController.this;
                // Every registered listener gets enqueue with the request and the effective
                // settings before the task is built.
                for (DownloadScheduler scheduler : TaskExecutor2.snapshot(bundle.pendingListeners)) {
                    scheduler.enqueue(bundle.downloadRequest, bundle.getDownloadSettings());
                }

                TaskExecutor2 executor = bundle.taskExecutor;
                Context context = AppContextHolder.get();
                DownloadListener2 listener = bundle.downloadListener;
                int taskId;
                // Without an application context no task can be created, so taskId 0 sends control
                // to the failure branch below.
                if (context == null) {
                    taskId = 0;
                } else {
                    // Custom headers become engine header objects; a null map gives an empty list
                    // and null entries are skipped.
                    Map<String, String> customHeaders = executor.record.request.getHeaders();
                    List<com.ss.android.socialbase.downloader.g.e> headers = new ArrayList<>();
                    if (customHeaders != null) {
                        for (Map.Entry<String, String> header : customHeaders.entrySet()) {
                            if (header != null) {
                                headers.add(new com.ss.android.socialbase.downloader.g.e(header.getKey(), header.getValue()));
                            }
                        }
                    }
                    String cookie = CookieBuilder.build(
                            String.valueOf(executor.record.request.getDownloadedLength()),
                            executor.record.request.getTitle(),
                            executor.record.request.isWifiOnly(),
                            String.valueOf(executor.record.request.getRetryTimes())
                    );
                    // The request body's JSON supplies the retry and chunk options read below; the
                    // same body is also passed on whole as params.settings.
                    TaskSettings settings = TaskSettings.fromJson(executor.record.request.getRequestBody());
                    // The key combines URL, token and settings, and the id resolved from URL and
                    // key finds any entry the engine already has for this download.
                    String downloadKey = TaskExecutor2.buildKey(executor.record.request.getUrl(), executor.record.request.getToken(), settings);
                    int resolvedId = DownloadEnv.resolveId(executor.record.request.getUrl(), downloadKey);
                    DownloadEngineFacade.getInstance(AppContextHolder.get());
                    com.ss.android.socialbase.downloader.g.c existingEntry = DownloadEngineFacade.getDownloadInfo(resolvedId);
                    // Only when such an entry exists and the request's retry times equal 3 is the
                    // entry's n set and passed to Environment2.apply.
                    if (existingEntry != null && 3 == executor.record.request.getRetryTimes()) {
                        existingEntry.n = true;
                        Environment2.apply(existingEntry);
                    }

                    DownloadTaskParams params = new DownloadTaskParams(context, executor.record.request.getUrl());
                    params.backupUrls = executor.record.request.getBackupUrls();
                    params.md5 = executor.record.request.getMd5();
                    params.cookie = cookie;
                    params.headers = headers;
                    params.multiThread = executor.record.request.isMultiThread();
                    params.allowRange = executor.record.request.isAllowRange();
                    params.refreshUrl = executor.record.request.getRefreshUrl();
                    params.downloadKey = downloadKey;
                    params.listener = listener;
                    params.flag = executor.record.request.isResumeSupported();
                    params.interceptor = executor.record.request.getInterceptor();
                    params.cancelled = executor.record.request.isCancelledFlag();
                    params.fileName = executor.record.request.getFileName();
                    // The start delay and step are fixed at 1000 ms and 100 ms, whatever the
                    // request contains.
                    params.delayMs = 1000;
                    params.stepMs = 100;
                    params.settings = executor.record.request.getRequestBody();
                    params.enableProgress = true;
                    params.enableResume = true;
                    // Defaults apply when a key is absent: a body without retry_count gives 5
                    // retries, backup URLs get 0, and chunk-downgrade retry is on (1) while the
                    // other switches default to off (0).
                    params.retryCount = settings.getInt("retry_count", 5);
                    params.backupRetryCount = settings.getInt("backup_url_retry_count", 0);
                    params.enableResume = true;
                    params.useCache = true;
                    params.httpsFallback = settings.getInt("need_https_to_http_retry", 0) == 1;
                    params.chunkDowngrade = settings.getInt("need_chunk_downgrade_retry", 1) == 1;
                    params.retryDelay = settings.getInt("need_retry_delay", 0) == 1;
                    params.retryDelayArray = settings.getString("retry_delay_time_array", "");
                    params.reuseRunnable = settings.getInt("need_reuse_runnable", 0) == 1;
                    // params.flag ends up taking the value of need_independent_process; the value
                    // set from isResumeSupported above is replaced.
                    params.flag = settings.getInt("need_independent_process", 0) == 1;

                    String url2 = executor.record.request.getUrl();
                    JSONObject settings1 = executor.record.request.getRequestBody();
                    SizeSelector chunkCounter;
                    // A body without download_chunk_config, or with that key disabled, uses the
                    // shared default chunk config built once from the app config and cached in a
                    // static, keyed by URL; otherwise the body itself becomes the chunk config.
                    if (settings1 == null || !settings1.has("download_chunk_config") || TaskSettings.isDisabled("download_chunk_config")) {
                        if (ChunkConfigs.defaultConfig == null) {
                            ChunkConfigs.defaultConfig = new ChunkConfigs.JsonChunkConfig(AppContextHolder.getConfig());
                        }
                        chunkCounter = new ChunkConfigs.KeyedChunkSelector(ChunkConfigs.defaultConfig, url2);
                    } else {
                        chunkCounter = new ChunkConfigs.JsonChunkConfig(settings1);
                    }
                    params.sizeSelector = chunkCounter;
                    JSONObject requestBody = executor.record.request.getRequestBody();
                    DiskSpaceHandler diskSpaceHandler = null;
                    // The chunk strategy follows the same condition, so it is null whenever the
                    // default chunk config is used.
                    params.chunkStrategy = (requestBody == null || !requestBody.has("download_chunk_config")
                                    || TaskSettings.isDisabled("download_chunk_config")) ? null
                            : new ChunkConfigs.ChunkStrategy(requestBody);
                    // An empty MIME type falls back to the Android package archive type.
                    params.mimeType = !TextUtils.isEmpty(executor.record.request.getMimeType())
                            ? executor.record.request.getMimeType() : "application/vnd.android.package-archive";

                    // A disk handler is attached only when clear_space_use_disk_handler is 1; it
                    // receives the task id once the start call returns.
                    if (settings.getInt("clear_space_use_disk_handler", 0) == 1) {
                        diskSpaceHandler = new DiskSpaceHandler();
                        params.diskHandler = diskSpaceHandler;
                    }

                    DownloadRequest request = executor.record.request;
                    // Both flags only choose which built-in toast text is shown: the first needs a
                    // non-null request with a non-empty file name and URL, and the second also
                    // needs the policy to report cancelled.
                    final boolean wifiCheckEnabled = executor.record.request != null
                            && !TextUtils.isEmpty(executor.record.request.getFileName())
                            && !TextUtils.isEmpty(executor.record.request.getUrl());
                    boolean retryEnabled = wifiCheckEnabled && executor.record.policy.isCancelled();

                    // The engine is asked to start only when the URL is non-empty and params.id is
                    // set; otherwise taskId is 0.
                    if (!TextUtils.isEmpty(params.url) && params.id != null) {
                        taskId = DownloadManagerProxy.getInstance().start(params);
                        final TaskSettings taskSettings = TaskSettings.fromJson(params.settings);
                        // A start toast is shown only for non-silent settings on a request whose
                        // isWifiOnly() is true; a non-empty download_start_toast_text overrides
                        // the two built-in texts.
                        if (!DownloadModes.isSilent(taskSettings) && request.isWifiOnly()) {
                            String toastText = taskSettings.getString("download_start_toast_text", "");
                            String toastMessage = TextUtils.isEmpty(toastText) ? (retryEnabled ? "已开始下载，可在\"我的\"里查看管理" : "已开始下载") : toastText;
                            AppContextHolder.getNotifier().show(2, params.id, request, toastMessage, null, 0);
                        }
                    } else {
                        taskId = 0;
                    }

                    if (diskSpaceHandler != null) {
                        diskSpaceHandler.result = taskId;
                    }
                }

                // A nonzero id means the engine accepted the task: the executor is rebound (or
                // reset when no entry exists) and a TaskEvent carrying that id is recorded.
                if (taskId != 0) {
                    if (bundle.downloadInfo == null) {
                        bundle.taskExecutor.reset();
                    } else {
                        bundle.taskExecutor.bindInfo(bundle.downloadInfo);
                    }
                    TaskRegistry.Holder.get().addRecord(new TaskEvent(bundle.downloadRequest, bundle.getDownloadConfig(), bundle.getDownloadSettings(), taskId));
                } else {
                    // Report the failed start to listeners as a failed download
                    com.ss.android.socialbase.downloader.g.c entry =
                            new com.ss.android.socialbase.downloader.g.c.a(bundle.downloadRequest.getUrl()).o();
                    entry.o(-1);
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = entry;
                    bundle.handler.sendMessage(msg);

                    StatsLogger.session.begin();
                    long id = bundle.downloadId;
                    com.ss.android.socialbase.downloader.e.a error =
                            new com.ss.android.socialbase.downloader.e.a(2, "start download failed, id=0");
                    TaskRegistry.TaskRecord record = TaskRegistry.Holder.get().getTaskRecord(id);

                    // A JSONException while building the payload only prints its stack trace, and
                    // the event is still logged with whatever fields were added.
                    JSONObject object = new JSONObject();
                    try {
                        object.putOpt("download_time", 0);
                        object.putOpt("fail_status", error.o);
                        object.putOpt("fail_msg", error.o0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StatsLogger.logExtraEvent(record.info.getUrl(), "download_failed", object, record.request, record.info);
                    TaskCheck.reset();
                }

                // This runs on both branches, so a failed start removes key 0.
                PendingTable.getInstance().pending.remove(taskId);
                TaskExecutor2 exec = bundle.taskExecutor;
                // With no entry and a policy whose max retries equal 1, it finishes with the same
                // clear sequence that mode 1 uses in startDownload.
                if (bundle.downloadInfo == null && exec.record.policy.getMaxRetries() == 1) {
                    AppContextHolder.clear();
                    bundle.getContext();
                    bundle.getDownloadSettings();
                    bundle.getDownloadConfig();
                }
            }

            @Override
            public final void onError(String ex) {
                String tag = TAG;
            }
        });
    }

    @Override
    public final DownloadHandle registerListener(int taskId, DownloadScheduler listener) {
        if (listener != null) {
            // With back_use_softref_listener equal to 1 the listener is held strongly; with any
            // other value it is wrapped in a SoftReference and can be collected.
            if (AppContextHolder.getConfig().optInt("back_use_softref_listener") == 1) {
                pendingListeners.put(taskId, listener);
            } else {
                pendingListeners.put(taskId, new SoftReference<>(listener));
            }
        }
        return this;
    }

    @Override
    public final DownloadHandle setContext(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }

        AppContextHolder.set(context);
        return this;
    }

    @Override
    public final DownloadHandle setDownloadSettings(RetryPolicy settings) {
        downloadSettings = settings;
        RetryPolicy localDownloadSettings = getDownloadSettings();
        TaskRegistry.Holder.get().setRetryPolicy(downloadId, localDownloadSettings);
        return this;
    }

    @Override
    public final DownloadHandle setDownloadConfig(TaskInfo config) {
        downloadConfig = config;
        silentMode = getDownloadConfig().getErrorCode() == 0;
        TaskRegistry.Holder.get().setTaskInfo(downloadId, getDownloadConfig());
        return this;
    }

    @Override
    public final DownloadHandle setDownloadRequest(DownloadRequest request) {
        if (request != null) {
            TaskRegistry registry = TaskRegistry.Holder.get();
            if (request != null) {
                registry.requests.put(request.getDownloadedLength(), request);
                if (request.getSegmentInfo() != null) {
                    request.getSegmentInfo().length = request.getDownloadedLength();
                    request.getSegmentInfo().mimeType = request.getFileName();
                }
            }

            downloadId = request.getDownloadedLength();
            downloadRequest = request;
            // Single-mode requests must be DownloadRequestImpl instances for this cast. A stored
            // event is re-dispatched only when its progress is not already 3, so repeated calls
            // send at most one update.
            if (DownloadModes.isSingle(request)) {
                ((DownloadRequestImpl) request).totalLength = 3L;
                TaskEvent event = TaskRegistry.Holder.get().getRecord(downloadId);
                if (event != null && event.progress != 3L) {
                    event.progress = 3L;
                    EventDispatcher.Holder.get().dispatch(event);
                }
            }
        }

        return this;
    }

    @Override
    public final void start() {
        running = true;
        TaskRegistry.Holder.get().setTaskInfo(downloadId, getDownloadConfig());
        TaskRegistry.Holder.get().setRetryPolicy(downloadId, getDownloadSettings());
        taskExecutor.bindTask(downloadId);
        // A lookup still in flight is cancelled so that its onPostExecute, which checks
        // isCancelled(), does not apply a stale result.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
        }

        downloadTask = new DownloadInfoTask();
        // doInBackground reads the URL from the first element; the file name is passed as the
        // second.
        AsyncRunner.execute(downloadTask, new String[]{downloadRequest.getUrl(), downloadRequest.getFileName()});
    }

    @Override
    public final void performDownload(long taskToken) {
        // A positive token rebinds the controller to that stored request, but only when the
        // registry still has it; any other token resets TaskCheck and keeps the current binding.
        if (taskToken > 0) {
            DownloadRequest request = TaskRegistry.Holder.get().getRequest(taskToken);
            if (request != null) {
                downloadRequest = request;
                downloadId = taskToken;
                taskExecutor.bindTask(downloadId);
            }
        } else {
            TaskCheck.reset();
        }

        TaskExecutor2 executor = taskExecutor;
        Context ctx = getContext();
        boolean silent = silentMode;
        // Code 0 matches no case below, so when no open attempt runs the method goes on to the
        // quick-app and download fallbacks.
        OpenResult result = new OpenResult(0);

        if (TaskCheck.isInternal(executor.record.request)) {
            SegmentInfo segmentInfo = executor.record.request.getSegmentInfo();
            String openUrl = segmentInfo == null ? null : segmentInfo.openUrl;

            // For internal requests in market mode, the open URL is parsed first and a result code
            // of 2 leads to a deep-link attempt by file name. Without an open URL, the deep link
            // is tried directly.
            if (DownloadModes.isMarket(executor.record.policy.getRetryCount())) {
                String fileName = executor.record.request.getFileName();
                if (!TextUtils.isEmpty(openUrl)) {
                    result = IntentLauncher.parse(openUrl);
                    if (result.code == 2) {
                        result = IntentLauncher.openDeepLink(AppContextHolder.get(), fileName);
                    }
                } else {
                    result = IntentLauncher.openDeepLink(AppContextHolder.get(), fileName);
                }
            } else if (!silent && executor.record.policy.getRetryCount() == 2) {
                result = IntentLauncher.parse(openUrl);
            }
        } else {
            // Non-internal requests open the market only when max retries is 2 or 3, a file name
            // exists, and disable_market is not 1.
            boolean retryCheck = executor.record.policy.getMaxRetries() == 2 ||
                    executor.record.policy.getMaxRetries() == 3;

            if (retryCheck && !TextUtils.isEmpty(executor.record.request.getFileName())
                    && AppContextHolder.getConfig().optInt("disable_market") != 1) {
                StatsLogger.session.begin();
                StatsLogger.logEvent("market_click_open", executor.record);
                result = IntentLauncher.openMarket(ctx, executor.record.request.getFileName());
            }
        }

        boolean success;
        // Codes 1 to 5 count as handled. Code 6 logs market_open_failed and then falls through to
        // default, so, for example, a failed market open still ends in a quick-app attempt or a
        // download.
        switch (result.code) {
            case 1:
                StatsLogger.session.begin();
                StatsLogger.logEvent("deeplink_url_open", executor.record);
                AppContextHolder.clear();
                success = true;
                break;
            case 2:
            case 4:
                success = true;
                break;
            case 3:
                StatsLogger.session.begin();
                StatsLogger.logEvent("deeplink_app_open", executor.record);
                AppContextHolder.clear();
                success = true;
                break;
            case 5:
                StatsLogger.session.begin();
                StatsLogger.logClick(executor.downloadId, 2);
                StatsLogger.session.begin();
                StatsLogger.logEvent("market_open_success", executor.record);
                AppContextHolder.clear();
                // A successful market open drops the request from the pending tasks and records an
                // event with status 2 and phase 4 stamped with the current time.
                PendingTasks.getInstance().remove(executor.record.request);

                TaskEvent registryEvent = new TaskEvent(executor.record.request, executor.record.info, executor.record.policy);
                registryEvent.status = 2;
                registryEvent.timestamp = System.currentTimeMillis();
                registryEvent.phase = 4;
                TaskRegistry.Holder.get().addRecord(registryEvent);
                success = true;
                break;
            case 6:
                StatsLogger.session.begin();
                StatsLogger.logEvent("market_open_failed", executor.record);
            default:
                success = false;
                break;
        }

        if (!success) {
            boolean launched;
            // A quick app is tried only when quick_app_enable_switch is 0, its default, and both
            // helper checks accept the request and the current entry.
            if (!(AppContextHolder.getConfig().optInt("quick_app_enable_switch", 0) == 0
                    && QuickAppHelper.isSupported(downloadRequest)
                    && QuickAppHelper.isSupportedInfo(downloadInfo))) {
                launched = false;
            } else {
                String quickApkUrl = downloadRequest.getConfig().url;
                StatsLogger.session.begin();
                StatsLogger.logClick(downloadId, 2);
                launched = IntentLauncher.launchQuickApp(AppContextHolder.get(), quickApkUrl);

                if (launched) {
                    // Fall back to the download if the quick app did not take over in time
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = downloadRequest.getDownloadedLength();
                    DownloadMessageHandler messageHandler = handler;
                    QuickAppHelper.getInstance();
                    messageHandler.sendMessageDelayed(msg, QuickAppHelper.getDelay());

                    QuickAppHelper quickAppHelper = QuickAppHelper.getInstance();
                    DownloadRequest request = downloadRequest;
                    if (quickAppHelper.handler != null) {
                        Message delayedMsg = Message.obtain();
                        delayedMsg.what = 4;
                        delayedMsg.obj = request.getDownloadedLength();
                        quickAppHelper.handler.sendMessageDelayed(delayedMsg, QuickAppHelper.getDelay());
                    }
                } else {
                    StatsLogger.session.begin();
                    StatsLogger.logOpenResult(downloadId, false, 0);
                }
            }

            // When no quick app was launched, the download is started as a manual click.
            if (!launched) {
                new StringBuilder("handleDownload id:")
                        .append(taskToken)
                        .append(",tryPerformButtonClick:");
                startDownload(true);
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive before start() or after the final unbind are dropped here.
        if (message != null && running) {
            switch (message.what) {
                case 3:
                    downloadInfo = (com.ss.android.socialbase.downloader.g.c) message.obj;
                    TaskExecutor2 executor = taskExecutor;
                    TaskKey status = getDownloadStatus();
                    List<DownloadScheduler> listeners = TaskExecutor2.snapshot(pendingListeners);

                    int taskStatus;
                    int progress = 0;
                    if (message != null && message.what == 3) {
                        com.ss.android.socialbase.downloader.g.c downloadInfo = (com.ss.android.socialbase.downloader.g.c) message.obj;
                        // The condition comes down to arg1 == 2 with the entry's n set; for
                        // example, arg1 2 and n true posts one DeepLinkRunnable and then clears n,
                        // so later updates do not post it again.
                        if (message.arg1 != 1 && message.arg1 != 6 && message.arg1 == 2 && downloadInfo.n) {
                            DeepLinkHelper handler = DeepLinkHelper.getInstance();
                            DownloadRequest request = executor.record.request;
                            RetryPolicy policy = executor.record.policy;
                            TaskInfo info = executor.record.info;
                            handler.handler.post(new DeepLinkRunnable(handler, request, policy, info));
                            downloadInfo.n = false;
                        }

                        status.copyFrom(downloadInfo);
                        // The mapped code picks the listener callback: 1 adds with priority, 2
                        // removes with priority, and 3 branches further on oO().
                        taskStatus = StatusMapper.toCode(downloadInfo.oO());
                        long totalBytes = downloadInfo.m;
                        if (totalBytes > 0L) {
                            // The multiplication is done in long before the cast: OOO() 250 and m
                            // 1000 give 25. When m is not positive, progress stays 0, and any
                            // pending executor callback runs once and is then cleared.
                            progress = (int) (downloadInfo.OOO() * 100L / totalBytes);
                            if (executor.pendingCallback != null) {
                                executor.pendingCallback.apply(downloadInfo);
                                executor.pendingCallback = null;
                            }
                        }

                        for (DownloadScheduler listener : listeners) {
                            if (taskStatus == 1) {
                                listener.addTaskWithPriority(status, progress);
                            } else if (taskStatus == 2) {
                                listener.removeTaskWithPriority(status, progress);
                            } else if (taskStatus == 3) {
                                // Under code 3, -4 calls start, -1 calls addTask, and -3 calls
                                // removeTask for internal requests or pauseTask otherwise; any
                                // other value notifies nobody.
                                if (downloadInfo.oO() == -4) {
                                    listener.start();
                                } else if (downloadInfo.oO() == -1) {
                                    listener.addTask(status);
                                } else if (downloadInfo.oO() == -3) {
                                    if (TaskCheck.isInternal(executor.record.request)) {
                                        listener.removeTask(status);
                                    } else {
                                        listener.pauseTask(status);
                                    }
                                }
                            }
                        }
                    }

                    return;
                case 4:
                    // This is the quick-app fallback timer; a visible dialog cancels the fallback.
                    // The download then starts without logging a click.
                    if (AppContextHolder.activeDialog != null && AppContextHolder.activeDialog.isShowing()) {
                        return;
                    }

                    StatsLogger.session.begin();
                    StatsLogger.logOpenResult(downloadId, false, 2);

                    startDownload(false);
                    return;
                case 5:
                    if (AppContextHolder.activeDialog != null && AppContextHolder.activeDialog.isShowing()) {
                        return;
                    }

                    StatsLogger.session.begin();
                    StatsLogger.logOpenResult(downloadId, false, 1);

                    TaskExecutor2 executor2 = taskExecutor;
                    com.ss.android.socialbase.downloader.g.c downloadInfo2 = downloadInfo;
                    boolean tryInstallModel = false;
                    // Either an entry where oO() is -3 on a non-internal request, or an internal
                    // request in market mode, retries the button click; any other case only clears
                    // AppContextHolder.
                    if (downloadInfo2 != null && downloadInfo2.oO() == -3
                            && !TaskCheck.isInternal(executor2.record.request)) {
                        tryInstallModel = true;
                    }

                    if (TaskCheck.isInternal(executor2.record.request)
                            && DownloadModes.isMarket(executor2.record.policy.getRetryCount())) {
                        tryInstallModel = true;
                    }

                    if (tryInstallModel) {
                        performButtonClick(false);
                        return;
                    }
                    AppContextHolder.clear();
                    getContext();
                    getDownloadSettings();
                    getDownloadConfig();
                    return;
                default:
            }
        }
    }

    @Override
    public final boolean unregisterListener(int taskId) {
        // Id 0 removes all listeners. Teardown happens only when the map ends up empty, and the
        // return value tells the caller whether it did.
        if (taskId == 0) {
            pendingListeners.clear();
        } else {
            pendingListeners.remove(taskId);
        }

        if (pendingListeners.isEmpty()) {
            // Clearing running first makes handleMessage ignore anything still queued;
            // removeCallbacksAndMessages then drops this handler's pending fallback timers, but
            // not the one queued on the quick-app helper's handler.
            running = false;
            lastUnbindTime = System.currentTimeMillis();
            if (downloadInfo != null) {
                DownloadEngineFacade.getInstance(AppContextHolder.get());
                DownloadEngineFacade.cancelTaskLegacy(downloadInfo.o00());
            }

            if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                downloadTask.cancel(true);
            }

            TaskExecutor2 executor = taskExecutor;
            com.ss.android.socialbase.downloader.g.c entry = downloadInfo;
            // Resetting paused lets the next binding report file_status again. The pending
            // callback gets the entry before it is set to null below.
            executor.paused = false;
            if (executor.pendingCallback != null) {
                executor.pendingCallback.apply(entry);
                executor.pendingCallback = null;
            }

            new StringBuilder("onUnbind removeCallbacksAndMessages, downloadUrl:")
                    .append(downloadInfo == null ? "" : downloadInfo.ooo);

            handler.removeCallbacksAndMessages(null);
            downloadStatus = null;
            downloadInfo = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void cancelPendingDownload() {
        // Does nothing without a current entry; the status monitor, when present, is attached
        // before the engine task is stopped.
        if (downloadInfo != null) {
            StatusMonitor monitor = DownloadManagerProxy.getInstance().statusMonitor;
            if (monitor != null) {
                monitor.attach(downloadInfo);
            }
            DownloadEngineFacade.getInstance(DownloadEnv.getContext());
            DownloadEngineFacade.stopTask(downloadInfo.o00());
        }
    }

    @Override
    public final void removeDownloadState() {
        // Only the request, info and policy maps are cleared for downloadId; recorded TaskEvents
        // are left in place.
        TaskRegistry registry = TaskRegistry.Holder.get();
        long id = downloadId;
        registry.requests.remove(id);
        registry.infos.remove(id);
        registry.policies.remove(id);
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final long getLastUnbindTime() {
        return lastUnbindTime;
    }

    /**
     * Looks up an existing engine entry off the main thread, then reconciles it with the
     * controller and listeners in onPostExecute on the main thread.
     */
    final class DownloadInfoTask extends AsyncTask {
        private DownloadInfoTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String[] strings = (String[]) params;
            com.ss.android.socialbase.downloader.g.c downloadInfo = null;
            // The lookup goes by URL and token through DownloadEngineFacade when the request has a
            // token, then falls back to a load by URL; an empty URL leaves the result null.
            if (strings != null && (strings.length <= 0 || !TextUtils.isEmpty(strings[0]))) {
                String url = strings[0];
                if (downloadRequest != null && !TextUtils.isEmpty(downloadRequest.getToken())) {
                    DownloadEngineFacade.getInstance(AppContextHolder.get());
                    downloadInfo = DownloadEngineFacade.getDownloadInfoByName(url, downloadRequest.getToken());
                }

                if (downloadInfo == null) {
                    downloadInfo = DownloadManagerProxy.getInstance().load(AppContextHolder.get(), url);
                }
            }

            return downloadInfo;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            com.ss.android.socialbase.downloader.g.c downloadInfo = (com.ss.android.socialbase.downloader.g.c) obj;
            super.onPostExecute(downloadInfo);
            // A cancelled task (replaced by a newer start() or cancelled on unbind) or a missing
            // request leaves all state untouched.
            if (!isCancelled() && downloadRequest != null) {
                try {
                    boolean passed = TaskCheck.check(downloadRequest.getFileName(), downloadRequest.getRetryInterval(),
                            downloadRequest.getUserAgentValue()).passed();
                    TaskExecutor2 exec;
                    com.ss.android.socialbase.downloader.g.c entry;
                    TaskKey taskKey;
                    List<DownloadScheduler> listeners;
                    // The fallback block is left when there is no entry, when o00() is 0, or when
                    // the check failed and the engine removed the entry; otherwise the found entry
                    // is kept and dispatched.
                    dispatched: {
                        fallback: {
                            if (downloadInfo != null && downloadInfo.o00() != 0) {
                                if (!passed) {
                                    DownloadEngineFacade.getInstance(AppContextHolder.get());
                                    if (DownloadEngineFacade.removeTask(downloadInfo)) {
                                        break fallback;
                                    }
                                }

                                DownloadEngineFacade.getInstance(AppContextHolder.get());
                                DownloadEngineFacade.cancelTaskLegacy(downloadInfo.o00());
                                // With bugfix_remove_listener at its default of true, no is false,
                                // so a current entry whose oO() is -1 is dropped like one at -4.
                                // With the setting false, a -1 entry is replaced by the found one
                                // instead.
                                boolean no = !TaskSettings.forKey(downloadInfo.o00()).getBoolean("bugfix_remove_listener", true);
                                if (DownloadController.this.downloadInfo != null
                                        && (DownloadController.this.downloadInfo.oO() == -4
                                        || !no && DownloadController.this.downloadInfo.oO() == -1)) {
                                    DownloadController.this.downloadInfo = null;
                                } else {
                                    DownloadController.this.downloadInfo = downloadInfo;
                                    DownloadEngineFacade.getInstance(AppContextHolder.get());
                                    DownloadEngineFacade.registerListener(DownloadController.this.downloadInfo.o00(), downloadListener);
                                }

                                exec = taskExecutor;
                                entry = DownloadController.this.downloadInfo;
                                taskKey = getDownloadStatus();
                                listeners = TaskExecutor2.snapshot(pendingListeners);
                                exec.dispatch(entry, taskKey, listeners);
                                break dispatched;
                            }
                        }

                        // On the fallback path, a stale entry that the engine removes also has its
                        // cache cleared.
                        if (downloadInfo != null) {
                            DownloadEngineFacade.getInstance(AppContextHolder.get());
                            if (DownloadEngineFacade.removeTask(downloadInfo)) {
                                TaskCleaner.getInstance().clearCache(downloadInfo.o00());
                                DownloadController.this.downloadInfo = null;
                            }
                        }

                        // Any entry still held gets its engine listener registered again.
                        if (DownloadController.this.downloadInfo != null) {
                            DownloadEngineFacade.getInstance(AppContextHolder.get());
                            DownloadEngineFacade.cancelTaskLegacy(DownloadController.this.downloadInfo.o00());
                            DownloadEngineFacade.getInstance(getContext());
                            DownloadEngineFacade.registerListener(DownloadController.this.downloadInfo.o00(), downloadListener);
                        }

                        // A failed check tells every listener to start and leaves no entry. A
                        // passed check dispatches a fresh entry for the URL set to -3.
                        if (!passed) {
                            for (DownloadScheduler listener : TaskExecutor2.snapshot(pendingListeners)) {
                                listener.start();
                            }
                            DownloadController.this.downloadInfo = null;
                        } else {
                            DownloadController.this.downloadInfo =
                                    new com.ss.android.socialbase.downloader.g.c.a(downloadRequest.getUrl()).o();
                            DownloadController.this.downloadInfo.o(-3);
                            exec = taskExecutor;
                            entry = DownloadController.this.downloadInfo;
                            taskKey = getDownloadStatus();
                            listeners = TaskExecutor2.snapshot(pendingListeners);
                            exec.dispatch(entry, taskKey, listeners);
                        }
                    }

                    // Report the file state once per binding
                    exec = taskExecutor;
                    entry = DownloadController.this.downloadInfo;
                    // The paused flag limits this to once per binding: 1 means the entry is ready
                    // and 2 covers a missing or unready entry.
                    if (DownloadModes.isSingle(exec.record.request) && !exec.paused) {
                        int resumeStatus = entry != null && TaskCheck.isReady(entry.O0o()) ? 1 : 2;
                        StatsLogger.session.begin();
                        TaskRegistry.TaskRecord record = exec.record;
                        StatsLogger.logStatusEvent(record.info.getUrl(), "file_status", null, resumeStatus, 2,
                                record.request, record.info);
                        exec.paused = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
