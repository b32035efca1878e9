/*
 * Keeps one shared registry of tagged MemoryCache instances and runs lookups and stores across
 * them. A get hit returns the stored value with valid set to true. On a miss the key is marked
 * pending, so the first caller gets valid false and is expected to load the value and hand it to
 * put. Other callers that miss the same key wait on pendingLock until put stores the value and
 * clears the pending mark. Lookups stop at the first enabled cache whose filter accepts the key,
 * while put writes to every such cache.
 */
package app.navi;

import java.util.HashMap;
import java.util.Set;

public class CacheManager {

    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    public static volatile CacheManager instance;

    /**
     * Keyed by tag; registering a tag again replaces the earlier cache.
     */
    public HashMap<String, MemoryCache> caches = new HashMap();

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check inside it makes sure only one instance is ever created.
     */
    public static CacheManager getInstance() {
        CacheManager cacheManager;

        if (instance != null) {
            cacheManager = instance;
        } else {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
                cacheManager = instance;
            }
        }
        return cacheManager;
    }

    public final synchronized void register(String tag, MemoryCache memoryCache) {
        this.caches.put(tag, memoryCache);
    }

    /**
     * Returns null for a null key or when no registered cache is both enabled and accepts the key.
     */
    public final CacheEntry get(CacheKey key) {
        if (key == null) {
            return null;
        }
        for (MemoryCache memoryCache : this.caches.values()) {
            if (memoryCache != null) {
                CacheEntry cacheEntry = null;
                if (memoryCache.enabled && memoryCache.matchesFilter(key)) {
                    memoryCache.cleanUp();
                    synchronized (memoryCache.entriesLock) {
                        if (memoryCache.hasKey(memoryCache.entries, key)) {
                            // A hit found under entriesLock is reported with valid set to true.
                            cacheEntry = new CacheEntry(memoryCache.getValue(memoryCache.entries, key), true);
                        }
                    }
                    if (cacheEntry == null) {
                        synchronized (memoryCache.pendingLock) {
                            if (memoryCache.hasKey(memoryCache.pending, key)) {
                                // Another caller is loading this key: wait until it is stored or released.
                                while (!memoryCache.hasKey(memoryCache.entries, key) && memoryCache.hasKey(memoryCache.pending, key)) {
                                    try {
                                        // wait releases pendingLock so put can take it and notify;
                                        // the one-second timeout makes the loop recheck even
                                        // without a notify.
                                        memoryCache.pendingLock.wait(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        // The interrupt flag is restored and waiting ends, so the
                                        // result below holds whatever entries contains at that
                                        // moment.
                                        Thread.currentThread().interrupt();
                                        break;
                                    }
                                }
                            } else {
                                // This caller becomes the loader for the key; the null value only
                                // marks the key as in progress.
                                memoryCache.pending.put(key, null);
                            }
                        }
                        // Read outside entriesLock and flagged invalid even when a waiting caller
                        // now finds a value stored by another thread.
                        cacheEntry = new CacheEntry(memoryCache.getValue(memoryCache.entries, key), false);
                    }
                }
                // Any enabled cache that accepts the key produces an entry here, so later caches
                // are consulted only when earlier ones are disabled or reject the key.
                if (cacheEntry != null) {
                    return cacheEntry;
                }
            }
        }
        return null;
    }

    /**
     * Null keys are ignored, and the same value goes into each enabled cache that accepts the key.
     */
    public final void put(CacheKey key, Object value) {

        for (MemoryCache memoryCache : this.caches.values()) {
            if (memoryCache != null && memoryCache.enabled && key != null && memoryCache.matchesFilter(key)) {
                synchronized (memoryCache.entriesLock) {
                    int size = memoryCache.entries.size();
                    // With maxSize 10 and 10 entries, one key is removed before the put, so the
                    // count stays at 10.
                    if (size > 0 && size >= memoryCache.maxSize) {
                        // Full: drop the first non-null key to make room.
                        Set<CacheKey> keys = memoryCache.entries.keySet();
                        CacheKey evicted = null;
                        // The victim is simply the first non-null key in the map's iteration
                        // order.
                        for (CacheKey candidate : keys) {
                            if (candidate != null) {
                                evicted = candidate;
                                break;
                            }
                        }
                        memoryCache.removeKey(memoryCache.entries, evicted);
                    }
                    memoryCache.cleanUp();
                    memoryCache.entries.put(key, value);
                }
                // The pending mark is cleared only after the entry is stored, so a woken waiter
                // finds the value. notify wakes one waiter, and the rest see the change on their
                // next timeout.
                synchronized (memoryCache.pendingLock) {
                    memoryCache.removeKey(memoryCache.pending, key);
                    memoryCache.pendingLock.notify();
                }
            }
        }
    }

    /**
     * Checks only the filters, not enabled or stored entries, so true means some registered cache
     * would accept the key.
     */
    public final boolean contains(CacheKey key) {
        if (key == null) {
            return false;
        }
        for (MemoryCache memoryCache : this.caches.values()) {
            if (memoryCache != null && memoryCache.matchesFilter(key)) {
                return true;
            }
        }
        return false;
    }

    public static final class CacheEntry {
        public Object value;
        public boolean valid;

        public CacheEntry(Object value, boolean valid) {
            this.value = value;
            this.valid = valid;
        }
    }

    public static final class CacheKey {
        public String name;
        public Object tag;

        /**
         * Names are compared with equals but tags by reference, so two keys are equal only when
         * they share the same tag object.
         */
        @Override
        public final boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }

            // Requires the exact class rather than instanceof.
            if (obj == null || !CacheKey.class.equals(obj.getClass())) {
                return false;
            }

            CacheKey cacheKey = (CacheKey) obj;

            if (null == this.name) {
                if (null == cacheKey.name) {
                    return this.tag == cacheKey.tag;
                }
            } else if (name.equals(cacheKey.name) && this.tag == cacheKey.tag) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // With a null name and a null tag the result is (0 + 31) * 31 + 0 = 961.
            int hashCode = (this.name == null ? 0 : this.name.hashCode()) + 31;
            return (this.tag != null ? this.tag.hashCode() : 0) + (hashCode * 31);
        }
    }

    public static final class CacheConfig {
        public boolean enabled = true;
        public double ratio = 0.0;
        public int maxSize = 10;
        /**
         * 86400 seconds is 24 hours.
         */
        public long ttlSeconds = 86400;
    }
}
