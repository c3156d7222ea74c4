package com.meta.net.cache;

/**
 * Stand-in for the host network library's cache strategy: by default a request first delivers
 * the last good answer to the same request (onCache), then asks the server; NONE asks only.
 */
public class CacheStrategy {
    final boolean useCache;

    private CacheStrategy(boolean useCache) {
        this.useCache = useCache;
    }

    public static CacheStrategy NONE() {
        return new CacheStrategy(false);
    }

    public static final CacheStrategy CACHE_THEN_REQUEST = new CacheStrategy(true);

    public boolean usesCache() {
        return useCache;
    }
}
