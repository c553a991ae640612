/*
 * Keeps one lazily created, process-wide cache of bitmaps keyed by string. Values are held only
 * through weak references, so the garbage collector may reclaim them. Each value is wrapped in a
 * WeakValue registered with a reference queue, and reads drain that queue first so entries whose
 * bitmaps were collected are removed. close empties the map and drops the instance, so the next
 * getInstance builds a new one.
 */
package com.health.patient.utils;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 用于存储无效的数据的缓存文件
 */
public class WeakCache {
    private static WeakCache cache;
    public WeakReferenceMap<String, Bitmap> imageCache;

    private WeakCache() {
        imageCache = new WeakReferenceMap<String, Bitmap>();
    }

    public static WeakCache getInstance() {
        if (cache == null) {
            cache = new WeakCache();
        }
        return cache;
    }

    public void close() {
        if (cache != null) {
            imageCache.clearCache();
            cache = null;
        }
    }

    public class WeakReferenceMap<K, V> extends HashMap<K, V> {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean containsKey(Object object) {
            clearMap();

            // This can return true while get returns null, when a value has been collected but its
            // reference is not yet queued.
            return temp.containsKey(object);
        }

        @Override
        public V get(Object key) {
            clearMap();

            WeakValue<K, V> value = temp.get(key);
            return value != null ? value.get() : null;
        }

        @Override
        public V put(K key, V value) {

            // Always returns null, even when it replaces an existing entry. put does not drain the
            // queue.
            WeakValue<K, V> weakReference = new WeakValue<K, V>(key, value, queue);
            temp.put(key, weakReference);
            return null;
        }

        /**
         * 清理map缓存
         */
        private void clearMap() {
            // Each polled reference has lost its value. Its stored key removes the matching entry,
            // unless a later put has replaced that reference under the same key.
            WeakValue<K, V> weakReference = (WeakValue<K, V>) queue.poll();
            while (weakReference != null) {
                if (temp.get(weakReference.key) == weakReference) {
                    temp.remove(weakReference.key);
                }
                weakReference = (WeakValue<K, V>) queue.poll();
            }
        }

        /**
         * 清理所有缓存
         */
        public void clearCache() {
            clearMap();
            temp.clear();
            // After clearing, asks the runtime to collect and finalize; the runtime may ignore the
            // request.
            System.gc();
            System.runFinalization();
        }

        private class WeakValue<K, V> extends WeakReference<V> {

            private K key;

            public WeakValue(K key, V r, ReferenceQueue<? super V> q) {
                super(r, q);
                this.key = key;
            }
        }

        private HashMap<K, WeakValue<K, V>> temp = new HashMap<K, WeakValue<K, V>>();

        private ReferenceQueue<V> queue = new ReferenceQueue<V>();
    }
}
