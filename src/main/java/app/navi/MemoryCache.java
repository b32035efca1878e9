/*
 * Keeps an in-memory map of cached values keyed by CacheManager.CacheKey and a second map of keys
 * still loading, each paired with its own lock object. Settings start at defaults and can be
 * replaced by applyConfig. cleanUp empties the whole entries map once the expiry interval has
 * passed, rather than evicting single items.
 */
package app.navi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MemoryCache {
    public boolean enabled = true;                     // 内存缓存是否启用
    public long expireSeconds = 86400; // 内存缓存过期时间（秒）
    public int maxSize = 10;                      // 内存缓存最大条目数
    public long lastClearTime = 0;                    // 最后清理时间

    // 内存缓存
    public final LinkedHashMap<CacheManager.CacheKey, Object> entries = new LinkedHashMap<CacheManager.CacheKey, Object>();
    public final Object entriesLock = new Object();

    // 正在加载中的键
    public final LinkedHashMap<CacheManager.CacheKey, Object> pending = new LinkedHashMap<CacheManager.CacheKey, Object>();
    public final Object pendingLock = new Object();

    public ArrayList<String> filterKeys = new ArrayList<String>();

    /**
     * Null filter strings are dropped; with no arguments the filter stays empty and matchesFilter
     * always returns false.
     */
    public MemoryCache(String... filter) {
        lastClearTime = System.currentTimeMillis();
        entries.clear();
        filterKeys.clear();
        for (String s : filter) {
            if (s != null) {
                filterKeys.add(s);
            }
        }
    }

    /**
     * 应用配置
     */
    public void applyConfig(CacheManager.CacheConfig config) {
        // A null config keeps the current values; otherwise all three settings are overwritten
        // together.
        if (config != null) {
            this.enabled = config.enabled;
            this.expireSeconds = config.ttlSeconds;
            this.maxSize = config.maxSize;
        }
    }

    /**
     * 检查内存缓存
     */
    public boolean hasKey(LinkedHashMap<CacheManager.CacheKey, Object> source, CacheManager.CacheKey key) {
        // The map is passed in, so this works for entries or pending alike; a null map reports the
        // key as absent.
        if (source != null) {
            return source.containsKey(key);
        }
        return false;
    }

    /**
     * 从内存缓存获取
     */
    public Object getValue(LinkedHashMap<CacheManager.CacheKey, Object> source, CacheManager.CacheKey key) {
        if (source != null) {
            return source.get(key);
        }
        return null;
    }

    public Object removeKey(LinkedHashMap<CacheManager.CacheKey, Object> source, CacheManager.CacheKey key) {
        // Unlike hasKey and getValue, a null key is also refused here and yields null.
        if (source != null && key != null) {
            return source.remove(key);
        }
        return null;
    }

    /**
     * 清理过期缓存
     */
    public final void cleanUp() {
        long now = System.currentTimeMillis();
        // Elapsed milliseconds are truncated to whole seconds, so with 86400 the clear happens
        // only once more than a full day has passed. Only the primary cache is cleared;
        // pending keeps its keys.
        if ((now - lastClearTime) / 1000 > expireSeconds) {
            entries.clear();
            // The timer resets only when a clear actually happens, so the next interval counts
            // from this clear.
            lastClearTime = now;
        }
    }

    /**
     * 判断是否匹配过滤条件
     */
    public final boolean matchesFilter(CacheManager.CacheKey key) {
        // Matching is by substring: a fragment such as "poi" matches the name "poi_detail". A key
        // with a null name never matches.
        if (key.name != null) {
            for (String k : filterKeys) {
                if (k != null && key.name.contains(k)) {
                    return true;
                }
            }
        }
        return false;
    }

}
