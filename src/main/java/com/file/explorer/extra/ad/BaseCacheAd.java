/*
 * Base cache entry that tracks when an ad loaded and whether it was used.
 */
package com.file.explorer.extra.ad;

public class BaseCacheAd {
    public long loadTime;
    public boolean used;

    public BaseCacheAd() {
        this.loadTime = System.currentTimeMillis();
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    public boolean isUsed() {
        return this.used;
    }

    public boolean isExpired() {
        // Integer division truncates, so 2400.9 s since loading is not expired but 2401 s is; a
        // load time of 0 always counts as expired.
        return loadTime == 0 || (System.currentTimeMillis() - loadTime) / 1000 > 2400;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
