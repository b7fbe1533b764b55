/*
 * Coordinates ad adapters per key: loadAdapter registers a factory and claims the key in
 * cachedAds, then posts onFirstAdapter. A second load for a key that is already claimed is parked
 * in pendingAdapter. Four maps share the per-key state: adapterFactories holds factories still
 * loading, pendingListeners and loadedListeners hold listeners before and after promotion, and
 * cachedAds records which object owns each key. Changes to these maps run in tasks posted to
 * ThreadHub's mainHandler, or inline when the code is already on the main thread, so they apply in
 * post order without locks. removeListener calls onStop once a key has no listener left in either
 * map.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.TraceCompat;

import java.util.HashMap;
import java.util.Map;

public abstract class AdapterManager {
    /**
     * 广告事件回调
     */
    public interface AdapterListener {
        /**
         * 广告准备开始显示
         */
        void onShowStart();

        /**
         * 广告结束
         */
        void onFinish();

        /**
         * 广告成功展示
         */
        void onShowSuccess();

        /**
         * 广告准备完成
         */
        void onReady();
    }

    /**
     * 广告适配器
     */
    public interface AdapterFactory {
        /**
         * @return 该适配器加载到的广告实例
         */
        AdapterManager.AdapterListener getLoadTimeout();
    }

    /**
     * 确定当前线程是否是UI线程
     *
     * @return true为UI线程，否则false
     */
    static boolean isMainThread() {
        // Only a thread whose looper is the main looper passes. A thread without a looper gets
        // null from myLooper and fails the check.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 并发加载时等待中的第二个Adapter
     */
    AdapterFactory pendingAdapter;
    private boolean initialized = false;
    private boolean loaded = false;

    /**
     * 确定指定的manager是否初始化
     *
     * @return true已经初始化
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * 缓存的广告Key-广告Adapter
     */
    Map<String, AdapterManager.AdapterFactory> adapterFactories = new HashMap<>();
    /**
     * 缓存的广告Key-广告状态
     */
    Map<String, AdapterListener> pendingListeners = new HashMap<>();
    /**
     * 缓存的广告Key-广告状态
     */
    Map<String, AdapterListener> loadedListeners = new HashMap<>();
    /**
     * 缓存的广告广告配置
     */
    Map<String, Object> cachedAds = new HashMap<>();

    /**
     * 删除指定广告的状态
     *
     * @param key      广告的id
     * @param listener 广告状态
     */
    public final void removeListener(final String key, final AdapterListener listener) {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Removal needs an identity match, so an old listener for a key cannot evict a
                // newer one registered under the same key.
                if ((pendingListeners.containsKey(key)) && (pendingListeners.get(key) == listener)) {
                    pendingListeners.remove(key);
                }
                if ((loadedListeners.containsKey(key)) && (loadedListeners.get(key) == listener)) {
                    loadedListeners.remove(key);
                }
                // onStop runs only after the key is gone from both maps. Exceptions from onStop
                // are caught, so the cache cleanup below still runs and the trace section is
                // always closed.
                if (!(pendingListeners.containsKey(key)) && !(loadedListeners.containsKey(key))) {
                    TraceCompat.beginSection("Trace#5" + getClass().getSimpleName());
                    try {
                        onStop();
                    } catch (Exception ex) {
                    } finally {
                        TraceCompat.endSection();
                    }
                }
                // The cache entry is dropped only if it is this same listener, as it is after
                // AdapterStarter hands the key to the loaded ad.
                removeCachedAd(key, listener);
            }
        });
    }

    /**
     * 首个适配器开始加载时回调。
     *
     * @param key     指定的广告id
     * @param factory 加载广告对应的实例
     */
    abstract protected void onFirstAdapter(String key, AdapterManager.AdapterFactory factory);

    /**
     * 指定的广告加载失败的回调
     *
     * @param key   指定广告的id
     * @param error 失败参数
     */
    public final void onAdapterLoadFailed(final String key, final ErrorResult error) {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // When no factory is registered for the key, for example because the load already
                // finished or failed, this task does nothing.
                if (adapterFactories.containsKey(key)) {
                    GoldenEyeLogger.error("AcbSingleInstanceAdapterManager", adapterFactories.get(key).getClass().getSimpleName() + " load failed: " + error.errorMessage);
                    ((AdAdapter) adapterFactories.get(key)).onLoadFailed(error);
                    // The cache is cleared before the factory is removed, because removeCachedAd
                    // compares against the factory that is still in the map at this point.
                    removeCachedAd(key, adapterFactories.get(key));
                    adapterFactories.remove(key);
                }
            }
        });
    }

    /**
     * 删除指定广告对应的状态
     *
     * @param key      广告的id
     * @param listener 广告状态
     */
    public final void removeCachedAd(final String key, final Object listener) {
        Runnable run = new Runnable() {
            @Override
            public final void run() {
                // The identity check keeps a newer owner of the key in place when an older owner
                // asks for removal.
                if ((cachedAds.containsKey(key)) && (cachedAds.get(key) == listener)) {
                    cachedAds.remove(key);
                }
            }
        };
        // On the main thread the removal happens before this method returns. On other threads it
        // is queued on the main handler.
        if (isMainThread()) {
            run.run();
        } else {
            ThreadHub.SingletonHolder.getInstance().mainHandler.post(run);
        }
    }

    /**
     * 启动广告位加载
     * 此方法只代表开始加载，并不代表加载成功。
     *
     * @param key     指定广告的id
     * @param factory 加载广告对应的实例
     */
    public final void loadAdapter(final String key, final AdapterManager.AdapterFactory factory) {
        // new Handler() binds to the calling thread's looper, so onFirstAdapter runs on the
        // caller's thread. The caller's thread must therefore have a Looper, or this constructor
        // throws.
        final Handler sHandler = new Handler();
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                GoldenEyeLogger.debugTagged("AcbSingleInstanceAdapterManager", "first adapter ========== > " + factory.toString());
                // An uninitialized manager fails the factory at once with code 0 and registers
                // nothing for the key.
                if (!isInitialized()) {
                    GoldenEyeLogger.fatal(factory.getClass().getSimpleName() + " has not initialized");
                    ((AdAdapter) factory).onLoadFailed(AdErrorFactory.createError(0, factory.getClass().getSimpleName() + " has not initialized"));
                    return;
                }
                // Each call clears the parked factory first. A later parked request replaces an
                // earlier one, and a successful first load leaves nothing parked.
                pendingAdapter = null;
                // If the key is already claimed and ads are enabled, the factory waits in
                // pendingAdapter until ShowSuccessNotifier reloads it. If ads are disabled, the
                // factory fails with code 18.
                if (cachedAds.containsKey(key)) {
                    if (AdsManager.getInstance().adsEnabled) {
                        GoldenEyeLogger.debugTagged("AcbSingleInstanceAdapterManager", "second adapter ========== > " + factory.toString());
                        pendingAdapter = factory;
                        return;
                    }
                    ((AdAdapter) factory).onLoadFailed(AdErrorFactory.createErrorByCode(18));
                    return;
                }
                // When sHandler uses this same thread, the posted onFirstAdapter call runs only
                // after this task has stored the factory and the cache entry below. Its exceptions
                // are caught and the trace is closed.
                sHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        TraceCompat.beginSection("Trace#10" + getClass().getSimpleName());
                        try {
                            onFirstAdapter(key, factory);
                        } catch (Exception ex) {

                        } finally {
                            TraceCompat.endSection();
                        }
                    }
                });
                adapterFactories.put(key, factory);
                Runnable run = new Runnable() {
                    @Override
                    public final void run() {
                        // The key is stored only if it is absent, so the first object to claim a
                        // key keeps it until removeCachedAd is called with that same object.
                        if (!cachedAds.containsKey(key)) {
                            cachedAds.put(key, factory);
                        }
                    }
                };
                if (isMainThread()) {
                    run.run();
                } else {
                    ThreadHub.SingletonHolder.getInstance().mainHandler.post(run);
                }
            }
        });
    }

    /**
     * 启动指定广告
     */
    protected abstract void onStart();

    /**
     * 停止指定广告
     */
    protected abstract void onStop();
}
