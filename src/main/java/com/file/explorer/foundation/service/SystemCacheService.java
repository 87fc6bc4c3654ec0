/*
 * Contract for measuring cache sizes of app packages and clearing package paths. Results come back
 * per package path through the two callback interfaces, and errors come back as message strings.
 */
package com.file.explorer.foundation.service;

import java.util.List;

public interface SystemCacheService {
    void calculateSizes(List<String> appPackages, CacheCall cacheCall);
    void clearPaths(List<String> packagePaths, ActionCall actionCall);

    interface CacheCall {
        void onSizeCalculated(String packagePath, long size);
        void onError(String error);
    }

    interface ActionCall {
        void onSuccess(String packagePath);
        void onError(String error);
    }
}
