/*
 * Module contract for clearing the cache and reaching the system cache service.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;

public interface CleanService extends Slice {
    void clearCache();
    SystemCacheService getSystemCacheService();
    @Override
    Class<?> getKeyClass();
}
