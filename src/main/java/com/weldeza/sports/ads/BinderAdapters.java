package com.weldeza.sports.ads;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BinderAdapters {
    /**
     * Shared by every listener stub built in toMainThreadListener. It is bound to the main looper,
     * so runnables posted through it execute on the main thread one at a time, in the order they
     * were posted, whichever thread the posting happened on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Exposes a local NotifyConfig over Binder. Both methods pass the info argument through and
     * return the config's answer unchanged, with no exception handling of their own.
     */
    public static RemoteListener toDownloadListener(NotifyConfig notifyConfig) {
        if (notifyConfig == null) {
            return null;
        }
        return new RemoteListener.Stub() {
            @Override
            public final boolean shouldNotify(com.ss.android.socialbase.downloader.g.c info) {
                return notifyConfig.shouldNotify(info);
            }

            @Override
            public final boolean shouldNotifyProgress(com.ss.android.socialbase.downloader.g.c info) {
                return notifyConfig.shouldNotifyProgress(info);
            }
        };
    }

    public static NotifyConfig toRemoteListener(RemoteListener remoteListener) {
        if (remoteListener == null) {
            return null;
        }
        return new NotifyConfig() {
            @Override
            public final boolean shouldNotify(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    return remoteListener.shouldNotify(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public final boolean shouldNotifyProgress(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    return remoteListener.shouldNotifyProgress(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * Wraps an OffsetCalculator as a Binder stub, forwarding id and progress as they are.
     * CounterAdapter does the opposite wrapping.
     */
    public static RemoteCounter toRemoteCounter(OffsetCalculator offsetCalculator) {
        if (offsetCalculator == null) {
            return null;
        }
        return new RemoteCounter.Stub() {
            @Override
            public final long getOffset(int id, int progress) {
                return offsetCalculator.getOffset(id, progress);
            }
        };
    }

    /**
     * Stub for a DownloadCallback; each onStatus call is forwarded with both ints untouched.
     */
    public static RemoteVoidCallback toRemoteVoidCallback(DownloadCallback downloadCallback) {
        if (downloadCallback == null) {
            return null;
        }
        return new RemoteVoidCallback.Stub() {
            @Override
            public final void onStatus(int id, int value) {
                downloadCallback.onStatus(id, value);
            }
        };
    }

    /**
     * Does the opposite of toRemoteVoidCallback. onStatus returns nothing, so a RemoteException is
     * only printed and that call is otherwise lost.
     */
    public static DownloadCallback toLocalVoidCallback(RemoteVoidCallback remoteVoidCallback) {
        if (remoteVoidCallback == null) {
            return null;
        }
        return new DownloadCallback() {
            @Override
            public final void onStatus(int id, int value) {
                try {
                    remoteVoidCallback.onStatus(id, value);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Stub for a SizeSelector: the fileSize long goes across and the chosen int comes back.
     * SizeGetterAdapter wraps in the reverse direction.
     */
    public static RemoteSizeSelector toRemoteSizeGetter(SizeSelector sizeSelector) {
        if (sizeSelector == null) {
            return null;
        }
        return new RemoteSizeSelector.Stub() {
            @Override
            public final int chooseSize(long fileSize) {
                return sizeSelector.chooseSize(fileSize);
            }
        };
    }

    /**
     * Stub for a LocalDownloadCallback that passes info, error and i through without filtering.
     * DownloadCallbackAdapter, the reverse wrapper, is the side that drops calls whose info is
     * null.
     */
    public static RemoteDownloadCallback toDownloadCallback(LocalDownloadCallback localDownloadCallback) {
        if (localDownloadCallback == null) {
            return null;
        }
        return new RemoteDownloadCallback.Stub() {
            @Override
            public final void onResult(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error, int i) {
                localDownloadCallback.onResult(info, error, i);
            }
        };
    }

    /**
     * Exposes a LocalUriResolver over Binder as a DownloadRecord stub; name and type are passed
     * through and the resolver's Uri is returned as given, null included.
     */
    public static DownloadRecord toLocalUriResolver(LocalUriResolver localUriResolver) {
        if (localUriResolver == null) {
            return null;
        }
        return new DownloadRecord.Stub() {
            @Override
            public final Uri resolve(String name, String type) {
                return localUriResolver.resolve(name, type);
            }
        };
    }

    /**
     * Wraps a remote DownloadRecord as a LocalUriResolver. A RemoteException is printed and turned
     * into a null Uri, so callers must be ready for null results.
     */
    public static LocalUriResolver toRemoteUriResolver(DownloadRecord downloadRecord) {
        if (downloadRecord == null) {
            return null;
        }
        return new LocalUriResolver() {
            @Override
            public final Uri resolve(String name, String type) {
                try {
                    return downloadRecord.resolve(name, type);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    /**
     * Stub forwarding isEnabled to a LocalFlag; BooleanGetterAdapter is the reverse wrapper.
     */
    public static RemoteFlag toRemoteFlag(LocalFlag localFlag) {
        if (localFlag == null) {
            return null;
        }
        return new RemoteFlag.Stub() {
            @Override
            public final boolean isEnabled() {
                return localFlag.isEnabled();
            }
        };
    }

    /**
     * Wraps a remote listener as a local DownloadListener. Each of the eleven callbacks forwards
     * its arguments to the remote method of the same name. None of them return a value, so a
     * RemoteException is printed and only that one event is lost; later events are still
     * attempted.
     */
    public static DownloadListener toLocalDownloadListener(RemoteDownloadListener remoteDownloadListener) {
        if (remoteDownloadListener == null) {
            return null;
        }
        return new DownloadListener() {
            @Override
            public final void onFirstStart(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onFirstStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFirstSuccess(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onFirstSuccess(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPrepare(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onPrepare(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailed(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error) {
                try {
                    remoteDownloadListener.onFailed(info, error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onStart(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onRetry(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error) {
                try {
                    remoteDownloadListener.onRetry(info, error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onCanceled(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onCanceled(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onProgress(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onProgress(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onRetryDelay(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error) {
                try {
                    remoteDownloadListener.onRetryDelay(info, error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onSuccess(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onSuccess(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPause(com.ss.android.socialbase.downloader.g.c info) {
                try {
                    remoteDownloadListener.onPause(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // When postToMain is set, every callback is delivered on the main thread.
    public static RemoteDownloadListener toMainThreadListener(DownloadListener downloadListener, boolean postToMain) {
        if (downloadListener == null) {
            return null;
        }
        return new RemoteDownloadListener.Stub() {
            // id() reports the wrapped listener's hashCode, not this stub's identity. This method
            // builds a new stub on every call, so the id is what stays the same across wrappings
            // of one listener; fillListeners uses it as the SparseArray key.
            @Override
            public final int id() {
                return downloadListener.hashCode();
            }

            @Override
            public final void onFirstStart(com.ss.android.socialbase.downloader.g.c info) {
                // Main-thread delivery is asynchronous: the Binder call returns as soon as the
                // runnable is queued, before the listener runs, and the runnable captures info for
                // the deferred call. Without the flag the listener runs synchronously on whichever
                // thread invoked the stub.
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onFirstStart(info);
                        }
                    });
                    // Returning here keeps the listener from also being called directly below,
                    // which would deliver the event twice.
                    return;
                }
                downloadListener.onFirstStart(info);
            }

            @Override
            public final void onFirstSuccess(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onFirstSuccess(info);
                        }
                    });
                    return;
                }
                downloadListener.onFirstSuccess(info);
            }

            @Override
            public final void onPrepare(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onPrepare(info);
                        }
                    });
                    return;
                }
                downloadListener.onPrepare(info);
            }

            @Override
            public final void onFailed(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error) {
                // Same pattern as the other callbacks; both info and error are captured for the
                // deferred call.
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onFailed(info, error);
                        }
                    });
                    return;
                }
                downloadListener.onFailed(info, error);
            }

            @Override
            public final void onStart(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onStart(info);
                        }
                    });
                    return;
                }
                downloadListener.onStart(info);
            }

            @Override
            public final void onRetry(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onRetry(info, error);
                        }
                    });
                    return;
                }
                downloadListener.onRetry(info, error);
            }

            @Override
            public final void onCanceled(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onCanceled(info);
                        }
                    });
                    return;
                }
                downloadListener.onCanceled(info);
            }

            @Override
            public final void onProgress(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onProgress(info);
                        }
                    });
                    return;
                }
                downloadListener.onProgress(info);
            }

            @Override
            public final void onRetryDelay(com.ss.android.socialbase.downloader.g.c info,
                    com.ss.android.socialbase.downloader.e.a error) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onRetryDelay(info, error);
                        }
                    });
                    return;
                }
                downloadListener.onRetryDelay(info, error);
            }

            @Override
            public final void onSuccess(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onSuccess(info);
                        }
                    });
                    return;
                }
                downloadListener.onSuccess(info);
            }

            @Override
            public final void onPause(com.ss.android.socialbase.downloader.g.c info) {
                if (postToMain) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            downloadListener.onPause(info);
                        }
                    });
                    return;
                }
                downloadListener.onPause(info);
            }
        };
    }

    /**
     * Exposes a JsonConfig over Binder. The JSON crosses the boundary as a String:
     * JsonConfigAdapter on the other side sends the toString text, and apply here parses it back.
     */
    public static RemoteJsonConfig toJsonConfig(JsonConfig jsonConfig) {
        if (jsonConfig == null) {
            return null;
        }
        return new RemoteJsonConfig.Stub() {
            @Override
            public final String getJson() {
                return jsonConfig.getJson();
            }

            @Override
            public final void apply(String json) {
                // Null or empty text returns early, so the wrapped apply is never reached with it.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    jsonConfig.apply(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final int[] getTypes() {
                JsonConfig config = jsonConfig;
                // Types are available only when the config extends JsonConfigBase; any other
                // JsonConfig yields null. JsonConfigAdapter extends JsonConfigBase, so a config
                // that itself came across Binder reports the types of its remote side.
                if (config instanceof JsonConfigBase) {
                    return ((JsonConfigBase) config).getTypes();
                }
                return null;
            }
        };
    }

    /**
     * Wraps a RemoteRunnable for local code. A failed remote run is printed and ignored, so the
     * caller cannot tell whether it ran.
     */
    public static LocalRunnable toLocalRunnable(RemoteRunnable remoteRunnable) {
        if (remoteRunnable == null) {
            return null;
        }
        return new LocalRunnable() {
            @Override
            public final void run() {
                try {
                    remoteRunnable.run();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Stub that runs the LocalRunnable on whatever thread executes the incoming Binder call.
     */
    public static RemoteRunnable toRemoteRunnable(LocalRunnable localRunnable) {
        if (localRunnable == null) {
            return null;
        }
        return new RemoteRunnable.Stub() {
            @Override
            public final void run() {
                localRunnable.run();
            }
        };
    }

    public static RemoteProgress toRemoteProgress(ProgressCallback progressCallback) {
        if (progressCallback == null) {
            return null;
        }
        return new RemoteProgress.Stub() {
            @Override
            public final boolean onProgress(long currentLength, long totalLength, RemoteRunnable remoteRunnable) {
                // The remote RemoteRunnable is wrapped with toLocalRunnable before the local
                // callback sees it, and a null runnable stays null. ProgressAdapter does the
                // mirror conversion with toRemoteRunnable.
                return progressCallback.onProgress(currentLength, totalLength, toLocalRunnable(remoteRunnable));
            }
        };
    }

    public static RemoteSelector toRemoteSelector(Selector selector) {
        if (selector == null) {
            return null;
        }
        return new RemoteSelector.Stub() {
            @Override
            public final boolean select(RemoteStringListCallback callback) {
                // The callback parameter is itself a Binder object, so it is wrapped into a local
                // StringListCallback before the Selector gets it. SelectorAdapter does the reverse
                // with toStringListCallback.
                return selector.select(toRemoteStringListCallback(callback));
            }
        };
    }

    /**
     * Stub that forwards list delivery and the isFinished query to a local StringListCallback
     * without catching anything.
     */
    public static RemoteStringListCallback toStringListCallback(StringListCallback stringListCallback) {
        if (stringListCallback == null) {
            return null;
        }
        return new RemoteStringListCallback.Stub() {
            @Override
            public final void onList(List<String> list) {
                stringListCallback.onList(list);
            }

            @Override
            public final boolean isFinished() {
                return stringListCallback.isFinished();
            }
        };
    }

    public static StringListCallback toRemoteStringListCallback(RemoteStringListCallback remoteStringListCallback) {
        if (remoteStringListCallback == null) {
            return null;
        }
        return new StringListCallback() {
            @Override
            public final void onList(List<String> list) {
                try {
                    remoteStringListCallback.onList(list);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final boolean isFinished() {
                // A failed query answers false.
                try {
                    return remoteStringListCallback.isFinished();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * Wraps a RemoteStringCallback as DownloadSettings. When the Binder call fails, getValue falls
     * back to null and onEvent is dropped.
     */
    public static DownloadSettings toRemoteStringCallback(RemoteStringCallback remoteStringCallback) {
        if (remoteStringCallback == null) {
            return null;
        }
        return new DownloadSettings() {
            @Override
            public final String getValue() {
                try {
                    return remoteStringCallback.getValue();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public final void onEvent(int type, com.ss.android.socialbase.downloader.g.c info, String key, String value) {
                try {
                    remoteStringCallback.onEvent(type, info, key, value);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // A failed call yields false, whatever defaultValue was passed.
            @Override
            public final boolean isEnabled(boolean defaultValue) {
                try {
                    return remoteStringCallback.isEnabled(defaultValue);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * Stub exposing DownloadSettings over Binder. All three methods forward directly, and onEvent
     * passes type, info, key and value through.
     */
    public static RemoteStringCallback toStringCallback(DownloadSettings downloadSettings) {
        if (downloadSettings == null) {
            return null;
        }
        return new RemoteStringCallback.Stub() {
            @Override
            public final String getValue() {
                return downloadSettings.getValue();
            }

            @Override
            public final void onEvent(int type, com.ss.android.socialbase.downloader.g.c info, String key, String value) {
                downloadSettings.onEvent(type, info, key, value);
            }

            @Override
            public final boolean isEnabled(boolean defaultValue) {
                return downloadSettings.isEnabled(defaultValue);
            }
        };
    }

    /**
     * Exposes a whole DownloadBuilder over Binder. Each getter reads the builder field at the
     * moment it is called and wraps it then. Changes made to the builder afterwards are therefore
     * visible to later calls, and a null field comes back as null.
     */
    public static RemoteDownloadConfig toDownloadConfig(DownloadBuilder downloadBuilder) {
        if (downloadBuilder == null) {
            return null;
        }
        return new RemoteDownloadConfig.Stub() {
            @Override
            public final RemoteCounter getOffsetCalculator() {
                // Like the other wrapping getters, this makes a new stub on every call, so
                // repeated calls return distinct stubs for the same offsetCalculator.
                return toRemoteCounter(downloadBuilder.offsetCalculator);
            }

            @Override
            public final RemoteSelector getSelector() {
                return toRemoteSelector(downloadBuilder.selector);
            }

            @Override
            public final RemoteJsonConfig getJsonConfig() {
                return toJsonConfig(downloadBuilder.jsonConfig);
            }

            @Override
            public final DownloadRecord getUriResolver() {
                return toLocalUriResolver(downloadBuilder.uriResolver);
            }

            @Override
            public final int getCount(int type) {
                // The int type is the ordinal of a ThreadPriority and is mapped back with
                // ThreadPriorities.fromOrdinal; getListener and getSingleListener use the same
                // encoding.
                return downloadBuilder.getListenerCount(ThreadPriorities.fromOrdinal(type));
            }

            @Override
            public final com.ss.android.socialbase.downloader.g.c getInfo() {
                // info is returned as it is, without the wrapping the other getters apply.
                return downloadBuilder.info;
            }

            @Override
            public final RemoteDownloadListener getListener(int type, int index) {
                // Listeners of every priority except SUB, MAIN and NOTIFICATION included, are
                // marked for main-thread delivery and posted through mainHandler. SUB listeners
                // run on the thread that makes the call.
                return toMainThreadListener(downloadBuilder.getListener(ThreadPriorities.fromOrdinal(type), index),
                        type != ThreadPriority.SUB.ordinal());
            }

            @Override
            public final RemoteSizeSelector getSizeSelector() {
                return toRemoteSizeGetter(downloadBuilder.sizeSelector);
            }

            @Override
            public final RemoteDownloadListener getSingleListener(int type) {
                DownloadBuilder builder = downloadBuilder;
                ThreadPriority threadPriority = ThreadPriorities.fromOrdinal(type);
                // A missing or null entry for the decoded priority gives a null result, because
                // toMainThreadListener returns null for null.
                return toMainThreadListener(builder.singleListeners.get(threadPriority),
                        type != ThreadPriority.SUB.ordinal());
            }

            @Override
            public final RemoteFlag getFlag() {
                return toRemoteFlag(downloadBuilder.flag);
            }

            @Override
            public final RemoteProgress getProgress() {
                return toRemoteProgress(downloadBuilder.progress);
            }

            @Override
            public final RemoteStringCallback getStringCallback() {
                return toStringCallback(downloadBuilder.stringCallback);
            }

            @Override
            public final RemoteDownloadCallback getDownloadCallback() {
                return toDownloadCallback(downloadBuilder.downloadCallback);
            }

            @Override
            public final RemoteListener getRemoteListener() {
                return toDownloadListener(downloadBuilder.notifyConfig);
            }
        };
    }

    public static DownloadBuilder toLocalDownloadConfig(RemoteDownloadConfig remoteDownloadConfig) {
        if (remoteDownloadConfig == null) {
            return null;
        }
        // Every getter below is a Binder call. The first RemoteException abandons the half-filled
        // builder and the method returns null, so the result is either fully copied or null.
        try {
            // The builder is seeded with the remote config's info, and the remaining fields are
            // then assigned one by one.
            DownloadBuilder downloadBuilder = new DownloadBuilder(remoteDownloadConfig.getInfo());
            RemoteSizeSelector sizeSelector = remoteDownloadConfig.getSizeSelector();
            // Some fields are wrapped with the package's Adapter classes after an explicit null
            // check, others through the to* helpers, which check for null themselves; either way a
            // missing remote part becomes a null field.
            downloadBuilder.sizeSelector = sizeSelector == null ? null : new SizeGetterAdapter(sizeSelector);
            downloadBuilder.stringCallback = toRemoteStringCallback(remoteDownloadConfig.getStringCallback());
            RemoteFlag flag = remoteDownloadConfig.getFlag();
            downloadBuilder.flag = flag == null ? null : new BooleanGetterAdapter(flag);
            RemoteDownloadCallback downloadCallback = remoteDownloadConfig.getDownloadCallback();
            downloadBuilder.downloadCallback = downloadCallback == null ? null : new DownloadCallbackAdapter(downloadCallback);
            RemoteJsonConfig jsonConfig = remoteDownloadConfig.getJsonConfig();
            downloadBuilder.jsonConfig = jsonConfig == null ? null : new JsonConfigAdapter(jsonConfig);
            RemoteSelector selector = remoteDownloadConfig.getSelector();
            downloadBuilder.selector = selector == null ? null : new SelectorAdapter(selector);
            RemoteProgress progress = remoteDownloadConfig.getProgress();
            downloadBuilder.progress = progress == null ? null : new ProgressAdapter(progress);
            downloadBuilder.uriResolver = toRemoteUriResolver(remoteDownloadConfig.getUriResolver());
            downloadBuilder.notifyConfig = toRemoteListener(remoteDownloadConfig.getRemoteListener());
            RemoteCounter offsetCalculator = remoteDownloadConfig.getOffsetCalculator();
            downloadBuilder.offsetCalculator = offsetCalculator == null ? null : new CounterAdapter(offsetCalculator);
            // The single listener of each of the three priorities is stored under the hashCode of
            // the proxy received here. The multi-listener lists are copied afterwards by
            // fillListeners.
            RemoteDownloadListener listener = remoteDownloadConfig.getSingleListener(ThreadPriority.MAIN.ordinal());
            if (listener != null) {
                downloadBuilder.putMainListener(listener.hashCode(), toLocalDownloadListener(listener));
            }
            RemoteDownloadListener subListener = remoteDownloadConfig.getSingleListener(ThreadPriority.SUB.ordinal());
            if (subListener != null) {
                downloadBuilder.putSubListener(subListener.hashCode(), toLocalDownloadListener(subListener));
            }
            RemoteDownloadListener notificationListener = remoteDownloadConfig.getSingleListener(ThreadPriority.NOTIFICATION.ordinal());
            if (notificationListener != null) {
                downloadBuilder.putNotificationListener(notificationListener.hashCode(), toLocalDownloadListener(notificationListener));
            }
            // Each priority is filled separately, in the order MAIN, SUB, NOTIFICATION, matching
            // the single-listener copies above.
            fillListeners(downloadBuilder, remoteDownloadConfig, ThreadPriority.MAIN);
            fillListeners(downloadBuilder, remoteDownloadConfig, ThreadPriority.SUB);
            fillListeners(downloadBuilder, remoteDownloadConfig, ThreadPriority.NOTIFICATION);
            return downloadBuilder;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies one priority's listener list into a SparseArray keyed by each listener's id() and
     * passes it to setListeners. An empty remote list still leads to a setListeners call, with an
     * empty array.
     */
    private static void fillListeners(DownloadBuilder downloadBuilder, RemoteDownloadConfig remoteDownloadConfig, ThreadPriority threadPriority) throws RemoteException {
        SparseArray<DownloadListener> sparseArray = new SparseArray<>();
        // getCount is evaluated again on each pass, so the loop follows the remote count if it
        // changes mid-copy. Example: a count of 3 visits indices 0, 1 and 2 and makes four
        // getCount calls and three getListener calls.
        for (int i = 0; i < remoteDownloadConfig.getCount(threadPriority.ordinal()); i++) {
            RemoteDownloadListener listener = remoteDownloadConfig.getListener(threadPriority.ordinal(), i);
            if (listener != null) {
                // Null entries are skipped. Listeners with equal id() collide in the SparseArray
                // and the later index wins; ids from toMainThreadListener are the wrapped
                // listener's hashCode, so the same listener registered twice ends up in the array
                // once.
                sparseArray.put(listener.id(), toLocalDownloadListener(listener));
            }
        }
        downloadBuilder.setListeners(sparseArray, threadPriority);
    }
}
