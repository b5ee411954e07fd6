/*
 * Maps urls to softly referenced bitmaps in a synchronized map, so several threads may read and
 * write it.
 */
package lt.cyvania.sportoapps.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps downloaded bitmaps in memory by url. Soft references let the system reclaim them when
 * memory runs low.
 */
public class AppMemoryCache {
    private Map<String, SoftReference<Bitmap>> mCache =
            Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * Returns the bitmap kept for the url, or null
     */
    public Bitmap get(String url) {
        SoftReference<Bitmap> reference = this.mCache.get(url);

        // Returns null both when the url was never put and when its bitmap has been reclaimed. In
        // the second case the emptied entry stays in the map.
        return reference == null ? null : reference.get();
    }

    public void put(String url, Bitmap bitmap) {
        this.mCache.put(url, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        this.mCache.clear();
    }
}
