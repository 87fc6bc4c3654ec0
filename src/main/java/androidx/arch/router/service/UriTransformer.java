/*
 * Contract with a single method that maps an input Uri to an output Uri.
 */
package androidx.arch.router.service;

import android.net.Uri;

/**
 * <p>url转换器</p>
 * <p>比如将something://d/1转换成something://d/1?a=2</p>
 */
@SuppressWarnings({"unused"})
public interface UriTransformer {
    Uri transform(Uri uri);
}
